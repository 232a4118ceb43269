package com.elnolin.protocol.core.domain;

import java.io.Serializable;

/**
 * A unit of data carried inside an operator sort. Items travel as serialized objects.
 */
public interface IProtocolItem extends Serializable {

}

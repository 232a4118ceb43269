package com.elnolin.protocol.domain.sort;

import com.elnolin.protocol.core.domain.IProtocolSort;

/**
 * Marks the login sorts, which may be sent before the link is logged in.
 */
public interface ILogin extends IProtocolSort {

}

package com.elnolin.protocol.domain.item;

import com.elnolin.protocol.core.domain.IProtocolItem;

/**
 * 同步请求: asks the other side to send the records it has waiting.
 */
public class Synchronization implements IProtocolItem {

    private static final long serialVersionUID = 1L;

}

package com.elnolin.eatery.protocol.client.task;

import com.elnolin.eatery.protocol.client.handler.IClientHandler;

/**
 * Holds the client handler set through setClientHandler.
 */
public class ConnectMonitor {

    private IClientHandler clientHandler;

    /**
     * Replaces any handler set before; null is stored as given.
     */
    public void setClientHandler(IClientHandler clientHandler) {
        this.clientHandler = clientHandler;
    }

}

package com.elnolin.eatery.protocol.client.task;

import com.elnolin.eatery.protocol.client.handler.IClientHandler;
import com.elnolin.eatery.protocol.client.service.ISystemInitService;

/**
 * Watches the link to the cluster node at each run of the shop server's timer: connects and logs in
 * again when it was lost (systemInitService.reconnect), then sends the records changed since.
 */
public class ConnectMonitor implements Runnable {

    private IClientHandler clientHandler;

    private ISystemInitService systemInitService;

    /**
     * Replaces any handler set before; null is stored as given.
     */
    public void setClientHandler(IClientHandler clientHandler) {
        this.clientHandler = clientHandler;
    }

    public void setSystemInitService(ISystemInitService systemInitService) {
        this.systemInitService = systemInitService;
    }

    @Override
    public void run() {
        systemInitService.reconnect();
        clientHandler.sendNewRecords();
    }
}

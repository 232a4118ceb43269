/*
 * Spring lifecycle bean that runs a UDP change listener on its own thread. After its properties
 * are set, it opens the port from portService and starts the thread. On destroy it stops the
 * runnable and interrupts the thread.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.eatery.server.IPortService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.flex.messaging.MessageTemplate;

public class DataChangeListener implements DisposableBean, InitializingBean {
    /**
     * Package-private, like messageTemplate, so the runnable can log through it.
     */
    Logger logger = LoggerFactory.getLogger(DataChangeListener.class);

    private IPortService portService;

    /**
     * Optional; when it is unset, received notices are only registered, not forwarded.
     */
    MessageTemplate messageTemplate;

    private DataChangeListenerRunnable runnable;

    private Thread t;

    public DataChangeListener() {
    }

    public void setPortService(IPortService portService) {
        this.portService = portService;
    }

    public void setMessageTemplate(MessageTemplate messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    public void afterPropertiesSet() {
        this.runnable = new DataChangeListenerRunnable(this,
                portService.getDataChangeListenerPort());
        this.t = new Thread(runnable);
        t.start();
    }

    @Override
    public void destroy() {
        this.runnable.stop();
        this.t.interrupt();
    }
}

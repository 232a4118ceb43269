package com.elnolin.eatery.ping.server.impl;

import com.elnolin.eatery.ping.PingSetting;
import com.elnolin.eatery.ping.server.IPingService;
import com.elnolin.eatery.ping.server.PingResult;
import com.elnolin.eatery.ping.server.internal.IInternalPingService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Repository;

@Repository
@Configurable(dependencyCheck = true)
public class PingServiceImpl implements IPingService {
    /**
     * Fetched on first use and kept for the life of this bean; both getters read this one cached
     * result and never refresh it.
     */
    private PingResult pingResult;
    private IInternalPingService internalPingService;

    @Override
    public List<String> getPingErrors() {
        // Filled lazily. internalPingService must already be injected, because it is the lock
        // object.
        if (this.pingResult == null) {
            synchronized (internalPingService) {
                // Checked again under the lock so that threads that waited do not fetch a second
                // time.
                if (this.pingResult == null) {
                    this.pingResult = this.internalPingService.getPingResult();
                }
            }
        }
        return this.pingResult.getErrorPingMsgs();
    }

    @Override
    public List<PingSetting> getErrorPings() {
        if (this.pingResult == null) {
            synchronized (internalPingService) {
                if (this.pingResult == null) {
                    this.pingResult = this.internalPingService.getPingResult();
                }
            }
        }
        return this.pingResult.getErrorPings();
    }

    @Autowired(required = true)
    public void setInternalPingService(IInternalPingService internalPingService) {
        this.internalPingService = internalPingService;
    }


}

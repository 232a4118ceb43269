/*
 * Answers IPingService by reading a ping result from the internal ping service, either as error
 * message strings or as the failing PingSetting entries. Spring fills the internal service through
 * the setter before either getter can work.
 */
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
     * Set only through the setter; while it is null, both getters throw NullPointerException.
     */
    private IInternalPingService internalPingService;

    /**
     * Each call takes a new round of the internal ping service, so that a device that stopped
     * answering is reported.
     */
    @Override
    public List<String> getPingErrors() {
        return this.internalPingService.getPingResult().getErrorPingMsgs();
    }

    @Override
    public List<PingSetting> getErrorPings() {
        // Fetches its own result rather than sharing one with getPingErrors, and returns the
        // failing settings instead of their messages.
        return this.internalPingService.getPingResult().getErrorPings();
    }

    /**
     * With required = true, Spring fails wiring when no IInternalPingService bean exists.
     */
    @Autowired(required = true)
    public void setInternalPingService(IInternalPingService internalPingService) {
        this.internalPingService = internalPingService;
    }


}

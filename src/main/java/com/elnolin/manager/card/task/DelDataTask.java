/*
 * Spring service bean with writable class-level transactions, holding a logger and a fixed
 * interval value.
 */
package com.elnolin.manager.card.task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class DelDataTask {

    private Logger logger=LoggerFactory.getLogger(this.getClass());
    /**
     * 1000 * 60 * 60 = 3,600,000 milliseconds, which is one hour.
     */
    private final long intervalMillis=1000L*60*60;
}

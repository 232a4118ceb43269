package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.ICallLogService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Writes each login of an entity to the log (there is no table of calls).
 */
@Service("callLogService")
public class CallLogServiceImpl implements ICallLogService {

	private static final Logger logger = LoggerFactory.getLogger(CallLogServiceImpl.class);

	@Override
	public void addLog(String entityId, int kind, int source) {
		logger.info("call of entity {}: kind {}, source {}", entityId, kind, source);
	}
}

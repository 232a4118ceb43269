package com.elnolin.eatery.ping.server.internal;

import com.elnolin.eatery.ping.server.PingResult;

/**
 * 内部 PING 检查: the result of the latest round of tests.
 */
public interface IInternalPingService {

	PingResult getPingResult();
}

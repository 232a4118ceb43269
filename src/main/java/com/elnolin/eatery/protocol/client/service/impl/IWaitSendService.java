/*
 * Marker interface with no methods.
 */
package com.elnolin.eatery.protocol.client.service.impl;

public interface IWaitSendService {
}

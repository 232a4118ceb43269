/*
 * Declares a service interface that has no methods, so implementing it requires nothing.
 */
package com.elnolin.manager.business.service;

public interface IRerpService {

}

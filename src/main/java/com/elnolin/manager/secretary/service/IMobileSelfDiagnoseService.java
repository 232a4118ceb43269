/*
 * An empty service interface that MobileSelfDiagnoseServiceImpl implements and other beans inject
 * by type.
 */
package com.elnolin.manager.secretary.service;

public interface IMobileSelfDiagnoseService {

}

package com.elnolin.manager.local.service;

/**
 * Licence activation of the local server.
 */
public interface ILicenceActiveService {

	ActiveResult activeSystem(String licenceKey);

	ActiveResult activeSystem2(String licenceKey, String shopName, String option2, String option3, String option4);

	boolean isActive();
}

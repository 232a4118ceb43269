package com.elnolin.manager.local.service;

import java.util.Date;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.vo.CloudLoginResult;

/**
 * The local side of the cloud: creating the shop on this server, taking over the result of a cloud
 * login and recording what has been synchronised to the cloud.
 */
public interface ICloudService {

	/**
	 * Creates the shop with its administrator and returns it.
	 */
	Shop initShop(String shopName, String shopSpell, String userName, String password, Date expire);

	void applyLoginResult(CloudLoginResult cloudLoginResult);

	void recordCloudSync(String entityId, String name, Short kind);
}

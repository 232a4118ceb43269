package com.elnolin.manager.local.service;

import java.util.Date;
import java.util.Map;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.vo.CloudLoginResult;

/**
 * The local side of the cloud: creating the shop on this server, taking over the result of a cloud
 * login, recording what has been synchronised to the cloud and what the shop stores.
 */
public interface ICloudService {

	/**
	 * Creates the shop with its administrator and returns it.
	 */
	Shop initShop(String shopName, String shopSpell, String userName, String password, Date expire);

	void applyLoginResult(CloudLoginResult cloudLoginResult);

	void recordCloudSync(String entityId, String name, Short kind);

	/**
	 * The bytes the shop holds, by kind: "member" (the member cards' tables), "raw" (the stock's),
	 * "operating" (the business data a data clear removes), "set" (the other tables), "files" (the
	 * stored files).
	 */
	Map<String, Long> getStorageSizes();
}

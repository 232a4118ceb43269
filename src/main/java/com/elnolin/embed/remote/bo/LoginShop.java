package com.elnolin.embed.remote.bo;

import java.io.Serializable;

/**
 * The shop this cash register logged into: entity id, shop id and the server session.
 */
public class LoginShop implements Serializable {

	private static final long serialVersionUID = 1L;

	/** entity id */
	private String id;

	private String shopId;

	private String sessionId;

	public String getId() {
		return id;
	}

	public String getShopId() {
		return shopId;
	}

	public String getSessionId() {
		return sessionId;
	}
}

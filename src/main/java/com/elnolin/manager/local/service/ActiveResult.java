package com.elnolin.manager.local.service;

import com.elnolin.eatery.security.bo.Shop;

/**
 * Result of a licence activation: code 0 failed, 1 activated an initialised shop, 2 activated and
 * created the shop; the message to show and the shop.
 */
public class ActiveResult {

	private int code;
	private String message;
	private Shop shop;

	public ActiveResult(int code, String message) {
		this(code, message, null);
	}

	public ActiveResult(int code, String message, Shop shop) {
		this.code = code;
		this.message = message;
		this.shop = shop;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Shop getShop() {
		return shop;
	}
}

package com.elnolin.eatery.server;

/**
 * Where this program runs (bean "typeService").
 */
public interface ITypeService {

	/**
	 * @return true in the cloud (serving many shops), false in a shop
	 */
	boolean isServer();
}

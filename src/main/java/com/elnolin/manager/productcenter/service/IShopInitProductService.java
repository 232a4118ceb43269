package com.elnolin.manager.productcenter.service;

/**
 * 初始化商户产品相关基础数据
 */
public interface IShopInitProductService {

	/**
	 * Seeds a new shop's pay kinds, areas, menu kinds and dictionary items.
	 */
	void initShopData();
}

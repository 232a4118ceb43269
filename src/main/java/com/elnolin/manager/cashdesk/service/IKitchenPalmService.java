/*
 * Lists, saves and updates KitchenPalm records, and deletes several of them by an array of ids.
 */
package com.elnolin.manager.cashdesk.service;

import com.elnolin.kitchen.bo.KitchenPalm;

import java.util.List;

/**
 * 
 * 功能描述 ： 叫号屏设置接口
 */
public interface IKitchenPalmService {

	List<KitchenPalm> listKitchenPalms();

	void saveKitchenPalm(KitchenPalm kitchenPalm);

	void updateKitchenPalm(KitchenPalm kitchenPalm);

	void deleteKitchenPalms(String[] ids);
}

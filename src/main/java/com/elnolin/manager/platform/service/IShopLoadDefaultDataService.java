package com.elnolin.manager.platform.service;

/**
 * Loads default data for a shop. Both the entity id and the shop id are needed.
 */
public interface IShopLoadDefaultDataService {
  /**
   * 加载默认数据
   * @param entityId
   * @param shopId
   */
  void loadDefaultData(String entityId, String shopId);
}

package com.elnolin.manager.platform.service;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.ShopTag;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.ShopImg;
import com.elnolin.protocol.cluster.vo.RemoteShopVO;

import java.util.List;

/**
 * Shop information service. Most getters take no shop id, so they work on a shop the caller does
 * not pass in. getShopLocation, getRemoteShop22 and saveShopInfo take one.
 * saveShopInfo and getShopLocation are deprecated.
 */
public interface IShopService {

  /**
   * 获取以及打上的分类信息
   * @return
   */
  List<ShopTag> getShopTags();

  /**
   * 获取单个商户的信息（区分总店和分店）
   * @return
   */
  Shop getShop();
  
  /**
   * 获取单个商户的信息(包括营业时间等)（区分总店和分店）
   * @return
   */
  ShopDetail getShopDetail();

  /**
   * 获得当前商户的预订信息
   * @return
   */
  ReserveSet getReserveSet();

  /**
   * 获取商户的类型：外卖、团购
   * @return
   */
  Short getShopCustomerKind();

  /**
   * 更新商户Logo，路径为空时删除已有的Logo
   * @param path
   */
  void saveShopLogo(String path);

  /**
   * 商户信息更新
   * @param shopDetail
   */
  void saveShopDetail(ShopDetail shopDetail);

  /**
   * 商户信息的更新
   * @param shopDetail
   * @param reserveSet
   * @param tagIds
   */
  void saveShopDetailWithReserve(ShopDetail shopDetail, ReserveSet reserveSet, String[] tagIds);

  /**
   * 刷新页面
   */
  void refreshShop();

  /**
   * Returns the shop images. deleteShopImgsWithVersions deletes them by image id.
   */
  List<ShopImg> getShopImgs();

  /**
   * 保存商户图像信息
   * @param path
   */
  void saveShopImg(String path);

  /**
   * 更新图像显示顺序
   * @param imgIds
   * @param sortOrders
   */
  void deleteShopImgsWithVersions(String[] imgIds, Integer[] sortOrders);
  
  /**
   * 删除商户
   * @param shopIds
   */
  void deleteShopImgs(String[] shopIds);

  /**
   * 商户基本信息的的更新
   * @param shopDetail
   */
  void updateShopDetail(ShopDetail shopDetail);

  /**
   * 商户分店的的新增
   * @param shopDetail
   * @param markIds
   * @param openTimePlan
   */
  void saveOpenTimePlan(ShopDetail shopDetail, String[] markIds, OpenTimePlan openTimePlan);

  /**
   * 同步远程商户信息
   * @param remoteShop
   * @param logo
   * @param shopDetail
   */
  public void syncRemoteShop(RemoteShopVO remoteShop, String logo, ShopDetail shopDetail);

  /**
   * 保存切换后商店信息
   * @param shopId
   * @param shopDetail
   * @param imgIds
   * @param oldShopId
   */
  @Deprecated
  public void saveShopInfo(String shopId, ShopDetail shopDetail, String[] imgIds, String oldShopId);

  /**
   *获取商店的坐标值
   * @return
   */
  @Deprecated
  public Double[] getShopLocation(String shopId);

  /**
   * 获取远程商店的信息2.2
   * @param shopId
   * @return
   */
  public RemoteShopVO getRemoteShop22(String shopId);

  /**
   * 通过远程商店的coder获取远程商店的信息
   * @param shopCode
   * @return
   */
  public RemoteShopVO getRemoteShopByCode(String shopCode);

  /**
   * 保存远程商店的信息到自己云端数据库
   * @param remoteShop
   */
  public void saveRemoteShop(RemoteShopVO remoteShop, ShopDetail shopDetail, String tagIds[]);

  /**
   * 停用shop
   * @param shopDetail
   */
  public void saveShopIntroduce(ShopDetail shopDetail);
}

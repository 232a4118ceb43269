/*
 * Base for providers whose data is a ShopPrintVO; it adds shop and shop detail setters to the
 * order context setters.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.system.bo.ShopDetail;

/**
 * 需要获取门店信息的小票数据提供者基本接口
 *
 */
public interface IShopPrintDataProvider<T extends ShopPrintVO> extends IBackendPrintDataProvider<T>{

	void setShop(Shop shop);

	void setShopDetail(ShopDetail shopDetail);
}

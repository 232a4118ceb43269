/*
 * Provides MerchantSaleBillVO print data from three MenuSale lists, named sales, gaves and backs,
 * plus a date string. Unlike the other provider interfaces, it also declares getters that read
 * these inputs back.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.MerchantSaleBillVO;
import com.elnolin.eatery.work.bo.MenuSale;

import java.util.List;

/**
 * 商家销售小票打印数据提供者
 *
 */
public interface IMerchantSaleBillPrintDataProvider extends IShopPrintDataProvider<MerchantSaleBillVO>{

	void setSales(List<MenuSale> sales);

	void setGaves(List<MenuSale> gaves);

	void setDate(String date);

    void setBacks(List<MenuSale> backs);
    
    public List<MenuSale> getSales();
    
    public List<MenuSale> getGaves();
    
    public String getDate();
    
    public List<MenuSale> getBacks();
}

/*
 * Holds a date string and the sales, backs and gaves lists of MenuSale entries, all set by the
 * caller, and copies them with the shop name into a MerchantSaleBillVO when populate runs. The
 * setters must be called before populate, which reads the fields as they stand, so any list never
 * set reaches the VO as null. The parent's populate runs first to fill the shared shop data, and
 * these fields are added after it.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IMerchantSaleBillPrintDataProvider;
import com.elnolin.eatery.print.vo.MerchantSaleBillVO;
import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.work.bo.MenuSale;

import java.util.List;

public class MerchantSaleBillProvider extends AbstractShopPrintDataProvider<MerchantSaleBillVO>
        implements IMerchantSaleBillPrintDataProvider {

    private String                       date;

    private List<MenuSale>               sales;

    private List<MenuSale>               backs;

    private List<MenuSale>               gaves;

    @Override
    public List<MenuSale> getBacks() {
        return backs;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public List<MenuSale> getGaves() {
        return gaves;
    }

    @Override
    public List<MenuSale> getSales() {
        return sales;
    }

    @Override
    public void setBacks(List<MenuSale> backs) {
        this.backs = backs;
    }

    @Override
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void setGaves(List<MenuSale> gaves) {
        this.gaves = gaves;
    }

    @Override
    public void setSales(List<MenuSale> sales) {
        this.sales = sales;
    }

    @Override
    protected final void populate(MerchantSaleBillVO vo) {
        MerchantSaleBillVO vo1 = (MerchantSaleBillVO) vo;
        MerchantSaleBillProvider dp = this;
        super.populate(vo1);
        vo1.setDate(dp.getDate());
        // getShop() must return a shop here, since its name is read without a null check; only the
        // name goes on the bill, not the shop object.
        vo1.setShop(dp.getShop().getName());
        vo1.setSaleMenus(dp.getSales());
        vo1.setBackMenus(dp.getBacks());
        vo1.setGaveMenus(dp.getGaves());

    }

}

package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R001001KindMenu;
import com.elnolin.eatery.report.bo.R001001KindPay;
import com.elnolin.eatery.report.bo.R001001OtherFee;
import com.elnolin.eatery.report.bo.R001001WareHouse;

import java.util.List;

/**
 * 商品信息报表Service
 */
public interface IR001001Service {

    /**
     * 获取出入库统计表信息
     *
     * @param shopId         店铺id
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @param orderByCode    排序字段
     * @param orderByType    排序方式
     * @return
     */
    public List<R001001WareHouse> getWareHouseReport(String shopId, String beginDate,
                                   String endDate, String orderByCode, String orderByType);

    /**
     * 获取商品分类信息
     *
     * @param shopId         店铺id
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @param orderByCode    排序字段
     * @return
     */
    public List<R001001KindMenu> getKindMenuReport(String shopId, String beginDate,
                                    String endDate, String orderByCode);


    /**
     * 获取零售报表信息
     *
     * @param shopId          店铺id
     * @param beginDate       起始日期
     * @param endDate         截止日期
     * @param orderByCode     排序字段
     * @return
     */
    public List<R001001OtherFee> getOtherFeeReport(String shopId, String beginDate,
                                    String endDate, String orderByCode);

    /**
     * 获取分类支付报表信息
     *
     * @param shopId          店铺id
     * @param beginDate       起始日期
     * @param endDate         截止日期
     * @param orderByCode     排序字段
     * @return
     */
    public List<R001001KindPay> getKindPayReport(String shopId, String beginDate,
                                    String endDate, String orderByCode);

}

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
     * @param date           营业日期
     * @param endDate        截止日期
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @return
     */
    public List<R001001WareHouse> getWareHouseReport(String shopId, String date,
                                   String endDate, String startTime, String endTime);

    /**
     * 获取商品分类信息
     *
     * @param shopId         店铺id
     * @param date           营业日期
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @return
     */
    public List<R001001KindMenu> getKindMenuReport(String shopId, String date,
                                    String startTime, String endTime);


    /**
     * 获取零售报表信息
     *
     * @param shopId          店铺id
     * @param date            营业日期
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @return
     */
    public List<R001001OtherFee> getOtherFeeReport(String shopId, String date,
                                    String startTime, String endTime);

    /**
     * 获取分类支付报表信息
     *
     * @param shopId          店铺id
     * @param date            营业日期
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @return
     */
    public List<R001001KindPay> getKindPayReport(String shopId, String date,
                                    String startTime, String endTime);

}

package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R003003Area;
import com.elnolin.eatery.report.bo.R003003Order;
import com.elnolin.eatery.report.bo.R003003Seat;

import java.util.List;

/**
 * 区域桌位报表Service
 */
public interface IR003003Service {

    /**
     * 获取区域列表
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期 
     * @return            区域列表
     */
    List<R003003Area> getAreaReport(String shopId, String beginDate, String endDate);

    /**
     * 获取区域桌位列表
     *
     * @param shopId     店铺id
     * @param beginDate  起始日期
     * @param endDate    截止日期 
     * @param areaId     区域ID
     * @return           桌位列表
     */
    List<R003003Seat> getSeatReport(String shopId, String beginDate, String endDate, String areaId);


    /**
     * 获取桌位订单列表
     *
     * @param shopId     店铺id
     * @param beginDate  起始日期
     * @param endDate    截止日期 
     * @param seatId     桌位ID
     * @return           桌位订单列表
     */
    List<R003003Order> getOrderReport(String shopId, String beginDate, String endDate, String seatId);
}

package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003003Area;
import com.elnolin.eatery.report.bo.R003003Order;
import com.elnolin.eatery.report.bo.R003003Seat;

import java.util.List;

/**
 * @Description: 桌台销售数据统计(R003003)
 */

public interface IR003003Dao {
    List<R003003Area> listAreas(String shopId, String beginDate, String endDate, int isTmpMenu);

    /**
     * Adds areaId to the arguments of listAreas; listOrders adds seatId in the same way.
     */
    List<R003003Seat> listSeats(String shopId, String beginDate, String endDate, String areaId, int isTmpMenu);

    List<R003003Order> listOrders(String shopId, String beginDate, String endDate, String seatId, int isTmpMenu);
}

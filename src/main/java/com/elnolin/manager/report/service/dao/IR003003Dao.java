/*
 * Declares a three-level drill-down over one date range. Areas come first, then seats narrowed by
 * areaId, then orders narrowed by seatId. Each level takes the same isHide flag.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003003Area;
import com.elnolin.eatery.report.bo.R003003Order;
import com.elnolin.eatery.report.bo.R003003Seat;

import java.util.List;

/**
 * @Description: 桌台销售数据统计(R003003)
 */

public interface IR003003Dao {
    List<R003003Area> listAreas(String entityId, String startDate, String endDate, int isHide);

    List<R003003Seat> listSeats(String entityId, String startDate, String endDate, String areaId, int isHide);

    List<R003003Order> listOrders(String entityId, String startDate, String endDate, String seatId, int isHide);
}

/*
 * Reads the three levels of report R003003 through iBatis named statements. Areas are fetched over
 * a date range, seats are narrowed by an area id, and orders are narrowed by a seat id. Each
 * method builds a fresh map of entityId, the date range and isHide. It adds its one filter key
 * where it has one, then runs the matching statement through the Spring iBatis template.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R003003Area;
import com.elnolin.eatery.report.bo.R003003Order;
import com.elnolin.eatery.report.bo.R003003Seat;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.service.dao.IR003003Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R003003DaoImpl extends AbstractDAOImpl implements IR003003Dao {

    @Override
    public List<R003003Area> listAreas(String entityId, String startDate, String endDate,int isHide) {
        // The key names have to match those read by R003003.queryAreaList.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("isHide",isHide);
        return getSqlMapClientTemplate().queryForList("R003003.queryAreaList",
                params);
    }

    @Override
    public List<R003003Seat> listSeats(String entityId, String startDate,
                                       String endDate, String areaId,int isHide) {
        // Holds the same keys as listAreas plus areaId, which is put in exactly as given, even
        // when it is null.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("areaId", areaId);
        params.put("isHide",isHide);
        return getSqlMapClientTemplate().queryForList("R003003.querySeatList",
                params);
    }

    @Override
    public List<R003003Order> listOrders(String entityId, String startDate,
                                         String endDate, String seatId,int isHide) {
        // Holds the same keys as listAreas plus seatId. No areaId is passed, so the only narrowing
        // here is by seat.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("seatId", seatId);
        params.put("isHide",isHide);
        return getSqlMapClientTemplate().queryForList("R003003.queryOrderList",
                params);
    }

}

/*
 * Fetches the rows of report R001001 through four iBatis named statements, each returning a list
 * of one result type. Every list method builds its parameter map with buildQueryParams and hands
 * it to the Spring iBatis template, so the map's keys have to match the names the R001001
 * statements read.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R001001KindMenu;
import com.elnolin.eatery.report.bo.R001001KindPay;
import com.elnolin.eatery.report.bo.R001001OtherFee;
import com.elnolin.eatery.report.bo.R001001WareHouse;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.service.dao.IR001001Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R001001DaoImpl extends AbstractDAOImpl implements IR001001Dao {
    @Override
    public List<R001001KindMenu> listKindMenus(String entityId,String date, String startTime, String endTime,int isHide) {
        // Passing date as both the start and the end date limits the range to one day: for date
        // "D" the map gets date, startDate and endDate all set to "D". listOtherFees and
        // listKindPays do the same.
        HashMap<String, Object> queryParams = buildQueryParams(entityId,date, date, startTime, endTime,isHide);
        return getSqlMapClientTemplate().queryForList(
                "R001001.queryKindMenuList", queryParams);
    }

    /**
     * Puts the first date under both "date" and "startDate", so a statement can read either key.
     * endDate stays a separate argument so that listWareHouses can widen the range. isHide is
     * autoboxed to an Integer.
     */
    public HashMap<String, Object> buildQueryParams(String entityId,String date, String endDate, String startTime, String endTime,int isHide) {
        HashMap<String, Object> params = new HashMap();
        params.put("entityId",entityId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("date", date);
        params.put("startDate", date);
        params.put("endDate", endDate);
        params.put("isHide",isHide);
        return params;
    }

    @Override
    public List<R001001OtherFee> listOtherFees(String entityId,String date, String startTime, String endTime,int isHide) {
        HashMap<String, Object> queryParams = buildQueryParams(entityId,date, date, startTime, endTime,isHide);
        return getSqlMapClientTemplate().queryForList(
                "R001001.queryOtherFeeList", queryParams);
    }

    @Override
    public List<R001001KindPay> listKindPays(String entityId,String date, String startTime, String endTime,int isHide) {
        HashMap<String, Object> queryParams = buildQueryParams(entityId,date, date, startTime, endTime,isHide);
        return getSqlMapClientTemplate().queryForList(
                "R001001.queryKindPayList", queryParams);
    }

    @Override
    public List<R001001WareHouse> listWareHouses(String entityId,String date,String endDate, String startTime, String endTime,int isHide) {
        // The only list method here that passes its own endDate. For date "D" and endDate "E", the
        // map holds date and startDate "D" and endDate "E".
        HashMap<String, Object> queryParams = buildQueryParams(entityId,date, endDate, startTime, endTime,isHide);
        return getSqlMapClientTemplate().queryForList(
                "R001001.queryWareHouseList", queryParams);
    }
}

/*
 * Serves a per-period report filtered by warehouse, kind and free text. gainCurrentYearAndMonth
 * prepares the form with today's year and month and with the warehouse tree from
 * IWarehouseService. execute queries IR004009Service for the current entity and exposes the rows
 * through getR004009s. It also fills params with the period, the warehouse id and the resolved
 * warehouse and kind names. The name lookups use baseService, and an unmatched warehouse or kind
 * falls back to the same localized label. Failures are logged and recorded as action errors, and
 * SUCCESS is returned in every case.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004009;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.report.service.IR004009Service;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R004009Action extends AbstractJqGridAction<R004009> {

    private static final long          serialVersionUID = -4950645572019971079L;

    private Logger                     logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR004009Service            ir004009Service;
    @Autowired(required = true)
    private IWarehouseService          warehouseService;

    private List<R004009>              reports;                                   // 结果集
    /**
     * Filled only by gainCurrentYearAndMonth; execute leaves it untouched.
     */
    private List<Warehouse>            warehouses;                                // 仓库

    private String                     kindId;
    private String                     period;
    private String                     warehouseId;
    private String                     queryInfo;

    private String                     year;                                      // 传入当前年
    private String                     month;                                     // 传入当前月

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getQueryInfo() {
        return queryInfo;
    }

    public void setQueryInfo(String queryInfo) {
        this.queryInfo = queryInfo;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    @Override
    public String execute() {
        try {
            params = new HashMap<>();
            // All four filters pass to the service unchecked; the name lookups below run only if
            // this query succeeds.
            reports = ir004009Service.getReport(getEntityId(), getPeriod(), getWarehouseId(), getKindId(), getQueryInfo());
            params.put("period", getPeriod());
            // params carries the warehouse id but neither the kind id nor queryInfo; only the
            // kind's name is echoed.
            params.put("warehouseId", getWarehouseId());
            // 根据仓库Id查询该仓库下名称
            Warehouse bo = baseService.get(Warehouse.class, warehouseId);
            if (bo != null) {
                params.put("warehouseName", bo.getName());
            } else {
                // A warehouseId with no Warehouse row gets the localized text under key
                // MULTI_000292 in place of a name.
                params.put("warehouseName",
                        new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
                                Platform.getCurrentShopKind(), Platform.getEntityId())));
            }
            // The kind uses the same kind of lookup and the same fallback key.
            KindRaw kind = baseService.get(KindRaw.class, kindId);
            if (kind != null) {
                params.put("kindName", kind.getName());
            } else {
                params.put("kindName",
                        new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
                                Platform.getCurrentShopKind(), Platform.getEntityId())));
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 取得当前年月
     */
    public String gainCurrentYearAndMonth() {
        // Resets params to an empty map before preparing the form values.
        params = new HashMap<>();

        // Year is characters 0-3 and month characters 5-6 of the yyyy-MM-dd form, so the month
        // keeps its leading zero.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        year = sdf.format(new java.util.Date()).substring(0, 4);
        month = sdf.format(new java.util.Date()).substring(5, 7);
        // 查询仓库树
        warehouses = warehouseService.listWarehouseTree();

        return SUCCESS;

    }

    /**
     * 返回列表数据
     */
    public List<R004009> getR004009s() {
        return reports;
    }

    public String input() {
        return INPUT;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    public void setWarehouses(List<Warehouse> warehouses) {
        this.warehouses = warehouses;
    }
}

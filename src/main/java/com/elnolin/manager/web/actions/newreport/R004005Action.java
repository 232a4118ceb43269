/*
 * Serves a stock report filtered by date range, warehouse, goods kind and operation kind. execute
 * first queries IR004005Service for the current entity. It then fills params with the filters and
 * with the display names of the chosen warehouse and kind, looked up through baseService. An
 * unmatched warehouse or kind falls back to the same localized label. Any exception is logged and
 * recorded as an action error, and SUCCESS is returned regardless.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004005;
import com.elnolin.manager.report.service.IR004005Service;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R004005Action extends AbstractJqGridAction<R004005> {

    private static final long            serialVersionUID = -4950645572019971079L;
    @Autowired(required = true)
    private IR004005Service              ir004005Service;

    private List<R004005>                reports;
    private Logger                       logger           = LoggerFactory.getLogger(getClass());
    private String                       kindId;                               // 商品种类id
    private String                       warehouseId;                          // 仓库id
    /**
     * Bound as a primitive int, so a request without opKind queries with 0.
     */
    private int                          opKind;                               // 操作类别

    public String getKindId() {
        return kindId;
    }

    public int getOpKind() {
        return opKind;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    @Override
    public String execute() {
        try {
            // The query runs before params is created, so if it throws, this call leaves params
            // untouched and no names are resolved.
            reports = ir004005Service.getReport(getEntityId(), startDate, endDate, getWarehouseId(), getKindId(), getOpKind());
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("warehouseId", warehouseId);
            params.put("kindId", kindId);
            // Echoed as text, e.g. opKind 3 becomes "3".
            params.put("opKind", String.valueOf(opKind));

            // A warehouseId that matches no Warehouse row gets the localized text under key
            // MULTI_000292 in place of a name.
            Warehouse warehouse = baseService.get(Warehouse.class, warehouseId);
            if (warehouse != null) {
                params.put("warehouseName", warehouse.getName());
            } else {
                params.put("warehouseName",
                    new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
                        Platform.getCurrentShopKind(), Platform.getEntityId())));
            }
            // The kind name falls back to the same key as the warehouse, whereas R004004Action
            // uses a separate key for an unmatched kind.
            KindRaw bo = baseService.get(KindRaw.class, kindId);
            if (bo != null) {
                params.put("kindName", bo.getName());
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
     * 返回列表数据
     */
    public List<R004005> getR004005s() {
        return reports;
    }

    public String input() {
        return INPUT;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public void setOpKind(int opKind) {
        this.opKind = opKind;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

}

/*
 * Serves a menu sales report and its per-menu detail. execute queries with the date strings, menu
 * kind, production warehouse, sort type and sale-zero flag, and copies every criterion into
 * params. It also adds a kindName that is either the menu kind's name or a localized fallback.
 * listDetail parses the same date strings into Dates and queries details for one menu kind and
 * menu. Errors in either method are logged and become action errors, and the result stays success.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;
import com.elnolin.manager.report.service.IR002004Service;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002004Action extends AbstractJqGridAction<R002004> {
    /**
     * One formatter shared by all instances; SimpleDateFormat is not thread-safe, so each use is
     * synchronized on it.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static final long serialVersionUID = -4950645572019971079L;

    @Autowired(required = true)
    private IR002004Service ir002004Service;

    /**
     * Menu kind filter, used both for the queries and for the kind name lookup.
     */
    private String menuKindId;

    private String menuId;

    private List<R002004> reports;

    private List<R002004Detail> details;


    private String productionWarehouseId;
    
    private Integer sortType;
    
    private Integer saleZero;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public String execute() {
        try {
            // Here the dates go to the service as unparsed strings, unlike listDetail.
            reports = ir002004Service.getReport(getEntityId(), startDate,
                    endDate, menuKindId,
                    productionWarehouseId,sortType,saleZero);
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("menuKindId", menuKindId);
            params.put("productionWarehouseId", productionWarehouseId);
            params.put("sortType", sortType);
            params.put("saleZero", saleZero);

            // 查询菜品类型
            KindMenu kindMenu = baseService
                    .get(KindMenu.class, menuKindId);
            // A found kind supplies its own name; otherwise kindName is the text for key
            // MULTI_000292 in the current language, shop kind and entity.
            if(kindMenu!=null){
                params.put("kindName",kindMenu.getName() );
            }else{
                params.put("kindName",new String(
                        mapService.getSourceValue("MULTI_000292",
                                Platform.getCurrentLanguage(), Platform
                                        .getCurrentShopKind(), Platform
                                        .getEntityId())));
            }



        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public String listDetail() {
        try {
            Date start;
            Date end;
            // Parsing inside the lock stops concurrent requests from corrupting the shared
            // formatter's internal state.
            synchronized (dateFormat) {
                // A string not in yyyy-MM-dd form throws ParseException, which the catch below
                // handles, so details stays null.
                start = dateFormat.parse(startDate);
                end = dateFormat.parse(endDate);
            }
            details = ir002004Service.getDetailReport(getEntityId(),
                    start, end,
                    getMenuKindId(), getMenuId());
            // params is reset only after the detail query has returned.
            params = new HashMap<>();
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }

        return SUCCESS;
    }

    public List<R002004> getR002004s() {
        return reports;
    }

    public String getMenuKindId() {
        return menuKindId;
    }

    public void setMenuKindId(String menuKindId) {
        this.menuKindId = menuKindId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getProductionWarehouseId() {
        return productionWarehouseId;
    }

    public void setProductionWarehouseId(String productionWarehouseId) {
        this.productionWarehouseId = productionWarehouseId;
    }

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public Integer getSaleZero() {
        return saleZero;
    }

    public void setSaleZero(Integer saleZero) {
        this.saleZero = saleZero;
    }

    public List<R002004Detail> getDetails() {
        return details;
    }
}

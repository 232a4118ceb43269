/*
 * Fetches a report over a date range for a menu kind and echoes the dates, the id and a kind name
 * into params. Failures are logged and become action errors, while success is returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R002009;
import com.elnolin.manager.report.service.IR002009Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002009Action extends AbstractJqGridAction<R002009> {
    private static final long serialVersionUID = -4950645572019971079L;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired(required = true)
    private IR002009Service ir002009Service;

    private String menuKindId;

    private List<R002009> reports;

    @Override
    public String execute() {
        try {
            // A null id becomes "0", and that same value is used for the query, for params and for
            // the name lookup below.
            if (menuKindId == null) {
                menuKindId = "0";
            }
            reports = ir002009Service.getReports(getEntityId(), startDate,
                    endDate, menuKindId);

            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("menuKindId", menuKindId);

            // The lookup runs after the report query and goes through the getter, which returns
            // the defaulted id. When no kind matches that id, kindName falls back to the localized
            // text for key MULTI_000292.
            KindMenu kindMenu = baseService
                    .get(KindMenu.class, getMenuKindId());
            // 查询菜品类型
            params.put(
                    "kindName",
                    kindMenu == null ? new String(
                            mapService.getSourceValue("MULTI_000292",
                                    Platform.getCurrentLanguage(), Platform
                                            .getCurrentShopKind(), Platform
                                            .getEntityId()))
                            : kindMenu.getName());

        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public List<R002009> getR002009s() {
        return reports;
    }

    /**
     * Only selects the input result, so the form can be shown without running the query.
     */
    public String input() {
        // do nothing
        return "input";
    }

    public String getMenuKindId() {
        return menuKindId;
    }

    public void setMenuKindId(String menuKindId) {
        this.menuKindId = menuKindId;
    }

}

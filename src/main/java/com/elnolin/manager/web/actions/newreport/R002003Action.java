/*
 * Produces a report for an entity over a start/end date range, optionally narrowed to one menu
 * kind, and fills params with the filters plus a display name for the kind.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R002003;
import com.elnolin.manager.report.service.IR002003Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Report filtered by menu kind. It also puts the kind's display name into params.
 */
public class R002003Action extends AbstractJqGridAction<R002003> {
    private static final long serialVersionUID = -4950645572019971079L;

    @Autowired(required = true)
    private IR002003Service ir002003Service;

    private List<R002003> reports;

    /**
     * Used both as the report filter and as the id looked up in KindMenu for kindName.
     */
    private String menuKindId;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public String execute() {
        try {
            // If this query throws, the catch is taken before params is rebuilt, so none of the
            // filters or kindName reach the view.
            reports = ir002003Service.getReports(getEntityId(), startDate,
                    endDate, menuKindId);

            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            // menuKindId is stored as received, including null.
            params.put("menuKindId", menuKindId);

            // When no KindMenu matches, kindName falls back to localized text under key
            // MULTI_000292.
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
        // SUCCESS is returned even after an error; failures show only as action errors.
        return SUCCESS;
    }

    /**
     * Exposes reports under the bean property r002003s.
     */
    public List<R002003> getR002003s() {
        return reports;
    }

    public String getMenuKindId() {
        return menuKindId;
    }

    public void setMenuKindId(String menuKindId) {
        this.menuKindId = menuKindId;
    }

}

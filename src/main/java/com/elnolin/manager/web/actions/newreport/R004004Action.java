/*
 * Serves one stock report filtered by a KindRaw kind. execute resolves a display name for the
 * requested kind, then queries IR004004Service for the current entity and exposes the rows through
 * getR004004s, while params echoes the kind id and name. A missing kindId is replaced by "0"
 * before the query, so the service receives a non-null kind. Failures are logged and turned into
 * action errors, and SUCCESS is returned either way.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004004;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.report.service.IR004004Service;
import com.elnolin.raw.bo.KindRaw;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R004004Action extends AbstractJqGridAction<R004004> {

    private static final long            serialVersionUID = -4950645572019971079L;

    private Logger                       logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR004004Service              ir004004Service;
    @Autowired(required = true)
    private IBaseService                 baseService;

    private List<R004004>                reports;

    private String                       kindId;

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
            // With no kind chosen, the id becomes "0" and the name comes from the localized text
            // under key MULTI_000292; both the service and the echoed params then see "0".
            if (kindId == null) {
                kindId = "0";
                params.put(
                        "kindName",
                        new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
                                Platform.getCurrentShopKind(), Platform.getEntityId())));
            } else {
                KindRaw kind = baseService.get(KindRaw.class, kindId);
                if (kind != null) {
                    params.put("kindName", kind.getName());
                } else {
                    params.put(
                            "kindName",
                            new String(mapService.getSourceValue("MULTI_000362", Platform.getCurrentLanguage(),
                                    Platform.getCurrentShopKind(), Platform.getEntityId())));
                }
            }
            reports = ir004004Service.getReport(getEntityId(), kindId);
            params.put("kindId", kindId);
        } catch (Exception e) {
            // The exception is logged with its stack trace and its message is shown as an action
            // error; reports and params keep whatever was set before the failure.
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 返回列表数据
     */
    public List<R004004> getR004004s() {
        return reports;
    }

    public String input() {
        return INPUT;
    }
}

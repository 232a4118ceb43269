/*
 * Fetches a report for a pay kind over a date range and echoes the dates, the id and a display
 * name into params. Failures are logged and become action errors, while success is returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.report.bo.R002007;
import com.elnolin.manager.report.service.IR002007Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002007Action extends AbstractJqGridAction<R002007> {

    private static final long serialVersionUID = -4950645572019971079L;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired(required = true)
    private IR002007Service ir002007Service;

    /**
     * Pay kind id from the request; it is used both for the report query and for the name lookup.
     */
    private String kindPayId;

    private List<R002007> reports;

    @Override
    public String execute() {
        try {
            // kindPayId is passed exactly as bound, with no defaulting or trimming.
            reports = ir002007Service.getReports(getEntityId(), startDate,
                    endDate, kindPayId);

            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("kindPayId", kindPayId);
            // The lookup runs after the report query, so if it fails the catch still runs even
            // though reports is already set.
            KindPay kindPay = baseService.get(KindPay.class, kindPayId);
            // kindPayName is the pay kind's name, or the localized text for key MULTI_000292 in
            // the current language, shop kind and entity when no pay kind is found.
            params.put(
                    "kindPayName",
                    kindPay != null ? kindPay.getName()
                            : new String(mapService.getSourceValue(
                                    "MULTI_000292",
                                    Platform.getCurrentLanguage(),
                                    Platform.getCurrentShopKind(),
                                    Platform.getEntityId())));
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public List<R002007> getR002007s() {
        return reports;
    }

    public String input() {
        // do nothing
        return "input";
    }

    public String getKindPayId() {
        return kindPayId;
    }

    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

}

/*
 * Runs the same summary and detail report as its parent, but fixes the kind at 6 and names the
 * Excel file from its own template key and fallback.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.StringUtil;

public class R001003006Action extends R001003005Action {

    private static final long serialVersionUID = 8962474970739397251L;

    /**
     * Because execute and listDetail read the kind through this getter, both always query kind 6
     * and put "6" in params, whatever setKind received.
     */
    @Override
    public int getKind() {
        return 6;
    }

    @Override
    protected String getExcelReportFileName() {
        String template = new String(mapService.getSourceValue("MULTI_000485", Platform.getCurrentLanguage(), Platform
                .getCurrentShopKind(), Platform.getEntityId()));
        if (StringUtil.isEmpty(template)) {
            template = "cycle_weekday_report(%s~%s).xls";
        }
        return String.format(template, getStartDate(), getEndDate());
    }
}

/*
 * Pins the summary report kind to 2 and names its Excel export. The overridden setMapService fills
 * only this class's own mapService, which the overridden getExcelReportFileName reads. An empty
 * localized pattern falls back to a built-in one, and the start and end dates fill its two %s
 * slots.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.StringUtil;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage(value = "jsp-default")
public class R001003002Action extends R001003Action {

	private static final long serialVersionUID = 8962474970739397251L;

	@Override
	public int getKind() {
		return 2;
	}

	private IMapService mapService;

	@Override
	protected String getExcelReportFileName() {
		String filename = new String(mapService.getSourceValue("MULTI_000482", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		if (StringUtil.isEmpty(filename)) {
			filename = "cycle_annual_report(%s~%s).xls";
		}
		return String.format(filename, getStartDate(), getEndDate());
	}

	@Override
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}

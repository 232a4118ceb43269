/*
 * Quarterly variant of the annual period action: it pins the kind to 3 and uses its own file-name
 * key and fallback pattern.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.StringUtil;

public class R001003003Action extends R001003002Action {
	
	private static final long serialVersionUID = 8962474970739397251L;

	/**
	 * Not injected by annotation; it is filled only through setMapService, and
	 * getExcelReportFileName here reads this field rather than the parent's.
	 */
	private IMapService mapService;
	
	@Override
	public int getKind() {
		
		// Values passed to setKind are ignored by execute, listDetail and params.
		return 3;
	}
	
	@Override
	protected String getExcelReportFileName() {
		String fileName = new String(this.mapService.getSourceValue("MULTI_000481",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		if (StringUtil.isEmpty(fileName)) {
			fileName = "cycle_quarterly_report(%s~%s).xls";
		}
		return String.format(fileName, this.getStartDate(), this
				.getEndDate());
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
}

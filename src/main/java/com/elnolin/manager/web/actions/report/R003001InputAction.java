/*
 * Prepares the R003001 input form. Both dates default to today from the DateInputAction helpers,
 * and list holds the time-of-day choices shown next to them, each as hour and minute strings. Time
 * arrangements are read through an autowired base service and query builder factory. The labels
 * for the two built-in entries come from mapService in the current language, shop kind and entity.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001002.TimeArrangeVO;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.TimeArrange;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.springframework.beans.factory.annotation.Autowired;

@ParentPackage("jsp-default")
public class R003001InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	private String endDate;

	private List<TimeArrangeVO> list;

	private String startDate;

	private IMapService mapService;

	@Autowired
	private IBaseService baseService;
	@Autowired
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Builds the time ranges: a fixed whole-day entry, every valid time arrangement
	 * (stored in minutes) and a final custom entry.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String execute() {
        // The parent's setup runs before getToday is read, and its result is ignored.
        super.execute();
		this.startDate = this.getToday();
		this.endDate = this.getToday();
		try {
			this.list = new ArrayList<TimeArrangeVO>();
			// The whole-day entry spans 00:00 to 23:59 and is marked fixed.
			TimeArrangeVO all = new TimeArrangeVO();
			all.setEndH("23");
			all.setEndM("59");
			all.setFixed(Boolean.TRUE.toString());
			// Both built-in entries use id "-1". Only the fixed flag tells the whole-day entry
			// apart from the custom one.
			all.setId("-1");
			all.setName(new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			all.setStartH("00");
			all.setStartM("00");
			this.list.add(all);
			QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(TimeArrange.class);
			// Only arrangements whose ISVALID column equals TimeArrange.TRUE are listed, in the
			// order the query returns them.
			builder.eq("ISVALID", TimeArrange.TRUE);
			List<TimeArrange> mgrTimeArranges = this.baseService.query(TimeArrange.class, builder);
			// A null result adds no stored entries, and the list then holds only the two built-in
			// ones.
			if (mgrTimeArranges != null) {
				for (TimeArrange timeArrange : mgrTimeArranges) {
					TimeArrangeVO vo = new TimeArrangeVO();

					Integer endTime = timeArrange.getEndTime();
					// Minutes since midnight are split into zero-padded hours and minutes. For
					// example, an endTime of 1290 gives "21" and "30".
					vo.setEndH(String.format("%02d", (endTime / 60)));
					vo.setEndM(String.format("%02d", (endTime % 60)));
					vo.setFixed(Boolean.TRUE.toString());
					vo.setId(timeArrange.getId());
					vo.setName(timeArrange.getName());
					Integer startTime = timeArrange.getBeginTime();
					// The start time is split the same way. For example, a beginTime of 570 gives
					// "09" and "30".
					vo.setStartH(String.format("%02d", (startTime / 60)));
					vo.setStartM(String.format("%02d", (startTime % 60)));
					this.list.add(vo);
				}
			}

			TimeArrangeVO custom = new TimeArrangeVO();
			custom.setEndH("23");
			custom.setEndM("59");
			// The custom entry also runs from 00:00 to 23:59, like the whole-day entry, but is
			// marked not fixed.
			custom.setFixed(Boolean.FALSE.toString());
			custom.setId("-1");
			custom.setName(new String(mapService.getSourceValue("MULTI_000493", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			custom.setStartH("00");
			custom.setStartM("00");
			this.list.add(custom);
		} catch (Exception e) {
			// A failure is only added as an action error and is not logged. list keeps whatever
			// entries were added before the failure, and SUCCESS is still returned.
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return this.endDate;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return this.startDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public List<TimeArrangeVO> getList() {
		return this.list;
	}

	public void setList(List<TimeArrangeVO> list) {
		this.list = list;
	}

    public void setMapService(IMapService mapService) {
        this.mapService = mapService;
    }
}

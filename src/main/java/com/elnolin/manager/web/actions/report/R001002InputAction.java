/*
 * Prepares the time-window picker for the detailed business report: today's date and a list of
 * window choices. A fixed whole-day entry comes first, then one fixed entry per valid TimeArrange
 * row, and last a custom entry marked not fixed. The stored arrangements are turned from minute
 * values into hour and minute strings. The synthetic entries take localized names from mapService
 * by key. Any failure is logged and added as an action error, and success is still returned with
 * the partial list.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.TimeArrange;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description: 详细营业报表选择时间段录入界面
 *
 *
 */
@ParentPackage("jsp-default")
public class R001002InputAction extends ActionSupport {
	private static final long serialVersionUID = 1L;

	private IMapService mapService;
	private IBaseService baseService;
	private IQueryBuilderFactory queryBuilderFactory;
	/**
	 * Today's date in ISO form from %tF, using the JVM's default time zone.
	 */
	private String date;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Kept in picker order: whole day, stored arrangements, then custom.
	 */
	private List<R001002.TimeArrangeVO> list;

	@Override
	public String execute() {
		try {
			this.date = String.format("%tF", new Date());

			this.list = new ArrayList<R001002.TimeArrangeVO>();
			R001002.TimeArrangeVO vo = new R001002.TimeArrangeVO();
			vo.setEndH("23");
			vo.setEndM("59");
			vo.setFixed(Boolean.TRUE.toString());
			// -1 means no TimeArrange row stands behind the entry. The custom entry has the same
			// id, so the fixed flag is what separates them.
			vo.setId("-1");
			vo.setName(new String(this.mapService.getSourceValue("MULTI_000292", Platform
					.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			vo.setStartH("00");
			vo.setStartM("00");
			// 全天
			this.list.add(vo);
			// The builder comes from the factory for TimeArrange and keeps only valid rows.
			QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(TimeArrange.class);
			builder.eq("ISVALID", TimeArrange.TRUE);
			List<TimeArrange> timeArranges = this.baseService.query(TimeArrange.class, builder);
			if (timeArranges != null) {
				for (TimeArrange timeArrange : timeArranges) {
					vo = new R001002.TimeArrangeVO();
					// Values are split as minutes: 1439 gives "23" and "59", and 90 gives "01" and
					// "30". A null begin or end time throws on unboxing, and the catch then ends
					// the list early.
					Integer end = timeArrange.getEndTime();
					vo.setEndH(String.format("%02d", end / 60));
					vo.setEndM(String.format("%02d", end % 60));
					vo.setFixed(Boolean.TRUE.toString());
					vo.setId(timeArrange.getId());
					vo.setName(timeArrange.getName());
					Integer start = timeArrange.getBeginTime();
					vo.setStartH(String.format("%02d", start / 60));
					vo.setStartM(String.format("%02d", start % 60));
					this.list.add(vo);
				}
			}
			vo = new R001002.TimeArrangeVO();
			vo.setEndH("23");
			vo.setEndM("59");
			// This custom entry is the only one whose fixed flag is false.
			vo.setFixed(Boolean.FALSE.toString());
			vo.setId("-1");
			vo.setName(new String(this.mapService.getSourceValue("MULTI_000493", Platform
					.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			vo.setStartH("00");
			vo.setStartM("00");
			// 自定义
			this.list.add(vo);
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return Action.SUCCESS;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return this.date;
	}

	public List<R001002.TimeArrangeVO> getList() {
		return this.list;
	}

	/**
	 * @param baseService
	 *            the baseService to set
	 */
	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * @param queryBuilderFactory
	 *            the queryBuilderFactory to set
	 */
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * @param mapService
	 *            the mapService to set
	 */
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
}

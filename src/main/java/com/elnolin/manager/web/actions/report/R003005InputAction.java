/*
 * Prepares the R003005 input form: both default dates become today, and list receives the
 * time-window choices. In order, list holds a fixed full-day window from 00:00 to 23:59, one fixed
 * entry per valid TimeArrange record with its stored minutes split into hours and minutes, and a
 * non-fixed full-day entry. The two labels come from mapService by key, and the records come from
 * baseService through a query made by queryBuilderFactory.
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
import java.util.Date;
import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ParentPackage(value = "jsp-default")
public class R003005InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	private IMapService mapService;
	
	private IBaseService baseService;
	
	private IQueryBuilderFactory queryBuilderFactory;
	
	/**
	 * 开始时间
	 */
	private String startDate;

	/**
	 * 结束时间
	 */
	private String endDate;
	
	private List<TimeArrangeVO> list;
	
	/** Log 对象 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	

	public String getEndDate() {
		return endDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public List<TimeArrangeVO> getList() {
		return list;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param startDate
	 *            set startDate
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	

	/**
	 * @return String
	 * @see com.elnolin.manager.web.actions.report.DateInputAction#execute()
	 */
	@Override
	public String execute() {
		super.execute();
		try {
			// %tF formats a Date as zero-padded year-month-day, so start and end both default to
			// the current day.
			this.startDate = String.format("%tF",new Date());
			this.endDate = String.format("%tF", new Date());
			list=new ArrayList<TimeArrangeVO>();
			TimeArrangeVO allVO=new TimeArrangeVO();
			allVO.setEndH("23");
			allVO.setEndM("59");
			// The fixed flag is stored as the text "true" or "false", not as a boolean.
			allVO.setFixed(Boolean.TRUE.toString());
			// Both full-day entries use id "-1"; only the fixed flag and their place in the list
			// set them apart.
			allVO.setId("-1");
			allVO.setName(new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			allVO.setStartH("00");
			allVO.setStartM("00");
			list.add(allVO);
			QueryBuilder queryBuilder=this.queryBuilderFactory.createQueryBuilder(TimeArrange.class);
			// Only rows whose ISVALID column equals TimeArrange.TRUE are loaded; a null result
			// leaves just the two built-in entries.
			queryBuilder.eq("ISVALID", TimeArrange.TRUE);
			List<TimeArrange> timeArranges=this.baseService.query(TimeArrange.class, queryBuilder);
			if(timeArranges!=null){
				for(TimeArrange timeArrange:timeArranges){
					TimeArrangeVO sysVO=new TimeArrangeVO();
					Integer endTime=timeArrange.getEndTime();
					// Stored times are whole minutes split into zero-padded hours and minutes: 690
					// gives "11" and "30", and 1439 gives "23" and "59".
					sysVO.setEndH(String.format("%02d",endTime/60));
					sysVO.setEndM(String.format("%02d",endTime%60));
					sysVO.setFixed(Boolean.TRUE.toString());
					sysVO.setId(timeArrange.getId());
					sysVO.setName(timeArrange.getName());
					Integer startTime=timeArrange.getBeginTime();
					sysVO.setStartH(String.format("%02d",startTime/60));
					sysVO.setStartM(String.format("%02d",startTime%60));
					list.add(sysVO);
				}
			}
			TimeArrangeVO diyVO=new TimeArrangeVO();
			diyVO.setEndH("23");
			diyVO.setEndM("59");
			diyVO.setFixed(Boolean.FALSE.toString());
			diyVO.setId("-1");
			diyVO.setName(new String(mapService.getSourceValue("MULTI_000493", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			diyVO.setStartH("00");
			diyVO.setStartM("00");
			list.add(diyVO);
		} catch (Exception ex) {
			this.logger.error(ex.getLocalizedMessage(), ex);
			this.addActionError(ex.getMessage());
		}
		return SUCCESS;
	}

	/**
	 * Required injection: Spring fails to build this action if no IBaseService bean is available.
	 */
	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
}

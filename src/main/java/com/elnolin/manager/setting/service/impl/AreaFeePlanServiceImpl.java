/*
 * Reads, edits, adds and deletes area fee plan rows through the base DAO. Listings have their
 * display names filled in, and deletes go either by row ids or by fee plan.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IAreaFeePlanService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
@ServiceDescription("MULTI_002417")
public class AreaFeePlanServiceImpl implements IAreaFeePlanService{
	
	
	/**
	 * Both are set by setter injection.
	 */
	private IQueryBuilderFactory queryBuilderFactory;
	private IBaseDAO baseDAO;
	
	@Autowired(required=true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}
	@Autowired(required=true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}


	@Override
	public AreaFeePlan getAreaFeePlan(String id) {
		return (AreaFeePlan) baseDAO.get(AreaFeePlan.class, id);
	}

	@Override
	@Transactional(readOnly=false)
	public void editAreaFeePlan(AreaFeePlan areaFeePlan) {
		baseDAO.update(areaFeePlan);
	}

	@Override
	@Transactional(readOnly=false)
	public void addAreaFeePlan(AreaFeePlan areaFeePlan) {
		baseDAO.save(areaFeePlan);
		
	}

	/**
	 * Loads the rows of one fee plan and fills in the area and fee plan names. Each row costs two
	 * more DAO reads.
	 */
	@Override
	public List<AreaFeePlan> listAreaFeePlans(String feePlanId) {
		QueryBuilder builder=queryBuilderFactory.createQueryBuilder(AreaFeePlan.class);
		builder.eq("FEEPLANID", feePlanId);
		List<AreaFeePlan> list=baseDAO.query(AreaFeePlan.class, builder);
		Area area=null;
		FeePlan feePlan=null;
		String areaName=null;
		if(list!=null&&list.size()>0){
			for (AreaFeePlan af : list) {
				area=(Area) baseDAO.get(Area.class, af.getAreaId());
				feePlan=(FeePlan) baseDAO.get(FeePlan.class, af.getFeePlanId());
				// Area id "0" gets the fixed string MULTI_000298 and "-1" gets 零售单. Any other id
				// gets the Area's name, or an empty string when no Area row is found. A missing
				// fee plan gives an empty fee plan name.
				if(af.getAreaId().equals("0")){
					areaName="MULTI_000298";
				}else if(af.getAreaId().equals("-1")){
					areaName="零售单";
				}else{
					areaName=(area==null?"":area.getName());
				}
				af.setAreaName(areaName);
				af.setFeePlanName((feePlan==null?"":feePlan.getName()));
			}
		}
		return list;
	}

	/**
	 * A null or empty array does nothing. Each row is read first so its lastVer can be passed to
	 * the versioned delete.
	 */
	@Override
	@Transactional(readOnly=false)
	public void deleteAreaFeePlans(String[] areaFeePlanIds) {
		AreaFeePlan areaFeePlan=null;
		if(areaFeePlanIds==null||areaFeePlanIds.length==0){
			return ;
		}
		for (int i = 0; i < areaFeePlanIds.length; i++) {
			areaFeePlan=(AreaFeePlan) baseDAO.get(AreaFeePlan.class, areaFeePlanIds[i]);
			baseDAO.delete(AreaFeePlan.class, areaFeePlan.getId(), areaFeePlan.getLastVer());
		}
	}

	/**
	 * Deletes every row of the given fee plan. A null or empty id returns early, so the query is
	 * never run without a fee plan filter.
	 */
	@Override
	@Transactional(readOnly=false)
	public void deleteAreaFeePlan(String feePlanId) {
		if(feePlanId==null||feePlanId.equals("")){
			return ;
		}
		QueryBuilder builder=queryBuilderFactory.createQueryBuilder(AreaFeePlan.class);
		builder.eq("FEEPLANID", feePlanId);
		List<AreaFeePlan> list=baseDAO.query(AreaFeePlan.class, builder);
		for (int i = 0; i < list.size(); i++) {
			baseDAO.delete(AreaFeePlan.class,list.get(i).getId(),list.get(i).getLastVer());
		}
	}

	

}

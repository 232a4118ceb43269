/*
 * Stores special records and reads discount plans through a DAO and a query-builder factory that
 * setter injection supplies. Reads run in the class-wide read-only transaction, and each write
 * method opens a writable one. An update loads the stored row and copies the editable fields onto
 * it. A delete goes by id plus a version, which either the caller gives or the stored row
 * supplies.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.reserve.service.ISpecialService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @see ISpecialService
 * 
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
@ServiceDescription(value="MULTI_002388")
public class SpecialServiceImpl implements ISpecialService {

	private IBaseDAO baseDAO;

	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * @see ISpecialService#listSpecials()
	 */
	@Override
	public List<Special> listSpecials() {
		// No condition or ordering is added, so every special comes back in whatever order the DAO
		// returns.
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(Special.class);
		List<Special> specials = baseDAO.query(Special.class, queryBuilder);
		return specials;
	}

	/**
	 * @see ISpecialService#saveSpecial(Special)
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002139")
	public void saveSpecial(Special special) {

		// The special is saved as given, with no null check or field defaults.
		baseDAO.save(special);
	}

	/**
	 * @see ISpecialService#updateSpecial(Special)
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002140")
	public void updateSpecial(Special special) {
			// The stored row must exist. Each editable field is copied from the argument even when
			// the value is null, while fields not copied here, such as the id and version, keep
			// their stored values.
			Special db_special = (Special) baseDAO.get(Special.class, special.getId());
			db_special.setName(special.getName());
			db_special.setIsDate(special.getIsDate());
			db_special.setIsTime(special.getIsTime());

			db_special.setStartDate(special.getStartDate());
			db_special.setEndDate(special.getEndDate());
			db_special.setStartTime(special.getStartTime());
			db_special.setEndTime(special.getEndTime());

			db_special.setWeekDay(special.getWeekDay());

			db_special.setSpecialKind(special.getSpecialKind());
			db_special.setRatio(special.getRatio());
			db_special.setDiscountPlanId(special.getDiscountPlanId());

			db_special.setIsForceRatio(special.getIsForceRatio());
			baseDAO.update(db_special);
	}

	/**
	 * @see ISpecialService#deleteSpecials(String[], Integer[])
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002137")
	public void deleteSpecials(String[] ids, Integer[] lastvers) {
		if (null == ids || ids.length == 0) {
			return;
		}

		for (int i = 0; i < ids.length; i++) {
			// Ids and versions are paired by index, so lastvers must hold at least as many entries
			// as ids. The DAO deletes with the version the caller gave.
			baseDAO.delete(Special.class, ids[i], lastvers[i]);
		}

	}

	/**
	 * @see ISpecialService#listDiscountPlans()
	 */
	@Override
	public List<DiscountPlan> listDiscountPlans() {
		
		
		// Lists every discount plan with no filter or ordering.
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(DiscountPlan.class);
		List<DiscountPlan> discountPlans = baseDAO.query(DiscountPlan.class,
				queryBuilder);

		return discountPlans;
	}

	/**
	 * @see ISpecialService#deleteSpecials(String[])
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteSpecials(String[] ssid) {
		if (null == ssid || ssid.length == 0) {
			return;
		}
		Integer ver = null;

		for (int i = 0; i < ssid.length; i++) {

			// Unlike the two-argument overload, this reads the version from the row as it is
			// stored now and skips ids with no row. For example, for ids {a, b} where only b
			// exists, only b is deleted.
			Special special = (Special) baseDAO.get(Special.class, ssid[i]);
			if (null == special) {
				continue;
			}
			ver = special.getLastVer();

			baseDAO.delete(Special.class, ssid[i], ver);
		}

	}

}

/*
 * Manages stalls (Pantry) together with the produce plans each one serves, where each plan covers
 * either all areas or a listed set of area ids. Saving or updating a pantry writes the pantry row
 * first and then rebuilds its PantryPlan and PantryPlanArea rows from two parallel arrays. Before
 * each plan is inserted, it is checked against every other pantry's assignments. Deletion removes
 * area rows, then plan rows, then the pantry. Writes run in writable transactions, while the class
 * default is read-only.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.kitchen.bo.PantryPlanArea;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IPantryService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 档口设置实现
 *
 */
@ServiceDescription(value = "MULTI_002423")
@Service
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
public class PantryServiceImpl implements IPantryService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private IMapService mapService;
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * 获取所有档口列表
	 */
	@Override
	public List<Pantry> listPantries() {
		// No filter is added, so every pantry row is returned, newest OPTIME first.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Pantry.class);
		// 1.操作时间降序
		qb.orderByDesc("OPTIME");
		return this.baseDAO.query(Pantry.class, qb);
	}

	@Override
	@Transactional(readOnly = false)
	public void savePantry(Pantry pantry, String[] produceKeys, String[] areaIds) {
		// The pantry row goes in first, and the plan rows written next take pantry.getId() as
		// their pantry id.
		this.baseDAO.save(pantry);
		this.savePlans(pantry, produceKeys, areaIds);
	}

	@Override
	@Transactional(readOnly = false)
	public void updatePantry(Pantry pantry, String[] produceKeys, String[] areaIds) {
		Pantry oldPantry = this.baseDAO.get(Pantry.class, pantry.getId());
		// The pantry row is rewritten only when one of these six fields differs. Other fields of
		// the passed pantry are never copied onto the stored row.
		if (!oldPantry.getName().equals(pantry.getName())
				|| !oldPantry.getIsAllPlan().equals(pantry.getIsAllPlan())
				|| !oldPantry.getIsAutoPrint().equals(pantry.getIsAutoPrint())
				|| !oldPantry.getPrinterIp().equals(pantry.getPrinterIp())
				|| !oldPantry.getCharCount().equals(pantry.getCharCount())
				|| !oldPantry.getIsCut().equals(pantry.getIsCut())) {
			oldPantry.setName(pantry.getName());
			oldPantry.setIsAllPlan(pantry.getIsAllPlan());
			oldPantry.setIsAutoPrint(pantry.getIsAutoPrint());
			oldPantry.setPrinterIp(pantry.getPrinterIp());
			oldPantry.setCharCount(pantry.getCharCount());
			oldPantry.setIsCut(pantry.getIsCut());
			this.baseDAO.update(oldPantry);
		}
		// Old plans must be removed before the new ones are saved. checkConflict looks up
		// PantryPlan rows for the same plan id across all pantries, so this pantry's own earlier
		// rows would make it throw when an unchanged plan is re-saved.
		deletePlans(pantry.getId());
		this.savePlans(pantry, produceKeys, areaIds);
	}

	/**
	 * Each produceKeys entry has the form "planId,flag", and areaIds[i] holds the comma-joined
	 * area ids for that same entry, so the two arrays are matched by index. For example,
	 * produceKeys[0] = "p1,0" with areaIds[0] = "a1,a2" saves one PantryPlan for p1 with isAllArea
	 * FALSE and two PantryPlanArea rows. A null or empty produceKeys saves no plans.
	 */
	@Transactional(readOnly = false)
	private void savePlans(Pantry pantry, String[] produceKeys, String[] areaIds) {
		String planId = null, isAllArea = null, pantryAreas = null;
		if (produceKeys == null || produceKeys.length <= 0) {
			return;
		}

		for (int i = 0; i < produceKeys.length; i ++ ) {
			String produceKey = produceKeys[i];
			planId = produceKey.split("\\,")[0];
			isAllArea = produceKey.split("\\,")[1];
			pantryAreas = areaIds[i];

			// BizException is thrown here without a throws clause, so it is unchecked and aborts
			// the loop before this plan is inserted.
			checkConflict(planId, (isAllArea.equals("1") ? Base.TRUE : Base.FALSE), pantryAreas);

			// 保存生产方案
			PantryPlan pantryPlan = new PantryPlan();
			pantryPlan.setPantryId(pantry.getId());
			pantryPlan.setProducePlanId(planId);
			// Only the exact flag "1" means all areas, and any other value gives FALSE.
			pantryPlan.setIsAllArea(isAllArea.equals("1") ? Base.TRUE : Base.FALSE);
			this.baseDAO.save(pantryPlan);

			// 保存包含区域
			if (Base.FALSE.equals(pantryPlan.getIsAllArea())) {
				if (!StringUtil.isEmpty(pantryAreas)) {
					String[] areaIdArr = pantryAreas.split("\\,");
					for (String areaId : areaIdArr) {
						// 保存区域
						PantryPlanArea pantryPlanArea = new PantryPlanArea();
						pantryPlanArea.setAreaId(areaId);
						pantryPlanArea.setPantryPlanId(pantryPlan.getId());
						this.baseDAO.save(pantryPlanArea);
					}
				}

			}
		}
	}

	/**
	 * Rejects a plan already held by another pantry when either side covers all areas or when the
	 * two share an area. Here produceKey receives the plan id. The message is formatted with the
	 * holding pantry's name and the plan's name.
	 */
	private void checkConflict(String produceKey, Short isAllArea, String pantryAreas) {
		String errorText = new String(this.mapService.getSourceValue(
				"MULTI_000436", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PantryPlan.class);
		qb.eq("PRODUCEPLANID", produceKey);
		List<PantryPlan> pantryPlans = this.baseDAO.query(PantryPlan.class, qb);
		if (pantryPlans == null || pantryPlans.size() <= 0) {
			return;
		}
		for (PantryPlan pantryPlan : pantryPlans) {
			Pantry pantry = this.baseDAO.get(Pantry.class, pantryPlan.getPantryId());
			ProducePlan producePlan = this.baseDAO.get(ProducePlan.class, produceKey);
			if (Base.TRUE.equals(isAllArea) || Base.TRUE.equals(pantryPlan.getIsAllArea())) {
				throw new BizException(String.format(errorText, pantry.getName(), producePlan.getName()));
			}
			// When the new entry has no areas and the all-area case is already ruled out, there is
			// nothing left to overlap.
			if (StringUtil.isEmpty(pantryAreas)) {
				continue;
			}
			QueryBuilder qbAr = queryBuilderFactory.createQueryBuilder(PantryPlanArea.class);
			qbAr.eq("PANTRYPLANID", pantryPlan.getId());
			List<PantryPlanArea> pantryPlanAreas = this.baseDAO.query(PantryPlanArea.class, qbAr);
			if (pantryPlanAreas == null || pantryPlanAreas.size() <= 0) {
				continue;
			}
			for (PantryPlanArea area : pantryPlanAreas) {
				// This is a substring search in the raw comma-joined string. For example, an
				// existing area "a2" matches pantryAreas "a1,a2".
				if (pantryAreas.indexOf(area.getAreaId()) >= 0) {
					throw new BizException(String.format(errorText, pantry.getName(), producePlan.getName()));
				}
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void deletePantries(String[] pantriesIds) {
		Pantry pantry = null;
		// A null or empty id array deletes nothing.
		if (pantriesIds == null || pantriesIds.length == 0) {
			return;
		}
		for (int i = 0; i < pantriesIds.length; i++) {
			pantry = this.baseDAO.get(Pantry.class, pantriesIds[i]);
			// Area and plan rows are removed before the pantry row itself, and each delete passes
			// the row's lastVer.
			deletePlans(pantriesIds[i]);
			this.baseDAO.delete(Pantry.class, pantry.getId(), pantry.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	private void deletePlans(String pantryId) {
		PantryPlan pantryPlan = null;
		PantryPlanArea pantryPlanArea = null;
		List<PantryPlan> pantryPlans = listPantryPlans(pantryId);
		for (int i = 0; i < pantryPlans.size(); i++) {
			pantryPlan = pantryPlans.get(i);
			List<PantryPlanArea> pantryPlanAreas = listPantryPlanAreas(pantryPlan.getId());
			for (int j = 0; j < pantryPlanAreas.size(); j++) {
				pantryPlanArea = pantryPlanAreas.get(j);
				this.baseDAO.delete(PantryPlanArea.class, pantryPlanArea.getId(), pantryPlanArea.getLastVer());
			}
			this.baseDAO.delete(PantryPlan.class, pantryPlan.getId(), pantryPlan.getLastVer());
		}
	}

	@Override
	public List<PantryPlanArea> listPantryPlanAreas(String planId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PantryPlanArea.class);
		qb.eq("PANTRYPLANID", planId);
		qb.orderByDesc("OPTIME");
		return this.baseDAO.query(PantryPlanArea.class, qb);
	}

	@Override
	public List<PantryPlan> listPantryPlans(String pantryId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PantryPlan.class);
		qb.eq("PANTRYID", pantryId);
		qb.orderByDesc("OPTIME");
		return this.baseDAO.query(PantryPlan.class, qb);
	}

}

/*
 * Maintains production plans and their dependent rows: each plan has plan-point rows, each
 * plan-point has produce-kind rows, menu-or-kind link rows name a plan, and pantry plans refer to
 * it by plan id. Save and update read point strings of the form point id followed by
 * comma-separated kinds. Both skip pantry-type points and pass each row to insertProducePlanPoint
 * or saveProducePlanPoint, which add kind rows only after the point row has an id. Every delete
 * passes the row's stored version to the base DAO. Reads use query builders from the factory, and
 * two listings go straight to the plan DAO.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.ProduceKind;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlanPoint;
import com.elnolin.eatery.produce.service.dao.IProducePlanDAO;
import com.elnolin.eatery.produce.vo.PointProductKindVO;
import com.elnolin.eatery.produce.vo.PointVO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IProducePlanService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 出品计划业务接口实现类。
 * 
 */
@Configurable(dependencyCheck = true)
@Service
@ServiceDescription("MULTI_002430")
@Transactional(readOnly = true)
public class ProducePlanServiceImpl implements IProducePlanService {

	/**
	 * 
	 * 出品计划DAO
	 */
	private IProducePlanDAO producePlanDAO;

	/**
	 * Setter injection is required, so the service cannot be built without the plan DAO used by
	 * the two point listings at the end.
	 */
	@Autowired(required = true)
	public void setProducePlanDAO(IProducePlanDAO producePlanDAO) {
		this.producePlanDAO = producePlanDAO;
	}

	/**
	 * QueryBuilder 生成工厂对象
	 */
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * 数据库访问对象
	 */
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public List<ProducePlan> listProducePlans() {
		// Lists all plans, newest OPTIME first.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProducePlan.class);
		qb.orderByDesc("OPTIME");
		return baseDAO.query(ProducePlan.class, qb);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002297")
	public void deleteProducePlans(String[] ids) {
		// Handles each id in turn. An empty array deletes nothing.
		for (int i = 0; i < ids.length; i++) {
			// 删除ProducePlanPoint，ProduceKind
			deleteProducePlan(ids[i]);
			// 删除PantryPlan
			deletePantryPlans(ids[i]);
		}
	}

	@Transactional(readOnly = false)
	private void deletePantryPlans(String producePlanId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PantryPlan.class);
		qb.eq("PRODUCEPLANID", producePlanId);
		List<PantryPlan> pantryPlans = baseDAO.query(PantryPlan.class, qb);
		// A plan with no pantry plans is skipped. Otherwise each pantry plan is deleted one by one
		// with the version it was loaded with.
		if (pantryPlans != null && pantryPlans.size() > 0) {
			for (PantryPlan pantryPlan : pantryPlans) {
				baseDAO.delete(PantryPlan.class, pantryPlan.getId(), pantryPlan.getLastVer());
			}
		}
	}

	/**
	 * Clears plan-points with their kinds and the menu-or-kind links first, and deletes the plan
	 * row last. The plan is loaded again so its current version can go to the delete.
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002298")
	private void deleteProducePlan(String producePlanId) {
		// 删除ProducePlanPoint，ProduceKind
		deletePointsByPlanId(producePlanId);
		// 删除MenuProducePlan
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
		qb.eq("PRODPLANID", producePlanId);
		List<MenuProducePlan> menuProducePlans = baseDAO.query(MenuProducePlan.class, qb);
		if (menuProducePlans != null && menuProducePlans.size() > 0) {
			for (MenuProducePlan menuProducePlan : menuProducePlans) {
				baseDAO.delete(MenuProducePlan.class, menuProducePlan.getId(), menuProducePlan.getLastVer());
			}
		}
		// 删除ProducePlan
		ProducePlan producePlan = baseDAO.get(ProducePlan.class, producePlanId);
		baseDAO.delete(ProducePlan.class, producePlan.getId(), producePlan.getLastVer());
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002299")
	public void saveProducePlan(ProducePlan producePlan, String[] pointKinds, String[] pointIds) {
		// The plan is saved first, because each new plan-point needs the generated plan id from
		// the returned entity.
		ProducePlan newProducePlan = baseDAO.save(producePlan);
		if (pointIds != null && pointIds.length > 0) {
			for (int i = 0; i < pointIds.length; i++) {
				// Each entry is a point id, optionally followed by kinds. For example, "P1,A,B"
				// gives pointId P1 and kinds [A, B]. "P1" or "P1,all" gives result length 1 or a
				// second element of "all", which marks the point as producing all kinds with no
				// kind rows. String.split drops trailing empties, so "P1," also counts as length
				// 1.
				String[] result = pointIds[i].split(",");
				String pointId = result[0];
				Point point = baseDAO.get(Point.class, pointId);
				// Unknown points and pantry-type points are ignored, so no plan-point row is
				// created for them.
				if (point != null && !Point.PANTRY_TYPE.equals(point.getType())) {
					ProducePlanPoint producePlanPoint = new ProducePlanPoint();
					producePlanPoint.setPointId(result[0]);
					producePlanPoint.setProdPlanId(newProducePlan.getId());
					if (result.length == 1 || result[1].equals("all")) {
						producePlanPoint.setIsProduceAllKind((short) 1);
						insertProducePlanPoint(producePlanPoint, null);
					} else {
						producePlanPoint.setIsProduceAllKind((short) 0);
						// Copies every element after the point id. For [P1, A, B], the kinds array
						// is [A, B].
						String[] kinds = new String[result.length - 1];
						for (int j = 0; j < result.length - 1; j++) {
							kinds[j] = result[j + 1];
						}
						insertProducePlanPoint(producePlanPoint, kinds);
					}
				}
			}
		}

	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002300")
	public void updateProducePlan(ProducePlan producePlan, String[] pointKinds, String[] pointIds) {
		// The stored plan takes the edited fields, so its version and other columns are kept.
		ProducePlan dbProducePlan = baseDAO.get(ProducePlan.class, producePlan.getId());
		// Only name and print count are copied from the edited plan. All other stored fields are
		// kept.
		dbProducePlan.setName(producePlan.getName());
		dbProducePlan.setPrintNum(producePlan.getPrintNum());
		baseDAO.update(dbProducePlan);
		ProducePlanPoint filter = new ProducePlanPoint();
		filter.setProdPlanId(producePlan.getId());
		// First pass: removes existing plan-points of this plan whose point id is not listed in
		// pointKinds. Pantry-type points are left untouched. A point that no longer loads, or a
		// null pointKinds, leads to deletion.
		List<ProducePlanPoint> all = listProducePlanPoints(filter);
		if (all != null && all.size() > 0) {
			for (ProducePlanPoint producePlanPoint : all) {
				Point point = baseDAO.get(Point.class, producePlanPoint.getPointId());
				if (point != null && Point.PANTRY_TYPE.equals(point.getType())) {
					continue;
				}
				boolean isDelete = true;
				if (point != null && pointKinds != null) {
					for (String pointId : pointKinds) {
						if (pointId.equals(producePlanPoint.getPointId())) {
							isDelete = false;
							break;
						}
					}
				}
				if (isDelete) {
					deleteProducePlanPoint(producePlanPoint.getId());
				}
			}
		}
		// Second pass: adds or refreshes a plan-point for each entry in pointIds. Entries are
		// parsed the same way as in saveProducePlan.
		if (pointIds != null && pointIds.length > 0) {
			for (int i = 0; i < pointIds.length; i++) {
				String[] result = pointIds[i].split(",");
				String pointId = result[0];
				Point point = baseDAO.get(Point.class, pointId);
				if (point != null && !Point.PANTRY_TYPE.equals(point.getType())) {
					ProducePlanPoint producePlanPoint = new ProducePlanPoint();
					producePlanPoint.setPointId(result[0]);
					producePlanPoint.setProdPlanId(producePlan.getId());
					if (result != null && result.length > 0) {
						// Looks up an existing row for this plan and point. When one is found, it
						// replaces the new object, so it keeps its id and saveProducePlanPoint
						// takes the update branch instead of inserting a duplicate.
						List<ProducePlanPoint> tmp = listProducePlanPoints(producePlanPoint);
						if (tmp != null && tmp.size() > 0) {
							producePlanPoint = tmp.get(0);
						}
					}
					if (result.length == 1 || result[1].equals("all")) {
						producePlanPoint.setIsProduceAllKind((short) 1);
						saveProducePlanPoint(producePlanPoint, null);
					} else {
						producePlanPoint.setIsProduceAllKind((short) 0);
						String[] kinds = new String[result.length - 1];
						for (int j = 0; j < result.length - 1; j++) {
							kinds[j] = result[j + 1];
						}
						saveProducePlanPoint(producePlanPoint, kinds);
					}
				}
			}
		}
	}

	@Override
	public ProducePlanPoint getProducePlanPoint(String producePlanId, String pointId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
		qb.eq("PRODPLANID", producePlanId);
		qb.eq("POINTID", pointId);
		List<ProducePlanPoint> list = baseDAO.query(ProducePlanPoint.class, qb);
		// Returns the first matching row, or null when the plan has no row for that point.
		if (list != null && list.size() > 0)
			return list.get(0);
		return null;
	}

	@Override
	public List<ProduceKind> listProduceKinds(String producePlanPointId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProduceKind.class);
		qb.eq("PRODUCEPLANPOINTID", producePlanPointId);
		// Returns the kind rows attached to one plan-point.
		return baseDAO.query(ProduceKind.class, qb);
	}

	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002301")
	public void saveProducePlanPoint(ProducePlanPoint producePlanPoint, String[] produceKinds) {
		// An empty id means the row is new. The all-kinds flag defaults to 0 when unset, and the
		// saved entity is used so each kind row gets the generated id.
		if (StringUtil.isEmpty(producePlanPoint.getId())) {
			if (producePlanPoint.getIsProduceAllKind() == null) {
				producePlanPoint.setIsProduceAllKind((short) 0);
			}
			producePlanPoint = baseDAO.save(producePlanPoint);
			if (produceKinds != null && produceKinds.length > 0) {
				for (String kindType : produceKinds) {
					saveProduceKind(kindType, producePlanPoint);
				}
			}
		} else {
			// For an existing row, the stored kinds are compared with the given kind strings. The
			// comparison helper is told to read each stored kind through getType.
			if (produceKinds != null && produceKinds.length > 0) {
				QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProduceKind.class);
				qb.eq("PRODUCEPLANPOINTID", producePlanPoint.getId());
				List<ProduceKind> produceKindList = baseDAO.query(ProduceKind.class, qb);
				ListCompareUtil<String, ProduceKind> util = new ListCompareUtil<String, ProduceKind>();
				util.setRelationIdMethod("getType");
				List<String> notExist = util.getNotExistList(produceKindList, produceKinds);
				// Each string returned as not existing is added as a new kind row for this point.
				if (notExist != null && notExist.size() > 0) {
					for (String kindType : notExist) {
						saveProduceKind(kindType, producePlanPoint);
					}
				}
				List<String> exist = util.getExistList(produceKindList, produceKinds);
				if (exist != null && exist.size() > 0) {
					// Each entry returned as existing is used as a ProduceKind id. That row is
					// loaded for its version and deleted.
					for (String kindId : exist) {
						ProduceKind produceKind = baseDAO.get(ProduceKind.class, kindId);
						baseDAO.delete(ProduceKind.class, kindId, produceKind.getLastVer());
					}
				}
			} else {
				// With no kinds given, all kind rows of the point are removed. This fits the
				// all-kinds case, where the flag is 1.
				deleteKindsByPointId(producePlanPoint.getId());
			}
			// 更新
			baseDAO.update(producePlanPoint);
		}
	}

	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002302")
	public ProducePlanPoint insertProducePlanPoint(ProducePlanPoint producePlanPoint, String[] produceKinds) {
		// 保存
		producePlanPoint = baseDAO.save(producePlanPoint);
		// 保存kinds
		if (produceKinds != null && produceKinds.length > 0) {
			for (String kindType : produceKinds) {
				saveProduceKind(kindType, producePlanPoint);
			}
		}
		return producePlanPoint;
	}

	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002303")
	private void saveProduceKind(String kindType, ProducePlanPoint producePlanPoint) {
		// Creates one kind row linking the kind string to the point's id. The point must already
		// be saved so that getId is set.
		ProduceKind kind = new ProduceKind();
		kind.setType(kindType);
		kind.setProducePlanPointId(producePlanPoint.getId());
		baseDAO.save(kind);
	}

	/**
	 * 根据出品计划方案点ID删除出品分类
	 * 
	 * @param producePlanPointId
	 */
	@Transactional(readOnly = false)
	private void deleteKindsByPointId(String producePlanPointId) {
		// Loads all kind rows of the point and deletes each with its version. No rows means
		// nothing happens.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProduceKind.class);
		qb.eq("PRODUCEPLANPOINTID", producePlanPointId);
		List<ProduceKind> produceKinds = baseDAO.query(ProduceKind.class, qb);
		if (produceKinds != null && produceKinds.size() > 0) {
			for (ProduceKind produceKind : produceKinds) {
				baseDAO.delete(ProduceKind.class, produceKind.getId(), produceKind.getLastVer());
			}
		}
	}

	public List<ProducePlanPoint> listProducePlanPoints(ProducePlanPoint queryModel) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
		// Only non-empty fields become filters. A model with neither plan id nor point id matches
		// every plan-point row.
		if (!StringUtil.isEmpty(queryModel.getProdPlanId())) {
			qb.eq("PRODPLANID", queryModel.getProdPlanId());
		}
		if (!StringUtil.isEmpty(queryModel.getPointId())) {
			qb.eq("POINTID", queryModel.getPointId());
		}
		return baseDAO.query(ProducePlanPoint.class, qb);
	}

	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002304")
	public void deletePointsByPlanId(String producePlanId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
		qb.eq("PRODPLANID", producePlanId);
		// For each plan-point, its kind rows are deleted before the point row itself.
		List<ProducePlanPoint> producePlanPoints = baseDAO.query(ProducePlanPoint.class, qb);
		if (producePlanPoints != null && producePlanPoints.size() > 0) {
			for (ProducePlanPoint producePlanPoint : producePlanPoints) {
				QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(ProduceKind.class);
				qb2.eq("PRODUCEPLANPOINTID", producePlanPoint.getId());
				List<ProduceKind> produceKinds = baseDAO.query(ProduceKind.class, qb2);
				if (produceKinds != null && produceKinds.size() > 0) {
					for (ProduceKind produceKind : produceKinds) {
						baseDAO.delete(ProduceKind.class, produceKind.getId(), produceKind.getLastVer());
					}
				}
				// 删除ProducePlanPoint
				baseDAO.delete(ProducePlanPoint.class, producePlanPoint.getId(), producePlanPoint.getLastVer());
			}
		}
	}

	@Override
	public ProducePlan getProducePlan(String menuOrKindId, Integer type) {
		// Uses the first link found for this type and menu-or-kind id. Returns null when no link
		// exists.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
		qb.eq("TYPE", type);
		qb.eq("MENUORKINDID", menuOrKindId);
		List<MenuProducePlan> list = baseDAO.query(MenuProducePlan.class, qb);
		if (list != null && list.size() > 0) {
			return baseDAO.get(ProducePlan.class, list.get(0).getProdPlanId());
		}
		return null;
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002305")
	public void disableProducePlans(String[] menuOrKindIds) {
		if (menuOrKindIds != null && menuOrKindIds.length > 0) {
			// Removes every link for each given menu-or-kind id, whatever its type. The plans
			// themselves are kept.
			for (String menuOrKindId : menuOrKindIds) {
				QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
				qb.eq("MENUORKINDID", menuOrKindId);
				List<MenuProducePlan> list = baseDAO.query(MenuProducePlan.class, qb);
				if (list != null && list.size() > 0) {
					for (MenuProducePlan menuProducePlan : list) {
						baseDAO.delete(MenuProducePlan.class, menuProducePlan.getId(), menuProducePlan.getLastVer());
					}
				}
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002306")
	public void bindProducePlanPoints(String producePlanId, String[] menuOrKindIds, int type) {
		if (menuOrKindIds != null && menuOrKindIds.length > 0) {
			// Acts as an upsert per id. Existing links with the same type and id are pointed at
			// the given plan, and otherwise a new link is saved.
			for (String menuOrKindId : menuOrKindIds) {
				QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
				qb.eq("TYPE", type);
				qb.eq("MENUORKINDID", menuOrKindId);
				List<MenuProducePlan> list = baseDAO.query(MenuProducePlan.class, qb);
				if (list != null && list.size() > 0) {
					for (MenuProducePlan menuProducePlan : list) {
						menuProducePlan.setProdPlanId(producePlanId);
						baseDAO.update(menuProducePlan);
					}
				} else {
					MenuProducePlan menuProducePlan = new MenuProducePlan();
					// The int type is narrowed to short for the stored column.
					menuProducePlan.setType((short) type);
					menuProducePlan.setMenuOrKindId(menuOrKindId);
					menuProducePlan.setProdPlanId(producePlanId);
					baseDAO.save(menuProducePlan);
				}
			}
		}
	}

	/**
	 * 删除ProducePlanPoint对象
	 * 
	 * @param producePlanPointId
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002307")
	public void deleteProducePlanPoint(String producePlanPointId) {
		// Kind rows go first. The point row is then loaded again to get its version for the
		// delete.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(ProduceKind.class);
		qb.eq("PRODUCEPLANPOINTID", producePlanPointId);
		List<ProduceKind> produceKinds = baseDAO.query(ProduceKind.class, qb);
		if (produceKinds != null && produceKinds.size() > 0) {
			for (ProduceKind produceKind : produceKinds) {
				baseDAO.delete(ProduceKind.class, produceKind.getId(), produceKind.getLastVer());
			}
		}
		// 删除ProducePlanPoint
		ProducePlanPoint producePlanPoint = baseDAO.get(ProducePlanPoint.class, producePlanPointId);
		baseDAO.delete(ProducePlanPoint.class, producePlanPointId, producePlanPoint.getLastVer());
	}

	@Override
	public List<PointVO> listPointsForPlan(String producePlanId, Short type, String entityId) {
		// Passes straight through to the plan DAO with the same plan id, type and entity id.
		return producePlanDAO.getPoints(producePlanId, type, entityId);
	}

	@Override
	public List<PointProductKindVO> listPointProductKinds(String producePlanId, String pointId) {
		// Passes straight through to the plan DAO for the product kinds of one point in a plan.
		return producePlanDAO.getPointProductKinds(producePlanId, pointId);
	}

}

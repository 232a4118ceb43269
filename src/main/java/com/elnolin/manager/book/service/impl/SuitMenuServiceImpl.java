/*
 * Manages SuitMenuDetail rows and the SuitMenuChange rows that point at a detail through
 * suitMenuDetailId. Entity-scoped reads go through ISuitMenuDao with Platform.getEntityId().
 * Writes go through IBaseDAO, where an equality QueryBuilder lookup on (SUITMENUID, DETAILMENUID)
 * or (SUITMENUDETAILID, MENUID) decides whether to save, update, skip or throw a BizException.
 * Deletes first re-read the row and pass its current lastVer. The three collaborators are injected
 * by setters and must be set before any method is called.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.ISuitMenuService;
import com.elnolin.manager.book.service.dao.ISuitMenuDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only by default, and each writing method overrides this with readOnly =
 * false, so every save, update and delete made in one call shares a single Spring transaction.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002369")
public class SuitMenuServiceImpl implements ISuitMenuService {

	/**
	 * Generic DAO used for get, query, save, update and delete by entity class.
	 */
	private IBaseDAO baseDao;

	/**
	 * Supplies the entity-scoped list queries for details and changes.
	 */
	private ISuitMenuDao suitMenuDao;

	/**
	 * Builds the equality criteria used for the duplicate and upsert lookups.
	 */
	private IQueryBuilderFactory queryBuilderFactory;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.manager.book.service.ISuitMenuService#listSuitMenuDetails(java
	 * .lang.String)
	 */
	@Override
	public List<SuitMenuDetail> listSuitMenuDetails(String suitMenuId) {
		// The current entity id is passed along, so only that entity's details for the given suit
		// menu are returned.
		return suitMenuDao.listSuitMenuDetails(Platform.getEntityId(),
				suitMenuId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.manager.book.service.ISuitMenuService#getSuitMenuProp(java.lang
	 * .String)
	 */
	@Override
	public SuitMenuProp getSuitMenuProp(String id) {

		// Fetches by primary key alone, with no entity filter.
		return baseDao.get(SuitMenuProp.class, id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.manager.book.service.ISuitMenuService#listSuitMenuChanges(java
	 * .lang.String)
	 */
	@Override
	public List<SuitMenuChange> listSuitMenuChanges(String suitMenuDetailId) {
		// Lists the changes of one detail, scoped to the current entity.
		return suitMenuDao.listSuitMenuChanges(Platform.getEntityId(), suitMenuDetailId);
	}

	/**
	 * The three setters below are the only way the fields get assigned.
	 */
	@Autowired
	public void setBaseDAO(IBaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	@Autowired
	public void setSuitMenuDao(ISuitMenuDao suitMenuDao) {
		this.suitMenuDao = suitMenuDao;
	}

	@Autowired
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.manager.book.service.ISuitMenuService#saveSuitMenuDetail(com
	 * .elnolin.eatery.menu.bo.SuitMenuDetail)
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002073")
	public void saveSuitMenuDetail(SuitMenuDetail suitMenuDetail) {
		// A detailMenuId of "0" skips the duplicate check, so many details of one suit menu may
		// carry "0". Any other value must be unique within its SUITMENUID, otherwise MULTI_000276
		// is thrown and nothing is saved.
		if ("0".equals(suitMenuDetail.getDetailMenuId())) {
			baseDao.save(suitMenuDetail);
		} else {
			QueryBuilder builder = queryBuilderFactory
					.createQueryBuilder(SuitMenuDetail.class);
			builder.eq("DETAILMENUID", suitMenuDetail.getDetailMenuId());
			builder.eq("SUITMENUID", suitMenuDetail.getSuitMenuId());
			List<SuitMenuDetail> list = baseDao.query(SuitMenuDetail.class, builder);
			if (list != null && list.size() > 0) {
				throw new BizException("MULTI_000276");
			}
			baseDao.save(suitMenuDetail);
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002074")
	public void updateSuitMenuDetail(SuitMenuDetail suitMenuDetail) {
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(SuitMenuDetail.class);
		builder.eq("DETAILMENUID", suitMenuDetail.getDetailMenuId());
		builder.eq("SUITMENUID", suitMenuDetail.getSuitMenuId());
		List<SuitMenuDetail> list = baseDao.query(SuitMenuDetail.class, builder);
		if (list != null && list.size() > 0) {
			SuitMenuDetail existing = list.get(0);
			// Only the first match is compared. If detail A is moved to a menu that detail B
			// already uses in the same suit menu, list.get(0) is B, the ids differ, and the update
			// is refused.
			if (existing.getId().equals(suitMenuDetail.getId())) {
				baseDao.update(suitMenuDetail);
				return;
			}
			throw new BizException("MULTI_000276");
		} else {
			baseDao.update(suitMenuDetail);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void updateSuitMenuDetailNameNumRequired(SuitMenuDetail suitMenuDetail) {
		// The stored row is reloaded and only name, num and isRequired are copied onto it, so the
		// other persisted columns are not overwritten by a partly filled argument.
		SuitMenuDetail temp = baseDao.get(SuitMenuDetail.class,
				suitMenuDetail.getId());
		temp.setName(suitMenuDetail.getName());
		temp.setNum(suitMenuDetail.getNum());
		temp.setIsRequired(suitMenuDetail.getIsRequired());
		baseDao.update(temp);
	}

	@Override
	@Transactional(readOnly = false)
	public void saveOrUpdateSuitMenuDetail(SuitMenuDetail suitMenuDetail) {
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(SuitMenuDetail.class);
		builder.eq("DETAILMENUID", suitMenuDetail.getDetailMenuId());
		builder.eq("SUITMENUID", suitMenuDetail.getSuitMenuId());
		List<SuitMenuDetail> list = baseDao.query(SuitMenuDetail.class, builder);
		// Upsert keyed on the (detailMenuId, suitMenuId) pair: when a row matches, six fields are
		// copied onto it and the argument's own id is ignored. Otherwise the argument is saved as
		// a new row.
		if (list != null && list.size() > 0) {
			SuitMenuDetail existing = list.get(0);
			existing.setName(suitMenuDetail.getName());
			existing.setNum(suitMenuDetail.getNum());
			existing.setDetailMenuId(suitMenuDetail.getDetailMenuId());
			existing.setSuitMenuId(suitMenuDetail.getSuitMenuId());
			existing.setIsRequired(suitMenuDetail.getIsRequired());
			existing.setIsChange(suitMenuDetail.getIsChange());
			baseDao.update(existing);
		} else {
			baseDao.save(suitMenuDetail);
		}
	}

	@Override
	public SuitMenuDetail getSuitMenuDetail(String id) {
		return baseDao.get(SuitMenuDetail.class, id);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002075")
	public void deleteSuitMenuDetails(String[] ids) {
		for (String id : ids) {
			// Change rows are deleted before their detail, so no SuitMenuChange is left pointing
			// at a removed detail id.
			List<SuitMenuChange> list = suitMenuDao.listSuitMenuChanges(Platform.getEntityId(), id);
			if(list != null && list.size() > 0) {
				for(SuitMenuChange temp : list) {
					baseDao.delete(SuitMenuChange.class, temp.getId(), temp.getLastVer());
				}
			}
			// The detail is re-read here to obtain its current lastVer for the versioned delete.
			baseDao.delete(SuitMenuDetail.class, id, baseDao.get(SuitMenuDetail.class, id).getLastVer());
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002076")
	public void setSuitMenuPrices(String suitMenuDetailId, final String[] menuIds, final double[] nums) {
		// menuIds and nums are parallel arrays: nums[i] is the num for menu menuIds[i], so nums
		// must be at least as long as menuIds.
		if (menuIds != null && menuIds.length > 0) {
			// Each index is handled independently. For example, menuIds ["m1","m2"] with nums
			// [2.0, 0.5], where only m1 has a change row: m1's row gets num 2.0 and is updated,
			// and a new row for m2 with num 0.5 is saved.
			for (int index = 0; index < menuIds.length; index++) {
				QueryBuilder builder = queryBuilderFactory
						.createQueryBuilder(SuitMenuChange.class);
				builder.eq("MENUID", menuIds[index]);
				builder.eq("SUITMENUDETAILID", suitMenuDetailId);
				builder.eq("ENTITYID", Platform.getEntityId());
				List<SuitMenuChange> list = baseDao.query(SuitMenuChange.class,
						builder);
				if (list != null && list.size() > 0) {
					SuitMenuChange change = list.get(0);
					change.setNum(nums[index]);
					baseDao.update(change);
					continue;
				}
				
				SuitMenuChange change = new SuitMenuChange();
				change.setEntityId(Platform.getEntityId());
				change.setNum(nums[index]);
				change.setMenuId(menuIds[index]);
				change.setSuitMenuDetailId(suitMenuDetailId);
				baseDao.save(change);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002077")
	public void sortSuitMenuDetails(String[] ids) {
		if(ids != null) {
			for(int temp = 0; temp < ids.length; temp++) {
				SuitMenuDetail detail = baseDao.get(SuitMenuDetail.class, ids[temp]);
				// The array position becomes the sortCode, so ids ["c","a","b"] give c=0, a=1,
				// b=2.
				detail.setSortCode(temp);
				baseDao.update(detail);
			}
		}
	}

	@Override
	public List<SuitMenuDetail> listSuitMenuDetailsByMenu(String suitMenuId) {
		// Delegates to listCanChangeSuitMenuDetails, a different DAO query from the one
		// listSuitMenuDetails uses.
		return suitMenuDao.listCanChangeSuitMenuDetails(Platform.getEntityId(), suitMenuId);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002078")
	public void deleteChangesOfSuitMenuDetails(String[] ids) {
		// Same change removal as deleteSuitMenuDetails, but the detail rows themselves are kept.
		for(String id : ids) {
			List<SuitMenuChange> list = suitMenuDao.listSuitMenuChanges(Platform.getEntityId(), id);
			if(list != null && list.size() > 0) {
				for(SuitMenuChange temp : list) {
					baseDao.delete(SuitMenuChange.class, temp.getId(), temp.getLastVer());
				}
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002079")
	public void setSuitMenuPricesBatch(final String[] removeIds, final String[] changeIds, final double[] nums) {
		if(removeIds != null) {
			for(String temp : removeIds) {
				// Entries in removeIds are SuitMenuChange ids to delete. Entries in changeIds are
				// also SuitMenuChange ids, not menu ids, and nums[i] is the new num for
				// changeIds[i].
				baseDao.delete(SuitMenuChange.class, temp, baseDao.get(SuitMenuChange.class, temp).getLastVer());
			}
		}
		// Each change is loaded by its own id and only num is replaced, with nums read at the same
		// index as changeIds.
		if(changeIds != null && changeIds.length > 0) {
			for(int index = 0; index < changeIds.length; index++) {
				SuitMenuChange change = baseDao.get(SuitMenuChange.class, changeIds[index]);
				change.setNum(nums[index]);
				baseDao.update(change);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002080")
	public void saveSuitMenuDetailBatch(final List<SuitMenuDetail> details,
			final String[] removeIds) {
		// Deletions run before the saves and updates, so a row listed in removeIds and in details
		// is handled by the second loop afterwards.
		if (removeIds != null && removeIds.length > 0) {
			for (String temp : removeIds) {
				baseDao.delete(SuitMenuDetail.class, temp, baseDao.get(
						SuitMenuDetail.class, temp).getLastVer());
			}
		}
		if (details != null && details.size() > 0) {
			for (SuitMenuDetail temp : details) {
				QueryBuilder builder = queryBuilderFactory
						.createQueryBuilder(SuitMenuDetail.class);
				builder.eq("SUITMENUID", temp.getSuitMenuId());
				builder.eq("DETAILMENUID", temp.getDetailMenuId());
				List<SuitMenuDetail> list = baseDao.query(SuitMenuDetail.class, builder);
				// A blank id means a new detail. It is skipped silently when its (suitMenuId,
				// detailMenuId) pair already exists, so no duplicate is created. A non-blank id
				// loads the stored row and copies seven fields; name is not among them.
				if(StringUtils.isBlank(temp.getId())) {
					if (list != null && list.size() > 0) {
						continue;
					}
					baseDao.save(temp);
					continue;
				}
				SuitMenuDetail detail = baseDao.get(SuitMenuDetail.class, temp.getId());
				detail.setChangeMode(temp.getChangeMode());
				detail.setDetailMenuId(temp.getDetailMenuId());
				detail.setIsChange(temp.getIsChange());
				detail.setIsRequired(temp.getIsRequired());
				detail.setNum(temp.getNum());
				detail.setSortCode(temp.getSortCode());
				detail.setSuitMenuId(temp.getSuitMenuId());
				baseDao.update(detail);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002080")
	public void updateSuitMenuDetailBatch(final List<SuitMenuDetail> details,
			final String[] removeIds) {
		// As in saveSuitMenuDetailBatch, deletions happen before the saves and updates.
		if (removeIds != null && removeIds.length > 0) {
			for (String temp : removeIds) {
				baseDao.delete(SuitMenuDetail.class, temp, baseDao.get(
						SuitMenuDetail.class, temp).getLastVer());
			}
		}
		if (details != null && details.size() > 0) {
			for (SuitMenuDetail temp : details) {
				// New rows are saved with no duplicate lookup, unlike saveSuitMenuDetailBatch.
				if(StringUtils.isBlank(temp.getId())) {
					baseDao.save(temp);
					continue;
				}
				SuitMenuDetail detail = baseDao.get(SuitMenuDetail.class, temp.getId());
				detail.setSuitMenuId(temp.getSuitMenuId());
				// Every updated row gets detailMenuId "0" whatever the input carries, which keeps
				// it outside the duplicate check in saveSuitMenuDetail.
				detail.setDetailMenuId("0");
				detail.setName(temp.getName());
				detail.setNum(temp.getNum());
				detail.setChangeMode(temp.getChangeMode());
				detail.setIsChange(temp.getIsChange());
				detail.setIsRequired(temp.getIsRequired());
				detail.setSortCode(temp.getSortCode());
				baseDao.update(detail);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002081")
	public void saveSuitMenuChanges(final List<SuitMenuChange> changes, final String[] removeIds) {
		if(removeIds != null && removeIds.length > 0) {
			for(String temp : removeIds) {
				baseDao.delete(SuitMenuChange.class, temp, baseDao.get(SuitMenuChange.class, temp).getLastVer());
			}
		}
		if(changes != null && changes.size() > 0) {
			for(SuitMenuChange temp : changes) {
				// This lookup only matters for new changes, where an existing (detail, menu) pair
				// makes the row be skipped. It has no ENTITYID filter, unlike the lookup in
				// setSuitMenuPrices.
				QueryBuilder builder = queryBuilderFactory.createQueryBuilder(SuitMenuChange.class);
				builder.eq("SUITMENUDETAILID", temp.getSuitMenuDetailId());
				builder.eq("MENUID", temp.getMenuId());
				List<SuitMenuChange> list = baseDao.query(SuitMenuChange.class, builder);
				// A null or blank id counts as new here. Any other id goes to the get-and-update path.
				if(StringUtils.isBlank(temp.getId())) {
					if(list != null && list.size() > 0) {
						continue;
					}
					baseDao.save(temp);
					continue;
				}
				// Existing changes are reloaded, and four fields including price are copied onto
				// them.
				SuitMenuChange change1 = baseDao.get(SuitMenuChange.class, temp.getId());
				change1.setSuitMenuDetailId(temp.getSuitMenuDetailId());
				change1.setMenuId(temp.getMenuId());
				change1.setNum(temp.getNum());
				change1.setPrice(temp.getPrice());
				baseDao.update(change1);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.manager.book.service.ISuitMenuService#saveSuitMenuChange(com
	 * .elnolin.eatery.menu.bo.SuitMenuChange)
	 */
	public void saveSuitMenuChange(SuitMenuChange change) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(SuitMenuChange.class);
		builder.eq("MENUID", change.getMenuId());
		builder.eq("SUITMENUDETAILID", change.getSuitMenuDetailId());
		List<SuitMenuChange> list = baseDao.query(SuitMenuChange.class, builder);
		// Upsert keyed on (menuId, suitMenuDetailId). A matching row gets only the new price, and
		// the argument's other fields are dropped; otherwise the whole argument is saved.
		if (list != null && !list.isEmpty()) {
			SuitMenuChange change2 = list.get(0);
			change2.setPrice(change.getPrice());
			baseDao.update(change2);
		} else {
			baseDao.save(change);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void purgeSuitMenuChanges(String[] ids) {
		SuitMenuChange change = null;
		if (null != ids && 0 != ids.length) {
			for (String id : ids) {
				// Each id is loaded first, so the delete uses the row's stored id and lastVer.
				change = baseDao.get(SuitMenuChange.class, id);
				baseDao.delete(SuitMenuChange.class, change.getId(), change.getLastVer());
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002077")
	public void sortSuitMenuChanges(String[] ids) {
		if(ids != null) {
			for(int temp = 0; temp < ids.length; temp++) {
				// Ordering works like sortSuitMenuDetails, with the array index stored as
				// sortCode.
				SuitMenuChange detail = baseDao.get(SuitMenuChange.class, ids[temp]);
				detail.setSortCode(temp);
				baseDao.update(detail);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002075")
	public void deleteSuitMenuDetailWithoutChanges(String detailId) {
		// Deletion is refused with MULTI_101552 while any change row still references the detail,
		// so callers must clear the changes first, for example with
		// deleteChangesOfSuitMenuDetails.
		List<SuitMenuChange> list = suitMenuDao.listSuitMenuChanges(Platform.getEntityId(), detailId);
		if(list != null && list.size() > 0) {
			throw new BizException("MULTI_101552");
		}
		baseDao.delete(SuitMenuDetail.class, detailId, baseDao.get(SuitMenuDetail.class, detailId).getLastVer());
	}

	@Override
	@Transactional(readOnly = false)
	public void saveSuitMenuChangeForValidDetail(SuitMenuChange change) {
		// An empty suitMenuDetailId skips validation and the change is saved as is. Otherwise the
		// referenced detail must exist and must not have isValid equal to Base.FALSE.
		if(!StringUtil.isEmpty(change.getSuitMenuDetailId())) {
			SuitMenuDetail temp = baseDao.get(SuitMenuDetail.class, change.getSuitMenuDetailId());
			if(null == temp || Base.FALSE.equals(temp.getIsValid())) {
				throw new BizException("MULTI_101553");
			}
		}
		baseDao.save(change);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002073")
	public void saveSuitMenuDetailForValidMenu(SuitMenuDetail suitMenuDetail) {
		// Same rule as saveSuitMenuChangeForValidDetail, applied to the Menu that suitMenuId
		// refers to. The detail itself is saved without the duplicate check that
		// saveSuitMenuDetail performs.
		if (!StringUtil.isEmpty(suitMenuDetail.getSuitMenuId())) {
			Menu menu = baseDao.get(Menu.class, suitMenuDetail.getSuitMenuId());
			if (null == menu || Base.FALSE.equals(menu.getIsValid())) {
				throw new BizException("MULTI_101552");
			}
		}
		baseDao.save(suitMenuDetail);
	}
}

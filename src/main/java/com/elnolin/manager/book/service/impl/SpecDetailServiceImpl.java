/*
 * Manages spec details, each of which gets its own Spec of the same name when saved, and their
 * bindings to menus as MenuSpecDetail rows that store a price markup over the menu's price. Saving
 * and updating keep the Spec's name and spell in step with the detail, and an update can push a
 * changed price scale down to the bindings. Deleting a detail removes its bindings, and also its
 * Spec when it is the last detail under it. Binding queries go through menuSpecDetailDao scoped to
 * Platform.getEntityId(), other reads through baseDAO. Methods are read-only transactions unless
 * marked readOnly = false, and deletes pass the row's lastVer.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Spec;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.ISpecDetailService;
import com.elnolin.manager.book.service.dao.IMenuSpecDetailDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 规格BO业务接口实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002368")
public class SpecDetailServiceImpl implements ISpecDetailService {

	/**
	 * All three DAOs are set by the required autowired setters below, so the context will not
	 * start without them.
	 */
	private IBaseDAO baseDAO;
	private IQueryBuilderFactory queryBuilderFactory;
	private IMenuSpecDetailDao menuSpecDetailDao;

	/**
	 * 同步模式1：按原定义同步数据
	 */
	public static final Short MODE_FIRST = 1;
	/**
	 * 同步模式2：同步时跳过单独设置过加价（手动模式）的菜式规格
	 */
	public static final Short MODE_SECOND = 2;

	@Autowired(required = true)
	public void setQueryBuilderFactory(
			IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public SpecDetail getSpecDetail(String specDetailId) {
		return baseDAO.get(SpecDetail.class, specDetailId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SpecDetail> listSpecDetails() {
		// SORTCODE gives the order set by sortSpecDetails, and CREATETIME breaks ties between
		// equal sort codes.
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(SpecDetail.class);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("CREATETIME");
		return baseDAO.query(SpecDetail.class, queryBuilder);
	}

	@SuppressWarnings("unchecked")
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002066")
	@Override
	public void deleteSpecDetails(String[] specDetailIds) {
		// For each id this deletes the parent Spec when needed, then the bindings whose SPECITEMID
		// is this id, then the detail itself.
		for (String specDetailId : specDetailIds) {
			// 如果规格下只剩这一个属性，则直接删除规格
			QueryBuilder builder = this.queryBuilderFactory
					.createQueryBuilder(SpecDetail.class);
			builder.eq("SPECID", baseDAO.get(SpecDetail.class, specDetailId)
					.getSpecId());
			List<SpecDetail> specDetails = baseDAO.query(SpecDetail.class,
					builder);
			if (specDetails != null && specDetails.size() > 0) {
				// A size of 1 means the detail being deleted is the only one under its Spec. For
				// example, if a Spec has details A and B, deleting A finds 2 and keeps the Spec,
				// and later deleting B finds 1 and deletes it.
				if (specDetails.size() == 1) {
					String specId = specDetails.get(0).getSpecId();
					Spec oSpec = this.baseDAO.get(Spec.class, specId);
					baseDAO.delete(Spec.class, specId, oSpec.getLastVer());
				}
			}
			// 删除下层数据
			builder = queryBuilderFactory
					.createQueryBuilder(MenuSpecDetail.class);
			builder.eq("SPECITEMID", specDetailId);
			List<MenuSpecDetail> msds = baseDAO.query(MenuSpecDetail.class,
					builder);
			for (MenuSpecDetail msd : msds) {
				baseDAO.delete(MenuSpecDetail.class, msd.getId(),
						msd.getLastVer());
			}

			// The detail is read again here to get its current lastVer for the versioned delete.
			baseDAO.delete(SpecDetail.class, specDetailId,
					baseDAO.get(SpecDetail.class, specDetailId).getLastVer());
		}
	}

	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002067")
	@Override
	public SpecDetail saveSpecDetail(SpecDetail specDetail) {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(SpecDetail.class);
		// Names must be unique among spec details, so any existing row with this name rejects the
		// save with MULTI_001027.
		queryBuilder.eq("NAME", specDetail.getName());
		if (baseDAO.count(SpecDetail.class, queryBuilder) > 0) {
			throw new BizException("MULTI_001027");
		}
		specDetail.setSpell(StringUtil.getSpell(specDetail.getName()));

		// 自动添加spec
		Spec spec = new Spec();
		spec.setName(specDetail.getName());
		spec.setSpell(StringUtil.getSpell(spec.getName()));
		spec.setSortCode(specDetail.getSortCode());
		// The Spec is saved first so that the returned instance has an id to link to the detail.
		spec = baseDAO.save(spec);
		// 带出id
		specDetail.setSpecId(spec.getId());
		return baseDAO.save(specDetail);
	}

	/**
	 * 更新
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002068")
	@Override
	public int updateSpecDetail(SpecDetail specDetail) {
		// Passing 0 means only the Spec and SpecDetail rows are updated, and no bindings are
		// touched.
		return this.updateSpecDetailSort(specDetail, Short.valueOf("0"));
	}

	/**
	 * 更新,带同步，不同步,bySortType等于0表示不同步，其他表示要按照1.2模式及同步
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002068")
	@Override
	public int updateSpecDetailSort(SpecDetail specDetail, Short bySortType) {
		int rv = 0;
		specDetail.setSpell(StringUtil.getSpell(specDetail.getName()));
		// 如果规格被更改
		SpecDetail oSpecDetail = baseDAO.get(SpecDetail.class,
				specDetail.getId());
		// The old scale is kept before the detail is overwritten, so the sync step below can tell
		// whether it changed.
		Double oPriceScale = oSpecDetail.getPriceScale();
		Spec oSpec = baseDAO.get(Spec.class, oSpecDetail.getSpecId());
		// The duplicate-name check runs only when the name differs from the current Spec name, so
		// resaving under the same name does not hit its own row.
		if (!oSpec.getName().equals(specDetail.getName())) {
			QueryBuilder queryBuilder = this.queryBuilderFactory
					.createQueryBuilder(SpecDetail.class);
			queryBuilder.eq("NAME", specDetail.getName());
			if (baseDAO.count(SpecDetail.class, queryBuilder) > 0) {
				throw new BizException("MULTI_001027");
			}
		}
		oSpec.setName(specDetail.getName());
		oSpec.setSpell(specDetail.getSpell());
		baseDAO.update(oSpec);
		oSpecDetail.setName(specDetail.getName());
		oSpecDetail.setSpell(specDetail.getSpell());
		oSpecDetail.setRawScale(specDetail.getRawScale());
		oSpecDetail.setPriceScale(specDetail.getPriceScale());
		// Only the SpecDetail update count is returned. The Spec update result above is not
		// included.
		rv = baseDAO.update(oSpecDetail);

		// 如果不设置同步体质，不处理同步
		if (Base.FALSE.equals(bySortType)) {
			return rv;
		}

		// 菜式规格关联表中修改价格，并且设置为联动
		// 同步，修改了价格
		Double oPrice = oPriceScale == null ? 0D : oPriceScale.doubleValue();
		Double cPrice = oSpecDetail.getPriceScale() == null ? 0D
				: oSpecDetail.getPriceScale().doubleValue();
		if (oPrice.doubleValue() != cPrice.doubleValue()) {
			List<MenuSpecDetail> mSpecDetails = this.menuSpecDetailDao
					.listMenuSpecDetailsBySpecItem(specDetail.getId(),
							Platform.getEntityId());
			// 修改price并将标志修成联动
			if (mSpecDetails != null && mSpecDetails.size() > 0) {
				Double price = 0D;
				// The markup is ratio × menu price − menu price, using the values the DAO query
				// returns. With a ratio of 1.5 and a menu price of 20, that gives 30 − 20 = 10. In
				// mode 2, rows with ADDMODE_HAND keep their price, and under any other non-skip
				// mode every row is set to auto and overwritten.
				for (MenuSpecDetail mSpecDetail : mSpecDetails) {
					// 目前只更新价格，修改成联动模式
					price = mSpecDetail.getPriceRatio() * mSpecDetail.getMenuPrice() - mSpecDetail.getMenuPrice();
					// 模式2下跳过手动设置加价的规格
					if (SpecDetailServiceImpl.MODE_SECOND.equals(bySortType)
							&& MenuSpecDetail.ADDMODE_HAND
									.equals(mSpecDetail.getAddMode())) {
						// 什么也不干
					} else {
						mSpecDetail.setAddMode(MenuSpecDetail.ADDMODE_AUTO);
						mSpecDetail.setPriceScale(price);
						this.baseDAO.update(mSpecDetail);
					}
				}
			}
		}
		return rv;
	}

	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002069")
	@Override
	public void deleteMenuSpecDetails(String[] specItemIds) {
		for (String specItemId : specItemIds) {
			// Each row is read again only to get its lastVer for the versioned delete.
			List<MenuSpecDetail> list = this.menuSpecDetailDao
					.listMenuSpecDetails(specItemId, Platform.getEntityId());
			for (MenuSpecDetail msd : list) {
				baseDAO.delete(MenuSpecDetail.class, msd.getId(),
						baseDAO.get(MenuSpecDetail.class, msd.getId())
								.getLastVer());
			}
		}
	}

	@Override
	public List<MenuSpecDetail> listMenuSpecDetails(String specItemId) {
		// The read methods below delegate to menuSpecDetailDao, limited to the current platform
		// entity.
		return this.menuSpecDetailDao.listMenuSpecDetails(specItemId,
				Platform.getEntityId());
	}

	@Override
	public List<MenuSpecDetail> listMenuSpecDetailsByMenu(String menuId) {
		return this.menuSpecDetailDao.listMobileMenuSpecDetails(menuId,
				Platform.getEntityId());
	}

	@Override
	public List<MenuSpecDetail> listSpecDetailsByMenu(String specItemId) {
		return this.menuSpecDetailDao.listMenuSpecDetailsBySpecItem(specItemId,
				Platform.getEntityId());
	}

	@SuppressWarnings("unchecked")
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002070")
	@Override
	public void bindSpecDetails(String menuId, String[] specItemIds,
			String[] priceScales) {
		// The menu is loaded once because every entry in priceScales is an absolute price that is
		// stored as a markup over menu.getPrice(). For example, a menu price of 20 and an entry of
		// "25" store a priceScale of 5.0.
		Menu menu = this.baseDAO.get(Menu.class, menuId);
		List<MenuSpecDetail> list = this.menuSpecDetailDao
				.listMenuSpecDetails(menuId, Platform.getEntityId());
		boolean isAdd;
		boolean isUpdate;
		MenuSpecDetail msd;
		// specItemIds and priceScales are parallel arrays. Existing bindings not listed here are kept,
		// never removed.
		for (int i = 0; i < specItemIds.length; i++) {
			isAdd = true;
			isUpdate = false;
			for (MenuSpecDetail msd1 : list) {
				if (msd1.getSpecItemId().equals(specItemIds[i])) {
					isAdd = false;
					// This is an exact Double comparison. An equal markup leaves the row
					// untouched, and any difference marks it for update.
					if (msd1.getPriceScale().equals(
							Double.valueOf(priceScales[i]) - menu.getPrice())) {
						isUpdate = false;
					} else
						isUpdate = true;
					break;
				}
			}
			if (isAdd) {
				// 差量，添加新的
				msd = new MenuSpecDetail();
				msd.setSpecItemId(specItemIds[i]);
				msd.setMenuId(menuId);
				msd.setSortCode(99);
				msd.setPriceMode(Short.valueOf("2"));
				msd.setRawScale(Double.valueOf("0"));// 置为0，以后页面可以修改默认值
				msd.setPriceScale(Double.valueOf(priceScales[i]) - menu.getPrice());
				baseDAO.save(msd);
			} else if (isUpdate) {
				// The row is queried again by menu and spec item, and only the first match is
				// updated.
				QueryBuilder qb = queryBuilderFactory
						.createQueryBuilder(MenuSpecDetail.class);
				qb.eq("MENUID", menuId);
				qb.eq("SPECITEMID", specItemIds[i]);
				List<MenuSpecDetail> tempList = baseDAO.query(
						MenuSpecDetail.class, qb);
				if (tempList != null && tempList.size() > 0) {
					msd = tempList.get(0);
					msd.setPriceScale(Double.valueOf(priceScales[i])
							- menu.getPrice());
					baseDAO.update(msd);
				}
			}
		}

	}

	@Transactional(readOnly = false)
	@Override
	public void sortSpecDetails(String[] specDetailIds) {
		// A null or empty array is a no-op.
		if (specDetailIds == null || specDetailIds.length == 0) {
			return;
		}
		// The position in the array becomes the sort code (0, 1, 2, …), which listSpecDetails
		// orders by first.
		for (int i = 0; i < specDetailIds.length; i++) {
			SpecDetail od = baseDAO.get(SpecDetail.class, specDetailIds[i]);
			od.setSortCode(i);
			baseDAO.update(od);
		}

	}

	/**
	 * 删除指定的菜品规格属性值，并更新其余属性值的排序号及加价系数
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002071")
	@Override
	public void saveMenuSpecDetails(String[] deleteIds,
			String[] menuSpecDetailIds, String[] priceScales) {
		// Deletes run before the reorder, so rows removed here should not also appear in
		// menuSpecDetailIds.
		if (deleteIds != null && deleteIds.length > 0) {
			for (int i = 0; i < deleteIds.length; i++) {
				baseDAO.delete(MenuSpecDetail.class,
						deleteIds[i], baseDAO.get(MenuSpecDetail.class,
								deleteIds[i]).getLastVer());
			}
		}

		if (menuSpecDetailIds != null && menuSpecDetailIds.length > 0) {
			for (int i = 0; i < menuSpecDetailIds.length; i++) {
				MenuSpecDetail item = baseDAO.get(MenuSpecDetail.class,
						menuSpecDetailIds[i]);
				// The menu is loaded per row because each row's markup is taken against its own
				// menu's price.
				Menu menu = baseDAO.get(Menu.class, item.getMenuId());
				item.setSortCode(i);
				// priceScales must be at least as long as menuSpecDetailIds. Each entry is an
				// absolute price converted to a markup over the row's menu price.
				item.setPriceScale(Double.valueOf(priceScales[i])
						- menu.getPrice());
				baseDAO.update(item);
			}
		}
	}

	/**
	 * 保存MenuSpecDetail
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002072")
	@Override
	public void saveMenuSpecDetail(MenuSpecDetail menuSpecDetail) {
		// A null argument is silently ignored.
		if (menuSpecDetail != null) {
			menuSpecDetail.setEntityId(Platform.getEntityId());
			// 默认为添加加价系数
			menuSpecDetail.setPriceMode((short) 2);
			// 有对应的规格属性时，带出其原料系数
			SpecDetail detail = this.baseDAO.get(SpecDetail.class,
					menuSpecDetail.getSpecItemId());
			if (detail != null) {
				menuSpecDetail.setRawScale(detail.getRawScale());
			}
			baseDAO.save(menuSpecDetail);
		}
	}

	@Autowired(required = true)
	public void setMenuSpecDetailDao(IMenuSpecDetailDao menuSpecDetailDao) {
		this.menuSpecDetailDao = menuSpecDetailDao;
	}
}

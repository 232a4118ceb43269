/*
 * Manages RawUse records and their RawUseMenu links, where a link ties a raw use to a menu or a
 * menu kind and to a warehouse. Reads run in the class-level read-only transaction, and writing
 * methods open writable ones. Saving a link checks the warehouse totals from the warehouse
 * service, using countMenuRecords, which falls back from a menu to its kind. It then uses
 * queryRawUseMenus to find an existing link with the same keys, so a repeated save reuses that row
 * instead of adding a second one. Deletes load each row first and pass its last version to the
 * DAO.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.IRawUseService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.raw.service.dao.IRawUseDao;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.MenuWarehouse;
import com.elnolin.raw.bo.RawUse;
import com.elnolin.raw.bo.RawUseMenu;
import com.elnolin.raw.vo.MenuWarehouseTotal;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002407")
public class RawUseServiceImpl implements IRawUseService {

	private IBaseDAO baseDAO;

	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Serves only the two custom link listings, by raw use and raw and by menu; every other access
	 * uses baseDAO.
	 */
	private IRawUseDao rawUseDao;

	/**
	 * Injected on the field, unlike the setter-injected fields above; it supplies the warehouse
	 * totals and menu-warehouse lists used when links are saved.
	 */
	@Autowired(required = true)
	private IWarehouseService warehouseService;


	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setRawUseDao(IRawUseDao rawUseDao) {
		this.rawUseDao = rawUseDao;
	}

	/**
	 * 查询RawUse
	 * @param id String
	 * @return RawUse
	 */
	@Override
	public RawUse findRawUse(String id){
		return baseDAO.get(RawUse.class, id);
	}

	/**
	 * 查询RawUse列表
	 * @return List
	 */
	@Override
	public List<RawUse> listRawUses(String rawId){
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(RawUse.class);
		// The result holds the uses of one raw, oldest first by CREATETIME.
		queryBuilder.orderByAsc("CREATETIME");
		queryBuilder.eq("RAWID", rawId);
		return baseDAO.query(RawUse.class, queryBuilder);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002213")
	public void deleteRawUse(String rawUseId) {
		// The links whose RAWUSEID matches are deleted before the RawUse itself, so the links are
		// gone before their parent row is removed; each delete passes the version of that row.
		QueryBuilder queryBuilder2 = queryBuilderFactory.createQueryBuilder(RawUseMenu.class);
		queryBuilder2.eq("RAWUSEID", rawUseId);
		queryBuilder2.orderByAsc("CREATETIME");
		List<RawUseMenu> menuVos = baseDAO.query(RawUseMenu.class, queryBuilder2);
		if(menuVos!=null&&menuVos.size()>0) {
			for(RawUseMenu menuVo : menuVos) {
				baseDAO.delete(RawUseMenu.class, menuVo.getId(), menuVo.getLastVer());
			}
		}

		RawUse use = baseDAO.get(RawUse.class, rawUseId);
		baseDAO.delete(RawUse.class, rawUseId, use.getLastVer());
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002214")
	public RawUse saveRawUse(RawUse rawUse) {
		return (RawUse)baseDAO.save(rawUse);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002215")
	public int updateRawUse(RawUse rawUse) {
		return baseDAO.update(rawUse);
	}

	@Override
	public RawUseMenu findRawUseMenu(String id) {
		return baseDAO.get(RawUseMenu.class, id);
	}

	@Override
	public List<RawUseMenu> listRawUseMenus(String rawUseId,String rawId) {
		return rawUseDao.listRawUseMenus(rawUseId,rawId);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002217")
	public void deleteRawUseMenu(String rawUseMenuId) {
		RawUseMenu use = baseDAO.get(RawUseMenu.class, rawUseMenuId);
		baseDAO.delete(RawUseMenu.class, rawUseMenuId, use.getLastVer());
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002218")
	public RawUseMenu saveRawUseMenu(RawUseMenu rawUseMenu) {
		// All totals are loaded once and passed down, so the recursive count in countMenuRecords
		// reuses the same list.
		List<MenuWarehouseTotal> totals =  warehouseService.listMenuWarehouseTotals();
		int count = this.countMenuRecords(rawUseMenu.getMenuOrKindId(), rawUseMenu.getType(), totals);
		// A count of zero aborts with a BizException whose message is the menu or kind name
		// followed by a message key; the type picks whether KindMenu or Menu is loaded for the
		// name.
		if(count==0) {
			if(rawUseMenu.getType().equals(RawUseMenu.TYPE_KIND)) {
				KindMenu kind = baseDAO.get(KindMenu.class, rawUseMenu.getMenuOrKindId());
				throw new BizException(kind.getName()+"MULTI_001148");
			} else {
				Menu menu = baseDAO.get(Menu.class, rawUseMenu.getMenuOrKindId());
				throw new BizException(menu.getName()+"MULTI_001148");
			}
		}
		// If a link with the same raw use, menu or kind, type, warehouse and, when given, make id
		// already exists, the first match is returned instead of saving, so the caller gets the
		// existing row.
		List<RawUseMenu> rawUseMenus = this.queryRawUseMenus(rawUseMenu.getMenuOrKindId(), rawUseMenu.getType()
				, rawUseMenu.getRawUseId(), rawUseMenu.getWarehouseId(), rawUseMenu.getMakeId());
		if(rawUseMenus.size()>0) {
			return rawUseMenus.get(0);
		}
		return (RawUseMenu)baseDAO.save(rawUseMenu);
	}

	@Override
	@Transactional(readOnly = false)
	public void saveRawUseMenus(String rawUseId, String[] menuIds) {
		// A null or empty array returns at once and saves nothing.
		if(menuIds==null||menuIds.length==0) return;
		for(int i=0;i<menuIds.length;i++) {
			RawUseMenu rawUse = new RawUseMenu();
			rawUse.setRawUseId(rawUseId);
			rawUse.setType(RawUseMenu.TYPE_MENU);
			// the menu's own warehouse, else the one of its kind; exactly one is required
			List<MenuWarehouse> mws = warehouseService.listMenuWarehouses(menuIds[i]);
			Menu menu = baseDAO.get(Menu.class, menuIds[i]);
			if(mws==null||mws.size()==0) {
				mws = warehouseService.listMenuWarehouses(menu.getKindMenuId());
			}
			if(mws==null||mws.size()==0) {
				throw new BizException(menu.getName()+"MULTI_001148");
			}
			if(mws.size()>1) {
				throw new BizException(menu.getName()+"MULTI_001149");
			}
			// The single warehouse that was found becomes the warehouse of the link, and the id
			// from the array becomes its menu id.
			rawUse.setWarehouseId(mws.get(0).getWarehouseId());
			rawUse.setMenuOrKindId(menuIds[i]);
			List<RawUseMenu> temp = this.queryRawUseMenus(rawUse.getMenuOrKindId(), rawUse.getType(), rawUse.getRawUseId(), rawUse.getWarehouseId(), rawUse.getMakeId());
			// A matching link already present is skipped, and later ids in the array are still
			// processed.
			if(temp.size()>0) {
				continue;
			}
			baseDAO.save(rawUse);
		}

	}

	// a menu without its own records falls back to the records of its kind
	private int countMenuRecords(String menuId,Short type,List<MenuWarehouseTotal> totals) {
		int count = 0;
		// The record count of the first total whose menuId equals the id is taken, and the search
		// stops there.
		for(MenuWarehouseTotal total:totals) {
			if(total.getMenuId().equals(menuId)) {
				count = total.getRecordCount();
				break;
			}
		}
		// For example, suppose menu M has no total entry and its kind K has a count of 3. The call
		// for M finds 0 and recurses with K and TYPE_KIND, which returns 3. The recursion goes
		// only one level because the second call passes TYPE_KIND.
		if(count==0&&type==RawUseMenu.TYPE_MENU) {
			Menu menu = baseDAO.get(Menu.class, menuId);
			count = this.countMenuRecords(menu.getKindMenuId(), RawUseMenu.TYPE_KIND, totals);
		}
		return count;
	}

	private List<RawUseMenu> queryRawUseMenus(String menuOrKindId,Short type,String rawUseId,String warehouseId,String makeId){
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(RawUseMenu.class);
		builder.eq("RAWUSEID", rawUseId);
		builder.eq("MENUORKINDID", menuOrKindId);
		builder.eq("TYPE", type);
		builder.eq("WAREHOUSEID", warehouseId);
		// A null or empty make id adds no MAKEID condition, so links with any make id match.
		if(!StringUtils.isEmpty(makeId)) {
			builder.eq("MAKEID", makeId);
		}
		return baseDAO.query(RawUseMenu.class, builder);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002220")
	public void saveRawUseMenuItems(List<RawUseMenu> rawUseMenus, String[] deleteIds) {
		// Deletions run before insertions, each delete using the stored version of its row.
		if(deleteIds!=null&&deleteIds.length>0) {
			for(String id : deleteIds) {
				RawUseMenu menu = baseDAO.get(RawUseMenu.class,id);
				baseDAO.delete(RawUseMenu.class,id,menu.getLastVer());
			}
		}
		if(rawUseMenus!=null&&rawUseMenus.size()>0) {
			for(RawUseMenu useMenu : rawUseMenus) {
				// This existing-link check matches only raw use, menu or kind, and type; unlike
				// queryRawUseMenus it ignores warehouse and make id, so a link differing only in
				// warehouse is skipped.
				QueryBuilder builder = queryBuilderFactory.createQueryBuilder(RawUseMenu.class);
				builder.eq("RAWUSEID", useMenu.getRawUseId());
				builder.eq("MENUORKINDID", useMenu.getMenuOrKindId());
				builder.eq("TYPE", useMenu.getType());
				builder.eq("RAWUSEID", useMenu.getRawUseId());
				List<RawUseMenu> temp = baseDAO.query(RawUseMenu.class, builder);
				if(temp!=null&&temp.size()>0) continue;
				// Rows that already have an id are neither updated nor saved here.
				if(useMenu.getId()==null) {
					baseDAO.save(useMenu);
				}
			}
		}
	}

	@Override
	public List<RawUseMenu> listRawUseMenusByMenu(String menuId) {
		return rawUseDao.listRawUseMenusByMenuId(menuId);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002221")
	public void updateRawUseMenuItems(List<RawUseMenu> rawUseMenus, String[] deleteIds) {
		if(deleteIds!=null&&deleteIds.length>0) {
			for(String id : deleteIds) {
				RawUseMenu menu = baseDAO.get(RawUseMenu.class,id);
				baseDAO.delete(RawUseMenu.class,id,menu.getLastVer());
			}
		}
		if(rawUseMenus!=null&&rawUseMenus.size()>0) {
			for(RawUseMenu useMenu : rawUseMenus) {
				// Only rows without an id are saved. A row that also lacks a raw use first gets a
				// new RawUse with quantity 1 and the row's raw id, and the id generated for that
				// RawUse is set on the link before it is saved.
				if(useMenu.getId()==null) {
					if(useMenu.getRawUseId()==null) {
						RawUse use = new RawUse();
						use.setQuantity(1d);
						use.setName("MULTI_000486");
						use.setRawId(useMenu.getRawId());
						use = (RawUse) baseDAO.save(use);
						useMenu.setRawUseId(use.getId());
					}
					baseDAO.save(useMenu);
				}
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002222")
	public void saveRawUseItems(List<RawUse> rawUses, String[] deleteIds) {
		if(deleteIds!=null&&deleteIds.length>0) {
			for(String id : deleteIds) {
				RawUse menu = baseDAO.get(RawUse.class,id);
				baseDAO.delete(RawUse.class,id,menu.getLastVer());
			}
		}
		if(rawUses!=null&&rawUses.size()>0) {
			for(RawUse use : rawUses) {
				// A row with a non-empty id is merged into the stored record, where only rawId,
				// quantity and name are copied, so the other stored fields keep their values. A
				// null or empty id saves the row as a new record.
				if(StringUtils.isNotEmpty(use.getId())){
					RawUse temp = baseDAO.get(RawUse.class, use.getId());
					temp.setRawId(use.getRawId());
					temp.setQuantity(use.getQuantity());
					temp.setName(use.getName());
					baseDAO.update(temp);
				}else{
					baseDAO.save(use);
				}
			}
		}
	}
}

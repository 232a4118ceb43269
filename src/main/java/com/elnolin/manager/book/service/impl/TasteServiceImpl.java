/*
 * Manages dish tastes, taste categories and the links between menu kinds and tastes. Writes go
 * through the generic baseDao, while most list lookups go through the menu-kind-taste DAO and are
 * scoped to the current entity via Platform.getEntityId(). The class default transaction is
 * read-only, and each write method overrides it with a writable transaction. Deletions and updates
 * first load the stored row, then edit it or pass its last version to the DAO. Taste names are
 * checked for duplicates by a count query before save or rename, and the spell value is recomputed
 * from the name each time.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.ITasteService;
import com.elnolin.manager.book.service.dao.IMenuDao;
import com.elnolin.manager.book.service.dao.IMenuKindTasteDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(preConstruction = false, dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002370")
public class TasteServiceImpl implements ITasteService {

	private IBaseDAO baseDao;

	private IMenuKindTasteDao menuKindTasteDao;

	private IQueryBuilderFactory queryBuilderFactory;

	private @Autowired(required = true)
	IMenuDao menuDao;

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDao = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public List<Taste> listTastes(Taste taste) {
		// The passed Taste serves only as the search criteria handed to the DAO's keyword lookup.
		return menuKindTasteDao.listTastesByKeyword(taste);
	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002082")
	public void saveMenuKindTaste(MenuKindTaste menuKindTaste) {
		baseDao.save(menuKindTaste);
	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002083")
	public void deleteTastes(String[] ids) {
		// Each row is loaded before deletion so that its stored version can be passed to delete.
		for (String id : ids) {
			Taste taste = (Taste) baseDao.get(Taste.class, id);
			baseDao.delete(Taste.class, id, taste.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002084")
	public Taste saveTaste(Taste taste, boolean forcedSave) {
		// Any existing taste with the same NAME (count greater than zero) rejects the save with
		// MULTI_001027 before anything is written.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Taste.class);
		qb.eq("NAME", taste.getName());
		int count = baseDao.count(Taste.class, qb);
		if (count > 0) {
			// 菜品口味已存在。
			throw new BizException("MULTI_001027");
		}
		// The spell is derived from the name and set before save, so the stored row always carries
		// it.
		taste.setSpell(StringUtil.getSpell(taste.getName()));
		baseDao.save(taste);
		return taste;
	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002085")
	public int updateTaste(Taste taste) {
		// Only the stored entity is edited and written back, so only the name, the spell and
		// possibly the category change; other fields of the passed Taste are ignored.
		Taste locked = (Taste) baseDao.get(Taste.class, taste.getId());
		// The duplicate check runs only when the name actually changes, so a taste keeping its own
		// name is not counted against itself. Renaming "Spicy" to "Spicy" skips the query, while
		// renaming it to "Mild" when another "Mild" exists gives a count of 1 and throws.
		if (!locked.getName().equals(taste.getName())) {
			QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Taste.class);
			qb.eq("NAME", taste.getName());
			int count = baseDao.count(Taste.class, qb);
			if (count > 0) {
				// 菜品口味已存在。
				throw new BizException("MULTI_001027");
			}
		}
		// An empty category id or "-1" leaves the stored category unchanged. Any other value
		// replaces it.
		if (!StringUtil.isEmpty(taste.getKindTasteId()) && !"-1".equals(taste.getKindTasteId())) {
			locked.setKindTasteId(taste.getKindTasteId());
		}

		locked.setName(taste.getName());
		locked.setSpell(StringUtil.getSpell(taste.getName()));
		// The return value is whatever count baseDao.update reports.
		return baseDao.update(locked);
	}

	@Override
	public Taste getTaste(String tasteId) {
		return (Taste) baseDao.get(Taste.class, tasteId);
	}

	@Override
	public List<KindMenu> listKindMenusByTaste(String entityId) {
		return menuKindTasteDao.listKindMenusForView(entityId);
	}

	@Autowired(required = true)
	public void setMenuKindTasteDao(IMenuKindTasteDao menuKindTasteDao) {
		this.menuKindTasteDao = menuKindTasteDao;
	}

	@Override
	public List<MenuKindTaste> listMenuKindTastesOld(String kindMenuId) {
		return menuKindTasteDao.listMenuKindTastes(kindMenuId, Platform.getEntityId());
	}

	@Override
	public List<MenuKindTaste> listMenuKindTastes(String kindMenuId) {
		return menuKindTasteDao.listMenuKindKindTastes(kindMenuId, Platform.getEntityId());
	}

	@Override
	public List<KindTaste> listKindTastes(String kindMenuId) {
		return menuKindTasteDao.listKindTastesByKindMenu(kindMenuId, Platform.getEntityId());
	}

	@Override
	public List<Taste> listTastesByKind(String kindMenuId) {
		return menuKindTasteDao.listTastesByKindMenu(kindMenuId, Platform.getEntityId());
	}

	@Override
	public List<KindMenu> listKindMenusByKindTaste(String entityId) {
		return menuKindTasteDao.listKindMenusForAdd(entityId);
	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002086")
	public void assignTastesToMenu(String kindMenuId, String[] tasteIds) {
		// 跳过已有的，防止重复
		List<MenuKindTaste> menuKindTastes = menuKindTasteDao.listMenuKindTastes(kindMenuId, Platform.getEntityId());
		for (int i = 0; i < tasteIds.length; i++) {
			boolean add = true;
			for (MenuKindTaste mkt : menuKindTastes) {
				if (mkt.getTasteId().equals(tasteIds[i])) {
					add = false;
					break;
				}
			}
			if (add) {
				MenuKindTaste menuKindTaste = new MenuKindTaste();
				menuKindTaste.setKindMenuId(kindMenuId);
				menuKindTaste.setTasteId(tasteIds[i]);
				// New links all get sort code 99 until they are reordered through
				// sortMenuKindTastes.
				menuKindTaste.setSortCode(99);
				baseDao.save(menuKindTaste);
			}
		}

	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002087")
	public void deleteMenuKindTastes(String[] ids) {
		// Each link is loaded first so its stored version can be passed to delete.
		for (int i = 0; i < ids.length; i++) {
			MenuKindTaste mkt = (MenuKindTaste) baseDao.get(MenuKindTaste.class, ids[i]);
			baseDao.delete(MenuKindTaste.class, ids[i], mkt.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002089")
	public void clearMenuKindTastes(String kindMenuId) {
		// Every link whose KINDMENUID matches is fetched and deleted one by one with its own
		// version.
		QueryBuilder query = queryBuilderFactory.createQueryBuilder(MenuKindTaste.class);
		query.eq("KINDMENUID", kindMenuId);
		List<MenuKindTaste> kinds = baseDao.query(MenuKindTaste.class, query);
		for (MenuKindTaste k : kinds) {
			baseDao.delete(MenuKindTaste.class, k.getId(), k.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	@Override
	@OperationDescription(function = "MULTI_002090")
	public void sortMenuKindTastes(String[] ids) {
		for (int i = 0; i < ids.length; i++) {
			MenuKindTaste menuKindTaste = (MenuKindTaste) baseDao.get(MenuKindTaste.class, ids[i]);
			// The sort code becomes the array position, so ids [x, y, z] get 0, 1 and 2.
			menuKindTaste.setSortCode(i);
			baseDao.update(menuKindTaste);
		}

	}

	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002091")
	@Override
	public void bindKindTastes(String[] deleteIds, String[] sortIds) {
		// A null or empty array skips that step. Deletion runs before re-sorting, so the sort ids
		// should not include deleted links.
		if (deleteIds != null && deleteIds.length > 0) {
			this.deleteMenuKindTastes(deleteIds);
		}

		if (sortIds != null && sortIds.length > 0) {
			this.sortMenuKindTastes(sortIds);
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void sortTastes(String[] ids) {
		// A null or empty array does nothing. Otherwise each taste's sort code is set to its
		// index, as in sortMenuKindTastes.
		if (ids != null && ids.length != 0) {
			for (int i = 0; i < ids.length; i++) {
				Taste taste = (Taste) baseDao.get(Taste.class, ids[i]);
				taste.setSortCode(i);
				baseDao.update(taste);
			}
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void saveKindTaste(KindTaste kindTaste) {
		baseDao.save(kindTaste);

	}

	@Override
	@Transactional(readOnly = false)
	public void updateKindTaste(KindTaste kindTaste) {
		// Only the name is copied onto the stored category. Its other fields keep their stored
		// values.
		KindTaste locked = (KindTaste) baseDao.get(KindTaste.class, kindTaste.getId());
		locked.setName(kindTaste.getName());
		baseDao.update(locked);
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteKindTaste(String kindTasteId) {
		// The category row is deleted first. Afterwards, if any taste still has this KINDTASTEID,
		// MULTI_101553 is thrown.
		KindTaste locked = (KindTaste) baseDao.get(KindTaste.class, kindTasteId);
		baseDao.delete(KindTaste.class, kindTasteId, locked.getLastVer());
		// 口味分类下仍有口味时不允许删除
		if (findTastesByKindTaste(kindTasteId).size() > 0) {
			throw new BizException("MULTI_101553");
		}
		// 删除口味分类下的菜品菜单
		List<MenuKindTaste> mkts = findMenuKindTastesByTaste(kindTasteId);
		if (mkts == null || mkts.size() <= 0) {
			return;
		}
		for (MenuKindTaste mkt : mkts) {
			baseDao.delete(MenuKindTaste.class, mkt.getId(), mkt.getLastVer());
		}
	}

	/**
	 * Returns every taste whose KINDTASTEID matches. Only its size is used, as a guard in
	 * deleteKindTaste.
	 */
	private List<Taste> findTastesByKindTaste(String kindTasteId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Taste.class);
		qb.eq("KINDTASTEID", kindTasteId);
		return baseDao.query(Taste.class, qb);
	}

	@Override
	@Transactional(readOnly = false)
	public void sortKindTastes(String[] ids) {
		if (ids != null && ids.length != 0) {
			for (int i = 0; i < ids.length; i++) {
				KindTaste kindTaste = (KindTaste) baseDao.get(KindTaste.class, ids[i]);
				kindTaste.setSortCode(i);
				baseDao.update(kindTaste);
			}
		}
	}

	/**
	 * Plain equality filter on TASTEID, returning all matching links.
	 */
	private List<MenuKindTaste> findMenuKindTastesByTaste(String tasteId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuKindTaste.class);
		qb.eq("TASTEID", tasteId);
		return baseDao.query(MenuKindTaste.class, qb);
	}

	@Override
	public List<KindTaste> listAllKindTastes() {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindTaste.class);
		// Categories are ordered by sort code ascending, and ties are broken with the newest
		// CREATETIME first.
		qb.orderByAsc("SORTCODE");
		qb.orderByDesc("CREATETIME");
		return baseDao.query(KindTaste.class, qb);
	}

}

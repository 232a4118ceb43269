/*
 * Service methods that create, rename, sort and delete Make records and create, reprice, reorder
 * and delete the MenuMake rows that link a make id to a menu id. Reads of existing links mostly go
 * through IMenuMakeDao, using an example MenuMake that carries the current Platform entity id.
 * Writes go through IBaseDAO, whose deletes take the row's last version, so most deletes fetch the
 * row first. The class is read-only transactional by default and each writing method asks for a
 * writable transaction, so all saves and deletes in one call commit or roll back together.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.dao.IMenuMakeDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The read-only default covers the list methods; every method that changes data overrides it with
 * readOnly = false.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002365")
public class MakeSerivceImpl implements IMakeService {

    /**
     * Assigned by both setMenuDao and setMenuMakeDao, so whichever setter runs last decides the
     * instance used.
     */
    private IMenuMakeDao menuMakeDao;

    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Generic DAO addressed by entity class and id; used for get, count, query, save, update and
     * delete.
     */
    private IBaseDAO       baseDao;

    @Autowired(required = true)
    public void setMenuDao(IMenuMakeDao menuDao) {
        this.menuMakeDao = menuDao;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDao) {
        this.baseDao = baseDao;
    }

    /**
     * 根据菜品ID或做法ID返回已绑定的菜谱
     */
    @Override

    public List<MenuMake> listMenuMakes(String menuId, String makeId) {
        // The example object is the query criteria, scoped to the current entity; menuId and
        // makeId are passed through as the caller gave them.
        MenuMake menuMake = new MenuMake();
        menuMake.setEntityId(Platform.getEntityId());
        menuMake.setMenuId(menuId);
        menuMake.setMakeId(makeId);
        List<MenuMake> menuMakes = menuMakeDao.listMenuMakes(menuMake);
        return menuMakes;
    }

    /**
     * 根据关键字查询做法
     */
    @Override

    public List<Make> listMakes(Make make) {
        // The criteria object is passed on unchanged; unlike the other lookups, no entity id is
        // added here.
        List<Make> makes = menuMakeDao.listMakesByKeyword(make);
        return makes;
    }

    /**
     * 批量删除做法，删除批量的做法的同时删除所有带上这个做法的菜谱
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002025")
    public void removeMakes(String[] makeIds) {
        // For each make id, its MenuMake rows are deleted before the Make itself, so no link is
        // left naming a removed make. This lookup filters on MAKEID only, not on entity id. A null
        // array fails at the loop.
        for (String id : makeIds) {
            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MenuMake.class);
            queryBuilder.eq("MAKEID", id);
            List<MenuMake> menuMakes = baseDao.query(MenuMake.class, queryBuilder);
            for (MenuMake menuMake : menuMakes) {
                baseDao.delete(MenuMake.class, menuMake.getId(), menuMake.getLastVer());
            }
            // The Make is re-read here only to obtain its current last version for the versioned
            // delete.
            baseDao.delete(Make.class, id, baseDao.get(Make.class, id).getLastVer());
        }
    }

    /**
     * 保存做法
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002026")
    public Make saveMake(Make make) {
        // Name uniqueness is checked by counting Make rows with the same NAME; any match stops the
        // save with a BizException before anything is written.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Make.class);
        queryBuilder.eq("NAME", make.getName());
        if (baseDao.count(Make.class, queryBuilder) > 0) {
            throw new BizException("MULTI_001027");
        }
        // The spell field is always derived from the name, so callers need not set it.
        make.setSpell(StringUtil.getSpell(make.getName()));
        make = baseDao.save(make);
        return make;
    }

    /**
     * 修改做法
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002027")
    public int updateMake(Make make) {
        // Only name, spell and code are copied from the argument onto the stored record; other
        // fields of the argument are ignored. The duplicate check runs only when the name changes,
        // so saving a record under its own name does not count itself, e.g. stored "A" with
        // incoming "A" skips the check, while incoming "B" throws if another row is named "B".
        Make make1 = baseDao.get(Make.class, make.getId());
        if (!make1.getName().equals(make.getName())) {
            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Make.class);
            queryBuilder.eq("NAME", make.getName());
            if (baseDao.count(Make.class, queryBuilder) > 0) {
                throw new BizException("MULTI_001027");
            }
        }
        make1.setName(make.getName());
        make1.setSpell(StringUtil.getSpell(make1.getName()));
        make1.setCode(make.getCode());
        return baseDao.update(make1);
    }

    /**
     * 根据实体ID列出所有做法
     */
    @Override
    public List<Make> listAllMakes() {
        // Delegates to the DAO with the current entity id as the only filter.
        return menuMakeDao.listMakesWithMenu(Platform.getEntityId());
    }

    /**
     * @param menuMakeDao the menuMakeDao to set
     */
    @Autowired(required = true)
    public void setMenuMakeDao(IMenuMakeDao menuMakeDao) {
        this.menuMakeDao = menuMakeDao;
    }

    /**
     * 绑定做法到菜单
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002028")
    public void bindMakesToMenu(String makeId, String[] menuIds) {
        // Existing links for this make are loaded once, then each menu id is matched against them
        // with a linear scan.
        MenuMake menuMakeModel = new MenuMake();
        menuMakeModel.setEntityId(Platform.getEntityId());
        menuMakeModel.setMakeId(makeId);
        List<MenuMake> oldMenuMakes = menuMakeDao.listMenuMakes(menuMakeModel);
        // Only adds bindings. Menus bound before but missing from menuIds stay bound.
        // oldMenuMakes is not updated in the loop, so a menu id listed twice is saved twice.
        for (int i = 0; i < menuIds.length; i++) {
            boolean isNew = true;
            for (MenuMake menuMake : oldMenuMakes) {
                if (menuMake.getMenuId().equals(menuIds[i])) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                // New links get sort code 99, price mode 1 and price 0; entity id is not set on
                // these rows.
                MenuMake menuMake = new MenuMake();
                menuMake.setMenuId(menuIds[i]);
                menuMake.setMakeId(makeId);
                menuMake.setSortCode(99);
                menuMake.setMakePriceMode((short) 1);
                menuMake.setMakePrice(Double.valueOf(0));
                baseDao.save(menuMake);
            }
        }
    }

    /**
     * 删除指定的菜谱做法，并按数组顺序重设其余菜谱做法的排序码
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002029")
    public void bindMakes(String[] deleteIds, String[] sortIds) {
        // Deletes run first, each after fetching the row for its last version. Then each id in
        // sortIds gets its array position as sort code, e.g. [x, y, z] gives 0, 1, 2. Either array
        // may be null or empty.
        if (deleteIds != null && deleteIds.length > 0) {
            for (int i = 0; i < deleteIds.length; i++) {
                baseDao.delete(MenuMake.class, deleteIds[i], baseDao.get(MenuMake.class, deleteIds[i]).getLastVer());
            }
        }
        if (sortIds != null && sortIds.length > 0) {
            for (int i = 0; i < sortIds.length; i++) {
                MenuMake menuMake = baseDao.get(MenuMake.class, sortIds[i]);
                menuMake.setSortCode(i);
                baseDao.update(menuMake);
            }
        }
    }

    /**
     * 按做法ID批量删除菜谱做法
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002030")
    public void deleteMenuMakes(String[] makeIds) {
        // Removes every link of each given make within the current entity but keeps the Make rows,
        // unlike removeMakes. Each row is fetched again for its version instead of using the
        // listed row's version.
        for (String id : makeIds) {
            MenuMake menuMakeModel = new MenuMake();
            menuMakeModel.setEntityId(Platform.getEntityId());
            menuMakeModel.setMakeId(id);
            List<MenuMake> menuMakes = menuMakeDao.listMenuMakes(menuMakeModel);
            for (MenuMake menuMake : menuMakes) {
                baseDao.delete(MenuMake.class, menuMake.getId(), baseDao.get(MenuMake.class, menuMake.getId()).getLastVer());
            }
        }
    }

    /**
     * 批量保存菜谱商品
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002031")
    public void saveMenuMakePrices(String menuId, String[] makeIds, String[] prices, String[] makePriceModes) {
        MenuMake menuMakeModel = new MenuMake();
        menuMakeModel.setEntityId(Platform.getEntityId());
        menuMakeModel.setMenuId(menuId);
        List<MenuMake> oldMenuMakes = menuMakeDao.listMenuMakes(menuMakeModel);
        // prices and makePriceModes, when given, are read at the same index as makeIds. Only
        // make ids not already bound to the menu are saved. The sort code is the position in
        // makeIds, so skipped entries leave gaps, e.g. bound ids at positions 0 and 2 give new rows
        // 1 and 3.
        for (int i = 0; i < makeIds.length; i++) {
            boolean isNew = true;
            for (MenuMake menuMake : oldMenuMakes) {
                if (menuMake.getMakeId().equals(makeIds[i])) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                MenuMake menuMake = new MenuMake();
                menuMake.setMakeId(makeIds[i]);
                menuMake.setMenuId(menuId);
                menuMake.setSortCode(i);
                if (makePriceModes != null) {
                    // Each mode string must parse as a short and the array must reach index i, or
                    // Short.valueOf or the array access throws.
                    menuMake.setMakePriceMode(Short.valueOf(makePriceModes[i]));
                } else {
                    menuMake.setMakePriceMode(MenuMake.MAKEPRICE_NONE);
                }
                // With mode NONE the price is stored as 0, whatever prices holds.
                if (prices != null && !MenuMake.MAKEPRICE_NONE.equals(menuMake.getMakePriceMode())) {
                    menuMake.setMakePrice(Double.valueOf(prices[i]));
                } else {
                    menuMake.setMakePrice(Double.valueOf(0));
                }
                baseDao.save(menuMake);
            }
        }
    }

    /**
     * 添加一个菜谱做法
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002032")
    public void saveMenuMake(MenuMake menuMake) {
        // A null argument is ignored without error. A missing price mode defaults to NONE, and
        // NONE forces the price to 0 before saving.
        if (menuMake != null) {
            menuMake.setEntityId(Platform.getEntityId());
            if (menuMake.getMakePriceMode() == null) {
                menuMake.setMakePriceMode(MenuMake.MAKEPRICE_NONE);
            }
            if (menuMake.getMakePriceMode().equals(MenuMake.MAKEPRICE_NONE)) {
                menuMake.setMakePrice(Double.valueOf(0));
            }
            // The saved instance is only assigned to the parameter and is not returned to the
            // caller.
            menuMake = baseDao.save(menuMake);
        }
    }

    /**
     * 批量删除按菜单
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002033")
    public void removeMenuMakes(String[] menuIds) {
        // Same deletion pattern as deleteMenuMakes, but selecting links by menu id instead of make
        // id.
        for (String id : menuIds) {
            MenuMake menuMakeModel = new MenuMake();
            menuMakeModel.setEntityId(Platform.getEntityId());
            menuMakeModel.setMenuId(id);
            List<MenuMake> menuMakes = menuMakeDao.listMenuMakes(menuMakeModel);
            for (MenuMake menuMake : menuMakes) {
                baseDao.delete(MenuMake.class, menuMake.getId(), baseDao.get(MenuMake.class, menuMake.getId()).getLastVer());
            }
        }
    }

    /**
     * 批量更新或删除菜谱商品
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002034")
    public void batchSaveMenuMakes(String[] deleteIds, String[] menuMakeIds, String[] prices, String[] makePriceModes) {
        // prices and makePriceModes are indexed in step with menuMakeIds and must be at least as
        // long. Deletions run before the updates.
        if (deleteIds != null && deleteIds.length > 0) {
            for (int i = 0; i < deleteIds.length; i++) {
                baseDao.delete(MenuMake.class, deleteIds[i], baseDao.get(MenuMake.class, deleteIds[i]).getLastVer());
            }
        }
        if (menuMakeIds != null && menuMakeIds.length > 0) {
            for (int i = 0; i < menuMakeIds.length; i++) {
                // Each row is loaded by its MenuMake id; the array position i decides both the
                // mode and price read and the sort code written.
                MenuMake menuMake = baseDao.get(MenuMake.class, menuMakeIds[i]);
                // A row changes only when the mode differs, or when the stored mode is not NONE
                // and the price differs. For example, stored mode NONE and incoming mode NONE skip
                // the change whatever the price, and stored price 5.0 with incoming "5" compare
                // equal. Unchanged rows keep their old sort code, but update is still called.
                if (!Short.valueOf(makePriceModes[i]).equals(menuMake.getMakePriceMode())
                        || (!MenuMake.MAKEPRICE_NONE.equals(menuMake.getMakePriceMode()) && !Double.valueOf(prices[i]).equals(menuMake.getMakePrice()))) {
                    menuMake.setMakePriceMode(Short.valueOf(makePriceModes[i]));
                    // Switching to mode NONE stores price 0, matching saveMenuMake and
                    // saveMenuMakePrices.
                    if (MenuMake.MAKEPRICE_NONE.equals(menuMake.getMakePriceMode())) {
                        menuMake.setMakePrice(Double.valueOf(0));
                    } else {
                        menuMake.setMakePrice(Double.valueOf(prices[i]));
                    }
                    menuMake.setSortCode(i);
                }
                baseDao.update(menuMake);
            }
        }
    }

    /**
     * 批量保存菜谱商品
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002028")
    public void updateMenuMakePrices(String makeId, String[] menuIds, String[] prices, String[] makePriceModes) {
        MenuMake menuMakeModel = new MenuMake();
        menuMakeModel.setEntityId(Platform.getEntityId());
        menuMakeModel.setMakeId(makeId);
        // Like bindMakesToMenu, only menu ids not yet linked to this make are saved, checked
        // against a list read once before the loop.
        List<MenuMake> oldMenuMakes = menuMakeDao.listMenuMakes(menuMakeModel);
        for (int i = 0; i < menuIds.length; i++) {
            boolean isNew = true;
            for (MenuMake menuMake : oldMenuMakes) {
                if (menuMake.getMenuId().equals(menuIds[i])) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                MenuMake menuMake = new MenuMake();
                menuMake.setMenuId(menuIds[i]);
                menuMake.setMakeId(makeId);
                // Mode and price are taken from the arrays as given, with no forcing of price to 0
                // under mode NONE. Sort code is fixed at 99 rather than the array position.
                menuMake.setSortCode(99);
                menuMake.setMakePriceMode(Short.valueOf(makePriceModes[i]));
                menuMake.setMakePrice(Double.valueOf(prices[i]));
                baseDao.save(menuMake);
            }
        }
    }

    /**
     * 按数组顺序重设做法的排序码
     */
    @Override
    @Transactional(readOnly = false)
    public void sortMakes(String[] makeIds) {
        // A null or empty array does nothing. Otherwise each Make's sort code becomes its position
        // in the array, e.g. ids [p, q] give p 0 and q 1.
        if (makeIds == null || makeIds.length == 0) {
            return;
        }
        Make make;
        for (int i = 0; i < makeIds.length; i++) {
            make = baseDao.get(Make.class, makeIds[i]);
            make.setSortCode(i);
            baseDao.update(make);
        }
    }

}

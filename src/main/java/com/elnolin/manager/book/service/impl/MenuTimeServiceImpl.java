/*
 * Manages menu time records and the prices attached to them, inside Spring transactions that are
 * read-only by default and writable on each method that changes data. Single-record reads, saves
 * and updates go straight to the generic base DAO. Listing the prices of one menu time goes
 * through the dedicated price DAO instead. Every delete first loads the record so that its last
 * version can be passed with its id. The batch price method applies deletions first, then inserts
 * or updates each incoming price.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IMenuTimeService;
import com.elnolin.manager.book.service.dao.IMenuTimePriceDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manager 菜单时间逻辑处理类
 *
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002367")
public class MenuTimeServiceImpl implements IMenuTimeService {

    /**
     * Injected through its setter and used by every data method except listMenuTimePrices.
     */
    private IBaseDAO baseDAO;

    /**
     * Used only by listMenuTimePrices.
     */
    private IMenuTimePriceDao menuTimePriceDao;


    /**
     * Creates the query builders used by listMenuTimes, deleteMenuTimes and
     * saveMenuTimePriceBatch.
     */
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * @param queryBuilderFactory the queryBuilderFactory to set
     */
    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    /**
     * @param baseDAO the baseDAO to set
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * 获取菜单时间 指定id的菜单时间信息
     *
     * @param id 菜单时间id
     * @return 菜单时间
     */
    @Override
    public MenuTime getMenuTime(final String id) {
        return this.baseDAO.get(MenuTime.class, id);
    }

    /**
     * 获取菜单时间列表，按创建时间排序
     *
     * @return 菜单时间列表
     */
    @Override
    public List<MenuTime> listMenuTimes() {

        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuTime.class);

        // Ascending order on the CREATETIME column puts the oldest menu times first.
        builder.orderByAsc("CREATETIME");

        return this.baseDAO.query(MenuTime.class, builder);
    }

    /**
     * 删除方法 批量删除菜单时间
     *
     * @param ids
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002059")
    public void deleteMenuTimes(final String[] ids) {
        // A null array throws NullPointerException here, and an empty one deletes nothing; each id
        // removes its linked prices and then the menu time itself, all in one transaction.
        for (String id : ids) {

            // 关联删除菜单价格
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuTimePrice.class);
            builder.eq("MENUTIMEID", id);
            // The prices are found by matching their MENUTIMEID column against the menu time id.
            List<MenuTimePrice> menuTimePriceses = this.baseDAO.query(MenuTimePrice.class, builder);
            for (MenuTimePrice menuTimePriceses1 : menuTimePriceses) {
                // Each price is deleted with its own id and the last version read from the query
                // result.
                this.baseDAO.delete(MenuTimePrice.class, menuTimePriceses1.getId(),
                        menuTimePriceses1.getLastVer());
            }

            // The menu time is loaded to obtain its current last version, which the delete call
            // requires.
            MenuTime o = this.baseDAO.get(MenuTime.class, id);
            this.baseDAO.delete(MenuTime.class, id, o.getLastVer());

        }
    }

    /**
     * 保存方法 保存一个菜单时间的信息
     *
     * @param menuTime MenuTime 对象
     * @return 保存后的对象
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002060")
    public MenuTime saveMenuTime(final MenuTime menuTime) {
        return this.baseDAO.save(menuTime);
    }

    /**
     * 修改方法 修改一个菜单时间的信息
     *
     * @param menuTime MenuTime 对象
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002061")
    public int updateMenuTime(final MenuTime menuTime) {
        return this.baseDAO.update(menuTime);
    }

    /**
     * 查找方法 按条件查找菜单时间价格
     *
     * @param price 查询条件
     */
    @Override
    public List<MenuTimePrice> findMenuTimePrices(final MenuTimePrice price) {
        return this.baseDAO.find(MenuTimePrice.class, price);
    }


    /**
     * 获取entityId下的可用的某个菜单时间菜单的价格
     *
     * @param menuTimeId 菜单时间id
     */
    @Override
    public List<MenuTimePrice> listMenuTimePrices(String menuTimeId) {
        // Builds a filter object: for menuTimeId "t1" it asks for prices of time t1 that belong to
        // the current platform entity and have isValid equal to 1.
        MenuTimePrice menuTimePrice = new MenuTimePrice();
        menuTimePrice.setMenuTimeId(menuTimeId);
        menuTimePrice.setEntityId(Platform.getEntityId());
        menuTimePrice.setIsValid((short) 1);

        return menuTimePriceDao.listMenuTimePrices(menuTimePrice);
    }

    /**
     * 删除方法 批量删除菜单时间菜单价格
     *
     * @param ids
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002062")
    public void deleteMenuTimePrices(final String[] ids) {

        // Same load-then-delete pattern as the menu time delete, so each delete carries the stored
        // last version.
        for (String id : ids) {
            MenuTimePrice menuTimePrice = baseDAO.get(MenuTimePrice.class, id);
            baseDAO.delete(MenuTimePrice.class, id, menuTimePrice.getLastVer());
        }

    }

    /**
     * 保存方法 保存一个菜单时间价格的信息
     *
     * @param menuTimePrice MenuTimePrice 对象
     * @return 保存后的对象
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002063")
    public MenuTimePrice saveMenuTimePrice(final MenuTimePrice menuTimePrice) {
        return this.baseDAO.save(menuTimePrice);
    }

    /**
     * 修改方法 修改一个菜单时间价格的信息
     *
     * @param menuTimePrice MenuTimePrice 对象
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002064")
    public int updateMenuTimePrice(final MenuTimePrice menuTimePrice) {
        return this.baseDAO.update(menuTimePrice);
    }


    /**
     * @param menuTimePriceDao the menuTimePriceDao to set
     */
    @Autowired(required = true)
    public void setMenuTimePriceDao(IMenuTimePriceDao menuTimePriceDao) {
        this.menuTimePriceDao = menuTimePriceDao;
    }

    /**
     * Reads one price directly by id through the base DAO.
     */
    @Override
    public MenuTimePrice getMenuTimePrice(String id) {
        return baseDAO.get(MenuTimePrice.class, id);
    }

    /**
     * Applies a price edit in one transaction: the removals listed in delIds first, then the new
     * or changed prices in menuTimePrices.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002065")
    public void saveMenuTimePriceBatch(List<MenuTimePrice> menuTimePrices, String[] delIds) {
        // A null or empty delIds skips deletion entirely; each id is loaded first to supply its
        // last version.
        if (delIds != null && delIds.length > 0) {
            for (String id : delIds) {
                baseDAO.delete(MenuTimePrice.class, id, baseDAO.get(MenuTimePrice.class, id).getLastVer());
            }
        }
        // A null or empty list leaves the saving step out, so a call can consist of deletions
        // only.
        if (menuTimePrices != null && menuTimePrices.size() > 0) {
            for (MenuTimePrice menuTimePrice : menuTimePrices) {
                List<MenuTimePrice> m = null;

                // The lookup matches on both menu and menu time, so one menu may have prices under
                // several menu times.
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuTimePrice.class);
                builder.eq("MENUID", menuTimePrice.getMenuId());
                builder.eq("MENUTIMEID", menuTimePrice.getMenuTimeId());
                m = this.baseDAO.query(MenuTimePrice.class, builder);
                // A null id marks a new price: for menu M and time T it is saved only if no stored
                // row already has M and T.
                if (menuTimePrice.getId() == null) {
                    // 同一菜单时间下已有该菜的价格时不重复新增
                    if (m != null && m.size() > 0) {
                        continue;
                    }
                    baseDAO.save(menuTimePrice);
                } else {
                    // The existing row is loaded and only menuId, price, isRatio and menuTimeId
                    // are copied onto it; its other stored fields keep their values, and the
                    // lookup result m plays no part in this branch.
                    MenuTimePrice timePrice = baseDAO.get(MenuTimePrice.class, menuTimePrice.getId());
                    timePrice.setMenuId(menuTimePrice.getMenuId());
                    timePrice.setPrice(menuTimePrice.getPrice());
                    timePrice.setIsRatio(menuTimePrice.getIsRatio());
                    timePrice.setMenuTimeId(menuTimePrice.getMenuTimeId());
                    baseDAO.update(timePrice);
                }

            }

        }

    }

}

/*
 * Reads menu kinds and menu-make views for the current entity. Most methods put an order, book or
 * menu id and Platform's entity id into a map or a MenuMake and run a named iBatis statement.
 * getMenuKind instead builds a KindMenu query through the query builder factory and runs it on the
 * base DAO. Spring injects baseDAO through its setter and queryBuilderFactory into the field, and
 * getMenuKind needs both set.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IMenuDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MenuDAOImpl extends AnnotationSqlMapClientDaoSupport implements
        IMenuDAO {

    /**
     * Only getMenuKind uses it; it stays null until Spring calls setBaseDAO.
     */
    private IBaseDAO baseDAO;

    @Autowired
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    @SuppressWarnings("unchecked")
    @Override
    public final List<KindMenuVO> queryKindMenuVosByKind(final String orderId) {
        // A raw HashMap, hence the suppressed unchecked warning; queryKindMenuVosByMenu builds the
        // same map and differs only in running MenuQuery.queryConfirmMenuTotal.
        final Map params = new HashMap();
        params.put("orderId", orderId);
        params.put("entityId", Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "MenuQuery.queryMenuTotal", params);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final List<KindMenuVO> queryKindMenuVosByMenu(final String orderId) {
        final Map params = new HashMap();
        params.put("orderId", orderId);
        params.put("entityId", Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "MenuQuery.queryConfirmMenuTotal", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<KindMenuVO> getKindMenuVos() {
        Map map = new HashMap();
        map.put("entityId", Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "MenuService.getKindmenu", map);
    }

    @Override
    public final List<KindMenuVO> queryKindMenuVosByShop(String bookId) {
        Map params = new HashMap();
        params.put("bookId", bookId);
        params.put("entityId", Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "MenuQuery.queryBookKindMenu", params);
    }

    @Override
    public List<KindMenu> getMenuKind() {
        // No condition is added in this method, unlike the others, which pass the entity id
        // themselves.
        final QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
        final List<KindMenu> menuList2 = this.baseDAO.query(KindMenu.class, queryBuilder);
        // An empty list is turned into null, so callers get null both for no rows and for a null
        // result from the base DAO.
        if (menuList2 != null && !menuList2.isEmpty()) {
            return menuList2;
        }
        return null;
    }

    @Override
    public final List<MenuMakeView> queryMenuMakeViews(String menuId) {
        // The parameter here is a MenuMake entity rather than a map, with its menu id and entity
        // id set.
        MenuMake menuMake = new MenuMake();
        menuMake.setMenuId(menuId);
        menuMake.setEntityId(Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "MenuMakeService.getMenuMakes", menuMake);
    }

}

/*
 * Reads dish-category and seasoning data from MenuKindTasteService mapped statements. These cover
 * category lists for view and add pages, the MenuKindTaste rows for one kind menu, and the
 * KindTaste and Taste rows for that kind menu, plus a search on Taste. Each call is independent,
 * and the calls keyed by a kind menu send entityId and kindMenuId in a fresh map.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.manager.book.service.dao.IMenuKindTasteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class MenuKindTasteDaoImpl extends AbstractDAOImpl implements IMenuKindTasteDao {

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<KindMenu> listKindMenusForView(String entityId) {
        // The entity id string is passed directly as the parameter object, as in
        // listKindMenusForAdd, rather than inside a map.
        return this.getSqlMapClientTemplate().queryForList("MenuKindTasteService.queryKindMenuForViewPage", entityId);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<MenuKindTaste> listMenuKindTastes(String kindMenuId, String entityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("kindMenuId", kindMenuId);
        // This method and listMenuKindKindTastes build the same two-key map, so only the statement
        // name decides which rows come back.
        return this.getSqlMapClientTemplate().queryForList("MenuKindTasteService.queryMenuKindTaste", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<MenuKindTaste> listMenuKindKindTastes(String kindMenuId, String entityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("kindMenuId", kindMenuId);
        return this.getSqlMapClientTemplate().queryForList("MenuKindTasteService.queryMenuKindKindTaste", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<KindTaste> listKindTastesByKindMenu(String kindMenuId, String entityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("kindMenuId", kindMenuId);
        // This method is paired with listTastesByKindMenu: both use the same map, but this
        // statement yields KindTaste rows and that one yields Taste rows.
        return this.getSqlMapClientTemplate().queryForList("MenuKindTasteService.listKindTasteByKindMenuId", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Taste> listTastesByKindMenu(String kindMenuId, String entityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("kindMenuId", kindMenuId);
        return this.getSqlMapClientTemplate().queryForList("MenuKindTasteService.listTasteByKindMenuId", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<KindMenu> listKindMenusForAdd(String entityId) {
        // Like listKindMenusForView, this passes the bare entity id, but to the add-page
        // statement.
        return this.getSqlMapClientTemplate().queryForList("MenuKindTasteService.queryKindMenuForAddPage", entityId);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Taste> listTastesByKeyword(Taste taste) {
        // The Taste object is handed over whole, so whatever properties the caller set on it are
        // what the mapped statement can search by.
        return this.getSqlMapClientTemplate().queryForList("MenuKindTasteService.queryTastesByKeyword", taste);
    }

}

/*
 * Reads set-meal data from SuitMenuService statements: the detail lines of one set meal, the
 * replacement options for one detail line, and the detail lines of a set meal that can be changed.
 * Each call builds a fresh map holding one id plus entityId. Although the class is named for
 * details, it implements ISuitMenuDao.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.book.service.dao.ISuitMenuDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class SuitMenuDetailDaoImpl extends AbstractDAOImpl implements ISuitMenuDao {

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SuitMenuDetail> listSuitMenuDetails(String entityId, String suitMenuId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("suitMenuId", suitMenuId);
        params.put("entityId", entityId);
        // suitMenuId and entityId must be the names the mapped statement reads; a null id is
        // passed on as null.
        return this.getSqlMapClientTemplate().queryForList("SuitMenuService.queryDetailsBySuitMenuId", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SuitMenuChange> listSuitMenuChanges(String entityId, String suitMenuDetailId) {
        // This method is keyed by the detail line id in suitMenuDetailId, not by the set-meal id
        // used by the other two methods.
        Map<String, String> params = new HashMap<String, String>();
        params.put("suitMenuDetailId", suitMenuDetailId);
        params.put("entityId", entityId);
        return this.getSqlMapClientTemplate().queryForList("SuitMenuService.queryChangesByDetailId", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SuitMenuDetail> listCanChangeSuitMenuDetails(String entityId, String suitMenuId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("suitMenuId", suitMenuId);
        params.put("entityId", entityId);
        // Takes the same parameters as listSuitMenuDetails but sends them to the statement for
        // details that can be changed.
        return this.getSqlMapClientTemplate().queryForList("SuitMenuService.queryDetailsCanChangeBySuitMenuId",
                params);
    }

}

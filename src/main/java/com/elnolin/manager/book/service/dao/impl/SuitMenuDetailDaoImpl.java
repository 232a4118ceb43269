package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.book.service.dao.ISuitMenuDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Implements ISuitMenuDao. Each method sends entityId plus one id to a SuitMenuService statement.
 */
@Repository
public class SuitMenuDetailDaoImpl extends AbstractDAOImpl implements ISuitMenuDao {

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SuitMenuDetail> listSuitMenuDetails(String entityId, String suitMenuId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("suitMenuId", suitMenuId);
        paramMap.put("entityId", entityId);
        return this.getSqlMapClientTemplate().queryForList("SuitMenuService.queryDetailsBySuitMenuId", paramMap);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SuitMenuChange> listSuitMenuChanges(String entityId, String suitMenuDetailId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("suitMenuDetailId", suitMenuDetailId);
        paramMap.put("entityId", entityId);
        // The key here is suitMenuDetailId, the id of one detail, not of the suit menu.
        return this.getSqlMapClientTemplate().queryForList("SuitMenuService.queryChangesByDetailId", paramMap);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SuitMenuDetail> listCanChangeSuitMenuDetails(String entityId, String suitMenuId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("suitMenuId", suitMenuId);
        paramMap.put("entityId", entityId);
        // Same keys as listSuitMenuDetails, but a different statement that returns only the
        // details that can be changed.
        return this.getSqlMapClientTemplate().queryForList("SuitMenuService.queryDetailsCanChangeBySuitMenuId",
                paramMap);
    }

}

/*
 * Lists kind menus for one suit instance by passing its id and the current entity id to the mapped
 * "MenuQuery.querySuitTotal" statement.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ISuitDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.vo.KindMenuVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class SuitDAOImpl extends AnnotationSqlMapClientDaoSupport implements
        ISuitDAO {

    @SuppressWarnings("unchecked")
    @Override
    public final List<KindMenuVO> querySuitKindMenus(final String suitInstanceId) {
        final Map params = new HashMap();
        // A null suitInstanceId is passed on as null. The map keys must match the property names
        // the statement reads.
        params.put("suitInstanceId", suitInstanceId);
        params.put("entityId", Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "MenuQuery.querySuitTotal", params);
    }

}

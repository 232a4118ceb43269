/*
 * Fetches kind menus for the current entity from the mapped "PdaService.getEndKindMenu" statement,
 * passing the requested count as MAXRESULT.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.server.dao.IPdaDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class PdaDAOImpl extends AnnotationSqlMapClientDaoSupport implements IPdaDAO {

    @SuppressWarnings("unchecked")
    @Override
    public final List<KindMenu> getEndKindMenus(final Integer num) {
        final Map params = new HashMap();
        // num goes into the map unchanged, so a null count reaches the mapped statement as null.
        params.put("MAXRESULT", num);
        params.put("entityId", Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "PdaService.getEndKindMenu", params);
    }

}

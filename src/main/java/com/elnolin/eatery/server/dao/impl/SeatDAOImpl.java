/*
 * Tells whether a seat exists with a positive scount by building an extra SQL fragment for the
 * "AreaService.getSeats" statement, and lists pending send records.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ISeatDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.protocol.bo.WaitSendRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class SeatDAOImpl extends AnnotationSqlMapClientDaoSupport implements
        ISeatDAO {

    @SuppressWarnings("unchecked")
    @Override
    public final boolean hasSeatRecord(final String seatId) {
        // The fragment filters on the seat id and a positive scount, and is passed whole under
        // QuerySql for the mapped statement to splice in.
        final StringBuffer querySql = new StringBuffer();
        // quotes are doubled because the fragment is spliced into the SQL text
        querySql.append(" and si.id='").append(seatId == null ? null : seatId.replace("'", "''")).append("'");
        querySql.append(" and s.scount>0");

        final Map params = new HashMap();
        final StringBuffer sql = new StringBuffer();
        sql.append(querySql);
        params.put("QuerySql", sql.toString());
        params.put("entityId", Platform.getEntityId());
        final List list = this.getSqlMapClientTemplate().queryForList(
                "AreaService.getSeats", params);

        // Any returned row means true; a null or empty list means false.
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<WaitSendRecord> getWaitRecord() {
        // No parameter object and no entity id are passed, so this side applies no filter.
        return this.getSqlMapClientTemplate().queryForList(
                "WaitSendRecord.queryByQueryBuilder");
    }
}

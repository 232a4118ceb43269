/*
 * Looks up reservations, reserve orders and reserve seats by feeding a parameter map to named
 * iBATIS statements. None of these methods adds the current entity id to its map.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.reserve.bo.ReserveOrderList;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.vo.ReserveVO;
import com.elnolin.eatery.server.dao.IReserveDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ReserveDAOImpl extends AnnotationSqlMapClientDaoSupport implements IReserveDAO {
    @SuppressWarnings("unchecked")
    @Override
    public final List<ReserveVO> queryReserveVOs(final Long startTime, final Long endTime, final String[] seatIds, final String reserveId) {
        final Map params = new HashMap();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // seatIds goes in as the array itself and reserveId may be null; the statement receives
        // both exactly as given.
        params.put("seatIds", seatIds);
        params.put("reserveId", reserveId);
        return this.getSqlMapClientTemplate().queryForList("ReserveService.queryReserveByTimeAndSeats", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ReserveOrderList> queryReserveOrderLists(final Date date) {
        // The bounds come from DateUtil.changeHour with -1 and +1 applied to date and are sent as
        // epoch milliseconds under starDt and endDt. A null date returns null instead of a list.
        if (date != null && date != null) {
            final Map params = new HashMap();
            params.put("starDt", DateUtil.changeHour(date, -1).getTime());
            params.put("endDt", DateUtil.changeHour(date, 1).getTime());
            return this.getSqlMapClientTemplate().queryForList("ReserveOrderService.findReserveOrder", params);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ReserveSeat> queryReserveSeats(final int reserveDt) {
        final Map params = new HashMap();
        // reserveDt is a primitive int, so it is present in the map on every call.
        params.put("reserveDt", reserveDt);
        return this.getSqlMapClientTemplate().queryForList("ReserveOrderService.findReserveSeatList", params);
    }
}

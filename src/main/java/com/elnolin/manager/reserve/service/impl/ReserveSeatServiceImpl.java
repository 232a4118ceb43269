/*
 * Maintains reserve seats. Listing returns every seat with no filter, saving persists the object
 * as given, and updating copies a fixed set of fields onto the stored row. Like the band service,
 * it offers one delete that takes the versions from the caller and one that reads them from the
 * database.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.reserve.service.IReserveSeatService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002388")
public class ReserveSeatServiceImpl implements IReserveSeatService {

    private IBaseDAO baseDAO;
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Override
    public List<ReserveSeat> listSeats() {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveSeat.class);
        // No condition is added, so every seat the query builder covers is returned, with no
        // entity filter as bands have.
        return baseDAO.query(ReserveSeat.class, queryBuilder);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002137")
    public void deleteSeats(String[] ids, Integer[] versions) {
        // A null or empty id array is a no-op.
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            // versions must match ids index for index and be at least as long as ids.
            baseDAO.delete(ReserveSeat.class, ids[i], versions[i]);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002139")
    public void saveSeat(ReserveSeat seat) {
        // The seat is persisted as passed in, with no fields filled in here, unlike saveBand.
        baseDAO.save(seat);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002140")
    public void updateSeat(ReserveSeat seat) {
        // Only the seven fields copied below change; all other stored values are kept. A missing
        // id leaves dbseat null and fails here.
        ReserveSeat dbseat = (ReserveSeat) baseDAO.get(ReserveSeat.class, seat.getId());
        dbseat.setName(seat.getName());
        dbseat.setSeatKind(seat.getSeatKind());
        dbseat.setMinNum(seat.getMinNum());
        dbseat.setMaxNum(seat.getMaxNum());
        dbseat.setSeatNumber(seat.getSeatNumber());
        dbseat.setReserveAmount(seat.getReserveAmount());
        dbseat.setReserveTimeId(seat.getReserveTimeId());
        baseDAO.update(dbseat);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002137")
    public void deleteSeats(String[] idArr) {
        if(idArr==null || idArr.length==0){
            return ;
        }
        ReserveSeat seat=null;

        for(int i=0;i<idArr.length;i++){
            // Each seat is loaded to read its current version for delete; an id that no longer
            // exists fails at getId.
            seat = (ReserveSeat) baseDAO.get(ReserveSeat.class, idArr[i]);
            baseDAO.delete(ReserveSeat.class, seat.getId(), seat.getLastVer());
        }
    }

}

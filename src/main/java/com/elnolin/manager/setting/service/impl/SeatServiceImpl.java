/*
 * Maintains dining areas and the seats inside them through the generic DAO, with every query built
 * fresh from the query builder factory. The class-level transaction is read-only, and each method
 * that writes switches to a writable transaction. Deleting an area is refused while any seat still
 * points at it. Otherwise six kinds of rows keyed by AREAID are removed first, and then the area
 * itself, with each delete passing the id and lastVer of the row it loaded. Seat saves and updates
 * keep seat codes unique, and seat deletion is refused while the seat has orders in STATUS_COMMON.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.produce.bo.AreaPoint;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.AreaSeatVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.AreaBook;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.UserArea;
import com.elnolin.kitchen.bo.PantryPlanArea;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.ISeatService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.MenuRawArea;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 桌位设置业务实现类
 */
@Service
@Configurable(dependencyCheck = true)
@ServiceDescription("MULTI_002432")
@Transactional(readOnly = true)
public class SeatServiceImpl implements ISeatService {

    /**
     * Injected through its setter; every read and write in this class goes through it.
     */
    private IBaseDAO baseDAO;

    /**
     * Supplies a new QueryBuilder for each query, so no filter or ordering carries over from one
     * call to the next.
     */
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Override
    public Area getArea(String areaId) {
        return  (Area) baseDAO.get(Area.class, areaId);
    }

    @Override
    public List<Area> listAreas() {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(Area.class);
        // Ascending SORTCODE gives the order that sortAreas writes.
        q.orderByAsc("SORTCODE");
        return this.baseDAO.query(Area.class, q);
    }

    // 按数组顺序重设区域排序码
    @OperationDescription(function = "MULTI_002313")
    @Override
    @Transactional(readOnly = false)
    public void sortAreas(String[] areaIds) {
        // The array position becomes the sort code, so ["b","a"] gives b 0 and a 1. Areas left out
        // of the array keep their old codes and may tie with the new ones.
        for (int i = 0; i < areaIds.length; i++) {
            Area area = (Area) this.baseDAO.get(Area.class, areaIds[i]);
            area.setSortCode(i);
            this.baseDAO.update(area);
        }
    }

    @OperationDescription(function = "MULTI_002314")
    @Override
    @Transactional(readOnly = false)
    public Area saveArea(Area area) {
        return (Area) this.baseDAO.save(area);
    }

    @OperationDescription(function = "MULTI_002315")
    @Override
    @Transactional(readOnly = false)
    public void updateArea(Area area) {
        this.baseDAO.update(area);
    }

    @OperationDescription(function = "MULTI_002316")
    @Override
    @Transactional(readOnly = false)
    public void removeAreas(String[] areaIds) {
        // Each id goes through deleteArea in array order, so the first area that still has seats
        // throws and stops the loop at that id.
        for (int i = 0; i < areaIds.length; i++) {
            deleteArea(areaIds[i]);
        }
    }

    @OperationDescription(function = "MULTI_002317")
    @Override
    @Transactional(readOnly = false)
    public void deleteArea(String areaId) {
        // Any seat with this AREAID blocks the deletion with MULTI_000256. Those seats must first
        // be deleted or moved to another area with bindSeatsToArea.
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(Seat.class);
        q.eq("AREAID", areaId);
        if (this.baseDAO.count(Seat.class, q) > 0) {
            throw new BizException("MULTI_000256");
        }
        // The area is loaded before its dependants are removed, because its id and lastVer are
        // needed for the final delete.
        Area area = (Area) this.baseDAO.get(Area.class, areaId);
        // Rows that reference the area id are deleted before the area row, so none of them is left
        // pointing at a deleted area.
        deleteAreaFeePlans(areaId);
        deleteAreaBooks(areaId);
        deleteUserAreas(areaId);
        deleteAreaPoints(areaId);
        deleteMenuRawAreas(areaId);
        deletePantryPlanAreas(areaId);
        this.baseDAO.delete(Area.class, area.getId(), area.getLastVer());
    }

    /**
     * 删除区域规厨方案
     */
    @Transactional(readOnly = false)
    private void deletePantryPlanAreas(String areaId) {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(PantryPlanArea.class);
        q.eq("AREAID", areaId);
        List<PantryPlanArea> planAreas = this.baseDAO.query(PantryPlanArea.class, q);
        // A null or empty result skips the loop. Otherwise each row is deleted one at a time with
        // its own id and version, and the other cleanup helpers below follow the same pattern.
        if (planAreas != null && planAreas.size() > 0) {
            for (PantryPlanArea planArea:planAreas) {
                this.baseDAO.delete(PantryPlanArea.class, planArea.getId(), planArea.getLastVer());
            }
        }
    }

    /**
     * 删除用户区域
     */
    @Transactional(readOnly = false)
    private void deleteUserAreas(String areaId) {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(UserArea.class);
        q.eq("AREAID", areaId);
        List<UserArea> userAreas = this.baseDAO.query(UserArea.class, q);
        if (userAreas != null && userAreas.size() > 0) {
            for (UserArea userArea:userAreas) {
                this.baseDAO.delete(UserArea.class, userArea.getId(), userArea.getLastVer());
            }
        }
    }

    /**
     * 删除区域收费规则
     */
    @Transactional(readOnly = false)
    private void deleteAreaFeePlans(String areaId) {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(AreaFeePlan.class);
        q.eq("AREAID", areaId);
        List<AreaFeePlan> areaFeePlans = this.baseDAO.query(AreaFeePlan.class, q);
        if (areaFeePlans != null && areaFeePlans.size() > 0) {
            for (AreaFeePlan areaFeePlan : areaFeePlans) {
                this.baseDAO.delete(AreaFeePlan.class, areaFeePlan.getId(), areaFeePlan.getLastVer());
            }
        }

    }

    /**
     * 删除区域预定设置
     */
    @Transactional(readOnly = false)
    private void deleteAreaBooks(String areaId) {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(AreaBook.class);
        q.eq("AREAID", areaId);
        List<AreaBook> areaBooks = this.baseDAO.query(AreaBook.class, q);
        if (areaBooks != null && areaBooks.size() > 0) {
            for (AreaBook areaBook : areaBooks) {
                this.baseDAO.delete(AreaBook.class, areaBook.getId(), areaBook.getLastVer());
            }
        }
    }

    /**
     * 删除区域位置设置
     */
    @Transactional(readOnly = false)
    private void deleteAreaPoints(String areaId) {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(AreaPoint.class);
        q.eq("AREAID", areaId);
        List<AreaPoint> areaPoints = this.baseDAO.query(AreaPoint.class, q);
        if (areaPoints != null && areaPoints.size() > 0) {
            for (AreaPoint areaPoint:areaPoints) {
                this.baseDAO.delete(AreaPoint.class, areaPoint.getId(), areaPoint.getLastVer());
            }
        }
    }

    /**
     * 删除原材料区域绑定关系
     */
    @Transactional(readOnly = false)
    private void deleteMenuRawAreas(String areaId) {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(MenuRawArea.class);
        q.eq("AREAID", areaId);
        List<MenuRawArea> rawAreas = this.baseDAO.query(MenuRawArea.class, q);
        if (rawAreas != null && rawAreas.size() > 0) {
            for (MenuRawArea rawArea:rawAreas) {
                this.baseDAO.delete(MenuRawArea.class, rawArea.getId(), rawArea.getLastVer());
            }
        }
    }

    /*Seat接口实现*/

    @Override
    public Seat getSeat(String seatId) {
        return (Seat) this.baseDAO.get(Seat.class, seatId);
    }

    @Override
    public List<Seat> listSeats(String areaId, String keyword) {
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(Seat.class);
        // CREATETIME is the tie-breaker, so seats with the same sort code are listed in creation
        // order.
        q.orderByAsc("SORTCODE");
        q.orderByAsc("CREATETIME");
        // An empty area id or an empty keyword drops that filter, and with both empty every seat
        // is returned. How the keyword matches NAME is decided by QueryBuilder.like.
        if (!StringUtil.isEmpty(areaId)) {
            q.eq("AREAID", areaId);
        }
        if (!StringUtil.isEmpty(keyword)) {
            q.like("NAME", keyword);
        }
        return this.baseDAO.query(Seat.class, q);
    }

    @Override
    public List<AreaSeatVO> listAreaSeats() {
        List<AreaSeatVO> areaSeatVOs = new ArrayList<AreaSeatVO>();
        // All areas and all seats are fetched in two queries rather than one seat query per area.
        QueryBuilder qArea = this.queryBuilderFactory.createQueryBuilder(Area.class);
        qArea.orderByAsc("SORTCODE");
        List<Area> areas = this.baseDAO.query(Area.class, qArea);
        QueryBuilder qSeat = this.queryBuilderFactory.createQueryBuilder(Seat.class);
        qSeat.orderByAsc("SORTCODE");
        qSeat.orderByAsc("CREATETIME");
        List<Seat> seats = this.baseDAO.query(Seat.class, qSeat);
        // 按区域归组桌位
        for (int i = 0; i < areas.size(); i++) {
            AreaSeatVO areaSeatVO = new AreaSeatVO();
            areaSeatVO.setArea(areas.get(i));
            for (int j = 0; j < seats.size(); j++) {
                if (areas.get(i).getId().equals(seats.get(j).getAreaId())) {
                    areaSeatVO.getSeats().add(seats.get(j));
                }
            }
            areaSeatVOs.add(areaSeatVO);
        }
        return areaSeatVOs;
    }

    @OperationDescription(function = "MULTI_002319")
    @Override
    @Transactional(readOnly = false)
    public Seat saveSeat(Seat seat) {
        // The area is checked only when the seat names one, so a seat with no area id is saved
        // without this check. A missing area, or one whose isValid equals Base.FALSE, is rejected.
        if(!StringUtil.isEmpty(seat.getAreaId())){
            Area area = (Area) this.baseDAO.get(Area.class,
                    seat.getAreaId());
            if (area == null || Base.FALSE.equals(area.getIsValid())) {
                throw new BizException("MULTI_000391");//所属的区域没有找到或者已经被删除
            }
        }
        // An empty code skips the uniqueness check, so several seats can be saved without a code.
        // Any existing seat with the same code rejects the save.
        if(!StringUtil.isEmpty(seat.getCode())){
            QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(Seat.class);
            q.eq("CODE", seat.getCode());
            if (this.baseDAO.count(Seat.class, q) > 0) {
                throw new BizException(String.format("桌位编码[%s]已存在！", seat.getCode()));
            }
        }
        // New seats always get sort code 100. After sortSeats has numbered three seats 0 to 2, a
        // new seat sorts after them. Seats that share a sort code are ordered by CREATETIME in
        // listSeats.
        seat.setSortCode(100);
        return (Seat) this.baseDAO.save(seat);
    }

    @OperationDescription(function = "MULTI_002320")
    @Override
    @Transactional(readOnly = false)
    public void updateSeat(Seat seat) {
        if(!StringUtil.isEmpty(seat.getCode())){
            QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(Seat.class);
            q.eq("CODE", seat.getCode());
            // Excluding the seat's own ID lets an update keep its current code, while it still
            // rejects a code used by any other seat.
            q.ne("ID", seat.getId());
            if (this.baseDAO.count(Seat.class, q) > 0) {
                throw new BizException(String.format("桌位编码[%s]已存在！", seat.getCode()));
            }
        }
        this.baseDAO.update(seat);
    }

    // 按数组顺序重设桌位排序码
    @OperationDescription(function = "MULTI_002318")
    @Override
    @Transactional(readOnly = false)
    public void sortSeats(String[] seatIds) {
        // A null or empty array returns with no sort codes changed.
        if(seatIds == null || seatIds.length == 0 ){
            return ;
        }
        // Positions become sort codes, as in sortAreas. Seats numbered 0 to n-1 here sort ahead of
        // the code that saveSeat gives new seats.
        for (int i = 0; i < seatIds.length; i++) {
            Seat seat = (Seat) this.baseDAO.get(Seat.class, seatIds[i]);
            seat.setSortCode(i);
            this.baseDAO.update(seat);
        }
    }

    @OperationDescription(function = "MULTI_002321")
    @Override
    @Transactional(readOnly = false)
    public void deleteSeat(String seatId) {
        // The seat is read first because its id and lastVer are passed to the delete at the end.
        Seat seat = (Seat)this.baseDAO.get(Seat.class, seatId);
        QueryBuilder q = this.queryBuilderFactory.createQueryBuilder(Order.class);
        q.eq("SEATID", seatId);
        // Only orders in STATUS_COMMON block the deletion. A seat whose orders are all in other
        // statuses can still be removed.
        q.eq("STATUS", Order.STATUS_COMMON);

        if (this.baseDAO.count(Order.class, q) > 0) {
            throw new BizException("MULTI_000148");
        }

        this.baseDAO.delete(Seat.class, seat.getId(), seat.getLastVer());
    }

    @OperationDescription(function = "MULTI_002322")
    @Override
    @Transactional(readOnly = false)
    public void deleteSeats(String[] seatIds) {
        // Ids are deleted one by one in array order, so the first seat with a blocking order
        // throws MULTI_000148 and the remaining ids are not reached.
        if(seatIds!=null&&seatIds.length>0){
            for(String id:seatIds){
                this.deleteSeat(id);
            }
        }
    }

    @OperationDescription(function = "批量更换区域")
    @Override
    @Transactional(readOnly = false)
    public void bindSeatsToArea(String areaId, String[] seatIds) {
        if (seatIds == null || seatIds.length == 0) {
            return;
        }
        // The areaId is written exactly as given. Unlike saveSeat, no area lookup is made here.
        for (String seatId : seatIds) {
            Seat seat = (Seat) baseDAO.get(Seat.class, seatId);
            // Ids with no matching seat are skipped silently instead of raising an error.
            if (seat != null) {
                seat.setAreaId(areaId);
                baseDAO.update(seat);
            }
        }
    }
}

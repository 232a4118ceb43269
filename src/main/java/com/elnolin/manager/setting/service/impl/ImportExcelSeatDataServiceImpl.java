/*
 * Imports seats from a list whose areaId fields hold area names. Each name is resolved to an area
 * id, and a missing area is created with sort code 99. The seat is then matched by name against
 * stored seats: a match has its area, advised head count, code and kind overwritten and lends its
 * id to the incoming seat, while an unmatched seat is saved as new with sort code 99.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.setting.service.IImportExcelSeatDataService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ImportExcelSeatDataServiceImpl implements IImportExcelSeatDataService {

  @Autowired(required = true)
  private IBaseDAO baseDAO; // 搜索数据访问对象

  @Autowired(required = true)
  private IQueryBuilderFactory queryBuilderFactory;

  @Transactional(readOnly = false)
  private String getOrCreateAreaId(String areaName) {
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Area.class);
    queryBuilder.eq("NAME", areaName);
    List<Area> list = baseDAO.query(Area.class, queryBuilder);
    Area area = null;
    if (list != null && list.size() > 0) {
      area = list.get(0);
    } else {
      area = new Area();
      area.setName(areaName);
      area.setSortCode(99);
      baseDAO.save(area);
    }

    return area.getId();
  }

  @Override
  @Transactional(readOnly = false)
  public void importSeatData(List<Seat> listSeats) {

    QueryBuilder queryBuilder = null;
    Seat seat1 = null;
    List<Seat> list = null;
    for (Seat seat : listSeats) {
      // This must run before the seat lookup so that both the update path and the save path carry
      // the resolved id instead of the area name.
      seat.setAreaId(getOrCreateAreaId(seat.getAreaId()));
      queryBuilder = queryBuilderFactory.createQueryBuilder(Seat.class);
      queryBuilder.eq("NAME", seat.getName());
      list = baseDAO.query(Seat.class, queryBuilder);
      if (list != null && list.size() > 0) {
        // Seat names act as the import key; if several stored seats share a name, only the first
        // is updated.
        seat1 = list.get(0);
        updateSeat(seat1, seat);
        seat.setId(seat1.getId());
      } else {
        seat.setSortCode(99);
        baseDAO.save(seat);
      }
    }
  }

  @Transactional(readOnly = false)
  private void updateSeat(Seat seat1, Seat seat) {
    // 区域，人数，编码，桌位类型可修改
    seat1.setAreaId(seat.getAreaId());
    seat1.setAdviseNum(seat.getAdviseNum());
    seat1.setCode(seat.getCode());
    seat1.setSeatKind(seat.getSeatKind());
    baseDAO.update(seat1);
  }
}

/*
 * Manages reservation time slots, which are ReserveTime rows grouped by a KIND value. It lists
 * them as TimeReservationVO copies, creates, updates and deletes them, and rejects any slot whose
 * minute range overlaps another slot of the same kind. Every create and update path first calls
 * hasTimeConflict, or hasBatchConflict for batches. Both checks go through overlaps and
 * isMinuteInRange, which treat an end before the begin as a range that wraps past midnight. A
 * TimeReservationVO is passed wherever a ReserveTime is expected, so the same checks serve both
 * types.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.vo.TimeReservationVO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.reserve.service.IReserveTimeService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck=true)
@Transactional(readOnly=true)
@ServiceDescription("预订外卖时段管理")
public class ReserveTimeServiceImpl implements IReserveTimeService {

  private IBaseDAO baseDao;
  
  // 查询构建工厂类
  private IQueryBuilderFactory queryBuilderFactory;

  /**
   * 设置baseDao
   * 
   * @param baseDao
   */
  @Autowired(required=true)
  public void setBaseDAO(IBaseDAO baseDao) {
    this.baseDao = baseDao;
  }
  
  /**
   * 设置queryBuilderFactory对象
   * @param queryBuilderFactory
   */
  @Autowired(required=true)
  public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
    this.queryBuilderFactory = queryBuilderFactory;
  }
  /**
   * Always returns a list, empty when nothing matches, never null.
   */
  @Override
  public List<TimeReservationVO> listTimeReservations(String entityId) {
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveTime.class);
    // Only kind 1 rows are returned, and no ordering is applied, so the list order is whatever the
    // query yields.
    queryBuilder.eq("KIND", (short) 1);
    List<ReserveTime> list = baseDao.query(ReserveTime.class, queryBuilder);
    List<TimeReservationVO> resultList = new ArrayList<TimeReservationVO>();
    TimeReservationVO reservationVO = null;
    if (list != null && !list.isEmpty()) {
      for (ReserveTime reserveTime: list) {
        reservationVO = new TimeReservationVO();
        // copyProperties copies the properties whose names match. The id is then set directly from
        // the row.
        BeanUtils.copyProperties(reserveTime, reservationVO);
        reservationVO.setId(reserveTime.getId());
        resultList.add(reservationVO);
      }
    }
    return resultList;
  }

  /**
   * Works like listTimeReservations but selects kind 2 rows. It also returns an empty list rather
   * than null.
   */
  @Override
  public List<TimeReservationVO> listReservationsByDate(String entityId) {
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveTime.class);
    queryBuilder.eq("KIND", (short) 2);
    List<ReserveTime> list = baseDao.query(ReserveTime.class, queryBuilder);
    List<TimeReservationVO> resultList = new ArrayList<TimeReservationVO>();
    TimeReservationVO reservationVO = null;
    if (list != null && !list.isEmpty()) {
      for (ReserveTime reserveTime: list) {
        reservationVO = new TimeReservationVO();
        BeanUtils.copyProperties(reserveTime, reservationVO);
        reservationVO.setId(reserveTime.getId());
        resultList.add(reservationVO);
      }
    }
    return resultList;
  }

  /**
   * lastVers must be at least as long as ids and aligned with it by index. Each delete is checked
   * against that version.
   */
  @OperationDescription(function = "MULTI_002137")
  @Transactional(readOnly=false)
	@Override
	public void deleteTimes(String[] ids, Integer[] lastVers) {

		// A null or empty id array is a no-op.
		if (ids == null || ids.length == 0) {
			return;
		}
		for (int i = 0; i < ids.length; i++)
			baseDao.delete(ReserveTime.class, ids[i], lastVers[i]);
	}

	@OperationDescription(function = "MULTI_002137")
	@Transactional(readOnly = false)
	@Override
	public void deleteTimes(String[] ids) {
		if (ids == null || ids.length == 0) {
			return;
		}
		ReserveTime order;
		for (int i = 0; i < ids.length; i++) {
			// The row is loaded first so the delete can pass its stored version. Ids with no row
			// are skipped instead of failing.
			order = this.baseDao.get(ReserveTime.class, ids[i]);
			if (order == null) {
				continue;
			}
			this.baseDao.delete(ReserveTime.class, order.getId(),
					order.getLastVer());
		}
	}
	
  /**
   * Rejects any overlap with same-kind times first. It then copies the VO into a new ReserveTime,
   * saves it and returns what save returns.
   */
  @OperationDescription(function = "MULTI_002139")
  @Transactional(readOnly=false)
  @Override
  public ReserveTime findTimeByReservation(TimeReservationVO reservationVO) {
    // The conflict check runs before anything is built, so a rejected VO saves nothing.
    if(hasTimeConflict(reservationVO)) {
      throw new BizException("MULTI_000259");//保存失败：此时间段已设置，请重新填写
    }
    ReserveTime reserveTime = new ReserveTime();
    BeanUtils.copyProperties(reservationVO, reserveTime);
    return this.baseDao.save(reserveTime);
  }
  
  @OperationDescription(function = "MULTI_002139")
  @Transactional(readOnly=false)
  @Override
  public void saveTime(ReserveTime reserveTime) {
    // 校验时间冲突更新
      if(hasTimeConflict(reserveTime)) {
        throw new BizException("MULTI_000259");//保存失败：此时间段已设置，请重新填写
      }
      this.baseDao.save(reserveTime);
  }
  
  /**
   * 检验重复更新/判断时间段中是否存在重复setKind不允许重复;setBeginTime实例，防止跨天出现问题
   * @param {ReserveTime} reserveTime
   * @return {boolean} true表示重复/false不重复
   */
  public boolean hasTimeConflict(ReserveTime reserveTime) {
    //true表示查询到冲突：middle在开始时间和结束时间之间
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveTime.class);
    // Only slots of the same kind can conflict, so slots of different kinds may share the same
    // minutes.
    queryBuilder.eq("KIND", reserveTime.getKind());
    List<ReserveTime> list = baseDao.query(ReserveTime.class, queryBuilder);
    if (list != null && list.size() > 0) {
      for (ReserveTime aTime: list) {
        // Skipping the row with the same id lets an update keep its own stored range without
        // clashing with itself. A new slot with a null id skips nothing. Each stored row must have
        // a non-null id.
        if (aTime.getId().equals(reserveTime.getId())) {
          continue;
        }
        if (overlaps(reserveTime, aTime)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Two ranges overlap when either range contains an endpoint of the other, bounds included. For
   * example, 600-720 and 700-800 overlap because 720 lies in 700..800. Ranges 600-720 and 720-800
   * also count as overlapping, since they share the value 720.
   */
  private boolean overlaps(ReserveTime reserveTime, ReserveTime aTime) {
    return isMinuteInRange(reserveTime.getBeginTime(), aTime.getBeginTime(), aTime.getEndTime())
        || isMinuteInRange(reserveTime.getEndTime(), aTime.getBeginTime(), aTime.getEndTime())
        || isMinuteInRange(aTime.getBeginTime(), reserveTime.getBeginTime(), reserveTime.getEndTime())
        || isMinuteInRange(aTime.getEndTime(), reserveTime.getBeginTime(), reserveTime.getEndTime());
  }
  
  /**
   * 功能描述：校验输入的时间是否在时间区间内
   * @param middle - 中间分钟数
   * @param start - 起始分钟数
   * @param end - 结束分钟数
   * @return 是否在区间内
   */
  private boolean isMinuteInRange(int middle, int start, int end) {
    // A normal range has begin at or before end and is tested inclusively.
    if (end >= start) {
      return (middle >= start && middle <= end);
    }
    // 一天24小时=24*60分钟=1440
    return (middle >= start && middle <= 1440) || (middle >= 0 && middle <= end);
  }
  
  @OperationDescription(function = "MULTI_002140")
  @Transactional(readOnly=false)
  @Override
  public void updateTimeReservation(TimeReservationVO reservationVO) {
    // 校验时间冲突更新
      if(hasTimeConflict(reservationVO)) {
        throw new BizException("MULTI_000259");//保存失败：此时间段已设置，请重新填写
      }
      // The conflict check runs before the shared write step, which is also used by the batch
      // save.
      writeTimeReservation(reservationVO);
  }

  private void writeTimeReservation(TimeReservationVO reservationVO) {
      // Only begin, end, kind and num are copied onto the stored row. Every other stored field
      // keeps its value.
      ReserveTime reserveTime = baseDao.get(ReserveTime.class, reservationVO.getId());
      reserveTime.setBeginTime(reservationVO.getBeginTime());
      reserveTime.setEndTime(reservationVO.getEndTime());
      reserveTime.setKind(reservationVO.getKind());
      reserveTime.setNum(reservationVO.getNum());
      this.baseDao.update(reserveTime);
  }

  @OperationDescription(function = "MULTI_002140")
  @Transactional(readOnly=false)
  @Override
  public void updateTime(ReserveTime reserveTime) {
    // 校验时间冲突更新
      if(hasTimeConflict(reserveTime)) {
        throw new BizException("MULTI_000259");//保存失败：此时间段已设置，请重新填写
      }
      // Unlike the VO path, this copies the same four fields directly instead of calling
      // writeTimeReservation.
      ReserveTime atime = baseDao.get(ReserveTime.class, reserveTime.getId());
      atime.setBeginTime(reserveTime.getBeginTime());
      atime.setEndTime(reserveTime.getEndTime());
      atime.setKind(reserveTime.getKind());
      atime.setNum(reserveTime.getNum());
      this.baseDao.update(atime);
  }

  @OperationDescription(function = "批量更新预约时间")
  @Override
  @Transactional(readOnly = false)
  public void saveTimeReservations(List<TimeReservationVO> reservationVOs) {
    // Every entry is checked before any is written, so one conflict rejects the whole batch and
    // leaves all rows untouched.
    if (reservationVOs != null && reservationVOs.size() > 0) {
      for (int i = 0; i < reservationVOs.size(); i++) {
        if (hasBatchConflict(reservationVOs, i)) {
          throw new BizException("MULTI_000259");//保存失败：此时间段已设置，请重新填写
        }
      }
      for (int i = 0; i < reservationVOs.size(); i++) {
        writeTimeReservation(reservationVOs.get(i));
      }
    }
  }

  /**
   * Checks one batch entry against the other batch entries of the same kind, and against stored
   * rows of that kind whose ids are not in the batch. The stored copy of a row being updated is
   * therefore replaced by its new values. For example, if the batch moves A from 600-700 to
   * 800-900, the stored 600-700 for A is ignored.
   */
  private boolean hasBatchConflict(List<TimeReservationVO> reservationVOs, int index) {
    TimeReservationVO current = reservationVOs.get(index);
    List<ReserveTime> others = new ArrayList<ReserveTime>();
    List<Object> batchIds = new ArrayList<Object>();
    for (int i = 0; i < reservationVOs.size(); i++) {
      // Every batch id is collected, including the current entry's own id. This keeps its stored
      // row out of the comparison.
      batchIds.add(reservationVOs.get(i).getId());
      // Kinds are compared as strings, so equal Short values match, and two null kinds match each
      // other.
      if (i != index && String.valueOf(reservationVOs.get(i).getKind()).equals(String.valueOf(current.getKind()))) {
        others.add(reservationVOs.get(i));
      }
    }
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveTime.class);
    queryBuilder.eq("KIND", current.getKind());
    List<ReserveTime> list = baseDao.query(ReserveTime.class, queryBuilder);
    if (list != null) {
      for (ReserveTime aTime: list) {
        if (!batchIds.contains(aTime.getId())) {
          others.add(aTime);
        }
      }
    }
    for (ReserveTime aTime: others) {
      if (overlaps(current, aTime)) {
        return true;
      }
    }
    return false;
  }

}

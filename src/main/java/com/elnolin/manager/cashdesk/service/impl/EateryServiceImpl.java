/*
 * Keeps an entity's time periods (TimeArrange rows) and offers listing, saving, updating and
 * deleting them. Saving and updating first call hasConflict, which loads the entity's valid
 * periods and tests each against the incoming one through inTimeRange, throwing BizException on
 * any overlap. Every read and write goes through baseDAO, with deletions passing a lastVer for
 * each row. The class runs in read-only transactions by default, and each writing method overrides
 * that with readOnly = false.
 */
package com.elnolin.manager.cashdesk.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.TimeArrangeVO;
import com.elnolin.eatery.system.bo.TimeArrange;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IEateryService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002388")
public class EateryServiceImpl implements IEateryService {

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
    public List<TimeArrangeVO> listTimeArranges(String lang) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(TimeArrange.class);
        // No condition or ordering is added to the builder, so the list holds whatever the DAO
        // returns for a bare TimeArrange query.
        List<TimeArrange> list = baseDAO.query(TimeArrange.class, queryBuilder);
        List<TimeArrangeVO> voList = new ArrayList<TimeArrangeVO>();
        TimeArrangeVO vo = null;
        if (list != null && !list.isEmpty()) {
            for (TimeArrange timeArrange : list) {
                vo = new TimeArrangeVO();
                BeanUtils.copyProperties(timeArrange, vo);
                vo.setId(timeArrange.getId());
                voList.add(vo);
            }
        }
        // The result is never null: with no rows it is an empty list.
        return voList;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002137")
    public void deleteTimeArrangesWithVersions(String[] ids, Integer[] lastVers) {

        if (ids == null || ids.length == 0) return;
        // lastVers must be at least as long as ids, and each id is deleted with its paired
        // version.
        for (int i = 0; i < ids.length; i++) {
            baseDAO.delete(TimeArrange.class, ids[i], lastVers[i]);
        }
    }

    @Override
    @OperationDescription(function = "MULTI_002139")
    @Transactional(readOnly = false)
    public TimeArrange saveTimeArrange(TimeArrangeVO timeArrangeVO) {
        // The overlap check runs before saving, so a conflicting period is never stored and the
        // save throws BizException.
        if (this.hasConflict(timeArrangeVO)) {
            throw new BizException("MULTI_000259");
        }
        // Every VO property is copied onto a new row, and the object returned by save is handed
        // back to the caller.
        TimeArrange vo = new TimeArrange();
        BeanUtils.copyProperties(timeArrangeVO, vo);
        vo = (TimeArrange)baseDAO.save(vo);
        return vo;
    }

    /**
     * Two periods overlap when either one's begin or end lies inside the other, and the four
     * checks together also catch one period wholly containing the other. Bounds are inclusive, so
     * 600-660 and 660-720 conflict because 660 lies in both. A new period 600-700 against a stored
     * 660-840 conflicts because 700 lies within 660-840.
     */
    public boolean hasConflict(TimeArrangeVO vo) {
        TimeArrange tag = new TimeArrange();
        tag.setEntityId(Platform.getEntityId());
        tag.setIsValid(Base.TRUE);
        // Only valid periods of the current entity are compared.
        for (TimeArrange timeArrange : (List<TimeArrange>) (List) baseDAO.find(TimeArrange.class, tag)) {
            // 跳过自身，其余时段与之重叠即为冲突
            if (!(vo.getId() != null && vo.getId().equals(timeArrange.getId()))
                && (inTimeRange(vo.getBeginTime(), timeArrange.getBeginTime(), timeArrange.getEndTime())
                    || inTimeRange(vo.getEndTime(), timeArrange.getBeginTime(), timeArrange.getEndTime())
                    || inTimeRange(timeArrange.getBeginTime(), vo.getBeginTime(), vo.getEndTime()) || inTimeRange(
                    timeArrange.getEndTime(), vo.getBeginTime(), vo.getEndTime())))
                return true;
        }
        return false;
    }

    private boolean inTimeRange(int time, int begin, int end) {
        // Times are minutes of the day. When end is before begin the range wraps past midnight, so
        // 1320-120 covers 1320..1440 and 0..120.
        if (end >= begin) return time >= begin && time <= end;
        else {
            // Since && binds tighter than ||, this reads as (begin..1440) or (0..end).
            return time >= begin && time <= 24 * 60 || time >= 0 && time <= end;
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002140")
    public void updateTimeArrange(TimeArrangeVO timeArrangeVO) {
        // The VO carries its id here, so the stored row of this same period is skipped and an
        // unchanged period does not conflict with itself.
        if (this.hasConflict(timeArrangeVO)) {
            throw new BizException("MULTI_000259");
        }
        // Only begin time, end time and name are changed on the stored row.
        TimeArrange vo = (TimeArrange)baseDAO.get(TimeArrange.class, timeArrangeVO.getId());
        vo.setBeginTime(timeArrangeVO.getBeginTime());
        vo.setEndTime(timeArrangeVO.getEndTime());
        vo.setName(timeArrangeVO.getName());
        // The row was just loaded, so the update carries its current lastVer.
        baseDAO.update(vo);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteTimeArranges(String[] ids) {
        if (ids == null || ids.length == 0) return;
        TimeArrange obj = null;
        for (int i = 0; i < ids.length; i++) {
            // Each id must exist, since its current lastVer is read before deleting.
            obj = (TimeArrange) baseDAO.get(TimeArrange.class, ids[i]);
            baseDAO.delete(TimeArrange.class, ids[i], obj.getLastVer());
        }
    }

}

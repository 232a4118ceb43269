/*
 * Manages reserve activities together with two kinds of child rows keyed by the activity id:
 * activity times, which point at reserve times, and activity discounts, which point at discount
 * plans and are matched by PreNum. The class-level transaction is read-only, so every method that
 * writes declares its own writable transaction. Saving inserts the activity first and then its
 * children with the new id. Updating reconciles the stored children against the submitted lists,
 * and deleting removes the children before the activity itself. The list methods load child rows
 * and fill in a display value looked up by id.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.reserve.bo.ReserveActivity;
import com.elnolin.eatery.reserve.bo.ReserveActivityDiscount;
import com.elnolin.eatery.reserve.bo.ReserveActivityTime;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.reserve.service.IReserveActivityService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002410")
public class ReserveActivityServiceImpl implements IReserveActivityService {

    /**
     * Both collaborators are set through the required setters below; every query here is built
     * from this factory and run through the DAO.
     */
    private IQueryBuilderFactory queryBuilderFactory;
    private IBaseDAO baseDAO;

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Override
    public List<ReserveActivity> listActivities() {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveActivity.class);
        return baseDAO.query(ReserveActivity.class, queryBuilder);
    }

    @Override
    @Transactional(readOnly = false)
    public void saveActivity(ReserveActivity activity, List<ReserveActivityTime> reserveTimes, List<ReserveActivityDiscount> reserveDiscounts) {
        // The activity returned by save replaces the argument, and the children below take their
        // activity id from it.
        activity = (ReserveActivity)baseDAO.save(activity);
        // Time rows are written only when the activity uses reserve times (IsReserveTime equals
        // Base.TRUE); otherwise the supplied list is ignored, and a null list is tolerated.
        if (Base.TRUE.equals(activity.getIsReserveTime()) && reserveTimes != null) {
            for (ReserveActivityTime reserveTime : reserveTimes) {
                reserveTime.setReserveActivityId(activity.getId());
                baseDAO.save(reserveTime);
            }
        }
        // Discount rows are written for every favour mode except ONLY_MODE.
        if (!ReserveActivity.ONLY_MODE.equals(activity.getFavourMode()) && reserveDiscounts != null) {
            for (ReserveActivityDiscount reserveDiscount : reserveDiscounts) {
                reserveDiscount.setReserveActivityId(activity.getId());
                baseDAO.save(reserveDiscount);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updateActivity(ReserveActivity activity, List<ReserveActivityTime> reserveTimes, List<ReserveActivityDiscount> reserveDiscounts) {
        // The stored time rows are loaded before the branch because both branches work on them:
        // one reconciles them and the other deletes them all.
        QueryBuilder timeQueryBuilder = queryBuilderFactory.createQueryBuilder(ReserveActivityTime.class);
        timeQueryBuilder.eq("RESERVEACTIVITYID", activity.getId());
        List<ReserveActivityTime> dbReserveTimes = baseDAO.query(ReserveActivityTime.class, timeQueryBuilder);
        if (Base.TRUE.equals(activity.getIsReserveTime())) {
            // On this path reserveTimes must not be null, unlike in saveActivity; the array
            // collects the reserve time ids that were submitted.
            String[] hasTimes = new String[reserveTimes.size()];
            for (int i = 0; i < reserveTimes.size(); i++) {
                hasTimes[i] = reserveTimes.get(i).getReserveTimeId();
            }
            ListCompareUtil compareUtil = new ListCompareUtil();
            // The comparer is given the same getter name that filled hasTimes, so stored rows and
            // submitted ids are compared by reserve time id.
            compareUtil.setRelationIdMethod("getReserveTimeId");
            // 求新数组比老数据多出来的项（新增的ReserveTime）：
            List<String> newTimesIds = compareUtil.getNotExistList(dbReserveTimes, hasTimes);
            if (newTimesIds != null && newTimesIds.size() > 0) {
                for (String timeId : newTimesIds) {
                    // Each newly selected reserve time gets a fresh link row owned by this
                    // activity.
                    ReserveActivityTime addRealTime = new ReserveActivityTime();
                    addRealTime.setReserveActivityId(activity.getId());
                    addRealTime.setReserveTimeId(timeId);
                    baseDAO.save(addRealTime);
                }
            }
            // 求老数据比新数组多出来的项（去掉的ReserveTime）：
            List<String> delTimesIds = compareUtil.getExistList(dbReserveTimes, hasTimes);
            if (delTimesIds != null && delTimesIds.size() > 0) {
                for (String timeId : delTimesIds) {
                    // Each removed row is loaded first because delete needs its current version.
                    ReserveActivityTime dbTimes = (ReserveActivityTime) baseDAO.get(ReserveActivityTime.class, timeId);
                    baseDAO.delete(ReserveActivityTime.class, timeId, dbTimes.getLastVer());
                }
            }
        } else {
            // The activity no longer uses reserve times, so every stored time row for it is
            // deleted.
            for (ReserveActivityTime oneTime : dbReserveTimes) {
                baseDAO.delete(ReserveActivityTime.class, oneTime.getId(), oneTime.getLastVer());
            }
        }
        QueryBuilder discountQueryBuilder = queryBuilderFactory.createQueryBuilder(ReserveActivityDiscount.class);
        discountQueryBuilder.eq("RESERVEACTIVITYID", activity.getId());
        List<ReserveActivityDiscount> dbReserveDiscounts = baseDAO.query(ReserveActivityDiscount.class, discountQueryBuilder);
        // Discounts are reconciled by PreNum and reserveDiscounts must not be null. For example,
        // with stored {2→plan A, 4→plan B} and submitted {2→plan C, 6→plan D}, row 2 is updated to
        // plan C, row 4 is deleted, and 6 is saved as a new row.
        if (!ReserveActivity.ONLY_MODE.equals(activity.getFavourMode())) {
            for (ReserveActivityDiscount oneDbRealDiscount : dbReserveDiscounts) {
                boolean isStored = false;
                for (ReserveActivityDiscount newReserveDiscount : reserveDiscounts) {
                    if (oneDbRealDiscount.getPreNum().equals(newReserveDiscount.getPreNum())) {
                        isStored = true;
                        // A stored row is written only when its discount plan changed, so matching
                        // entries cost no update.
                        if (!oneDbRealDiscount.getReserveDiscountId().equals(newReserveDiscount.getReserveDiscountId())) {
                            oneDbRealDiscount.setReserveDiscountId(newReserveDiscount.getReserveDiscountId());
                            baseDAO.update(oneDbRealDiscount);
                        }
                        // Only the first submitted entry with a matching PreNum is considered for
                        // each stored row.
                        break;
                    }
                }
                if (!isStored) {
                    baseDAO.delete(ReserveActivityDiscount.class, oneDbRealDiscount.getId(), oneDbRealDiscount.getLastVer());
                }
            }
            // This pass checks against the list as first loaded. Rows deleted in the pass above
            // had no submitted counterpart, so none of them can match here.
            for (ReserveActivityDiscount reserveDiscount : reserveDiscounts) {
                boolean isStored = false;
                for (ReserveActivityDiscount existDbRealDiscount : dbReserveDiscounts) {
                    if (existDbRealDiscount.getPreNum().equals(reserveDiscount.getPreNum())) {
                        isStored = true;
                        break;
                    }
                }
                if (!isStored) {
                    reserveDiscount.setReserveActivityId(activity.getId());
                    baseDAO.save(reserveDiscount);
                }
            }
        } else {
            // In ONLY_MODE no discount rows are kept, so all stored ones are deleted.
            for (ReserveActivityDiscount reserveDiscount : dbReserveDiscounts) {
                baseDAO.delete(ReserveActivityDiscount.class, reserveDiscount.getId(), reserveDiscount.getLastVer());
            }
        }
        // The activity row itself is updated last, after its children are in their final state.
        baseDAO.update(activity);
    }

    @Override
    @Transactional(readOnly = false)
    public void changeActivityStatus(ReserveActivity activity, Short isActive) {
        // isActive must not be null; the activity is written only when the flag actually changes.
        if (!isActive.equals(activity.getIsActive())) {
            activity.setIsActive(isActive);
            baseDAO.update(activity);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteActivities(String[] ids) {
        // Ids that no longer resolve to an activity are skipped silently; a null array fails here.
        for (String id : ids) {
            ReserveActivity dbActivity = (ReserveActivity) baseDAO.get(ReserveActivity.class, id);
            if (dbActivity != null) {
                // 删除ReserveActivityDiscount、ReserveActivityTime
                this.deleteActivityDiscounts(dbActivity);
                this.deleteActivityTimes(dbActivity);
                baseDAO.delete(ReserveActivity.class, dbActivity.getId(), dbActivity.getLastVer());
            }
        }
    }

    /**
     * 删除活动时间，如果存在
     *
     * @param activity
     */
    private void deleteActivityTimes(ReserveActivity activity) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveActivityTime.class);
        queryBuilder.eq("RESERVEACTIVITYID", activity.getId());
        List<ReserveActivityTime> dbReserveTimes = baseDAO.query(ReserveActivityTime.class, queryBuilder);
        // Deletion passes each row's own version, as the other deletes do.
        if (dbReserveTimes != null && dbReserveTimes.size() > 0) {
            for (ReserveActivityTime oneTime : dbReserveTimes) {
                baseDAO.delete(ReserveActivityTime.class, oneTime.getId(), oneTime.getLastVer());
            }
        }
    }

    /**
     * 删除活动折扣，如果存在
     *
     * @param activity
     */
    private void deleteActivityDiscounts(ReserveActivity activity) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveActivityDiscount.class);
        queryBuilder.eq("RESERVEACTIVITYID", activity.getId());
        List<ReserveActivityDiscount> dbReserveDiscounts = baseDAO.query(ReserveActivityDiscount.class, queryBuilder);
        if (dbReserveDiscounts != null && dbReserveDiscounts.size() > 0) {
            for (ReserveActivityDiscount oneDiscount : dbReserveDiscounts) {
                baseDAO.delete(ReserveActivityDiscount.class, oneDiscount.getId(), oneDiscount.getLastVer());
            }
        }
    }

    @Override
    public ReserveActivity getActivity(String activityId) {
        return (ReserveActivity) baseDAO.get(ReserveActivity.class, activityId);
    }

    @Override
    public List<ReserveActivityTime> listActivityTimes(String activityId) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveActivityTime.class);
        queryBuilder.eq("RESERVEACTIVITYID", activityId);
        List<ReserveActivityTime> times = baseDAO.query(ReserveActivityTime.class, queryBuilder);
        if (times != null && times.size() > 0) {
            for (ReserveActivityTime oneTime : times) {
                // Each time row is given the begin time of its reserve time; rows whose reserve
                // time is missing are returned without it.
                ReserveTime reserveTime = (ReserveTime) baseDAO.get(ReserveTime.class, oneTime.getReserveTimeId());
                if (reserveTime != null) {
                    oneTime.setBeginTime(reserveTime.getBeginTime());
                }
            }
        }
        return times;
    }

    @Override
    public List<ReserveActivityDiscount> listActivityDiscounts(String activityId) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveActivityDiscount.class);
        queryBuilder.eq("RESERVEACTIVITYID", activityId);
        List<ReserveActivityDiscount> reserveDiscounts = baseDAO.query(ReserveActivityDiscount.class, queryBuilder);
        if (reserveDiscounts != null && reserveDiscounts.size() > 0) {
            for (ReserveActivityDiscount oneDiscount : reserveDiscounts) {
                // Each discount row is given its discount plan's name for display; rows whose plan
                // is missing keep whatever name they had.
                DiscountPlan discountPlan = (DiscountPlan) baseDAO.get(DiscountPlan.class, oneDiscount.getReserveDiscountId());
                if (discountPlan != null) {
                    oneDiscount.setDiscountName(discountPlan.getName());
                }
            }
        }
            return reserveDiscounts;
    }
}

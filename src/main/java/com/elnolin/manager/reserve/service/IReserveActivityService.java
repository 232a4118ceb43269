/*
 * Declares the operations on reservation activities. These list activities and read one activity,
 * its time list and its discount list by a String key. They also save or update an activity
 * together with both lists, change its status and delete activities by id.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.reserve.bo.ReserveActivity;
import com.elnolin.eatery.reserve.bo.ReserveActivityDiscount;
import com.elnolin.eatery.reserve.bo.ReserveActivityTime;

import java.util.List;

public interface IReserveActivityService {
    List<ReserveActivity> listActivities();

    ReserveActivity getActivity(String form);

    List<ReserveActivityTime> listActivityTimes(String form);

    List<ReserveActivityDiscount> listActivityDiscounts(String form);

    void saveActivity(ReserveActivity activity, List<ReserveActivityTime> reserveActivityTimes, List<ReserveActivityDiscount> reserveActivityDiscounts);

    void updateActivity(ReserveActivity activity, List<ReserveActivityTime> reserveActivityTimes, List<ReserveActivityDiscount> reserveActivityDiscounts);

    void changeActivityStatus(ReserveActivity activity, Short status);

    void deleteActivities(String[] ids);
}

/*
 * Declares operations on ReserveTime records and their TimeReservationVO views. Two list methods
 * each take a String, and one method finds the ReserveTime behind a view. Others save, update and
 * delete times, update a single view, or save a list of views.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.vo.TimeReservationVO;

import java.util.List;

public interface IReserveTimeService {
    List<TimeReservationVO> listTimeReservations(String form);

    List<TimeReservationVO> listReservationsByDate(String form);

    ReserveTime findTimeByReservation(TimeReservationVO timeReservation);

    void saveTime(ReserveTime reserveTime);

    void deleteTimes(String[] ids, Integer[] types);
    
    void deleteTimes(String[] ids);

    void updateTime(ReserveTime reserveTime);

    void updateTimeReservation(TimeReservationVO timeReservation);

    void saveTimeReservations(List<TimeReservationVO> reservations);
}

/*
 * Declares the reservation setting operations: reading, saving and updating the ReserveSet,
 * reading a reserve number and updating a count. It also manages ReserveBand, ReserveTime and
 * ReserveTimeSeat records, and times can be listed by a Short type. isBandInUse and isTimeInUse
 * report whether a given band or time is in use.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.bo.ReserveTimeSeat;
import com.elnolin.eatery.system.bo.ReserveSet;

import java.util.List;

public interface IReserveSettingService {
    ReserveSet getReserveSet();

    void saveReserveSet(ReserveSet set);

    void updateReserveSet(ReserveSet set);

    Integer getReserveNum();

    List<ReserveBand> listBands();

    List<ReserveTime> listTimes();

    List<ReserveTime> listTimesByType(Short timeType);

    List<ReserveTimeSeat> listTimeSeats();

    void updateReserveCount(Integer count);

    void saveBand(ReserveBand band);

    void updateBand(ReserveBand band);

    void deleteBands(String[] ids);
    
    void saveTime(ReserveTime time);

    void updateTime(ReserveTime time);

    void deleteTimes(String[] ids);
    
    void saveTimeSeat(ReserveTimeSeat timeSeat);

    void updateTimeSeat(ReserveTimeSeat timeSeat);

    void deleteTimeSeats(String[] ids);
    
    boolean isBandInUse(ReserveBand band);
    
    boolean isTimeInUse(ReserveTime time);
}

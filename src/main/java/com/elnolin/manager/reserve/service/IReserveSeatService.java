/*
 * Declares list, save, update and two forms of delete for ReserveSeat records.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.reserve.bo.ReserveSeat;

import java.util.List;

public interface IReserveSeatService {
    List<ReserveSeat> listSeats();

    void saveSeat(ReserveSeat reserveSeat);

    void updateSeat(ReserveSeat reserveSeat);

    void deleteSeats(String[] ids, Integer[] types);

    void deleteSeats(String[] ids);
}

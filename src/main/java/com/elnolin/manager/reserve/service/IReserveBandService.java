/*
 * Declares list, save, update and delete operations for ReserveBand records; deletion comes with
 * or without a parallel Integer array.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.reserve.bo.ReserveBand;

import java.util.List;

public interface IReserveBandService {
    List<ReserveBand> listBands();

    void saveBand(ReserveBand reserveBand);

    void updateBand(ReserveBand reserveBand);
    
    void deleteBands(String[] ids, Integer[] types);
    
    void deleteBands(String[] ids);
}

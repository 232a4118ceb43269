/*
 * Declares save, bulk delete, list, update and find by id for raw month records. The update
 * returns an int.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.raw.bo.RawMonth;

import java.util.List;

public interface IRawMonthService {

    RawMonth saveRawMonth(RawMonth rawMonth);

    void deleteRawMonths(String[] rawMonthIds);

    List<RawMonth> listRawMonths();

    int updateRawMonth(RawMonth rawMonth);

    RawMonth findRawMonth(String rawMonthId);
}

/*
 * Declares list, save, update and delete operations for Special records, plus a listing of
 * DiscountPlan records; deletion comes with or without an Integer array.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.system.bo.DiscountPlan;

import java.util.List;

public interface ISpecialService {
    List<Special> listSpecials();

    void saveSpecial(Special special);

    void updateSpecial(Special special);

    void deleteSpecials(String[] ids, Integer[] types);

    List<DiscountPlan> listDiscountPlans();
    
    void deleteSpecials(String[] ids);
}

/*
 * Sorts MenuTime entries so the latest start time comes first, then the latest create time, and
 * puts entries without a start time after all that have one.
 */
package com.elnolin.eatery.cashdesk.util;

import com.elnolin.eatery.menu.bo.MenuTime;

import java.util.Comparator;

/**
 * 按starttime，倒着排列，然后按照createtime，倒着排列
 */
public class MenuTimeComparator2 implements Comparator<MenuTime> {
    @Override
    public int compare(MenuTime menutime1, MenuTime menutime2) {
        if (menutime1.getStarttime() == null || menutime2.getStarttime() == null) {
            // A missing start time sorts last; two missing start times compare equal and create
            // time is not checked.
            return menutime1.getStarttime() == null ? (menutime2.getStarttime() == null ? 0 : 1) : -1;
        }
        // Comparing the second to the first reverses the natural order, so a later start time
        // yields a negative result and sorts earlier.
        int flag = menutime2.getStarttime().compareTo(menutime1.getStarttime());
        if (flag == 0) {
            flag = menutime2.getCreateTime().compareTo(menutime1.getCreateTime());
        }
        return flag;
    }
}

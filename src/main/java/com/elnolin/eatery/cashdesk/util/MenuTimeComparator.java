/*
 * Orders MenuTime entries by ascending create time, earliest first, using the create time's own
 * compareTo.
 */
package com.elnolin.eatery.cashdesk.util;

import com.elnolin.eatery.menu.bo.MenuTime;

import java.util.Comparator;

public class MenuTimeComparator implements Comparator<MenuTime> {
    @Override
    public int compare(MenuTime menuTime1, MenuTime menuTime2) {
        return menuTime1.getCreateTime().compareTo(menuTime2.getCreateTime());
    }
}

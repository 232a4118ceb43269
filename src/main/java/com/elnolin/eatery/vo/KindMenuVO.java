/*
 * Extends KindMenu with an mcount Integer that stays null until it is set.
 */
package com.elnolin.eatery.vo;

import com.elnolin.eatery.menu.bo.KindMenu;

public class KindMenuVO extends KindMenu {

    private static final long serialVersionUID = -3264803102873248618L;
    private Integer mcount;

    public Integer getMcount() {
        return mcount;
    }

    public void setMcount(Integer mcount) {
        this.mcount = mcount;
    }
}

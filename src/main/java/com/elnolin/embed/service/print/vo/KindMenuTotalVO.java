/*
 * Sums quantity and amount for one menu category. An object built from a KindMenu starts with zero
 * totals and grows as addInstance is called once per line of that category.
 */
package com.elnolin.embed.service.print.vo;

import java.io.Serializable;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.work.bo.Instance;

/**
 * 菜类合计：菜类名称、排序码、数量与金额。
 */
public class KindMenuTotalVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String sortCode;
    /**
     * Primitive doubles, so the totals start at 0 and are never null.
     */
    private double num;
    private double amount;

    public KindMenuTotalVO() {
    }

    /**
     * 以菜类的名称与排序码生成，数量与金额为 0
     */
    public KindMenuTotalVO(KindMenu kindMenu) {
        this.name = kindMenu.getName();
        // A null sort code stays null instead of becoming the text "null".
        this.sortCode = kindMenu.getSortCode() == null ? null : String.valueOf(kindMenu.getSortCode());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * 把一个菜目的数量与金额计入合计
     */
    public void addInstance(Instance instance) {
        // A null num or fee adds nothing. For example, nums 2, null and 1.5 give 3.5; the sums are
        // not rounded.
        if (instance.getNum() != null) {
            num += instance.getNum();
        }
        if (instance.getFee() != null) {
            amount += instance.getFee();
        }
    }
}

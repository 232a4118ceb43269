/*
 * A serializable print line copied field by field from an Instance by the second constructor.
 * Child lines of a set dish are nested as InstanceVO objects in childs, so one line can hold a
 * tree of any depth. The no-argument constructor leaves every field null except childs, which
 * starts as an empty list, and the setters fill the line in.
 */
package com.elnolin.embed.service.print.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.elnolin.eatery.work.bo.Instance;

/**
 * 打印用的菜目：数量与单位、计价数量与计价单位、单价、金额、折扣与折后金额、口味、做法、规格，套菜的子菜在 childs 中。
 */
public class InstanceVO implements Serializable {

    /**
     * Fixed at 1, so serialized objects stay readable across builds only while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private Double num;
    private String unit;
    private Double accountNum;
    private String accountUnit;
    private Double price;
    private Double fee;
    private Double ratio;
    private Double ratioFee;
    private String taste;
    private String makeName;
    private String specDetailName;
    private Short isRatio;
    private Short isWait;
    /**
     * Starts as an empty list, so getChilds on a new object never returns null; setChilds can
     * still put null here, and addChild handles that.
     */
    private List<InstanceVO> childs = new ArrayList<InstanceVO>();

    public InstanceVO() {
    }

    /**
     * 由点菜明细生成
     */
    public InstanceVO(Instance instance) {
        // The instance must not be null, or this line throws NullPointerException. Only the line's
        // own values are copied, and childs stays empty, so a caller must add the children of a
        // set dish with addChild.
        this.name = instance.getName();
        this.num = instance.getNum();
        this.unit = instance.getUnit();
        this.accountNum = instance.getAccountNum();
        this.accountUnit = instance.getAccountUnit();
        this.price = instance.getPrice();
        this.fee = instance.getFee();
        this.ratio = instance.getRatio();
        this.ratioFee = instance.getRatioFee();
        this.taste = instance.getTaste();
        this.makeName = instance.getMakeName();
        this.specDetailName = instance.getSpecDetailName();
        this.isRatio = instance.getIsRatio();
        this.isWait = instance.getIsWait();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(Double accountNum) {
        this.accountNum = accountNum;
    }

    public String getAccountUnit() {
        return accountUnit;
    }

    public void setAccountUnit(String accountUnit) {
        this.accountUnit = accountUnit;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Double getRatioFee() {
        return ratioFee;
    }

    public void setRatioFee(Double ratioFee) {
        this.ratioFee = ratioFee;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getSpecDetailName() {
        return specDetailName;
    }

    public void setSpecDetailName(String specDetailName) {
        this.specDetailName = specDetailName;
    }

    public Short getIsRatio() {
        return isRatio;
    }

    public void setIsRatio(Short isRatio) {
        this.isRatio = isRatio;
    }

    public Short getIsWait() {
        return isWait;
    }

    public void setIsWait(Short isWait) {
        this.isWait = isWait;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this line.
     */
    public List<InstanceVO> getChilds() {
        return childs;
    }

    /**
     * Stores the given list itself, and null is allowed.
     */
    public void setChilds(List<InstanceVO> childs) {
        this.childs = childs;
    }

    /**
     * 添加一个子菜
     */
    public void addChild(InstanceVO child) {
        // Rebuilds the list after setChilds(null), so adding never fails on a null list.
        if (childs == null) {
            childs = new ArrayList<InstanceVO>();
        }
        // Null and duplicate children are accepted, and children keep the order in which they were
        // added.
        childs.add(child);
    }
}

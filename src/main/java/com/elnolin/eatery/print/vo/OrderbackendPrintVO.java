/*
 * Base print data for moving an order between positions: the source area and seat come from
 * PrintVO, and this class adds a target area and seat, a people count and an old code. getAreaSeat
 * and getTargetAreaSeat follow one rule: "area-seat" when both are non-blank, a fixed placeholder
 * when only the area is filled, otherwise the seat. For example, target area "B" with target seat
 * "7" prints "B-7".
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

public abstract class OrderbackendPrintVO extends PrintVO implements Serializable {
    private static final long serialVersionUID = -7156694110962920399L;

    private int peopleCount;

    // 目标位置
    private String targetArea;

    private String targetSeat;

    private String oldCode;

    public int getPeopleCount() {
        return peopleCount;
    }

    public String getTargetArea() {
        return targetArea;
    }

    public String getTargetSeat() {
        return targetSeat;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setTargetArea(String targetArea) {
        this.targetArea = targetArea;
    }

    public void setTargetSeat(String targetSeat) {
        this.targetSeat = targetSeat;
    }

    @Override
    public String getAreaSeat() {
        if (this.getArea() != null && this.getArea().trim().length() != 0 && this.getSeat() != null
                && this.getSeat().trim().length() != 0) {
            return String.format("%s-%s", this.getArea(), this.getSeat());
        }
        if (this.getArea() != null && this.getArea().trim().length() != 0) {
            return "(MULTI_000364)";
        }
        return this.getSeat();
    }

    /**
     * Follows the same rule as getAreaSeat, applied to the target fields. Target area "B" with an
     * empty seat gives the placeholder.
     */
    public String getTargetAreaSeat() {
        if (this.getTargetArea() != null && this.getTargetArea().trim().length() != 0 && this.getTargetSeat() != null
                && this.getTargetSeat().trim().length() != 0) {
            return String.format("%s-%s", this.getTargetArea(), this.getTargetSeat());
        }
        if (this.getTargetArea() != null && this.getTargetArea().trim().length() != 0) {
            return "(MULTI_000364)";
        }
        return this.getTargetSeat();
    }

    public void setOldCode(String oldCode) {
        this.oldCode = oldCode;
    }

    public String getOldCode() {
        // A null old code prints as an empty string, never null.
        if(oldCode==null){
            return "";
        }
        return oldCode;
    }
}

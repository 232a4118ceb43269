/*
 * Query parameters for set meals: it copies the filter and paging fields from a ShowMenuParams and
 * adds an isInclude flag, where -1 reads back as null.
 */
package com.elnolin.eatery.view.bo;

/**
 * 套餐的条件传参
 */
public class SuitShowMenuParams extends ShowMenuParams {

    private static final long serialVersionUID = -8204327852477851198L;

    private Short isInclude;

    public SuitShowMenuParams() {
    }

    public SuitShowMenuParams(ShowMenuParams params, Short isInclude) {
        this.isInclude = isInclude;
        this.setNameOrSpec(params.getNameOrSpec());
        this.setKindId(params.getKindId());
        this.setIsStyle(params.getIsStyle());
        this.setIsSpecial(params.getIsSpecial());
        this.setFirst(params.getFirst());
        this.setEnd(params.getEnd());
        // When the source gives no positive maxCount, the page size is taken from the range, e.g.
        // first 20 and end 50 give maxCount 30.
        if (params.getMaxCount() > 0) {
            this.setMaxCount(params.getMaxCount());
        } else {
            this.setMaxCount(params.getEnd() - params.getFirst());
        }
    }

    public Short getIsInclude() {
        // Both null and -1 map to null, so a caller can pass -1 to leave this filter unset.
        if (this.isInclude == null || -1 == this.isInclude) {
            return null;
        }
        return isInclude;
    }

    public void setIsInclude(Short isInclude) {
        this.isInclude = isInclude;
    }

}

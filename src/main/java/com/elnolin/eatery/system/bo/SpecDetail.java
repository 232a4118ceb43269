/*
 * Bean for one option of a spec. It holds a name, a price scale, a raw scale, a sort position, the
 * owning spec's id, a spell string and a price mode. Only one price mode, PRICE_MODE_ADD, is named
 * here; how priceScale is applied is left to the code that reads priceMode.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class SpecDetail extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * The spec adds to the price (priceScale is an amount).
     */
    public static final Short PRICE_MODE_ADD = Short.valueOf((short) 1);

    private String name;

    private Double priceScale;

    private Double rawScale;

    private Integer sortCode;

    /**
     * Id of the Spec this option belongs to.
     */
    private String specId;

    private String spell;

    /**
     * Boxed Short that may be null, so compare it with PRICE_MODE_ADD through equals rather than
     * ==.
     */
    private Short priceMode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPriceScale() {
        return priceScale;
    }

    public void setPriceScale(Double priceScale) {
        this.priceScale = priceScale;
    }

    public Double getRawScale() {
        return rawScale;
    }

    public void setRawScale(Double rawScale) {
        this.rawScale = rawScale;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public Short getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(Short priceMode) {
        this.priceMode = priceMode;
    }
}

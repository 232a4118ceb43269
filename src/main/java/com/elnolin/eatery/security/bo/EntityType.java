/*
 * Data holder for a single Short type code, with two named codes declared as constants.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class EntityType extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Prefer TYPE_SHOP.equals(type): it gives false for a null type, whereas
     * type.equals(TYPE_SHOP) would throw NullPointerException.
     */
    public static final Short TYPE_SHOP = Short.valueOf((short) 1);

    public static final Short TYPE_BRAND = Short.valueOf((short) 2);

    private Short type;

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }
}

/*
 * Data holder for a tag with name, code, spell and a dicSysItemId string; all four are read and
 * written without checks.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class ShopTag extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Only the id string is kept, not an object, so resolving dicSysItemId needs a separate
     * lookup.
     */
    private String dicSysItemId;

    private String name;

    private String code;

    private String spell;

    public String getDicSysItemId() {
        return dicSysItemId;
    }

    public void setDicSysItemId(String dicSysItemId) {
        this.dicSysItemId = dicSysItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}

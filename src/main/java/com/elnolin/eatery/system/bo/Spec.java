/*
 * Plain bean for a spec: a name, a sort position and a spell string, added to the Base fields and
 * handled only through getters and setters.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class Spec extends Base {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * Boxed, so it can be null when no position has been set.
     */
    private Integer sortCode;

    private String spell;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}

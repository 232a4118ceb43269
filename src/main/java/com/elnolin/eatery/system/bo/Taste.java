/*
 * Bean for a taste: the id in kindTasteId plus a name, spell string, keyword and sort position.
 * Unlike most beans in this package it extends BaseDiff, not Base, and it has no logic beyond its
 * getters and setters.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class Taste extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String kindTasteId;

    private String name;

    private String spell;

    private String keyword;

    /**
     * Boxed, so it can be null; callers sorting by it must handle that.
     */
    private Integer sortCode;

    public String getKindTasteId() {
        return kindTasteId;
    }

    public void setKindTasteId(String kindTasteId) {
        this.kindTasteId = kindTasteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}

/*
 * Data holder for an extra action: a name, a default value, a sort code, a status and a system
 * type id, plus the list of ExtraActionOption objects attached to it. Accessors only store and
 * return fields, and nothing here fills, sorts or checks the option list.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

import java.util.List;

public class ExtraAction extends Base {

    private static final long serialVersionUID = 1L;

    private List<ExtraActionOption> extraActionOptions;

    private String defaultValue;

    private String name;

    /**
     * A boxed Integer, so it is null until set, and sorting on it needs a null rule.
     */
    private Integer sortCode;

    private Short status;

    private String systemTypeId;

    public List<ExtraActionOption> getExtraActionOptions() {
        return extraActionOptions;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getExtraActionOptions.
     */
    public void setExtraActionOptions(List<ExtraActionOption> extraActionOptions) {
        this.extraActionOptions = extraActionOptions;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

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

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(String systemTypeId) {
        this.systemTypeId = systemTypeId;
    }
}

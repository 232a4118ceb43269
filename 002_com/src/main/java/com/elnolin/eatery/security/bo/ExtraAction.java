package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;
import java.util.List;

public class ExtraAction extends Base {

    private static final long serialVersionUID = 1L;

    private List<ExtraActionOption> extraActionOptions;

    private String defaultValue;

    private String name;

    public List<ExtraActionOption> getExtraActionOptions() {
        return extraActionOptions;
    }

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
}

/*
 * Groups one report's detail lists (order instances, order operations and instance operations)
 * together with a summary of totals.
 */
package com.elnolin.manager.web.report.vo;

import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.report.bo.R001002OrderOperate;

import java.util.List;

public class R001002Detail {
    private List<R001002OrderInstance> orderInstances;
    private List<R001002OrderOperate> orderOperates;
    private List<R001002InstanceOperate> instanceOperates;
    /**
     * The summary is null until setSummary is called. It is set separately from the lists and not
     * derived from them here.
     */
    private R001002Summary summary;


    /**
     * The accessors for orderInstances are named OrderInstanceList, so the bean-style property is
     * orderInstanceList, not orderInstances.
     */
    public List<R001002OrderInstance> getOrderInstanceList() {
        return orderInstances;
    }

    public void setOrderInstanceList(List<R001002OrderInstance> orderInstances) {
        this.orderInstances = orderInstances;
    }

    public List<R001002OrderOperate> getOrderOperates() {
        return orderOperates;
    }

    public void setOrderOperates(List<R001002OrderOperate> orderOperates) {
        this.orderOperates = orderOperates;
    }

    public List<R001002InstanceOperate> getInstanceOperates() {
        return instanceOperates;
    }

    public void setInstanceOperates(List<R001002InstanceOperate> instanceOperates) {
        this.instanceOperates = instanceOperates;
    }

    public R001002Summary getSummary() {
        return summary;
    }

    public void setSummary(R001002Summary summary) {
        this.summary = summary;
    }
}

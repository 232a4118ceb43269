/*
 * Struts action that asks the operator service to clear operator data between startDate and
 * endDate, with a fixed third argument of 2.
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.operations.service.IOperatorService;

import org.springframework.beans.factory.annotation.Autowired;

public class DataClearAction extends ActionSupport {
    private static final long serialVersionUID = 7877192996768881368L;
    @Autowired(required = true)
    private IOperatorService operatorService;

    private String startDate;
    private String endDate;

    public String clear() {
        // The date strings are neither parsed nor checked here, so their format is whatever the
        // operator service accepts; a null for either is forwarded unchanged.
        operatorService.clearOperatorData(this.startDate, this.endDate, 2);
        return SUCCESS;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}

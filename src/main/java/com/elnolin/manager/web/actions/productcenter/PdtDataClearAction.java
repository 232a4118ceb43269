/*
 * Clears operator data for a date range and status after the shop password check.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.operations.service.IOperatorService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 清理服务器端数据
 */
public class PdtDataClearAction extends AbstractPassCheckAction {

    private static final long serialVersionUID = -5869013643056430416L;

    @Autowired(required = true)
    private IOperatorService operatorService;

    private Date fromDate;
    private Date toDate;
    private String status;

    @Override
    public void dealBusiness() {
        // Clears the entity id that prepare gave Platform before the clear call runs.
        Platform.setEntityId(null);
        // Both dates are formatted as yyyy-MM-dd. status must be a decimal integer string such as
        // "2"; a null or non-numeric value makes Integer.parseInt throw NumberFormatException,
        // which leaves execute because dealBusiness runs outside its try.
        operatorService
                .clearOperatorData(DateUtils.format(fromDate, "yyyy-MM-dd"),
                        DateUtils.format(toDate, "yyyy-MM-dd"), Integer.parseInt(status));
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Lists SMS history for the current entity. init presets the range to the current month so far,
 * and list passes startDate, endDate and keyword, together with Platform.getEntityId(), to
 * ISmsDealService.
 */
package com.elnolin.manager.web.action.operations;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.sms.vo.SmsHistoryVO;
import com.elnolin.manager.sms.service.ISmsDealService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能描述:   短信历史记录Action
 */
public class SmsHistoryAction extends ActionSupport {
    private static final long serialVersionUID = -7780187104977952533L;
    private ISmsDealService smsDealService;
    private Date startDate;
    private Date endDate;

    private String keyword;

    private List<SmsHistoryVO> smsHistoryVOs;

    public void setSmsDealService(ISmsDealService smsDealService) {
        this.smsDealService = smsDealService;
    }

    public String init() {
        Calendar calendar = Calendar.getInstance();
        endDate = calendar.getTime();
        // Only the day of the month changes, so startDate keeps the current time of day: on the
        // 15th at 10:30 it becomes the 1st at 10:30, while endDate stays the 15th at 10:30.
        calendar.set(Calendar.DATE, 1);
        startDate = calendar.getTime();

        return SUCCESS;
    }


    public String list() {
        // list sets no defaults, so dates or a keyword that were not bound reach the service as
        // null.
        smsHistoryVOs = smsDealService.listSmsHistories(startDate, endDate, keyword, Platform.getEntityId());
        return SUCCESS;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<SmsHistoryVO> getSmsHistoryVOs() {
        return smsHistoryVOs;
    }

    public void setSmsHistoryVOs(List<SmsHistoryVO> smsHistoryVOs) {
        this.smsHistoryVOs = smsHistoryVOs;
    }
}

/*
 * Manages contacts that receive scheduled SMS notifications, with client input decoded from JSON
 * by Gson. list loads every LinkMan through a query builder that has no conditions added. save and
 * update check the mobile number with linkManService.isMobileValid, throw a BizException code when
 * it is rejected, and store a next send time from computeNextSmsTime. batchRemove deletes contacts
 * listed in a JSON array of ids.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.LinkMan;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.sms.service.ILinkManService;
import com.elnolin.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 预约通知
 */
public class SmsLinkManAction extends ActionSupport {

    private static final long     serialVersionUID = -7776046027741619615L;

    private Gson                  gson             = new Gson();

    @Autowired(required = true)
    private ILinkManService       linkManService;

    @Autowired(required = true)
    private IQueryBuilderFactory  queryBuilderFactory;

    @Autowired(required = true)
    private IBaseService          baseService;

    private List<LinkMan>         linkMans;
    private String                idsStr;                                           // json字符串
    private String                linkManStr;

    public String list() {
        QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(LinkMan.class);
        linkMans = this.baseService.query(LinkMan.class, query);
        return SUCCESS;
    }

    public String save() {
        // linkManStr holds one LinkMan as a JSON object; a new contact is always stored with sex
        // and isSMS set to Base.TRUE.
        LinkMan linkMan = gson.fromJson(linkManStr, LinkMan.class);

        // 检查此联系人是否已经存在
        if (!this.linkManService.isMobileValid(linkMan.getMobile())) {
            throw new BizException("MULTI_000330");
        }
        linkMan.setNextSMSTime(computeNextSmsTime(linkMan.getReceiveTime()));
        linkMan.setSex(Base.TRUE);
        linkMan.setIsSMS(Base.TRUE);
        this.linkManService.addLinkMan(linkMan);

        return SUCCESS;
    }

    public String update() {
        LinkMan linkMan = gson.fromJson(linkManStr, LinkMan.class);

        // 检查此联系人是否已经存在
        if (!this.linkManService.isMobileValid(linkMan.getMobile())) {
            throw new BizException("MULTI_000329");
        }
        // Only name, mobile, receiveTime, dateKind and smsKind are copied onto the stored record,
        // so its other fields keep their persisted values whatever the JSON carries.
        LinkMan dbLinkMan = this.baseService.get(LinkMan.class, linkMan.getId());
        dbLinkMan.setName(linkMan.getName());
        dbLinkMan.setMobile(linkMan.getMobile());
        dbLinkMan.setReceiveTime(linkMan.getReceiveTime());
        dbLinkMan.setDateKind(linkMan.getDateKind());
        dbLinkMan.setSmsKind(linkMan.getSmsKind());

        dbLinkMan.setNextSMSTime(computeNextSmsTime(linkMan.getReceiveTime()));
        this.linkManService.updateLinkMan(dbLinkMan);
        return SUCCESS;
    }

    /**
     * 计算下一次发送时间
     */
    private long computeNextSmsTime(int maxWaitTime) {
        // receiveTime is used as an hour of day: the result is today at that hour with minutes,
        // seconds and milliseconds zeroed, or the same hour tomorrow once the current hour has
        // reached it. With 9, a call at 14:30 gives tomorrow 09:00 and a call at 08:10 gives today
        // 09:00.
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.HOUR_OF_DAY);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, maxWaitTime);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long nextSmsTime = calendar.getTimeInMillis();
        // An equal hour also rolls over, so a contact saved at 09:15 with hour 9 waits until the
        // next day; 86400000 ms is exactly 24 hours.
        if (day >= maxWaitTime) {
            // 推后一天
            nextSmsTime += 86400000L;
        }
        return nextSmsTime;
    }

    public String batchRemove() {
        // idsStr is a JSON array of id strings, such as ["a","b"], and all of them go to
        // deleteLinkMen in one call.
        String[] ids = gson.fromJson(idsStr, String[].class);

        this.linkManService.deleteLinkMen(ids);
        return SUCCESS;
    }

    public List<LinkMan> getLinkMans() {
        return linkMans;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setLinkManStr(String linkManStr) {
        this.linkManStr = linkManStr;
    }
}

/*
 * Manages contacts that receive SMS messages. list loads every LinkMan through a query with no
 * conditions added, and remove deletes by the ids array. save and update check the mobile number
 * and compute the next send time before calling ILinkManService. The bound linkMan field is shared
 * by save, update and computeNextSmsTime, so it must be populated from the request before either
 * write runs.
 */
package com.elnolin.manager.web.action.operations;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.LinkMan;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.sms.service.ILinkManService;
import com.elnolin.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;

public class LinkManAction extends ActionSupport {


    private static final long serialVersionUID = -2757364954651504237L;
    private ILinkManService smsService;
    private IQueryBuilderFactory queryBuilderFactory;
    private IBaseService baseService;

    private List<LinkMan> linkMans;
    private LinkMan linkMan;

    private String id;
    private String[] ids;

    public String list() {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(LinkMan.class);
        linkMans = baseService.query(LinkMan.class, qb);
        return SUCCESS;
    }

    public String save() {
        if (!smsService.isMobileValid(linkMan.getMobile())) {
            // An invalid mobile number aborts the save with a BizException carrying this message
            // code, and addLinkMan is not called.
            throw new BizException("MULTI_000330");
        }
        long nextSmsTime = computeNextSmsTime();
        linkMan.setNextSMSTime(nextSmsTime);
        smsService.addLinkMan(linkMan);
        return SUCCESS;
    }

    public String update() {
        if (!smsService.isMobileValid(linkMan.getMobile())) {
            throw new BizException("MULTI_000329");
        }

        // Only the listed fields are copied onto the stored record, so every other stored field
        // keeps its persisted value.
        LinkMan original = baseService.get(LinkMan.class, linkMan.getId());
        original.setBirthday(linkMan.getBirthday());
        original.setCertificate(linkMan.getCertificate());
        original.setName(linkMan.getName());
        original.setMemo(linkMan.getMemo());
        original.setMobile(linkMan.getMobile());
        original.setSex(linkMan.getSex());
        original.setReceiveTime(linkMan.getReceiveTime());
        original.setDateKind(linkMan.getDateKind());
        original.setSmsKind(linkMan.getSmsKind());
        original.setIsSMS(linkMan.getIsSMS());

        long nextSmsTime = computeNextSmsTime();
        linkMan.setNextSMSTime(nextSmsTime);
        original.setNextSMSTime(nextSmsTime);

        smsService.updateLinkMan(original);
        return SUCCESS;
    }

    /**
     * Returns the next occurrence of linkMan's receiveTime hour, at minute zero, in epoch
     * milliseconds: today if that hour is still ahead, otherwise tomorrow. At 15:20 with
     * receiveTime 9 the result is tomorrow 09:00, and with receiveTime 18 it is today 18:00. With
     * receiveTime 15 it is tomorrow 15:00, because the current hour already equals it.
     */
    private long computeNextSmsTime() {

        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, linkMan.getReceiveTime().intValue());
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long cron = cal.getTimeInMillis();

        if (now >= linkMan.getReceiveTime().intValue()) {
            // Moves the time a fixed 24 hours ahead rather than one calendar day.
            cron = cron + 24L * 3600L * 1000L;
        }
        return cron;
    }

    public String remove() {
        smsService.deleteLinkMen(ids);
        return SUCCESS;
    }

    public List<LinkMan> getLinkMans() {
        return linkMans;
    }

    public void setLinkMans(List<LinkMan> linkMans) {
        this.linkMans = linkMans;
    }

    public LinkMan getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(LinkMan linkMan) {
        this.linkMan = linkMan;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setSmsService(ILinkManService smsService) {
        this.smsService = smsService;
    }

    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }


}

/*
 * Sends SMS notifications to contacts flagged for SMS as an XWork action. init sets the default
 * send date and loads the SMS-enabled contacts for display. send passes a contact list, the date
 * and Platform.getEntityId() to the SMS service. The list comes from setLinkMans, or is re-queried
 * when isAll is 1. The three services arrive through setters and must be set before init or send
 * runs.
 */
package com.elnolin.manager.web.action.operations;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.LinkMan;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.sms.service.ISmsDealService;
import com.elnolin.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SmsSendAction extends ActionSupport {

	private static final long serialVersionUID = 1827378816368590536L;

	private ISmsDealService smsDealService;

	private IQueryBuilderFactory queryBuilderFactory;

	private IBaseService baseService;

	private List<LinkMan> linkMans;

	private Date sendDate;

	/**
	 * 1 means send to every SMS-enabled contact; any other value, including the default 0, sends
	 * the list bound through setLinkMans.
	 */
	private int isAll;

	public String init()
	{
		Calendar now = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so on the 1st of March the default
		// date becomes the last day of February.
		now.add(Calendar.DAY_OF_MONTH, -1);

		sendDate = now.getTime();
		this.linkMans = queryLinkMans();

		return SUCCESS;
	}

	public String send()
	{
		// With 1, any bound selection is discarded in favour of a fresh query, so the send reaches
		// the current full set of flagged contacts.
		if (isAll == 1)
			this.linkMans = queryLinkMans();
		smsDealService.sendLinkManNotifications(linkMans, sendDate, Platform.getEntityId());

		return SUCCESS;
	}

	private List<LinkMan> queryLinkMans()
	{
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(LinkMan.class);
		// Only rows whose ISSMS column equals Base.TRUE are returned, which is the same filter
		// init uses.
		qb.eq("ISSMS", Base.TRUE);

		return baseService.query(LinkMan.class, qb);
	}

	public void setSmsDealService(ISmsDealService smsDealService)
	{
		this.smsDealService = smsDealService;
	}

	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory)
	{
		this.queryBuilderFactory = queryBuilderFactory;
	}

	public void setBaseService(IBaseService baseService)
	{
		this.baseService = baseService;
	}

	public Date getSendDate()
	{
		return sendDate;
	}

	public void setSendDate(Date sendDate)
	{
		this.sendDate = sendDate;
	}

	public void setLinkMans(List<LinkMan> accounts)
	{
		this.linkMans = accounts;
	}

	public int getIsAll()
	{
		return isAll;
	}

	public void setIsAll(int isAll)
	{
		this.isAll = isAll;
	}

	public List<LinkMan> getLinkMans() {
		return linkMans;
	}

}

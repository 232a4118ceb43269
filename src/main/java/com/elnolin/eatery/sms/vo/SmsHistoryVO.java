package com.elnolin.eatery.sms.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.sms.bo.SMSHistory;

/**
 * Result row of the iBatis statement SmsService.listSmsHistorys: a sent SMS with the name of the
 * contact it went to, as the SMS history page lists it.
 */
public class SmsHistoryVO extends SMSHistory implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private String linkManName;

	public String getLinkManName() {
		return linkManName;
	}

	public void setLinkManName(String linkManName) {
		this.linkManName = linkManName;
	}
}

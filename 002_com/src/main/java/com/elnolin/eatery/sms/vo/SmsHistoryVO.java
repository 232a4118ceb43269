package com.elnolin.eatery.sms.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement SmsService.listSmsHistorys; nothing in the code reads its
 * properties, it is passed through to the view.
 */
public class SmsHistoryVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}

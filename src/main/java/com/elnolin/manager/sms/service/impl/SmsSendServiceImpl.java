package com.elnolin.manager.sms.service.impl;

import com.elnolin.eatery.constants.ISMSConstants;
import com.elnolin.manager.sms.service.ISmsDealService;
import com.elnolin.manager.sms.service.ISmsSendService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Sends one SMS now: a valid mobile gets the content put into the shop's send queue as due at once
 * (ISmsDealService.queueSms, send time 0), from which the messages go out; an invalid one is refused.
 */
@Service
@Transactional(readOnly = true)
public class SmsSendServiceImpl implements ISmsSendService {

	private ISmsDealService smsDealService;

	@Autowired(required = true)
	public void setSmsDealService(ISmsDealService smsDealService) {
		this.smsDealService = smsDealService;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean sendMessage(String mobile, String content, String entityId) {
		if (!smsDealService.isMobileValid(mobile)) {
			return false;
		}
		smsDealService.queueSms(entityId, ISMSConstants.AD_KIND, mobile, content);
		return true;
	}
}

/*
 * Sends a net-pay request to the remote public service together with an MD5 signature, then
 * records the request locally as a NetPayPost inside a writable transaction.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.ICallRemoteService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.NetPayPost;
import com.elnolin.protocol.cluster.server.IPublicService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ICallRemoteService接口实现类
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class CallRemoteServiceImpl implements ICallRemoteService {
	private IBaseDAO baseDAO;
	private IPublicService publicService;

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 获取PublicService接口实例。
	 *
	 */
	@Autowired
	public void setPubliceService(IPublicService publicService) {
		this.publicService = publicService;
	}

	@Override
	@Transactional(readOnly = false)
	public void requestNetPay(final String totalPayId, final String mobile, final String payCode, final Double amount, final String opUserId) {
		String entityId = Platform.getEntityId();
		// Signature input is entityId + opUserId, then MD5(mobile) only when mobile is non-empty,
		// then MD5(payCode). The whole string is then hashed again. Changing this order or the
		// optional part changes the sign that is sent.
		StringBuilder sb = new StringBuilder();
		sb.append(entityId).append(opUserId);
		if (!StringUtil.isEmpty(mobile)) {
			sb.append(MD5.encode(mobile));
		}
		sb.append(MD5.encode(payCode));
		String sign = MD5.encode(sb.toString());
		// The remote post comes before the local save, so a failing save cannot undo a request
		// that was already sent.
		publicService.postNetPay(totalPayId, mobile, payCode, amount, opUserId, entityId, sign);
		// The saved record keeps neither entityId nor sign.
		NetPayPost record = new NetPayPost();
		record.setTotalpayId(totalPayId);
		record.setMobile(mobile);
		record.setAmount(amount);
		record.setCode(payCode);
		record.setOpUserId(opUserId);
		baseDAO.save(record);
	}

}

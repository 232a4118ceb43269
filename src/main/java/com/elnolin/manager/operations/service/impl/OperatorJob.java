/*
 * Polls for pending WaitOrderList records that belong to this deployment side and hands each one
 * to IOperatorService.dealWaitOrder. The three services are injected through required setters, and
 * dealCommandJob reads typeService twice: once to pick the ISSERVER filter and once to decide
 * whether to set the platform customer kind.
 */
package com.elnolin.manager.operations.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.constants.ISystemConstants;
import com.elnolin.eatery.security.bo.WaitOrderList;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.manager.operations.service.IOperatorService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Component;

@Component
@Configurable(dependencyCheck = true)
public class OperatorJob {

	private IBaseService baseService;

	private ITypeService typeService;

	private IOperatorService operatorService;

	@Autowired(required = true)
	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	@Autowired(required = true)
	public void setOperatorService(IOperatorService operatorService) {
		this.operatorService = operatorService;
	}

	/**
	 * 云端和客户端 等位单轮询处理
	 */
	public void dealCommandJob() {
		// 从数据库中查询待处理的数据
		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.eq("ISVALID", Base.TRUE);
		// When typeService.isServer() is true, only PRIVATE_CLOUD rows are selected; otherwise
		// only PUBLIC_CLOUD rows are.
		queryBuilder.eq("ISSERVER", typeService.isServer() ? ISystemConstants.PRIVATE_CLOUD : ISystemConstants.PUBLIC_CLOUD);
		List<WaitOrderList> list = baseService.query(WaitOrderList.class, queryBuilder);
		// A null or empty result makes the pass a no-op, and Platform is left untouched.
		if (list != null && list.size() > 0) {
			if (!typeService.isServer()) {
				// This is set once before the loop, so every dealWaitOrder call in this pass runs
				// with it.
				Platform.setShopCustomerKind((short) 2);
			}
			for (WaitOrderList waitOrderList : list) {
				// Records are handled in list order. There is no catch here, so an exception from
				// one record ends the rest of the pass.
				operatorService.dealWaitOrder(waitOrderList);
			}
		}
	}
}

/*
 * Answers checkout bill queries from the local database through an IBaseService: an order's
 * original and discounted totals are summed from its instance rows, and the reserve payment amount
 * is a fixed zero.
 */
package com.elnolin.embed.service.dao.impl;

import android.database.Cursor;

import com.elnolin.embed.internal.vo.ServiceBill;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.dao.IAccountDAO;
import com.elnolin.embed.support.IExecuteCallback;
import com.elnolin.embed.support.SqlQueryBuilder;

/**
 * 账单管理（结账Account）关联的数据库表实现
 * 
 */
public class AccountDAOImpl implements IAccountDAO {

	private IBaseService baseService;

	public AccountDAOImpl(final IBaseService baseService) {
		this.baseService = baseService;
	}

	@Override
	public ServiceBill getServiceBillByOrderId(String orderId) {

		// 计算时不考虑子指令（parentId为空）
		SqlQueryBuilder sqb = new SqlQueryBuilder(
				"select sum(fee) as ORIGINAMOUNT, sum(ratioFee) as AGIOAMOUNT from instance "
						+ "where isvalid=1 and status=2 and parentId is null");
		// The order id is bound as a parameter rather than concatenated into the SQL text.
		sqb.addSql("and orderid=?", new String[] { orderId });
		ServiceBill ret = baseService.selectOne(ServiceBill.class, sqb.getSql(), sqb.getParams(),
				new IExecuteCallback() {

					// Columns are read by position: index 0 is sum(fee) and index 1 is
					// sum(ratioFee), in select-list order, so reordering the select list would
					// swap the two amounts.
					public Object execute(Cursor c) {
						ServiceBill order = new ServiceBill();
						order.setOriginAmount(c.getDouble(0));
						order.setAgioAmount(c.getDouble(1));
						return order;
					}
				});
		return ret;
	}

	/**
	 * 当前始终返回0
	 * 
	 * @param totalPayId
	 * @return
	 */
	@Override
	public Double getReservePayAmount(String totalPayId) {
		return 0.0;
	}

}

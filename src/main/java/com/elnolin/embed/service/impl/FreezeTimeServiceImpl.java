/*
 * Keeps the account freeze time and checks bills against it. The time sits in a static field, so
 * every instance shares one freeze: freeze sets it and then voids bills that no valid order
 * references, along with their pays, and unfreeze clears it. The assert methods throw BizException
 * for an already shifted bill and, for finished bills, for an operate time not after the freeze
 * time.
 */
package com.elnolin.embed.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IFreezeTimeService;
import com.elnolin.embed.util.DateUtils;

import java.util.Date;
import java.util.List;

public class FreezeTimeServiceImpl implements IFreezeTimeService {

	/**
	 * Null means no freeze; static, so shared by all instances.
	 */
	private static Date freezeTime;
	
	private IBaseService baseService;
	
	public FreezeTimeServiceImpl(IBaseService baseService) {
		this.baseService = baseService;
	}
	
	@Override
	public Date getFreezeTime() {
		return freezeTime;
	}

	@Override
	public void unfreeze() {
		freezeTime = null;
	}

	@Override
	public void freeze(Date freezeTime) {
		FreezeTimeServiceImpl.freezeTime = freezeTime;
		clearUseless();
	}
	
	/**
	 * 作废没有有效订单关联的账目及其支付记录
	 * */
	private void clearUseless() {
		QueryBuilder qb2 = QueryBuilder.newInstance();
		// The subquery matches on the TOTALPAY table name, picking bills with no valid order
		// pointing at them.
		qb2.addSql("not exists " +
				"(select 1 from orderinfo where orderinfo.isvalid=1 and orderinfo.totalpayid is not null and orderinfo.totalpayid=TOTALPAY.id)");
		List<TotalPay> totalPayList = baseService.query(TotalPay.class, qb2);
		if (totalPayList == null || totalPayList.isEmpty()) return;
		// Each bill's pays are voided and saved before the bill itself is saved.
		for (TotalPay totalPayInfo : totalPayList) {
			totalPayInfo.setIsValid(Base.FALSE);
			
			QueryBuilder qb = QueryBuilder.newInstance();
			qb.eq("TOTALPAYID", totalPayInfo.getId());
			List<Pay> payList = baseService.query(Pay.class, qb);
			if (payList != null && !payList.isEmpty()) {
				for (Pay payInfo: payList) {
					payInfo.setIsValid(Base.FALSE);
					payInfo.save();
				}
			}
			
			
			totalPayInfo.save();
		}
	}

	@Override
	public void assertTotalPay(TotalPay totalPayInfo) {
		if (TotalPay.SHIFT_STATUS_SHIFTTED.equals(totalPayInfo.getOverStatus())) {
			throw new BizException("当前账目已经交接,不允许进行支付相关的操作！");
		}
	}

	@Override
	public void assertFreezeTotalPay(TotalPay totalPay) {
		assertTotalPay(totalPay);

		// Only finished bills are checked against the freeze, using their operate date converted
		// by DateUtils.
		if (TotalPay.STATUS_END.equals(totalPay.getStatus())) {
			assertNotFreeze(DateUtils.timeToDate(totalPay.getOperateDate()));
		}
	}
	
	@Override
	public void assertNotFreeze(Date operatorDate) {
		// With no freeze or no date nothing is checked; otherwise the date must be strictly after
		// the freeze, so an operate time equal to the freeze time is rejected.
		if (freezeTime == null || operatorDate == null) return;
		
		if (!freezeTime.before(operatorDate)) {
			StringBuilder msg = new StringBuilder();
			msg.append("您要操作的账目时间在冻结时间之前,不允许操作!\n当前冻结时间为:");
			msg.append(DateUtils.format(freezeTime, "yyyy-MM-dd HH:mm:ss"));
			msg.append(";账目时间为:");
			msg.append(DateUtils.format(operatorDate, "yyyy-MM-dd HH:mm:ss"));
			throw new BizException(msg.toString());
		}
	}
}

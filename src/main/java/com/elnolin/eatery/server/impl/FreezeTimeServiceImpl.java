/*
 * Keeps one account-closing (freeze) time in a static field shared by every instance of the
 * service, and checks settlements and operate dates against it. freeze stores the time, then marks
 * invalid each settlement that the account DAO's getNotValidToalPay returns, together with its
 * valid payments. unfreeze clears the time. The assert methods throw BizException for a settlement
 * already handed over, or for an operate date at or before the freeze time.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.server.IFreezeTimeService;
import com.elnolin.eatery.server.dao.IAccountDAO;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统关账服务实现
 *
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
public class FreezeTimeServiceImpl implements IFreezeTimeService {
	private IBaseDAO baseDAO;
	private IAccountDAO accountDAO;
	/**
	 * Static and volatile, so the process holds a single freeze time, it is seen by all threads at
	 * once, and it lives only in memory.
	 */
	private static volatile Date freezeTime;

	@Autowired
	public void setAccountDAO(IAccountDAO accountDAO) {
		this.accountDAO = accountDAO;
	}

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public Date getFreezeTime() {
		return freezeTime;
	}

	@Override
	public void unfreeze() {
		freezeTime = null;
	}

	/**
	 * 系统关账
	 * 1.设置关账时间
	 * 2.无效所有结帐记录
	 * 3.无效所有结帐班次的收款记录
	 */
	@Override
	@Transactional(readOnly=false)
	public void freeze(Date freezeTime) {
		// The time is set before the settlements are read, so it stays set even when there is
		// nothing to invalidate.
		FreezeTimeServiceImpl.freezeTime = freezeTime;
		List<TotalPay> totalPays = this.accountDAO.getNotValidToalPay();
		if (totalPays == null || totalPays.isEmpty()) {
			return;
		}
		for (TotalPay totalPay : totalPays) {
			totalPay.setIsValid(Base.FALSE);
			Pay pay = new Pay();
			pay.setTotalPayId(totalPay.getId());
			pay.setIsValid(Base.TRUE);
			// Only the payments still valid for this settlement are found, and each is marked
			// invalid before the settlement itself is updated.
			List<Pay> pays = this.baseDAO.find(Pay.class, pay);
			if (pays != null && !pays.isEmpty()) {
				for (Pay payItem : pays) {
					payItem.setIsValid(Base.FALSE);
					this.baseDAO.update(payItem);
				}
			}
			this.baseDAO.update(totalPay);
		}
	}

	@Override
	public void assertTotalPay(TotalPay totalPay) {
		if (TotalPay.SHIFT_STATUS_SHIFTTED.equals(totalPay.getOverStatus())) {
			throw new BizException("MULTI_000685");
		}
	}
	
	@Override
	public void assertFreezeTotalPay(TotalPay totalPay) {
		assertTotalPay(totalPay);		
		if (TotalPay.STATUS_END.equals(totalPay.getStatus())) {
			// Only ended settlements are checked against the freeze time.
			Date operateTime=DateUtils.timeToDate(totalPay.getOperateDate());
			assertNotFreeze(operateTime);
		}
	}
	
	@Override
	public void assertNotFreeze(Date operateDate) {
		// Read once into a local, so a concurrent unfreeze cannot turn it null between the check
		// and the message.
		Date freezeTime = FreezeTimeServiceImpl.freezeTime;
		if (freezeTime != null && operateDate != null) {
			// Equal times also throw: with a freeze at 10:00, an operate time of 10:00 fails and
			// 10:00:01 passes. Nothing is checked when either date is null.
			if (freezeTime.before(operateDate) == false)
				throw new BizException("MULTI_000848"+
						DateUtils.format(freezeTime, "yyyy-MM-dd HH:mm:ss")+
						"MULTI_000590"+
						DateUtils.format(operateDate, "yyyy-MM-dd HH:mm:ss"));
		}
	}
}

/*
 * Runs the operations module's data access through named iBATIS statements, using the
 * SqlMapClientTemplate that AbstractDAOImpl provides. Each method packs its arguments into a
 * parameter map, or passes a single id, and runs one statement. The map keys must match the
 * parameter names the statements use.
 */
package com.elnolin.manager.operations.service.dao.impl;

import com.elnolin.eatery.operations.vo.AccountInfo;
import com.elnolin.eatery.operations.vo.AccountPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.SignBill;
import com.elnolin.manager.operations.service.dao.IOperatorDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class OperatorDAOImpl extends AbstractDAOImpl implements IOperatorDAO {

	@Override
	public void clearData(String entityId, String fromdate, String todate,int invoice) {
		Map map = new HashMap();
		map.put("pEntityId", entityId);
		map.put("pFromdate", fromdate);
		map.put("pTodate", todate);
		map.put("pInvoice", invoice);
		
		// The result of queryForObject is discarded, so this call only runs the
		// Procedure.dataClear statement. invoice is stored as a boxed Integer under pInvoice.
		getSqlMapClientTemplate().queryForObject("Procedure.dataClear", map);
	}

	@Override
	public List<SignBill> querySignBillPay(Date start, Date end,List<String> memoList, String entityId) {
		Map map = new HashMap();
		// Dates are stored as epoch milliseconds (long) here, whereas querySignBillNoPay stores
		// Date objects. start and end must be non-null, or getTime throws a NullPointerException.
		map.put("startDate", start.getTime());
		map.put("endDate", end.getTime());
		// A null memoList leaves the memoList key out of the map entirely rather than storing
		// null.
		if (memoList != null) {
			map.put("memoList", memoList);
		}
		map.put("entityId", entityId);
		return getSqlMapClientTemplate().queryForList("SignBillService.querySignBillPay", map);
	}

	@Override
	public List<SignBillPayVO> querySignBillNoPay(Date start, Date end,String kindpayId, List<String> memoList, String entityId) {
		Map map = new HashMap();
		map.put("startDate", start);
		map.put("endDate", end);
		// The kindPayId key is added only for a non-null kindpayId, and the value is first passed
		// through StringUtil.emptyToNull.
		if(kindpayId != null){
			map.put("kindPayId", StringUtil.emptyToNull(kindpayId));
		}
		if (memoList != null) {
			map.put("memoList", memoList);
		}
		map.put("entityId", entityId);
		return getSqlMapClientTemplate().queryForList("SignBillService.querySignBillNoPay", map);
	}
	

	@Override
	public List<SignBillPayDetailVO> querySignBillPayDetails(String logId) {
		// The id goes in directly as the parameter object, with no map.
		return getSqlMapClientTemplate().queryForList("SignBillService.querySignBillPayDetailList",logId);
	}

	@Override
	public List<AccountInfo> queryAccountInfo(String entityId, String currDate) {
		Map map = new HashMap();
		// The three account queries build the same two-key map. currDate stays a String here,
		// unlike the Date values the sign-bill queries use.
		map.put("currDate", currDate);
		map.put("entityId", entityId);
		return getSqlMapClientTemplate().queryForList("AccountDealService.queryAccountInfo", map);
	}

	@Override
	public List<KindPay> queryAccountKindPays(String entityId, String currDate) {
		Map map = new HashMap();
		map.put("currDate", currDate);
		map.put("entityId", entityId);
		return getSqlMapClientTemplate().queryForList("AccountDealService.queryAccountKindPayColumn", map);
	}

	@Override
	public List<AccountPayDetailVO> queryAccountKindPayFees(String entityId, String currDate) {
		Map map = new HashMap();
		map.put("currDate", currDate);
		map.put("entityId", entityId);
		return getSqlMapClientTemplate().queryForList("AccountDealService.queryAccountKindPayFee", map);
	}

}

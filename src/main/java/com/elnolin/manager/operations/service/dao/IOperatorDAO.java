package com.elnolin.manager.operations.service.dao;

import com.elnolin.eatery.operations.vo.AccountInfo;
import com.elnolin.eatery.operations.vo.AccountPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.work.bo.SignBill;

import java.util.Date;
import java.util.List;

/**
 * Data access for the daily close: business data is cleared by a stored procedure, and the sign
 * bill and account queries go to mapped statements. The memo filter is a list here, whereas the
 * service takes one memo string.
 */
public interface IOperatorDAO {
	/**
	 * 营业处理
	 */
	public void clearData(String entityId,String fromdate,String todate,int invoice);

	/**
	 * 挂账未结查询
	 * @param start
	 * @param end
	 * @param kindpayId
	 * @param memoList 
	 * @param entityId
	 * @return
	 */
	public List<SignBillPayVO> querySignBillNoPay(Date start, Date end,String kindpayId, List<String> memoList, String entityId);
	
	/**
	 * 挂账已结查询
	 * @param start
	 * @param end
	 * @param memoList
	 * @param entityId
	 * @return
	 */
	public List<SignBill> querySignBillPay(Date start, Date end,List<String> memoList, String entityId);
	
	/**
	 * 挂账已结详情查询
	 * @param logId
	 * @return
	 */
	public List<SignBillPayDetailVO> querySignBillPayDetails(String logId);
	

	/**
	 * 查询账款处理付款方式
	 * @param entityId
	 * @param currDate
	 * @return
	 */
	public List<KindPay> queryAccountKindPays(String entityId, String currDate);

	/**
	 * 查询账款处理结账详情
	 * @param entityId
	 * @param currDate
	 * @return
	 */
	public List<AccountPayDetailVO> queryAccountKindPayFees(String entityId, String currDate);
	

	/**
	 * 查询账款处理信息
	 * @param entityId
	 * @param currDate
	 * @return
	 */
	public List<AccountInfo> queryAccountInfo(String entityId, String currDate);
}

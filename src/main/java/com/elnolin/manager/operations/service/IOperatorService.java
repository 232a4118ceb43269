package com.elnolin.manager.operations.service;

import com.elnolin.eatery.operations.vo.AccountInfo;
import com.elnolin.eatery.operations.vo.AccountPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.security.bo.WaitOrderList;
import com.elnolin.eatery.work.bo.SignBill;

import java.util.Date;
import java.util.List;

/**
 * 营业数据服务类（日结）
 *
 */

public interface IOperatorService {
	/**
	 * 取消营业数据
	 * 
	 * @param fromdate first day (yyyy-MM-dd)
	 * @param todate last day (yyyy-MM-dd)
	 * @param invoice 1: the bills with an invoice stay
	 */
	public void clearOperatorData(String fromdate, String todate, int invoice);

	/**
	 * 营业结算后处理
	 * 
	 * @param wol
	 */
	public void dealWaitOrder(WaitOrderList wol);

	/**
	 * 查询挂账未结应收未付
	 * 
	 * @param start
	 * @param end
	 * @param kindpayId
	 * @param memo
	 * @param entityId
	 * @return
	 */
	public List<SignBillPayVO> querySignBillNoPay(Date start, Date end,String kindpayId, String memo, String entityId);
	

	/**
	 * 查询挂账已结信息
	 * 
	 * @param start
	 * @param end
	 * @param memo
	 * @param entityId
	 * @return
	 */
	public List<SignBill> querySignBillPay(Date start, Date end, String memo, String entityId);
	

	/**
	 * 查询挂账已结账变更明细
	 * 
	 * @param signId
	 * @return
	 */
	public List<SignBillPayDetailVO> querySignBillPayDetails(String signId);
	
	/**
	 * 批量付款
	 * 
	 * @param signBill
	 * @param payIds
	 * @param cardEntityId
	 * @param cardId
	 * @param password
	 * @return
	 */
	public SignBill paySignBill(SignBill signBill, String[] payIds, String cardEntityId, String cardId, String password);

	/**
	 * 批量删除
	 * 
	 * @param signIds
	 */
	public void deleteSignBills(String[] signIds);

	/**
	 * 保存挂账信息，已结
	 * @param signbill
	 */
	public void saveSignBill(SignBill signbill);
	

	/**
	 * 查询账款处理付款方式
	 * 
	 * @param entityId
	 * @param currDate
	 * @return
	 */
	public List<KindPay> queryAccountKindPays(String entityId, String currDate);

	/**
	 * 查询账款处理结账详情
	 * 
	 * @param entityId
	 * @param currDate
	 * @return
	 */
	public List<AccountPayDetailVO> queryAccountKindPayFees(String entityId, String currDate);

	/**
	 * 查询账款处理信息
	 * 
	 * @param entityId
	 * @param currDate
	 * @return
	 */
	public List<AccountInfo> queryAccountInfo(String entityId, String currDate);

	/**
	 * 批量修改状态
	 * 
	 * @param signBillIds
	 * @param totalPayIds
	 * @param isHide
	 */
	public void batchUpdateSignBillStatus(String[] signBillIds, String[] totalPayIds, Short isHide);

	/**
	 * 批量修改时间
	 * 
	 * @param signIds
	 * @param memoArr
	 * @param time
	 */
	public void batchUpdateSignBillTime(String[] signIds, String[] memoArr, Date time);

	/**
	 * 根据位置查询付款方式
	 * 
	 * @param totalPayId
	 * @return
	 */
	public List<Pay> queryPayList(String totalPayId);

	/**
	 * 根据实体清理等位
	 * 
	 * @param payId
	 */
	public void clearWaitOrder(String payId);

	/**
	 * 保存支付方式
	 * 
	 * @param pay
	 * @param location
	 * @param details
	 */
	public void savePay(Pay pay, String location, PayDetail[] details);
}

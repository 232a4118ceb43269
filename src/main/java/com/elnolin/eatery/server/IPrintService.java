package com.elnolin.eatery.server;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.produce.bo.Printer;

import java.util.List;

/**
 * Most print calls return the rendered document as bytes. isPrint decides whether it is also sent
 * to a printer. printAccount is overloaded; the longer form adds kindPayId and unitId to print one
 * way of paying.
 */
public interface IPrintService extends IKeepClass{
	/**
	 * count is an int and isFailure marks a failed print. The instance id is passed as instaceId.
	 */
	public void printResult(String instaceId, int count, String userId,
			boolean isFailure);
	
	/**
	 * 打印机远程检测
	 */
	public void testPrinter(String[]printerIds);
	
	
	/**
	 * 打印结果
	 */
	public List<String> getTestResult();
	

	/**
	 * 得到打印机单
	 */

	public Printer[] getPrinterList();
	
	/**
	 * PC POS机结账单打印
	 * 
	 * @param totalPayId
	 * @param isPrint
	 */
	public byte[] printAccount(String totalPayId, String printerId, String deviceCode, boolean isPrint);
	
	/**
	 * PC POS机发票打印
	 * 
	 * @param totalPayId
	 * @param isPrint
	 */
	public byte[] printInvoice(String totalPayId, String printerId, String deviceCode, boolean isPrint);
	

	/**
	 * 双排打印,未完成订单打印
	 * <p/>
	 * 根据订单id打印账单
	 *
	 * @param shopId  shopid
	 * @param orderId 订单id
	 * @param printerId 打印机ID
	 * @param isPrint  是否打印
	 */
	public byte[] printOrder(String shopId, String orderId, String printerId, boolean isPrint);

	/**
	 * 历史订单打印
	 *
	 * @param shopId
	 * @param orderId
	 * @param printerId
	 * @param isPrint
	 */
	public byte[] printHistoryAccount(String shopId, String orderId, String printerId, boolean isPrint);

	/**
	 * PC POS机不同结账打印
	 * 
	 * @param totalPayId
	 * @param isPrint 平台页面打印
	 */
	public byte[] printAccount(String totalPayId, String kindPayId,
			String unitId, String printerId, String deviceCode, boolean isPrint);
	
	/**
	 * 不同结账方式打印联动
	 * 
	 * @param orderId
	 * @param isPrint 平台页面打印
	 */
	public byte[] printFinance(String loginName, String orderId, String printerId, boolean isPrint);


	/**
	 * 双排打印,历史流水打印
	 *
	 * @param loginName 登录名
	 * @param printerId 打印机ID
	 */
	public byte[] printHistoryFinance(String loginName, String orderId, String printerId, boolean isPrint);

	/**
	 * 双排打印,优凭消费结账打印
	 *
	 * @param loginName   登录名
	 * @param pay         支付
	 * @param cardDetail  卡详情
	 * @param printerId 打印机ID
	 * @param isPrint     是否打印
	 */
	public byte[] printConsumeBill(String loginName, Pay pay, CardDetail cardDetail, String printerId, boolean isPrint);

	/**
	 * Dates are Strings and pageIndex selects the page. Shares its first nine parameters with
	 * printBillDetail except the last String: instanceId here, oper there.
	 */
	public byte[] printBillStat(String shopId, String loginId,
								String startDate, String endDate, int pageIndex, Short type,
								String memo, String number, String instanceId, boolean isPrint);


	/**
	 * Same filter set as printBillStat, with oper in place of instanceId.
	 */
	public byte[] printBillDetail(String shopId, String loginId,
								  String startDate, String endDate, int pageIndex, Short type,
								  String memo, String number, String oper, boolean isPrint);


	/**
	 * Shift summary for a date range, filtered by orderStatus.
	 */
	public byte[] printShiftStat(String shopId, String startDate,
								 String endDate, String orderStatus, boolean isPrint);


	/**
	 * Shift detail takes number in place of orderStatus.
	 */
	public byte[] printShiftDetail(String shopId, String startDate,
								   String endDate, String number, boolean isPrint);

	/**
	 * 双排打印，排号消费结账打印
	 *
	 * @param queueId           排队id
	 * @param printerId         打印机id
	 * @param isPrint           是否需要打印
	 */
	public byte[] printGuestQueueBill(String queueId, String printerId, boolean isPrint);
	/**
	 * 订单界面打印方法
	 * @param shopId
	 * @param pageNumber
	 * @param pageSize
	 * @param printerId
	 */
	public byte[] printMobileOrder(String shopId,
			int pageNumber, int pageSize, String printerId);
	
	/**
	 * 流水界面打印方法
	 * @param shopId
	 * @param pageNumber
	 * @param pageSize
	 * @param printerId
	 */
	public byte[] printMobileAccount(String shopId,
			int pageNumber, int pageSize, String printerId);

	/**
	 * 财务界面打印方法
	 * @param shopId
	 * @param pageNumber
	 * @param pageSize
	 * @param printerId
	 */
	public byte[] printMobileFinance(String shopId,
			int pageNumber, int pageSize, String printerId);
	/**
	 * 测试打印使用
	 * @param id
	 */
	public byte[] printMobileTest(int id, int printNumber);//id = 0表示订单 id = 1表示流水 id = 2表示财务


	/**
	 * Returns nothing; keyed by shopActivityCode, not shopId.
	 */
	public void printMobileAccountSuccess(String shopActivityCode, String orderId, boolean isPrint);


	/**
	 * Returns nothing; keyed by shop and loginId.
	 */
	public void printMobileFinanceSuccess(String shopId, String loginId);

	/**
	 * 双排打印，商户销售日报
	 *
	 * @param merchantId     商户id
	 * @param index
	 * @param printerId      打印机id
	 * @param isPrint        是否需要打印
	 */
	public byte[] printMerchantSale(String merchantId, int index, String printerId, boolean isPrint);

}

package com.elnolin.eatery.server;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.produce.bo.Printer;

import java.util.List;

/**
 * Most print calls return the rendered document as bytes. With printByServer they send it to the
 * printer instead and return null. printAccount is overloaded; the longer form adds the QR tip text
 * (customerRatio) and the online-pay URL.
 */
public interface IPrintService extends IKeepClass{
	/**
	 * billPrint picks the print count to raise and isSuccess marks a successful print.
	 */
	public void printResult(String totalPayId, int billPrint, String operatorId,
			boolean isSuccess);
	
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
	 * @param printByServer
	 */
	public byte[] printAccount(String printerId, String totalPayId, String operatorId, boolean printByServer);
	
	/**
	 * PC POS机发票打印
	 * 
	 * @param totalPayId
	 * @param printByServer
	 */
	public byte[] printInvoice(String printerId, String totalPayId, String operatorId, boolean printByServer);
	

	/**
	 * 双排打印,未完成订单打印
	 * <p/>
	 * 根据订单id打印账单
	 *
	 * @param printerId 打印机ID
	 * @param orderId 订单id
	 * @param operatorId
	 * @param printByServer  是否打印
	 */
	public byte[] printOrder(String printerId, String orderId, String operatorId, boolean printByServer);

	/**
	 * 历史订单打印
	 *
	 * @param printerId
	 * @param innerCode
	 * @param operatorId
	 * @param printByServer
	 */
	public byte[] printHistoryAccount(String printerId, String innerCode, String operatorId, boolean printByServer);

	/**
	 * PC POS机不同结账打印
	 * 
	 * @param totalPayId
	 * @param printByServer 平台页面打印
	 */
	public byte[] printAccount(String printerId, String totalPayId,
			String customerRatio, String tbOnlinePayUrl, String operatorId, boolean printByServer);
	
	/**
	 * 不同结账方式打印联动
	 * 
	 * @param totalPayId
	 * @param printByServer 平台页面打印
	 */
	public byte[] printFinance(String printerId, String totalPayId, String operatorId, boolean printByServer);


	/**
	 * 双排打印,历史流水打印
	 *
	 * @param printerId 打印机ID
	 */
	public byte[] printHistoryFinance(String printerId, String innerCode, String operatorId, boolean printByServer);

	/**
	 * 双排打印,优凭消费结账打印
	 *
	 * @param printerId   打印机ID
	 * @param pay         支付
	 * @param cardDetail  卡详情
	 * @param operatorId
	 * @param printByServer     是否打印
	 */
	public byte[] printConsumeBill(String printerId, Pay pay, CardDetail cardDetail, String operatorId, boolean printByServer);

	/**
	 * Takes the same parameters as printBillDetail.
	 */
	public byte[] printBillStat(String printerId, String kpId,
								String areaId, String userId, int beginDate, Short billStatus,
								String beginTime, String endTime, String operatorId, boolean printByServer);


	/**
	 * Same filter set as printBillStat.
	 */
	public byte[] printBillDetail(String printerId, String kpId,
								  String areaId, String userId, int beginDate, Short billStatus,
								  String beginTime, String endTime, String operatorId, boolean printByServer);


	/**
	 * Shift summary of the area, user and operator.
	 */
	public byte[] printShiftStat(String printerId, String areaId,
								 String userId, String operatorId, boolean printByServer);


	/**
	 * Shift detail, with the same parameters as printShiftStat.
	 */
	public byte[] printShiftDetail(String printerId, String areaId,
								   String userId, String operatorId, boolean printByServer);

	/**
	 * 双排打印，排号消费结账打印
	 *
	 * @param printerId         打印机id
	 * @param queueId           排队id
	 * @param printByServer     是否需要打印
	 */
	public byte[] printGuestQueueBill(String printerId, String queueId, boolean printByServer);
	/**
	 * 订单界面打印方法
	 * @param orderId
	 * @param charNum
	 * @param printerType
	 * @param operatorId
	 */
	public byte[] printMobileOrder(String orderId,
			int charNum, int printerType, String operatorId);
	
	/**
	 * 流水界面打印方法
	 * @param totalPayId
	 * @param charNum
	 * @param printerType
	 * @param operatorId
	 */
	public byte[] printMobileAccount(String totalPayId,
			int charNum, int printerType, String operatorId);

	/**
	 * 财务界面打印方法
	 * @param totalPayId
	 * @param charNum
	 * @param printerType
	 * @param operatorId
	 */
	public byte[] printMobileFinance(String totalPayId,
			int charNum, int printerType, String operatorId);
	/**
	 * 测试打印使用
	 * @param charNum
	 */
	public byte[] printMobileTest(int charNum, int printerType);


	/**
	 * Returns nothing; keyed by totalPayId.
	 */
	public void printMobileAccountSuccess(String totalPayId, String operatorId, boolean updateStatus);


	/**
	 * Returns nothing; keyed by totalPayId.
	 */
	public void printMobileFinanceSuccess(String totalPayId, String operatorId);

	/**
	 * 双排打印，商户销售日报
	 *
	 * @param printerId      打印机id
	 * @param dateIndex
	 * @param operator
	 * @param printByServer  是否需要打印
	 */
	public byte[] printMerchantSale(String printerId, int dateIndex, String operator, boolean printByServer);

}

package com.elnolin.embed.service;

/**
 * 打印机业务接口
 */
public interface IPrintService {
    /**
     * 取明细类打印数据
     *
     * @param orderId 订单ID
     * @param sender 1 主打印机 2 附打印机1 3 附打印机2 4 附打印机3
     * @param printIndex 打印机份数
     * @param userId 登录人ID
     * @param repeatNum
     * @param printRemark
     * @return
     */
	byte[] printOrder(String orderId, int sender, int printIndex, String userId, int repeatNum, String printRemark);

    /**
     * 取账单类打印数据
     *
     * @param orderId 订单ID
     * @param sender 1 主打印机 2 附打印机1 3 附打印机2 4 附打印机3
     * @param printIndex 打印份数
     * @param userId 登录人ID
     * @param repeatNum
     * @param printRemark
     * @return
     */
	byte[] printAccount(String orderId, int sender, int printIndex, String userId, int repeatNum, String printRemark);

    /**
     * 取账目类打印数据
     *
     * @param shopId
     * @param sender
     * @param printIndex
     * @param userId
     * @param title 交班或结账
     * @param reportId 报表ID
     * @return
     */
	byte[] printFinance(String shopId, int sender, int printIndex, String userId, int title, String reportId);

    /**
     * 取取菜单打印数据
     */
	byte[] printInstanceGetBill(String instanceGetBillId, int charNum, int printerType, String printerIp, int printerPort, String userId);

    /**
     * 重新加载打印模板
     */
	void reload();

    /**
     * 客户联打印成功，记录打印次数
     */
	void printAccountSuccess(String totalPayId, String userId);

    /**
     * 财务联打印成功，记录打印次数
     */
	void printFinanceSuccess(String totalPayId, String userId);

    /**
     * 取交班统计打印数据
     */
	byte[] printShiftStat(String areaId, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId);

    /**
     * 取账单统计打印数据
     */
	byte[] printBillStat(String areaId, String kindPayId, int dateType, Short shiftStatus, String fromTimeStr, String endTimeStr, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId);

    /**
     * 取账单明细打印数据
     */
	byte[] printBillDetail(String areaId, String kindPayId, int dateType, Short shiftStatus, String fromTimeStr, String endTimeStr, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId);

    /**
     * 取交班明细打印数据
     */
	byte[] printShiftDetail(String areaId, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId);
}

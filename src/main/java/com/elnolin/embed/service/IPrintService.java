package com.elnolin.embed.service;

/**
 * 打印机业务接口
 */
public interface IPrintService {
    /**
     * 取明细类打印数据
     *
     * @param orderId 订单ID
     * @param charNum 每行打印字节个数
     * @param printerType 打印机类型(有线、无线)
     * @param printerIp 物理打印机ip地址
     * @param printerPort 物理打印机端口
     * @param userId 登录人ID
     * @return
     */
	byte[] printOrder(String orderId, int charNum, int printerType, String printerIp, int printerPort, String userId);

    /**
     * 取账单类打印数据
     *
     * @param totalPayId 账单ID
     * @param charNum 每行打印字节个数
     * @param printerType 打印机类型(有线、无线)
     * @param printerIp 物理打印机ip地址
     * @param printerPort 物理打印机端口
     * @param userId 登录人ID
     * @return
     */
	byte[] printAccount(String totalPayId, int charNum, int printerType, String printerIp, int printerPort, String userId);

    /**
     * 取账目类打印数据
     *
     * @param totalPayId 账单ID
     * @param charNum 每行打印字节个数
     * @param printerType 打印机类型(有线、无线)
     * @param printerIp 物理打印机ip地址
     * @param printerPort 物理打印机端口
     * @param userId 登录人ID
     * @return
     */
	byte[] printFinance(String totalPayId, int charNum, int printerType, String printerIp, int printerPort, String userId);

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

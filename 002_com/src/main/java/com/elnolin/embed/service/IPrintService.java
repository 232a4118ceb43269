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
}

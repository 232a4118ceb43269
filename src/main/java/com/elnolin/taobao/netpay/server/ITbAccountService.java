package com.elnolin.taobao.netpay.server;

import com.elnolin.docking.bo.WaitingPay;
import com.elnolin.eatery.server.vo.TbttServiceBill;
import com.elnolin.eatery.work.vo.NetPayConfig;

/**
 * 淘宝账户相关方法
 */
public interface ITbAccountService {

    /**
     * 获得网络支付配置
     *
     * @return 网络支付配置
     */
    NetPayConfig getNetPayConfig();

    /**
     * 获取淘点点支付流水
     *
     * @param taobaoSnapshot 服务公有店快照
     * @return 服务订单
     */
    TbttServiceBill getServiceBill(String taobaoSnapshot);

    /**
     * 支付淘点点挂帐
     *
     * @param waitingPay    等待支付实体
     * @param netPayConfig  网络支付配置
     */
    void settleWaitingPay(WaitingPay waitingPay, NetPayConfig netPayConfig);
}

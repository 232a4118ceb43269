package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;

/**
 * <p>远程调用服务</p>
 */
public interface ICallRemoteService extends IKeepClass {

    /**
     * 请求网络支付
     *
     * @param shopId      请求的门店Id
     * @param totalPayId  请求的账单号码
     * @param operatorId  操作员工
     * @param currentBill 需要支付的总金额
     * @param scanKey
     */
    public void requestNetPay(String shopId, String totalPayId, String operatorId, Double currentBill,
                              String scanKey);

}

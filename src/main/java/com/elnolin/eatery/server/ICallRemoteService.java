package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;

/**
 * <p>远程调用服务</p>
 */
public interface ICallRemoteService extends IKeepClass {

    /**
     * 请求网络支付
     *
     * @param totalPayId  请求的账单ID
     * @param mobile      手机号码
     * @param payCode     付款码
     * @param amount      需要支付的总金额
     * @param opUserId
     */
    public void requestNetPay(String totalPayId, String mobile, String payCode, Double amount,
                              String opUserId);

}

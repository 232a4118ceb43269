package com.elnolin.eatery.server;

import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.core.IKeepClass;

/**
 * <p>来电显示服务</p>
 */
public interface ICallerIdService extends IKeepClass {

    /**
     * 依据来电号码获取客户信息
     *
     * @param callerId
     * @return 客户的会员卡信息
     */
    public SimpleCustomerCardVO findCustomer(String callerId);
}

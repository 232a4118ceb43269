package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.Date;

/**
 * <p>冻结时间服务接口</p>
 */
public interface IFreezeTimeService extends IKeepClass {
    /**
     * 获取冻结时间
     *
     * @return 冻结时间点
     */
    public Date getFreezeTime();

    /**
     * 解封锁
     */
    public void unfreeze();

    /**
     * 封锁
     */
    public void freeze(Date freezeTime);

    /**
     * 校验总账单
     *
     * @param totalPay
     */
    public void assertTotalPay(TotalPay totalPay);

    /**
     * 校验总账单是否处于封锁范围
     *
     * @param totalPay
     */
    public void assertFreezeTotalPay(TotalPay totalPay);

    /**
     * 校验时间未被封锁
     *
     * @param operateDate
     */
    public void assertNotFreeze(Date operateDate);
}

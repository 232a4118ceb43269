package com.elnolin.eatery.server.internal;

import java.util.Date;

/**
 * 订单条形码/二维码码生成器
 **/
public interface IOrderCodeGeneratorService {
    /**
     * 获取下一个序列号
     *
     * @param currentTime
     */
    Integer nextSequence(Date currentTime);

    /**
     * 获取当前序列号
     *
     * @param currentTime
     */
    Integer currentSequence(Date currentTime);

    /**
     * 重置序列号
     *
     * @param currentTime
     */
    void resetSequence(Date currentTime);

    /**
     * 生成一个订单码
     *
     * @param currentTime
     */
    String generateOrderCode(Date currentTime);
}

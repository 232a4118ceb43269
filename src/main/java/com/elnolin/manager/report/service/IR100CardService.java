package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100Card;
import com.elnolin.eatery.report.bo.R100CardOp;

import java.util.List;

/**
 * 卡销售统计表R100Card
 */
public interface IR100CardService {

    /**
     * 获取卡销售统计信息
     *
     * @param shopId      店铺id
     * @param kindId      卡类型id
     * @param status      卡状态
     * @return
     */
    List<R100Card> getCardReport(String shopId, String kindId, Integer status, String keyword);

    /**
     * 获取卡收益统计信息
     *
     * @param shopId      店铺id
     * @param cardId      卡id
     * @return
     */
    List<R100CardOp> getCardOpReport(String shopId, String cardId, Integer type);
}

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
     * @param beginDate   起始日期
     * @param operateType 是否退卡
     * @return
     */
    List<R100Card> getCardReport(String shopId, String beginDate, Integer operateType, String cardName);

    /**
     * 获取卡收益统计信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @return
     */
    List<R100CardOp> getCardOpReport(String shopId, String beginDate, Integer operateType);
}

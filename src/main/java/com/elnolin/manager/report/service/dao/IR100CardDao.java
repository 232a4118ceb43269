package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100Card;
import com.elnolin.eatery.report.bo.R100CardOp;

import java.util.List;

/**
 * 消费卡/折扣卡报表
 */
public interface IR100CardDao {

    /**
     * 卡Top榜
     *
     * @param entityId 商家id
     * @param date     日期
     * @param cardType 卡类型 消费卡，折扣卡
     * @param groupBy  分组类型 sum,count
     * @return R100Card集合
     */
    List<R100Card> queryCardList(final String entityId, final String date, final Integer cardType, final String groupBy);

    /**
     * 卡操作汇总
     *
     * @param entityId 商家id
     * @param date     时间
     * @param cardType 卡类型 消费卡，折扣卡
     * @return R100CardOp集合
     */
    List<R100CardOp> queryCardOpList(final String entityId, final String date, final Integer cardType);
}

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
     * @param kindId   卡类型id
     * @param status   卡状态
     * @param spell    卡号或持卡人
     * @return R100Card集合
     */
    List<R100Card> queryCardList(final String entityId, final String kindId, final Integer status, final String spell);

    /**
     * 卡操作汇总
     *
     * @param entityId 商家id
     * @param cardId   卡id
     * @param type     流水类型
     * @return R100CardOp集合
     */
    List<R100CardOp> queryCardOpList(final String entityId, final String cardId, final Integer type);
}

package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.vo.InstanceGetBillVO;

import java.util.List;

/**
 * 查询点菜账单
 *
 */
public interface IInstanceGetBillQueryDAO {

    /**
     * 获得点菜账单数
     *
     * @param keywords
     * @param state  单据状态
     * @return 点菜账单
     */
    int countInstanceGetBills(String keywords, Integer state);


    /**
     * Pair it with countInstanceGetBills using the same keywords and state.
     */
    List<InstanceGetBillVO> queryInstanceGetBills(String keywords, Integer state, int begIdx, int maxCount);
}

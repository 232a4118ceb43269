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
     * @param shopId 门店ID
     * @param status  单据状态
     * @return 点菜账单
     */
    int countInstanceGetBills(String shopId, Integer status);


    /**
     * Paged by index and size, not offset and limit. Pair it with countInstanceGetBills using the
     * same shopId and status.
     */
    List<InstanceGetBillVO> queryInstanceGetBills(String shopId, Integer status, int pageIndex, int pageSize);
}

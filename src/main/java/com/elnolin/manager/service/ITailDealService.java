package com.elnolin.manager.service;

import com.elnolin.eatery.pay.bo.TailDeal;

import java.util.List;

/**
 * Service for the detail items of 校尾设置. The delete-with-versions method pairs ids and versions by
 * array index. Sorting takes the ids in their new order.
 */
public interface ITailDealService {

    /**
     * 查询校尾设置细项
     *
     * @param tailDealId
     * @return
     */
    public List<TailDeal> findTailDeals(String tailDealId);

    /**
     * 保存校尾设置的细项
     *
     * @param custom
     */
    public void saveTailDeal(TailDeal custom);

    /**
     * 更新校尾设置的细项内容
     *
     * @param tailDeal
     */
    public void updateTailDeal(TailDeal tailDeal);

    /**
     * 删除校尾设置的细项
     *
     * @param ids
     * @param version
     */
    public void deleteTailDealsWithVersions(String[] ids, Integer[] version);

    /**
     * 删除校尾设置的细项
     *
     * @param ids
     */
    public void deleteTailDeals(String[] ids);

    /**
     * 校尾设置细项排序
     *
     * @param ids
     */
    public void sortTailDeals(String[] ids);
}

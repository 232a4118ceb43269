package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.work.bo.GuestQueue;

import java.util.List;

/**
 * <p>等位队列的服务接口</p>
 */
public interface IGuestQueueService extends IKeepClass {

    /**
     * 创建一条等位单
     *
     * @param peopleNum
     */
    public GuestQueue createGuestQueue(Integer peopleNum);

    /**
     * 根据guestQueueId获取对应等位单等位号
     *
     * @param guestQueueId
     * @return
     */
    public Integer getQueueSortNumById(String guestQueueId);

    /**
     * 根据id查找一条等位单
     *
     * @param guestQueueId
     * @return
     */
    public GuestQueue getGuestQueue(String guestQueueId);

    /**
     * 清空所有的等位队列
     */
    public void clearGuestQueues();

    /**
     * 通过ID删除一个guestQueue
     *
     * @param guestQueueId
     */
    public void deleteGuestQueue(String guestQueueId);

    /**
     * 等位单转餐位
     *
     * @param guestQueueId
     */
    public void guestQueueToSeat(String guestQueueId);


    /**
     * 获取该门店内所有的等位单列表
     *
     * @param code
     * @return
     */
    public List<GuestQueue> queryGuestQueues(String code);
}

package com.elnolin.manager.book.service.dao;

/**
 * Description	:待发送淘宝栈消息表Dao
 */
public interface IWaitTaobaoNotifyDao {

    /**
     * <p>根据Id删除待通知的数据信息</p>
     *
     * @param id 通知任务的Id号
     */
    public void deleteById(String id);

}

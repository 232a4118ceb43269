package com.elnolin.manager.setting.service;

/**
 * 网上点餐座位备注
 */
public interface ISeatMailService {

    /**
     * 获取座位的备注
     * @param seatId
     * @param shopId
     */
    String[] querySeatMails(String[] seatId,String[] shopId);

    /**
     * 保存座位的备注
     * @param seatId
     * @param mail
     * @param shopId
     */
    void saveSeatMails(String[] seatId,String[] mail,String[] shopId);

}

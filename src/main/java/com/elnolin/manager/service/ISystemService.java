package com.elnolin.manager.service;

import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;

import java.util.List;

/**
 * 系统业务接口
 *
 */
public interface ISystemService {

    /**
     * 根据 entityId和cardNo查找user
     *
     * @param entityId
     * @param cardNo
     * @return
     */
    public User findUser(String entityId, String cardNo);

    /**
     * 获取所有的品牌
     *
     * @return
     */
    public List<Entity> getEntitys();

    /**
     * 验证请求码
     *
     * @param shop       店铺
     * @param username   用户名
     * @param password   密码
     * @param pcId
     * @param ret
     * @return 用户信息
     */
    public User findUserByShop(Shop shop, String username, String password, String pcId, String ret);

    /**
     * 查询店铺
     *
     * @param entityId 实体ID
     * @return 对象详细
     */
    public ShopDetail findShopDetail(String entityId);

    /**
     * 更新用户信息
     *
     * @param userId      用户ID
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    public void updateUserInfo(String userId, String oldPassword, String newPassword);

    /**
     * 重置用户密码
     *
     * @param updatePwdUserId 用户ID
     * @param password        密码
     */
    public void resetUserPassword(String updatePwdUserId, String password);

    /**
     * 查看实体是否拥有此模块
     *
     * @param entityId   实体ID
     * @param moduleCode 模块编码
     */
    public boolean checkPassword(String entityId, String moduleCode);

    /**
     * 更新用户帐号密码
     *
     * @param shopCode
     * @param username
     * @param email
     */
    public void updateUserAccount(String shopCode, String username, String email);

    /**
     * 通过店铺取得店铺名称
     * @param entityId
     * @return
     */
    String getShopName(String entityId);
}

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
     * 根据 entityId和userCode查找user
     *
     * @param entityId
     * @param userCode
     * @return
     */
    public User findUser(String entityId, String userCode);

    /**
     * 获取所有的品牌
     *
     * @return
     */
    public List<Entity> getEntitys();

    /**
     * 验证请求码
     *
     * @param app        应用
     * @param userCode   code of cashier or shop
     * @param mobile     橙机管家移动应用手机号码
     * @param mac        橙机管家监测端地址
     * @param ntCarrier  橙机管家监测设备
     * @return 用户信息
     */
    public User findUserByShop(Shop app, String userCode, String mobile, String mac, String ntCarrier);

    /**
     * 查询店铺
     *
     * @param shopId 店ID
     * @return 对象详细
     */
    public ShopDetail findShopDetail(String shopId);

    /**
     * 更新用户信息
     *
     * @param userId    用户ID
     * @param userName  姓名
     * @param userPhone 联系电话
     */
    public void updateUserInfo(String userId, String userName, String userPhone);

    /**
     * 重置用户密码
     *
     * @param updatePwdUserId 用户ID
     * @param password        密码
     */
    public void resetUserPassword(String updatePwdUserId, String password);

    /**
     * 查看密码是否正确
     *
     * @param user     用户ID
     * @param password 密码
     */
    public boolean checkPassword(String user, String password);

    /**
     * 更新用户帐号密码
     *
     * @param userId
     * @param userCode
     * @param password
     */
    public void updateUserAccount(String userId, String userCode, String password);

    /**
     * 通过店铺取得店铺名称
     * @param shopId
     * @return
     */
    String getShopName(String shopId);
}

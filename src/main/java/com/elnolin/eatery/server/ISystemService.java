package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.work.bo.SignFlow;
import com.elnolin.eatery.work.bo.SignSet;

import java.util.Date;
import java.util.List;

/**
 * 登录服务
 * 
 * 
 */
public interface ISystemService extends IKeepClass {

    /**
     * 禁止所有签到的用户再签到
     */
    void forbidAllSignUser();

    /**
     * 禁止指定用户再签到
     *
     * @param userId
     */
    void forbidSignUser(String userId);

    /**
     * 获得查询当前营业日的所有签到信息
     *
     * @return List<SignFlow>
     */
    List<SignFlow> listCurrentDateSignFlows();

    /**
     * 获得签到设置
     *
     * @return SignSet
     */
    SignSet getSignSet();

    /**
     * 生成签到安全码
     *
     * @return SingSet
     */
    SignSet generatorSignSet(Long length);

    /**
     * 登录
     *
     * @param userCode 用户代码
     * @param password 密码、鉴别码
     * @return 登录结果
     */
    @Deprecated
    LoginResult login(String userCode, String password);

    /**
     * Adds the shop code as a key alongside user code and password. Unlike login, it is not
     * deprecated.
     */
    LoginResult loginByShop(String shopCode, String userCode, String password);

    /**
     * Authenticates by user id rather than by user code.
     */
    LoginResult loginById(String userId, String password);

    /**
     * 刷卡登录
     *
     * @param cardNo 卡号
     * @return LoginResult
     */
    LoginResult loginByCard(String cardNo);

    /**
     * 注销
     */
    void logout();

    /**
     * 修改密码
     *
     * @param userId      用户ID
     * @param oldPassword
     * @param newPassword
     */
    void editPassword(String userId, String oldPassword, String newPassword);

    /**
     * 根据店铺代码获得店铺信息
     *
     * @param shopCode 店铺代码
     * @return
     */
    Shop getShopByCode(String shopCode);

    /**
     * Takes no code, unlike getShopByCode.
     */
    Shop getCurrentShop();

    /**
     * 获得店铺详细信息
     *
     * @return
     */
    ShopDetail getShopDetail();

    /**
     * Takes no arguments, like getCurrentShop.
     */
    String getCurrentEntityId();

    /**
     * The return type is a boxed Short, so a null result throws if auto-unboxed.
     */
    Short getBookType();

    /**
     * The return type is a boxed Boolean, so a null result throws on auto-unboxing in a condition.
     */
    Boolean getIsInvoiceMemo();

    /**
     * 验证用口、密码
     *
     * @param username
     * @param password
     * @return 验证结果
     */
    CheckPermissionResult checkPermission(String username, String password, String permission);

    /**
     * 根据会员刷卡验证
     *
     * @param cardNo
     * @return 验证结果
     */
    CheckPermissionResult checkPermissionByCard(String cardNo, String permission);

    /**
     * 获得当前营业日期
     *
     * @return 营业日期
     */
    Date getCurrentBizDate();

    /**
     * 根据类型查询字典项
     *
     * @param type 字典项类型
     * @return 返回字典项列表
     */
    List<DicItem> getDicItems(String type);

    /**
     * 获得语言列表
     *
     * @return
     */
    List<Language> getLanguages();

    /**
     * 获得用户的加密密码
     *
     * @param userId
     * @return
     */
    String getUserEncodePassword(String userId);

    /**
     * Keyed by user id like getUserEncodePassword.
     */
    String getUserReserveUrl(String userId);

    /**
     * Takes no filter. Returns every member the implementation exposes.
     */
    List<Member> getMembers();

    /**
     * 获得刷卡密码
     *
     * @return
     */
    String getNetPayPostCode();
    
    /**
     * Returns a plain String, while getLanguages returns Language objects.
     */
    String getLang();

}

package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.view.bo.ConfigValue;
import com.elnolin.eatery.view.bo.ShortcutVO;

import java.util.Date;
import java.util.List;

/**
 * 参见{@link com.elnolin.eatery.server.ISystemService}
 * 
 * 
 */
public interface ISystemDAO {
    /**
     * Takes no date. computeBizDate derives a business date from a given one.
     */
    Date getCurrentBizDate();

    OpenTimePlan getOpenTimePlan();

    Date computeBizDate(Date date);

    List<Action> queryUserActions(String userId);

    /**
     * Takes no user id, unlike queryUserActions.
     */
    List<Action> getUserActionsBySupper();

    List<User> getUsers();

    List<ConfigValue> getConfigValus();

    /**
     * 查询快捷入口
     *
     * @return
     */
    List<ShortcutVO> getShortcutVOs();

    /**
     * 查询所有的指定类型字典项
     *
     * @param itemCode
     * @return
     */
    List<DicItem> queryDicItems(String itemCode);

    /**
     * 查询指定值
     *
     * @param code
     * @param defaultValue
     * @return
     */
    String queryConfigValue(String code, String defaultValue);

    /**
     * defaultValue is a Short here, while queryConfigValue takes a String.
     */
    Short queryShortConfig(String code, Short defaultValue);

    /**
     * 验证权限
     *
     * @param userId
     * @param permissionCode
     * @return
     */
    boolean checkUserPermission(String userId, String permissionCode);

    /**
     * Returns a primitive boolean, so it never yields null.
     */
    boolean isShopOpen(String code);

}

package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.OutputDevice;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.DicSysItem;

import java.util.List;

/**
 * Bulk setup operations for users, roles, config items and output devices.
 */
public interface IQuickConfigService {

    void assignRolesToUsers(List<Role> roles,List<User> users);

    /**
     * 返回用户与角色设置条目数
     * @param shopId
     * @return
     */
    int countUsersByRoleName(String shopId);

    /**
     * Adds the given numbers of common seats and boxes, creating their area when it is missing.
     */
    void saveCommonSeatsAndBoxes(int firstIndex,int lastIndex);

    void saveMissingKindPays(String[] ids);

    void saveMissingKindMenus(String[] fieldData, String[] optionData);

    void saveMissingOutputDevices(List<OutputDevice> outputDevices, List<DicSysItem> dicSysItems);
}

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
    int countConfigItems(String shopId);

    /**
     * Reorders quick config entries between two positions given as int indexes.
     */
    void reorderQuickConfig(int firstIndex,int lastIndex);

    void deleteQuickConfigs(String[] ids);

    void saveQuickConfigs(String[] fieldData, String[] optionData);

    void bindOutputDevicesDicItems(List<OutputDevice> outputDevices, List<DicSysItem> dicSysItems);
}

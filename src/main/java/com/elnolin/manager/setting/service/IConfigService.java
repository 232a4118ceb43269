package com.elnolin.manager.setting.service;

import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.ConfigItemOption;

import java.util.List;

/**
 * 配置接口
 */
public interface IConfigService {

    /**
     * 搜索配置项
     *
     * @param field
     * @param keyword
     * @param ownerType
     * @return
     */
    List<ConfigVO> searchConfigs(String field, String keyword, int ownerType);

    /**
     * 获取配置项选项列表
     *
     * @param id
     * @return
     */
    List<ConfigItemOption> getConfigOptions(String id);

    /**
     * 获取配置项
     *
     * @param id
     * @return
     */
    ConfigItem getConfigItem(String id);

    /**
     * 修改配置项的值（批量）
     *
     * @param ids
     * @param value
     */
    void updateConfigValues(String[] ids, String value);

    /**
     * 修改配置项
     *
     * @param id
     * @param value
     */
    void updateConfigValue(String id, String value);

    /**
     * 根据code获取配置项的值
     *
     * @param code
     * @return
     */
    String getConfigValue(String code);

    /**
     * Reads a config value by code for one shop. getConfigValue takes only the code.
     */
    String findConfigValue(String shopId, String code);

    /**
     * Batch update like updateConfigValues, but it also carries an owner id. Every id in the array
     * gets the same value.
     */
    void updateConfigValuesByScope(String[] ids, String value, String ownId);
}

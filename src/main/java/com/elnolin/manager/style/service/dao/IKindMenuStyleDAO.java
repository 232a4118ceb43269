package com.elnolin.manager.style.service.dao;

import com.elnolin.eatery.style.vo.CustomKindMenu;

import java.util.List;

/**
 * The type argument reaches the mapped statements under the key "usage", not "type".
 */
public interface IKindMenuStyleDAO {
    /**
     * 获取无菜品类型的自定义类型分类
     * @param type 配置类型 1 业态 2机构
     * @param typeSet 种类配置 0 分类模板 1 自定义顺序 2无子分类
     * @param kind 业态类型
     * @param entityId 实体ID
     */
    List<CustomKindMenu> listCommonCustomKindMenus(Short type, Short typeSet, Short kind, String entityId);

    /**
     * 获取有菜品类型的自定义类型分类
     * @param type 配置类型 1 业态 2机构
     * @param typeSet 种类配置 0 分类模板 1 自定义顺序 2无子分类
     * @param kind 业态类型
     * @param entityId 实体ID
     */
    List<CustomKindMenu> listSpecialCustomKindMenus(Short type, Short typeSet, Short kind, String entityId);
}

package com.elnolin.manager.style.service;

import com.elnolin.eatery.emenu.vo.KindMenuStyleVO;
import com.elnolin.eatery.style.bo.KindMenuStyle;
import com.elnolin.eatery.style.vo.CustomKindMenu;

import java.util.List;

/**
 * Kind menu style settings. Deleting a style with style id "1" also removes the matching menu kind
 * customs, and saving replaces earlier styles for the same kind id and usage.
 */
public interface IKindMenuStyleService {
    /**
     * @param type  配置类型 1 业态 2机构
     * @param kind  菜品类型
     * @param entityOrDeskId
     * @param usage 使用类型（1：点菜。2：预定 3:开台）
     */
    List<KindMenuStyle> listStyles(Short type, Short kind, String entityOrDeskId, short usage);

    /**
     * 删除样式
     *
     * @param id
     */
    void deleteStyle(String id);

    /**
     * 保存样式
     *
     * @param kindMenuStyle
     */
    void saveStyle(KindMenuStyleVO kindMenuStyle);

    /**
     * 保存一组样式
     *
     * @param kms
     */
    void saveStyles(List<KindMenuStyleVO> kms);

    /**
     * 获取无菜品类型的自定义类型分类
     *
     * @param type     配置类型 1 业态 2机构
     * @param typeSet  种类配置 0 分类模板 1 自定义顺序 2无子分类
     * @param kind     业态类型
     * @param entityId 实体ID
     */
    List<CustomKindMenu> listCommonCustomKindMenus(Short type, Short typeSet, Short kind, String entityId);

    /**
     * 获取有菜品类型的自定义类型分类
     *
     * @param type     配置类型 1 业态 2机构
     * @param typeSet  种类配置 0 分类模板 1 自定义顺序 2无子分类
     * @param kind     业态类型
     * @param entityId 实体ID
     */
    List<CustomKindMenu> listSpecialCustomKindMenus(Short type, Short typeSet, Short kind, String entityId);
}

package com.elnolin.manager.style.service;

import com.elnolin.eatery.style.bo.MetaCustomStyle;

import java.util.List;

/**
 * 元数据订制 业务逻辑类
 *
 */
public interface IMetaCustomStyleService {

    /**
     * 列出所有元数据订制信息
     *
     * @return 所有元数据订制信息
     */
    List<MetaCustomStyle> listMetaCustomStyles();

    /**
     * 保存元数据订制信息
     *
     * @param metaCustomStyle 需要保存的元数据订制信息
     */
    void saveMetaCustomStyle(MetaCustomStyle metaCustomStyle);

    /**
     * 更新元数据订制信息
     *
     * @param metaCustomStyle 需要修改的元数据订制信息
     */
    void updateMetaCustomStyle(MetaCustomStyle metaCustomStyle);

    /**
     * 保存元数据订制信息
     *
     * @param mes
     */
    void saveMetaCustomStyles(List<MetaCustomStyle> mes);

    /**
     * 删除指定元数据订制信息
     *
     * @param ids 需要删除的IDS
     */
    void deleteMetaCustomStyles(String[] ids);

    /**
     * 根据元数据编码 获取元数据订制信息
     *
     * @param metaCode 元数据编码
     */
    MetaCustomStyle getMetaCustomStyle(String metaCode);
}

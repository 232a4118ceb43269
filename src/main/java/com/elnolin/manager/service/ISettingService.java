package com.elnolin.manager.service;

import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;

import java.util.List;

/**
 * 配置业务接口
 *
 */
public interface ISettingService {

    /**
     * 保存淘宝设置
     *
     * @param taobaoAccount       淘宝账号
     * @param accountType         账号类型
     * @param onlinePayEnable     配置项
     * @param onlinePayRatio      配置项
     * @param onlinePayRatioMode  配置项
     */
    public void saveOnlinePaySettings(String taobaoAccount, String accountType, String onlinePayEnable
            , String onlinePayRatio, String onlinePayRatioMode);

    /**
     * 根据 code查找字典类型
     *
     * @param code 字典类型代码
     * @return
     */
    public Dic findDicByCode(String code);

    /**
     * 查询字典细项
     *
     * @param dicId 字典ID
     * @return
     */
    public List<DicItem> findDicItems(String dicId);

    /**
     * 保存字典细项
     *
     * @param item
     */
    public void saveDicItem(DicItem item);

    /**
     * 修改字典细项
     *
     * @param item
     */
    public void updateDicItem(DicItem item);

    /**
     * 删除字典细项
     *
     * @param dicItemIds      细项ID
     * @param dicItemVersions 细项版本
     */
    public void deleteDicItemsWithVersions(String[] dicItemIds, Integer[] dicItemVersions);

    /**
     * 删除字典细项
     *
     * @param dicItemIds 细项ID
     */
    public void deleteDicItems(String[] dicItemIds);

    /**
     * 字典细项排序
     *
     * @param ids
     */
    public void sortDicItems(String[] ids);
}

package com.elnolin.manager.platform.service;

import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.Shortcut;
import com.elnolin.eatery.system.bo.ShortcutUdf;

import java.util.List;

/**
 * 快捷方式业务接口
 *
 */
public interface IShortcutUdfService {
	/**
	 * 获取所有快捷方式
	 * @return
	 */
	List<Shortcut> getShortcuts();
	
	/**
	 * 保存快捷方式
	 * @param shortcutUdf
	 */
	void saveShortcutUdf(ShortcutUdf shortcutUdf);

	/**
	 * 更新快捷方式顺序
	 * @param ids
	 * @param sortOrders
	 */
	void deleteShortcutUdfsWithVersions(String[] ids, Integer[] sortOrders);

	/**
	 * 恢复系统默认
	 */
	void resetShortcutUdf();

	/**
	 * 获取快捷方式枚举(后台枚举)
	 * @return
	 */
	List<DicSysItem> getShortcutDicItems();
	
	/**
	 * 查询商户的快捷方式
	 * @return
	 */
	List<ShortcutUdf> getShortcutUdfs();
}

package com.elnolin.manager.setting.service;

import com.elnolin.eatery.menu.bo.MenuLanguage;

import java.util.List;

/**
 * 导入EXCEL 外语菜单数据接口
 */
public interface IImportExcelLanMenuDataService {

    /**
     * 导入EXCEL 外语菜单数据
     * @param lanMenus excel导入的 外语 菜单项目列表
     */
    void importLanMenuData (List<MenuLanguage> lanMenus);
}

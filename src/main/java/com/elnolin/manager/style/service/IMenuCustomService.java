package com.elnolin.manager.style.service;

import com.elnolin.eatery.emenu.vo.MenuCustomVO;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.style.bo.MenuKindCustom;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;

import java.util.List;

/**
 * 菜谱订制业务逻辑类
 */
public interface IMenuCustomService {

    /**
     * 清空订制信息<br>
     * 菜品及菜品订制信息相关表: 菜品信息表,菜品附加属性表,菜品件数设置表, 菜品档口设置表,套菜组合信息表(普通版) <br>
     * 样式设置相关表: 菜单分类定制表,菜单基本信息定制表,菜单基本信息模板区域表(self) <br>
     */
    void regenerateTemplatedMenuCustoms();

    /**
     * 获得所有菜谱id
     */
    List<String> listMenuIds(String entityId);

    /**
     * 查询存在的菜谱定制
     * @param menuCustom
     */
    String saveMenuCustomWithImage(MenuCustom menuCustom, String entityId);

    /**
     * 如果菜谱定制不存在，则新建菜谱定制并返回id
     *
     * @param menuCustom
     */
    String updateMenuCustomWithImage(MenuCustom menuCustom, String entityId);

    /**
     * 获取默认的模板样式表
     *
     * @param style 默认模板样式代码
     * @return 模板样式表
     */
    MenuStyleTemplateVO getMenuStyleTemplate(String style);

    /**
     * 根据query条件查询菜谱MenuCustom操作记录
     *
     * @param query
     */
    List<MenuCustomVO> listMenuCustoms(String query, String entityId);

    /**
     * 获取菜谱记录
     *
     * @param id 菜谱登录id
     * @return 获取的菜谱
     */
    MenuCustom getMenuCustom(String id);

    /**
     * 保存菜谱操作记录
     *
     * @param menuCustom 需要保存的菜谱
     */
    void saveMenuCustom(MenuCustom menuCustom);

    /**
     * 更新菜谱操作记录
     *
     * @param menuCustom 需要修改的菜谱
     */
    void updateMenuCustom(MenuCustom menuCustom);

    /**
     * 根据指定IDS删除菜谱操作记录
     *
     * @param ids
     */
    void sortMenuKindCustoms(String[] ids);

    /**
     * 根据条件获取对应的菜谱分类操作记录
     *
     * @param para 条件
     */
    List<MenuKindCustom> listMenuKindCustoms(MenuKindCustom para);

    /**
     * 通过菜谱id获得分类
     *
     * @param kindmenuId
     */
    List<MenuKindCustom> listKindCustomsByMenuId(String kindmenuId);

    /**
     * 获取菜谱分类操作记录
     *
     * @param id
     */
    MenuKindCustom getMenuKindCustom(String id);

    /**
     * 修改菜谱分类类别
     *
     * @param para 参数
     */
    MenuKindCustom saveMenuKindCustom(MenuKindCustom para);

    /**
     * 修改菜谱分类操作记录
     *
     * @param menuKindCustom 需要修改的菜谱分类记录
     */
    void updateMenuKindCustom(MenuKindCustom menuKindCustom, String entityId);

    /**
     * 删除指定id的菜谱分类操作记录
     *
     * @param id 需要删除的菜谱分类记录id
     */
    void deleteMenuKindCustom(String id);

    /**
     * 更新乐观锁
     *
     * @param id
     * @param ver
     */
    void deleteMenuCustomVersioned(String id, Integer ver);

    /**
     * 删除菜谱订制信息
     *
     * @param id
     */
    void regenerateMenuCustomsOfMenu(String id);
}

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
     * 重新生成所有带模板的图片定制
     */
    void regenerateTemplatedMenuCustoms();

    /**
     * 获得所有菜谱id
     */
    List<String> listMenuIds(String kindMenuId);

    /**
     * 新增图片定制
     * @param menuCustom
     */
    String saveMenuCustomWithImage(MenuCustom menuCustom, String filePath);

    /**
     * 更新图片定制
     *
     * @param menuCustom
     */
    String updateMenuCustomWithImage(MenuCustom menuCustom, String filePath);

    /**
     * 获取默认的模板样式表
     *
     * @param id 菜谱定制id
     * @return 模板样式表
     */
    MenuStyleTemplateVO getMenuStyleTemplate(String id);

    /**
     * 根据菜谱分类定制id查询菜谱MenuCustom操作记录
     *
     * @param menuKindCustomId
     */
    List<MenuCustomVO> listMenuCustoms(String menuKindCustomId, String entityId);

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
     * 按指定IDS的顺序设置菜谱分类操作记录的页码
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
     * @param kindMenuId
     */
    List<MenuKindCustom> listKindCustomsByKindMenuId(String kindMenuId);

    /**
     * 获取菜谱分类操作记录
     *
     * @param id
     */
    MenuKindCustom getMenuKindCustom(String id);

    /**
     * 保存菜谱分类操作记录
     *
     * @param menuKindCustom 需要保存的菜谱分类记录
     */
    MenuKindCustom saveMenuKindCustom(MenuKindCustom menuKindCustom);

    /**
     * 修改菜谱分类操作记录
     *
     * @param menuKindCustom 需要修改的菜谱分类记录
     */
    void updateMenuKindCustom(MenuKindCustom menuKindCustom, String filePath);

    /**
     * 删除指定id的菜谱分类操作记录
     *
     * @param id 需要删除的菜谱分类记录id
     */
    void deleteMenuKindCustom(String id);

    /**
     * 按乐观锁版本删除菜谱操作记录
     *
     * @param id
     * @param version
     */
    void deleteMenuCustomVersioned(String id, Integer version);

    /**
     * 根据菜品id重新生成图片定制
     *
     * @param menuId
     */
    void regenerateMenuCustomsOfMenu(String menuId);
}

package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.eatery.system.bo.Taste;

import java.util.List;

/**
 * Queries for tastes and kind tastes linked to kind menus. Most methods take kindMenuId and
 * entityId. listKindMenusForView and listKindMenusForAdd pass entityId alone as the parameter
 * object, and listTastesByKeyword passes the given Taste as it is.
 */
public interface IMenuKindTasteDao {

    /**
     * 获取所有需要查看的菜品类别
     *
     * @param entityId
     * @return List<KindMenu>
     */
    public List<KindMenu> listKindMenusForView(String entityId);

    /**
     * 获取菜品档配料
     *
     * @param kindMenuId
     * @param entityId
     * @return List<MenuKindTaste>
     */
    public List<MenuKindTaste> listMenuKindTastes(String kindMenuId, String entityId);

    /**
     * 获取配料类别
     *
     * @param kindMenuId
     * @param entityId
     * @return List<MenuKindTaste>
     */
    public List<MenuKindTaste> listMenuKindKindTastes(String kindMenuId, String entityId);

    /**
     * 获取配料类别，在设置时使用
     *
     * @param kindMenuId
     * @param entityId
     * @return List<KindTaste>
     */
    public List<KindTaste> listKindTastesByKindMenu(String kindMenuId, String entityId);

    /**
     * 获取配料，在设置时使用
     *
     * @param kindMenuId
     * @param entityId
     * @return List<Taste>
     */
    public List<Taste> listTastesByKindMenu(String kindMenuId, String entityId);

    /**
     * 获取所有的菜品类别
     *
     * @param entityId
     * @return List<KindMenu>
     */
    public List<KindMenu> listKindMenusForAdd(String entityId);

    /**
     * 根据名称获取配料
     *
     * @param taste
     * @return List<Taste>
     */
    public List<Taste> listTastesByKeyword(Taste taste);

}

package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.bo.MenuSpecDetail;

import java.util.List;

/**
 * Spec detail queries scoped by entityId. listMenuSpecDetails and listMenuSpecDetailsBySpecItem
 * use one statement and differ only in sending menuId or specItemId.
 */
public interface IMenuSpecDetailDao {

    /**
     * 获取 规格档信息
     *
     * @param menuId
     * @param entityId
     * @return List<MenuSpecDetail>
     */
    public List<MenuSpecDetail> listMenuSpecDetails(String menuId, String entityId);

    /**
     * 获取 规格档信息(mobile)
     *
     * @param menuId
     * @param entityId
     * @return List<MenuSpecDetail>
     */
    public List<MenuSpecDetail> listMobileMenuSpecDetails(String menuId, String entityId);

    /**
     * 获取 规格档信息
     * @param specItemId
     * @param entityId
     * @return List<MenuSpecDetail>
     */
    public List<MenuSpecDetail> listMenuSpecDetailsBySpecItem(String specItemId, String entityId);

}

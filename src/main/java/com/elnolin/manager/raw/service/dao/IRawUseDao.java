/*
 * Declares lookups returning RawUseMenu lists, either by a raw-use id and raw id, or by a menu id.
 */
package com.elnolin.manager.raw.service.dao;

import com.elnolin.raw.bo.RawUseMenu;

import java.util.List;

public interface IRawUseDao {
    public List<RawUseMenu> listRawUseMenus(String rawUseId, String rawId);

    public List<RawUseMenu> listRawUseMenusByMenuId(String menuId);
}

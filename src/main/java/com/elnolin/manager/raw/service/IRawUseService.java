package com.elnolin.manager.raw.service;

import com.elnolin.raw.bo.RawUse;
import com.elnolin.raw.bo.RawUseMenu;

import java.util.List;

public interface IRawUseService {

    List<RawUse> listRawUses(String rawId);

    RawUse saveRawUse(RawUse rawUse);

    int updateRawUse(RawUse rawUse);

    RawUse findRawUse(String rawUseId);

    void deleteRawUse(String rawUseId);

    void saveRawUseItems(List<RawUse> rawUses, String[] deleteIds);

    List<RawUseMenu> listRawUseMenus(String rawUseId, String rawId);

    RawUseMenu saveRawUseMenu(RawUseMenu rawUseMenu);

    RawUseMenu findRawUseMenu(String rawUseMenuId);

    void deleteRawUseMenu(String rawUseMenuId);

    void saveRawUseMenuItems(List<RawUseMenu> rawUseMenus, String[] deleteIds);

    /**
     * Links each listed menu to one raw use, in the warehouse of the menu or else of its kind;
     * links already present are skipped.
     */
    void saveRawUseMenus(String rawUseId, String[] menuIds);

    List<RawUseMenu> listRawUseMenusByMenu(String menuId);

    void updateRawUseMenuItems(List<RawUseMenu> rawUseMenus, String[] deleteIds);
}

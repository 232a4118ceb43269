package com.elnolin.manager.raw.service;

import com.elnolin.raw.bo.RawUse;
import com.elnolin.raw.bo.RawUseMenu;

import java.util.List;

public interface IRawUseService {

    List<RawUse> listRawUses(String warehouseId);

    RawUse saveRawUse(RawUse rawUse);

    int updateRawUse(RawUse rawUse);

    RawUse findRawUse(String rawUseId);

    void deleteRawUse(String rawUseId);

    /**
     * Takes a list of uses and an array of menu ids together.
     */
    void saveRawUseItems(List<RawUse> rawUses, String[] menuIds);

    List<RawUseMenu> listRawUseMenus(String menuId, String sizeId);

    RawUseMenu saveRawUseMenu(RawUseMenu rawUseMenu);

    RawUseMenu findRawUseMenu(String rawUseMenuId);

    void deleteRawUseMenu(String rawUseMenuId);

    void saveRawUseMenuItems(List<RawUseMenu> rawUseMenus, String[] menuIds);

    /**
     * The menu ids removed here are scoped to one raw use.
     */
    void deleteRawUseMenus(String rawUseId, String[] menuIds);

    List<RawUseMenu> listRawUseMenusByUse(String rawUseId);

    /**
     * Keyed by rawUseMenuIds, whereas saveRawUseMenuItems takes menuIds.
     */
    void updateRawUseMenuItems(List<RawUseMenu> rawUseMenus, String[] rawUseMenuIds);
}

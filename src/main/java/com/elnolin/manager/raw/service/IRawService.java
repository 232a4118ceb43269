/*
 * Declares the operations on raw materials: raw kinds as flat lists and as a tree, and raw items
 * with search, paging, counting, moving between kinds and binding to warehouses. It also covers
 * links from raw items to warehouses, menus, menu areas and logos. Stock totals come back as maps
 * from String to Double, and current store is looked up per item and warehouse. Three calls
 * returning RemoteResult exchange raw data with the central side.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.protocol.vo.RemoteResult;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.MenuRawArea;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawLogo;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.vo.NameItemVO;

import java.util.List;
import java.util.Map;

public interface IRawService {

    List<KindRaw> listKindRaws();

    /**
     * Returns the kinds as a tree, alongside the flat lists declared around it.
     */
    List<KindRaw> listKindRawTree();

    List<KindRaw> listActiveKindRaws();

    List<KindRaw> listKindRawsForMenu();

    KindRaw findKindRaw(String kindRawId);

    KindRaw saveKindRaw(KindRaw kindRaw);

    /**
     * 根据父节点查询下级原料信息
     *
     * @param parentId
     * @return
     */
    List<KindRaw> listKindRawsByParent(String parentId);

    void deleteKindRaws(String[] ids);

    /**
     * Takes an enable flag along with the kind and returns an int.
     */
    int updateKindRaw(KindRaw kindRaw, boolean enable);

    List<RawInfo> searchRawInfos(String keyword);

    List<RawInfo> listAllRawInfos();

    /**
     * 列出某原料分类下的原料信息；分类ID为空或为0时列出全部
     *
     * @param kindRawId
     * @return
     */
    List<RawInfo> listRawInfosOfKind(String kindRawId);

    List<RawInfo> listRawInfosByWarehouse(String kindRawId);

    /**
     * Takes a raw id and a warehouse id. listMenuRaws, listMenuRawAreas and listRawLogos below
     * follow the same two-id pattern.
     */
    List<RawWarehouse> listRawWarehouses(String rawId, String warehouseId);

    RawWarehouse saveRawWarehouse(RawWarehouse rawWarehouse);

    void deleteRawWarehouses(String[] ids);

    int updateRawWarehouse(RawWarehouse rawWarehouse);

    List<MenuRaw> listMenuRaws(String menuId, String rawId);

    RawInfo saveRawInfo(RawInfo rawInfo);

    void deleteRawInfos(String[] rawInfoIds);

    int updateRawInfo(RawInfo rawInfo);

    RawInfo findRawInfo(String rawInfoId);

    void deleteMenuRaws(String[] menuRawIds);

    MenuRaw findMenuRaw(String menuRawId);

    void updateMenuRaw(MenuRaw menuRaw);

    MenuRaw saveMenuRaw(MenuRaw menuRaw);

    List<MenuRawArea> listMenuRawAreas(String menuRawId, String areaId);

    List<RawLogo> listRawLogos(String rawId, String logoId);

    /**
     * Moves several raw items to the kind given by kindRawId in one call.
     */
    void moveRawInfos(String[] ids, String kindRawId);

    void deleteRawLogos(String[] rawLogoIds);

    /**
     * Builds a raw code string from a kind id. findRawInfoByCode below looks up one item by a code
     * string.
     */
    String buildRawCode(String kindRawId);

    RawInfo findRawInfoByCode(String rawCode);

    /**
     * Takes a warehouse id and a raw id and returns totals as a map from String to Double.
     */
    Map<String, Double> sumRawStock(String warehouseId, String rawId);

    MenuRawArea findMenuRawArea(String menuRawAreaId);

    int updateMenuRawArea(MenuRawArea menuRawArea);

    MenuRawArea saveMenuRawArea(MenuRawArea menuRawArea);

    /**
     * 分页支持按（name、code、helpCode）进行原料信息的模糊查询
     *
     * @param keyword
     * @param kindRawId
     * @param warehouseId
     * @param page
     * @param pageSize
     * @return
     */
    List<RawInfo> pageRawInfos(String keyword, String kindRawId, String warehouseId, int page, int pageSize);

    /**
     * 按条件统计原料个数
     *
     * @param keyword
     * @param kindRawId
     * @param warehouseId
     * @return
     */
    int countRawInfos(String keyword, String kindRawId, String warehouseId);

    /**
     * Takes a kind id along with the item ids, unlike deleteRawInfos, which takes only ids.
     */
    void deleteRawInfosOfKind(String kindRawId, String[] rawInfoIds);

    /**
     * Returns a CurrentStore for one raw item in one warehouse.
     */
    CurrentStore getCurrentStore(String rawInfoId, String warehouseId);

    List<RawInfo> listRawInfosByIds(String[] infoArray);

    /**
     * Binds several raw items to one warehouse in a single call.
     */
    void bindRawInfosToWarehouse(String[] rawInfoIds, String warehouseId);

    List<Warehouse> listWarehouses();

    /**
     * Looks up by name and returns NameItemVO values rather than RawInfo.
     */
    List<NameItemVO> listRawNameItems(String name);

    /**
     * Takes both a warehouse id and a kind id.
     */
    List<RawInfo> listRawInfosByWarehouseAndKind(String warehouseId, String kindRawId);

    /**
     * 向中央同步原料数据
     *
     * @return
     */
    RemoteResult syncRawData();

    /**
     * 将某门店的原料数据推送到中央
     *
     * @param shopId
     * @return
     */
    RemoteResult pushRawData(String shopId);

    /**
     * 将新门店的原料数据中拉取到中央
     *
     * @param entityId
     * @param payBillId
     * @return
     */
    RemoteResult transferRawData(String entityId, String payBillId);
}

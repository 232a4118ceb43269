/*
 * Manages warehouses as a two-level tree, plus their links to areas and to menus or menu kinds. A
 * top-level warehouse has no PARENTID. When it is a point warehouse that is not all-area, it owns
 * child warehouses sent as strings "id|name|isDefault|areaIds|areaNames", each linked to areas
 * through AreaWarehouse rows, and one verifyMap per call rejects an area claimed twice. Menu and
 * kind links are MenuWarehouse rows with a ratio: saveMenuWarehouses diffs the submitted ids,
 * deletes dropped links with their MenuRaw settings, adds new ones at 0, and recalculateRatio
 * gives the unassigned share to the newest link. Reads run read-only; each write method opts out.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.raw.service.dao.IWarehouseDao;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.AreaWarehouse;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.MenuWarehouse;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.vo.MenuWarehouseTotal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 仓库设置
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002409")
public class WarehouseServiceImpl implements IWarehouseService {
    /**
     * Generic DAO for get, query, save, update and versioned delete of every entity handled here;
     * injected through setBaseDAO.
     */
    private IBaseDAO baseDAO;

    /**
     * Used only for the custom queries delegated below: totals, the warehouse tree, kind menus,
     * and menus by warehouse or kind.
     */
    @Autowired(required = true)
    private IWarehouseDao warehouseDao;

    /**
     * Supplies KindMenu and Menu records for names in refreshMenuSummary, and the full menu list
     * in listMenusByKind.
     */
    @Autowired(required = true)
    private IMenuService menuService;

    /**
     * Resolves localized message templates for the BizException texts, keyed by the current
     * language, shop kind and entity taken from Platform.
     */
    @Autowired(required = true)
    private IMapService mapService;

    /**
     * Creates a QueryBuilder per entity class; each query method builds a fresh one.
     */
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * @param baseDAO
     * @see IBaseDAO
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * @param queryBuilderFactory
     * @see IQueryBuilderFactory
     */
    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Override
    public List<Warehouse> listWarehousesByType(Short isPoint) {
        // TYPE_ALL returns the plain listAllWarehouses result, so in that branch kindIds, kinds,
        // menuIds and menus stay unfilled; the other branch fills them for each warehouse.
        if(Warehouse.TYPE_ALL.equals(isPoint)){
            //返回所有仓库
            return listAllWarehouses();
        }else{
            // Only top-level warehouses: child warehouses are saved with ISPOINT = Base.FALSE, so
            // without the PARENTID filter they would match when isPoint equals that value.
            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Warehouse.class);
            queryBuilder.eq("ISPOINT", isPoint);
            queryBuilder.isNull("PARENTID");
            // Ascending sort code first, then newest first by OPTIME, so warehouses still on the
            // default sort code 99 are listed newest first.
            queryBuilder.orderByAsc("SORTCODE");
            queryBuilder.orderByDesc("OPTIME");
            List<Warehouse> list = this.baseDAO.query(Warehouse.class, queryBuilder);
            for (Warehouse warehouse : list) {
                refreshMenuSummary(warehouse);
            }
            return list;
        }
    }

    /**
     * 按数组顺序设置仓库的排序码
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002227")
    public void sortWarehouses(String[] ids) {
        // The array index becomes the sort code: ids {"b","a"} give b 0 and a 1. ids must not be
        // null, and each id must exist, because the fetched warehouse is dereferenced.
        for (int i = 0; i < ids.length; i++) {
            Warehouse w = (Warehouse) baseDAO.get(Warehouse.class, ids[i]);
            w.setSortCode(i);
            baseDAO.update(w);
        }
    }

    /**
     * 保存仓库
     *
     * @param warehouse
     * @param children
     * @return
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002228")
    public Warehouse saveWarehouse(Warehouse warehouse, String[] children) {
        // New warehouses get sort code 99 so they sort after ones already ordered by
        // sortWarehouses, which assigns 0, 1, 2 and so on.
        warehouse.setSortCode(99);
        // The returned persisted object replaces the argument, so later steps use its generated
        // id.
        warehouse = (Warehouse) baseDAO.save(warehouse);

        //门店不分区域时，不需要保存区域与仓库的关联关系
        if (warehouse.getIsPoint().equals(Base.FALSE) || warehouse.getIsAllArea().equals(Base.TRUE)) {
            return warehouse;
        }

        //存储需要进行校验的区域，key为区域id, value为区域名称+"|"+仓库名称
        Map<String, String> verifyMap = new HashMap<String, String>();

        // verifyMap is shared by all children of this call. If the same area id is given to two
        // children, checkAndRegisterArea throws BizException; it is unchecked, so the whole save
        // rolls back.
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {

                // The -1 limit keeps trailing empty fields: "null|Kitchen|0||" yields five
                // elements with an empty area list instead of a shorter array, so indexes 3 and 4
                // stay valid. For a new child, index 0 is ignored.
                String[] warehouseAttr = children[i].split("\\|", -1);
                createChildWarehouse(warehouse, verifyMap, warehouseAttr);
            }
            //如果子仓库中没有默认的，将第一个设为默认
            ensureDefaultWarehouse(warehouse.getId());
        }
        return warehouse;
    }

    /**
     * 保存仓库
     *
     * @param warehouse
     * @param kindMenuIds
     * @param menuIds
     * @return
     */
    @Override
    @Transactional(readOnly = false)
    public Warehouse saveWarehouseWithMenus(Warehouse warehouse, String[] kindMenuIds, String[] menuIds) {
        //新建仓库时，不允许将仓库设为默认
        warehouse.setIsDefault(Base.FALSE);
        //保存仓库
        warehouse = saveWarehouse(warehouse, null);
        //保存套餐分类和品项与仓库的关联
        if(kindMenuIds != null && kindMenuIds.length != 0){
            // Type 0 goes with the kind ids and 1 with the menu ids; saveMenuWarehouses runs its
            // duplicate-kind check only when the type equals MenuWarehouse.TYPE_KIND.
            // saveWarehouse was called with null children, so no child warehouses are created
            // here.
            saveMenuWarehouses(warehouse.getId(), kindMenuIds, Short.valueOf((short) 0));
        }

        if (menuIds != null && menuIds.length != 0) {
            saveMenuWarehouses(warehouse.getId(), menuIds, Short.valueOf((short) 1));
        }

        //更新仓库的套餐分类和品项
        refreshMenuSummary(warehouse);

        // Returned with the summary strings filled from the links just saved.
        return warehouse;
    }

    /**
     * Only name, isPoint and isAllArea are copied from the argument onto the stored record;
     * isDefault is forced to FALSE and every other incoming field is ignored. Children are then
     * reconciled against the submitted strings: id-less entries are created, entries with an id
     * are updated, and stored children missing from the array are deleted with their area links.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002230")
    public void updateWarehouse(Warehouse warehouse, String[] children) {
        //更新仓库
        Warehouse childWarehouse = (Warehouse) baseDAO.get(Warehouse.class, warehouse.getId());
        childWarehouse.setName(warehouse.getName());
        childWarehouse.setIsPoint(warehouse.getIsPoint());

        //不允许将仓库设为默认
        childWarehouse.setIsDefault(Base.FALSE);
        childWarehouse.setIsAllArea(warehouse.getIsAllArea());
        baseDAO.update(childWarehouse);

        //门店不分区域时，不需要保存区域与仓库的关联关系
        if (childWarehouse.getIsPoint().equals(Base.FALSE) || childWarehouse.getIsAllArea().equals(Base.TRUE)) {
            // Switching to non-point or all-area removes every existing child together with its
            // area links.
            deleteChildWarehouses(childWarehouse.getId());
            return;
        }
        //存储门店原有的所有仓库
        List<Warehouse> list = listWarehousesByParent(warehouse.getId());
        //需要删除的仓库
        List<Warehouse> deleteList = new ArrayList<Warehouse>();


        //存储需要进行校验的区域，key为区域id, value为区域名称+"|"+仓库名称
        Map<String, String> verifyMap = new HashMap<String, String>();

        // The stored children were read above, before this loop. Children created here from
        // id-less entries are therefore not in that list, and containsWarehouseId, which skips
        // id-less entries, cannot flag them for deletion.
        if (children != null && children.length > 0) {
            for (String strChild : children) {
                String[] warehouseAttr = strChild.split("\\|", -1);
                // An entry is new when its id field is empty or the literal text "null".
                if (StringUtil.isEmpty(warehouseAttr[0]) || warehouseAttr[0].equals("null")) {
                    //没有主键表示是新建的
                    createChildWarehouse(childWarehouse, verifyMap, warehouseAttr);
                } else {
                    //仓库已经存在，进行修改
                    updateWarehouseAreas(childWarehouse, verifyMap, warehouseAttr);
                }

            }
        }

        //比较,那些是删除的
        if (list != null && list.size() > 0) {
            for (Warehouse warehouse2 : list) {
                // When children is null or empty, containsWarehouseId returns false for each
                // stored child, so all of them are deleted. updateWarehouseWithMenus calls this
                // method with null.
                if (!containsWarehouseId(warehouse2.getId(), children)) {
                    deleteList.add(warehouse2);
                }
            }

            // Deletion runs only after every submitted entry has been created or updated. If a
            // deleted child held the default, ensureDefaultWarehouse below picks a new one.
            for (Warehouse warehouse2 : deleteList) {
                deleteWarehouseWithAreas(warehouse2);
            }

        }
        //如果子仓库中没有默认的，将第一个设为默认
        ensureDefaultWarehouse(warehouse.getId());
    }

    /**
     * 更新仓库
     *
     * @param warehouse
     * @param kindMenuIds
     * @param menuIds
     */
    @Override
    @Transactional(readOnly = false)
    public void updateWarehouseWithMenus(Warehouse warehouse, String[] kindMenuIds, String[] menuIds) {
        //保存仓库
        updateWarehouse(warehouse, null);
        //保存套餐分类和品项与仓库的关联
        if(kindMenuIds != null && kindMenuIds.length != 0){
            // Same type convention as saveWarehouseWithMenus: 0 with kind ids, 1 with menu ids. A
            // null or empty array leaves that type's existing links untouched.
            saveMenuWarehouses(warehouse.getId(), kindMenuIds, Short.valueOf((short) 0));
        }

        if (menuIds != null && menuIds.length != 0) {
            saveMenuWarehouses(warehouse.getId(), menuIds, Short.valueOf((short) 1));
        }

        //更新仓库的套餐分类和品项
        refreshMenuSummary(warehouse);

    }

    /**
     * 刷新仓库的菜品信息：
     * 1.设置仓库关联的菜品的id和名称
     * 2.设置仓库关联的套餐分类的id和名称
     *
     * @param warehouse
     */
    private void refreshMenuSummary(Warehouse warehouse) {

        //套餐分类id
        StringBuffer kindIds = new StringBuffer();
        //菜品id
        StringBuffer menuIds = new StringBuffer();
        //套餐分类名称
        StringBuffer kinds = new StringBuffer();
        //菜品名称
        StringBuffer menus = new StringBuffer();


        // Separate first-item flags decide when a comma is needed, so the kind list and the menu
        // list are joined independently.
        boolean isKindFirst = true;
        boolean isMenuFirst = true;
        //查询仓库的菜品和菜品分类记录，显示在页面
        List<MenuWarehouse> menuWarehouses = this.listMenuWarehouses(warehouse.getId());
        // Links come newest first by OPTIME. Two kind links to k1 "Hot" and k2 "Cold" give kindIds
        // "k1,k2" and kinds "Hot,Cold"; with no menu links, menuIds and menus are empty strings.
        for (MenuWarehouse menuWarehouse : menuWarehouses) {
            if (menuWarehouse.getType().equals(MenuWarehouse.TYPE_KIND)) {
                // Each linked kind or menu must still resolve through menuService, since its id
                // and name are read without a null check.
                KindMenu kindMenu = menuService.getKindMenu(menuWarehouse.getMenuOrKindId());
                if (isKindFirst == false) {
                    kindIds.append(",");
                    kinds.append(",");
                }
                kindIds.append(kindMenu.getId());
                kinds.append(kindMenu.getName());
                isKindFirst = false;
            } else {
                // Any type other than TYPE_KIND is handled as a menu link.
                Menu menu = menuService.getMenu(menuWarehouse.getMenuOrKindId());
                if (isMenuFirst == false) {
                    menuIds.append(",");
                    menus.append(",");
                }
                menuIds.append(menu.getId());
                menus.append(menu.getName());
                isMenuFirst = false;
            }
        }

        //返回页面
        warehouse.setKindIds(kindIds.toString());
        // Only the display fields of the passed object change; nothing is written back.
        warehouse.setKinds(kinds.toString());
        warehouse.setMenuIds(menuIds.toString());
        warehouse.setMenus(menus.toString());

    }

    /**
     * 如果子仓库中没有默认的，将第一个设为默认
     *
     * @param warehouseId
     */
    @Transactional(readOnly = false)
    private void ensureDefaultWarehouse(String warehouseId) {
        // Children come ordered by sort code, then newest OPTIME. createChildWarehouse gives each
        // child sort code 99, so the first is the most recently created unless sort codes were
        // changed.
        List<Warehouse> list = this.listWarehousesByParent(warehouseId);
        if (list == null || list.size() == 0) {
            return;
        }
        boolean hasDefult = false;
        for (Warehouse warehouse : list) {
            if (warehouse.getIsDefault().equals(Base.TRUE)) {
                hasDefult = true;
                break;
            }
        }
        if (!hasDefult) {
            // Only the first child is changed, and only when no child is default; a list that
            // already has several defaults is left as is.
            list.get(0).setIsDefault(Base.TRUE);
            this.baseDAO.update(list.get(0));
        }
    }

    /**
     * 判断warehouseId是否包含在标识数组中
     *
     * @param warehouseId
     * @param warehouses
     * @return
     */
    private boolean containsWarehouseId(String warehouseId, String[] warehouses) {

        boolean exist = false;
        if (warehouses == null || warehouses.length == 0) {
            return exist;
        }

        // Each entry is parsed like the child strings, and id-less entries never match. Example:
        // {"w1|A|0||", "null|B|1||"} matches w1 but no newly created child.
        for (String strChild : warehouses) {
            String[] warehouseAttr = strChild.split("\\|", -1);
            if (StringUtil.isEmpty(warehouseAttr[0]) || warehouseAttr[0].equals("null")) {
                //没有主键表示是新建的
                continue;
            }
            if (warehouseAttr[0].equals(warehouseId)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * 修改子仓库，或修改子仓库中的area
     *
     * @param warehouseParam
     * @param verifyMap
     * @param warehouseAttr
     */
    @Transactional(readOnly = false)
    private void updateWarehouseAreas(Warehouse warehouseParam, Map<String, String> verifyMap, String[] warehouseAttr) {

        String id = warehouseAttr[0];
        Warehouse warehouse = (Warehouse) baseDAO.get(Warehouse.class, id);
        // new Short throws NumberFormatException when the default flag is not a whole number. The
        // name is also refreshed from index 1.
        warehouse.setIsDefault(new Short(warehouseAttr[2]));
        warehouse.setName(warehouseAttr[1]);
        baseDAO.update(warehouse);

        // ListCompareUtil is told to read getAreaId from each stored link, so it can compare the
        // links with the submitted area ids.
        ListCompareUtil listCompareUtil = new ListCompareUtil();
        listCompareUtil.setRelationIdMethod("getAreaId");
        List<AreaWarehouse> areaWarehouses = listAreaWarehouses(id);
        // An empty area field leaves the child's stored area links unchanged, and they are not
        // registered in verifyMap.
        if (!StringUtil.isEmpty(warehouseAttr[3])) {
            String[] areaIdAttr = warehouseAttr[3].split(",", -1);
            //删除已经不存在的
            List<String> deleteIds = (List<String>) (List) listCompareUtil.getExistList(areaWarehouses, areaIdAttr);
            for (String deleteId : deleteIds) {
                AreaWarehouse areaWarehouse = (AreaWarehouse) baseDAO.get(AreaWarehouse.class, deleteId);
                baseDAO.delete(AreaWarehouse.class, areaWarehouse.getId(), areaWarehouse.getLastVer());
            }

            //新增加的
            List<String> addIds = (List<String>) listCompareUtil.getNotExistList(areaWarehouses, areaIdAttr);
            for (int i = 0; i < addIds.size(); i++) {
                AreaWarehouse areaWarehouse = new AreaWarehouse();
                areaWarehouse.setAreaId((String) addIds.get(i));
                areaWarehouse.setWarehouseId(id);
                baseDAO.save(areaWarehouse);
            }

            // 校验没有新加和原有的记录，区域在仓库中是否重复
            List<AreaWarehouse> areaWarehouseList = listAreaWarehouses(id);
            // Links are re-read after the adds and deletes, so verifyMap receives exactly the
            // child's current areas under its new name.
            for (AreaWarehouse areaWarehouse : areaWarehouseList) {
                Area area = (Area) baseDAO.get(Area.class, areaWarehouse.getAreaId());
                checkAndRegisterArea(verifyMap, area.getId(), area.getName(), warehouseAttr[1]);
            }
        }
    }

    /**
     * 检查区域是否重复，同时将区域对应的仓库和区域记录放在verifyMap中
     *
     * @param verifyMap     校验map, area_id为key， value为name+"|"warehouse名称
     * @param areaId        区域id
     * @param areaName      区域名称
     * @param warehouseName 仓库名称
     * @throws BizException
     */
    private void checkAndRegisterArea(Map<String, String> verifyMap, String areaId, String areaName, String warehouseName) {
        //验证area是否冲突
        if (verifyMap.get(areaId.toString()) == null) {
            // The first child to claim an area stores "areaName|warehouseName", e.g. "Hall|A".
            String value = areaName + "|" + warehouseName;
            verifyMap.put(areaId.toString(), value);
        } else {
            // On a second claim the stored value is split back: if child B also lists Hall, the
            // message gets "Hall", "A" and "B" in that order.
            String[] values = verifyMap.get(areaId).toString().split("\\|");
            //区域名称重复，提示用户
            String msgAreaRepeat = new String(mapService.getSourceValue("MULTI_001130", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
            // The exception ends the call. Because BizException is unchecked, earlier saves in the
            // surrounding write transaction are rolled back.
            throw new BizException(String.format(msgAreaRepeat, values[0], values[1], warehouseName));
        }
    }

    /**
     * 删除门店下的所有子仓库
     *
     * @param warehouseId
     */
    @Transactional(readOnly = false)
    private void deleteChildWarehouses(String warehouseId) {

        //存储门店原有的所有仓库
        List<Warehouse> list = listWarehousesByParent(warehouseId);

        // No children is a no-op; otherwise each child goes through deleteWarehouseWithAreas. The
        // area names that listWarehousesByParent also loads play no part here.
        if (list == null || list.size() == 0) {
            return;
        } else {
            for (Warehouse warehouse : list) {
                deleteWarehouseWithAreas(warehouse);
            }
        }
    }

    /**
     * 删除子仓库及其区域关联
     *
     * @param warehouse
     */
    @Transactional(readOnly = false)
    private void deleteWarehouseWithAreas(Warehouse warehouse) {
        // 存储子仓库原有的所有area
        List<AreaWarehouse> areaWarehouses = null;
        // Area links are read before the warehouse row is deleted, then removed one by one. Each
        // delete passes the record's last version, as the other deletes here do.
        areaWarehouses = listAreaWarehouses(warehouse.getId());
        baseDAO.delete(Warehouse.class, warehouse.getId(), warehouse.getLastVer());
        if (areaWarehouses == null || areaWarehouses.size() == 0) {
            return;
        } else {
            for (AreaWarehouse areaWarehouse : areaWarehouses) {
                baseDAO.delete(AreaWarehouse.class, areaWarehouse.getId(), areaWarehouse.getLastVer());
            }
        }
    }

    /**
     * 创建子仓库
     *
     * @param parentWarehouse
     * @param verifyMap       用来存储area和warehouse记录，来验证area是否可能在多个warehouse中
     * @param warehouseAttr
     * @return
     */
    @Transactional(readOnly = false)
    private Warehouse createChildWarehouse(Warehouse parentWarehouse, Map<String, String> verifyMap, String[] warehouseAttr) {
        Warehouse warehouse;
        warehouse = new Warehouse();
        // A child is never a point warehouse, never all-area, unchecked, and starts at sort code
        // 99; only its name and default flag come from the input.
        warehouse.setParentId(parentWarehouse.getId());
        warehouse.setName(warehouseAttr[1]);
        warehouse.setIsCheck(Base.FALSE);
        warehouse.setIsAllArea(Base.FALSE);
        warehouse.setIsPoint(Base.FALSE);
        warehouse.setSortCode(99);
        warehouse.setIsDefault(new Short(warehouseAttr[2]));
        // The return value of save is not kept; the new id is read from this same object when
        // linking areas.
        baseDAO.save(warehouse);
        //保存warehouse和area的关系
        if (!StringUtil.isEmpty(warehouseAttr[3])) {
            String[] areaIdAttr = warehouseAttr[3].split(",", -1);
            // Area names at index 4 pair with area ids at index 3 by position, e.g. "a1,a2" with
            // "Hall,Bar". The name list therefore needs at least as many entries as the id list.
            String[] tempAreaNameAttr = warehouseAttr[4].split(",", -1);
            for (int j = 0; j < areaIdAttr.length; j++) {
                AreaWarehouse areaWarehouse = new AreaWarehouse();
                areaWarehouse.setAreaId(areaIdAttr[j]);
                areaWarehouse.setWarehouseId(warehouse.getId());
                // Each link is saved before the duplicate check; if the check throws, the
                // transaction discards the link.
                baseDAO.save(areaWarehouse);
                checkAndRegisterArea(verifyMap, areaIdAttr[j], tempAreaNameAttr[j], warehouse.getName());
            }
        }
        return warehouse;
    }

    @Override
    public List<MenuWarehouseTotal> listMenuWarehouseTotals() {
        return warehouseDao.listMenuWarehouseTotals();
    }

    /**
     * 删除仓库
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002229")
    public void removeWarehouses(String[] ids) {
        // Null or empty ids do nothing.
        if (ids != null && ids.length > 0) {
            for (String key : ids) {
                //仓库和菜品或菜品分类的关联需要删除
                QueryBuilder warehouseBuilder = queryBuilderFactory.createQueryBuilder(MenuWarehouse.class);
                warehouseBuilder.eq("WAREHOUSEID", key);

                // Each menu or kind link of the warehouse is deleted, with its MenuRaw settings,
                // before that id's ratio is recalculated, so the remaining links absorb the freed
                // share. Example: a menu at A 60 and B 40; once A is removed only B remains, 100
                // minus 40 leaves 60, and B becomes 100.
                List<MenuWarehouse> menuWarehouseList = (List<MenuWarehouse>) baseDAO.query(MenuWarehouse.class, warehouseBuilder);
                if (menuWarehouseList != null && menuWarehouseList.size() > 0) {
                    //需要重新计算删除了记录的品项/套餐分类在其他仓库的比例
                    for (MenuWarehouse menuWarehouse : menuWarehouseList) {
                        deleteMenuWarehouse(menuWarehouse);
                        // 重新计算分配比例
                        this.recalculateRatio(menuWarehouse.getMenuOrKindId());
                    }
                }

                // The warehouse is fetched again only for its last version. Its children and their
                // area links are removed next.
                baseDAO.delete(Warehouse.class, key, ((Warehouse) baseDAO.get(Warehouse.class, key)).getLastVer());
                //删除子仓库
                deleteChildWarehouses(key);
            }
        }

    }

    /**
     * 删除仓库和套餐分类或品项的关联
     *
     * @param menuWarehouse
     */
    @Transactional(readOnly = false)
    private void deleteMenuWarehouse(MenuWarehouse menuWarehouse) {
        // Null is ignored, so saveMenuWarehouses can pass the result of a get straight in.
        if (menuWarehouse == null) {
            return;
        }
        //仓库和套餐分类或品项的关联需要删除
        baseDAO.delete(MenuWarehouse.class, menuWarehouse.getId(), menuWarehouse.getLastVer());

        //删除该品项或分类在此仓库的存货管理设置
        if (MenuWarehouse.TYPE_MENU.equals(menuWarehouse.getType())) {
            // A menu link removes that menu's MenuRaw rows in this warehouse.
            deleteMenuRaw(menuWarehouse.getMenuOrKindId(), menuWarehouse.getWarehouseId());
        } else if (MenuWarehouse.TYPE_KIND.equals(menuWarehouse.getType())) {
            //分类需要删除关联品项的存货管理
            QueryBuilder menuBuilder = queryBuilderFactory.createQueryBuilder(Menu.class);
            // A kind link removes MenuRaw rows for every menu whose KINDMENUID is the kind,
            // limited to this warehouse.
            menuBuilder.eq("KINDMENUID", menuWarehouse.getMenuOrKindId());
            List<Menu> menus = (List<Menu>) baseDAO.query(Menu.class, menuBuilder);
            for (Menu menu : menus) {
                deleteMenuRaw(menu.getId(), menuWarehouse.getWarehouseId());
            }
        }
    }


    /**
     * 删除一个品项的存货管理设置
     *
     * @param menuId
     * @param warehouseId
     */
    private void deleteMenuRaw(String menuId, String warehouseId) {
        QueryBuilder menuRawBuilder = queryBuilderFactory.createQueryBuilder(MenuRaw.class);
        menuRawBuilder.eq("MENUID", menuId);
        menuRawBuilder.eq("WAREHOUSEID", warehouseId);
        // Matches on both menu and warehouse, so the menu's settings in other warehouses stay.
        List<MenuRaw> menuRaws = (List<MenuRaw>) baseDAO.query(MenuRaw.class, menuRawBuilder);
        if (menuRaws != null && menuRaws.size() > 0) {
            for (MenuRaw menuRaw : menuRaws) {
                baseDAO.delete(MenuRaw.class, menuRaw.getId(), menuRaw.getLastVer());
            }
        }
    }

    @Override
    public List<Warehouse> listAllWarehouses() {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Warehouse.class);
        // Only top-level rows are returned, and their display summaries are left unfilled;
        // children are reached through listWarehousesByParent.
        queryBuilder.isNull("PARENTID");
        queryBuilder.orderByAsc("SORTCODE");
        queryBuilder.orderByDesc("OPTIME");
        List<Warehouse> list = this.baseDAO.query(Warehouse.class, queryBuilder);
        return list;
    }

    @Override
    public List<Warehouse> listEnabledWarehouses() {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Warehouse.class);
        // Same query as listAllWarehouses with no extra filter; the difference is that each result
        // gets its menu and kind summaries.
        queryBuilder.isNull("PARENTID");
        queryBuilder.orderByAsc("SORTCODE");
        queryBuilder.orderByDesc("OPTIME");
        List<Warehouse> list = this.baseDAO.query(Warehouse.class, queryBuilder);
        //查询仓库对应的菜品信息
        for (Warehouse warehouse : list) {
            refreshMenuSummary(warehouse);
        }
        return list;
    }

    @Override
    public List<Warehouse> listWarehouseTree() {
        return warehouseDao.listChildWarehouses();
    }

    @Override
    public Warehouse findWarehouse(String id) {
        return (Warehouse) baseDAO.get(Warehouse.class, id);
    }

    /**
     * 根据id获取仓库，不存在或无效时返回id为"0"的空仓库
     *
     * @param code
     * @return
     */
    @Override
    public Warehouse findWarehouseByCode(String code) {
        Warehouse warehouse = null;
        // The code is used directly as the primary key.
        if (StringUtils.isNotEmpty(code)) {
            warehouse = (Warehouse) baseDAO.get(Warehouse.class, code);
        }
        if (warehouse == null || Warehouse.FALSE.equals(warehouse.getIsValid())) {
            // The placeholder is a new object that is never saved.
            warehouse = new Warehouse();
            warehouse.setId("0");
            warehouse.setName("");
        }
        return warehouse;
    }

    @Override
    public List<Warehouse> listWarehousesByParent(String warehouseId) {

        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Warehouse.class);
        // Filters on PARENTID only, so it returns direct children in sort-code, then newest,
        // order.
        queryBuilder.eq("PARENTID", warehouseId);
        queryBuilder.orderByAsc("SORTCODE");
        queryBuilder.orderByDesc("OPTIME");
        List<Warehouse> list = this.baseDAO.query(Warehouse.class, queryBuilder);
        //- 查询子仓库的所有区域信息，供属于同一个子仓库的多个区域一起展示
        List<AreaWarehouse> areaWarehouses = null;
        String subIds = null, subNames = null;
        for (Warehouse warehouse : list) {
            // Costs one query per child, plus one Area lookup per link inside listAreaWarehouses.
            areaWarehouses = listAreaWarehouses(warehouse.getId());
            subIds = "";
            subNames = "";
            // A comma goes before every area after the first: links to a1 Hall and a2 Bar give
            // areaIds "a1,a2" and areaNames "Hall,Bar". A child with no links gets empty strings.
            for (AreaWarehouse areaWarehouse : areaWarehouses) {
                if (!StringUtil.isEmpty(subIds)) {
                    subIds += ",";
                    subNames += ",";
                }
                subIds += areaWarehouse.getAreaId();
                subNames += areaWarehouse.getAreaName();
            }
            warehouse.setAreaIds(subIds);
            warehouse.setAreaNames(subNames);
        }
        return list;
    }

    @Override
    public List<AreaWarehouse> listAreaWarehouses(String warehouseId) {
        QueryBuilder warehouseBuilder = queryBuilderFactory.createQueryBuilder(AreaWarehouse.class);
        warehouseBuilder.eq("WAREHOUSEID", warehouseId);
        warehouseBuilder.orderByDesc("OPTIME");

        List<AreaWarehouse> list = (List<AreaWarehouse>) baseDAO.query(AreaWarehouse.class, warehouseBuilder);
        Area area = null;

        for (AreaWarehouse areaWarehouse : list) {
            // Each link's area must exist, since its name is read without a null check; areaName
            // is filled for display only.
            area = (Area) baseDAO.get(Area.class, areaWarehouse.getAreaId());
            areaWarehouse.setAreaName(area.getName());
        }
        return list;
    }

    @Override
    public List<MenuWarehouse> listMenuWarehouses(String warehouseId) {
        // A null type drops the TYPE filter, returning kind and menu links together.
        return listMenuWarehousesByType(warehouseId, null);
    }

    @Override
    public List<Menu> listMenusByWarehouse(String warehouseId) {
        return warehouseDao.listMenusByWarehouseId(warehouseId);
    }

    public List<MenuWarehouse> listMenuWarehousesByType(String warehouseId, Short type) {
        QueryBuilder warehouseBuilder = queryBuilderFactory.createQueryBuilder(MenuWarehouse.class);
        warehouseBuilder.eq("WAREHOUSEID", warehouseId);
        if (type != null) {
            warehouseBuilder.eq("TYPE", type);
        }
        warehouseBuilder.orderByDesc("OPTIME");
        List<MenuWarehouse> list = (List<MenuWarehouse>) baseDAO.query(MenuWarehouse.class, warehouseBuilder);

        return list;
    }


    @Override
    @Transactional(readOnly = false)
    public void saveMenuWarehouses(String warehouseId, String[] menuOrKindIds, Short type) {

        // Only links of the given type in this warehouse take part in the diff, so saving kind ids
        // leaves menu links alone.
        List<MenuWarehouse> list = listMenuWarehousesByType(warehouseId, type);

        //主键属性名："getMenuOrKindId"
        ListCompareUtil listCompareUtil = new ListCompareUtil();
        listCompareUtil.setRelationIdMethod("getMenuOrKindId");

        // Values from getExistList are fetched as MenuWarehouse primary keys and deleted along
        // with their MenuRaw rows. Values from getNotExistList become new menu or kind ids.
        List<String> deleteIds = (List<String>) (List) listCompareUtil.getExistList(list, menuOrKindIds);
        List<String> addIds = (List<String>) listCompareUtil.getNotExistList(list, menuOrKindIds);

        for (String deleteId : deleteIds) {
            MenuWarehouse menuWarehouse = (MenuWarehouse) baseDAO.get(MenuWarehouse.class, deleteId);
            deleteMenuWarehouse(menuWarehouse);
        }

        //保存到数据库
        double ratio = 0;
        for (int i = 0; i < addIds.size(); i++) {
            ratio = 0;
            // For kinds, any existing MenuWarehouse row for this warehouse and kind id, of either
            // type, aborts with a localized BizException naming the kind and that row's warehouse.
            if (type.equals(MenuWarehouse.TYPE_KIND)) {
                List<MenuWarehouse> list_record = findKindWarehouses(warehouseId,addIds.get(i));
                if (list_record != null && list_record.size() > 0) {
                    KindMenu km = (KindMenu) baseDAO.get(KindMenu.class, addIds.get(i));
                    Warehouse warehouse = (Warehouse) baseDAO.get(Warehouse.class, list_record.get(0).getWarehouseId());
                    String msgAreaRepeat = new String(mapService.getSourceValue("MULTI_001131", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                    throw new BizException(String.format(msgAreaRepeat, km.getName(), warehouse.getName()));
                }
            }
            MenuWarehouse menuWarehouse = new MenuWarehouse();
            menuWarehouse.setMenuOrKindId(addIds.get(i));
            menuWarehouse.setWarehouseId(warehouseId);
            menuWarehouse.setType(type);
            // New links start at ratio 0; the recalculation below assigns them a share.
            menuWarehouse.setRatio(ratio);
            baseDAO.save(menuWarehouse);
        }

        // Every submitted id is recalculated, not only the added ones. Ids dropped from this
        // warehouse are not in the array, so their remaining links are not recalculated here.
        if (menuOrKindIds != null && menuOrKindIds.length != 0) {
            //重新计算比例
            for (int i = 0; i < menuOrKindIds.length; i++) {
                recalculateRatio(menuOrKindIds[i]);
            }
        }

    }

    /**
     * 重新计算比例
     *
     * @param menuOrKindId
     */
    @Transactional(readOnly = false)
    private void recalculateRatio(String menuOrKindId) {


        // Covers this id's links across all warehouses and types, newest first by OPTIME.
        List<MenuWarehouse> list_record = listMenuWarehouseStocks(menuOrKindId);
        if (list_record == null || list_record.size() == 0) {
            return;
        }
        Double hundred = 100.0;
        for (MenuWarehouse mw : list_record) {
            // Subtracts each stored ratio from 100; getRatio must return a value for every link.
            hundred = NumberUtils.add(hundred, -1 * mw.getRatio());
        }


        // Any positive remainder goes entirely to the newest link; a total of 100 or more leaves
        // its value unchanged. Example: an old link at 70 and a new link at 0 leave 30, so the new
        // link becomes 30.
        Double addRatio = hundred <= 0 ? 0 : hundred;
        list_record.get(0).setRatio(NumberUtils.add(addRatio, list_record.get(0).getRatio()));

        baseDAO.update(list_record.get(0));
    }


    /**
     * 查询分类所在仓库的记录
     *
     * @param warehouseId
     * @param kindId
     * @return
     */
    private List<MenuWarehouse> findKindWarehouses(String warehouseId,String kindId) {
        QueryBuilder warehouseBuilder = queryBuilderFactory.createQueryBuilder(MenuWarehouse.class);
        // An empty warehouseId drops the warehouse filter, so the search spans every warehouse.
        // Each row gets its warehouse name, so each referenced warehouse must exist.
        if(!StringUtil.isEmpty(warehouseId)){
            warehouseBuilder.eq("WAREHOUSEID", warehouseId);
        }
        warehouseBuilder.eq("MENUORKINDID", kindId);
        warehouseBuilder.orderByDesc("OPTIME");
        List<MenuWarehouse> list = (List<MenuWarehouse>) baseDAO.query(MenuWarehouse.class, warehouseBuilder);
        if (list != null && list.size() > 0) {
            for (MenuWarehouse mw : list) {
                mw.setWarehouseName(((Warehouse) baseDAO.get(Warehouse.class, mw.getWarehouseId())).getName());
            }
        }


        return list;
    }

    @Override
    public List<MenuWarehouse> listMenuWarehouseStocks(String menuOrKindId) {
        QueryBuilder warehouseBuilder = queryBuilderFactory.createQueryBuilder(MenuWarehouse.class);
        // Matches the id in MENUORKINDID regardless of type; recalculateRatio relies on this
        // newest-first order.
        warehouseBuilder.eq("MENUORKINDID", menuOrKindId);
        warehouseBuilder.orderByDesc("OPTIME");
        List<MenuWarehouse> list = (List<MenuWarehouse>) baseDAO.query(MenuWarehouse.class, warehouseBuilder);
        if (list != null && list.size() > 0) {
            for (MenuWarehouse mw : list) {
                mw.setWarehouseName(((Warehouse) baseDAO.get(Warehouse.class, mw.getWarehouseId())).getName());
            }
        }


        return list;
    }

    @Override
    public List<KindMenu> listKindMenus() {
        return warehouseDao.listKindMenus();
    }


    @Override
    public List<Menu> listMenusByKind(String kindMenuId) {
        // With more than one kind link, menuService.listMenus supplies the kind's menus; with one
        // link or none, the DAO query does.
        if (this.countKindWarehouses(kindMenuId) > 1) {
            //分类在多个仓库中时，返回分类下的全部菜品
            return menuService.listMenus(kindMenuId);
        } else {
            return warehouseDao.listMenusByKindMenuId(kindMenuId);
        }
    }

    /**
     * 检查分类所在仓库数量
     */
    public int countKindWarehouses(String kindMenuId) {
        QueryBuilder warehouseBuilder = queryBuilderFactory.createQueryBuilder(MenuWarehouse.class);

        warehouseBuilder.eq("MENUORKINDID", kindMenuId);
        warehouseBuilder.eq("TYPE", MenuWarehouse.TYPE_KIND);
        warehouseBuilder.orderByDesc("OPTIME");
        List<MenuWarehouse> realList = (List<MenuWarehouse>) baseDAO.query(MenuWarehouse.class, warehouseBuilder);
        // A null result counts as 0. Only TYPE_KIND links are counted, so menu links with the same
        // id do not add to the count.
        if (realList == null) {
            return 0;
        }
        return realList.size();
    }

    /**
     * 更新仓库分配比例，wareRatios格式为 "id,比例|id,比例"
     *
     * @param menuId
     * @param wareRatios
     */
    @Override
    @Transactional(readOnly = false)
    public void updateMenuWarehouseRatios(String menuId, String wareRatios) {
        if (StringUtil.isEmpty(wareRatios)) {
            return;
        }
        // Example: "m1,60|m2,40" sets link m1 to 60 and m2 to 40. The ids are MenuWarehouse
        // primary keys and the ratios are stored as given; a non-numeric ratio throws
        // NumberFormatException.
        String[] menuWarehouseIds = wareRatios.split("\\|");
        String[] record = null;
        MenuWarehouse mw = null;
        for (String strRecord : menuWarehouseIds) {
            record = strRecord.split(",");
            mw = (MenuWarehouse) baseDAO.get(MenuWarehouse.class, record[0]);
            mw.setRatio(new Double(record[1]));
            baseDAO.update(mw);
        }
    }

}

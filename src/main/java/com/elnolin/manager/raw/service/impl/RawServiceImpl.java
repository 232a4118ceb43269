/*
 * Manages a tree of raw-material kinds, the raw-material records filed under them, and the rows
 * that link those records to menus, warehouses, areas and logos. Kinds carry an inner code made of
 * the parent's inner code plus a two-digit slot, so all of a kind's descendants share its code as
 * a prefix. Raw-material codes add a three-digit slot to the kind's inner code. Most work goes
 * through the generic base DAO with a fresh query builder per query, while entity-scoped and paged
 * reads go to the raw DAO. Deletes cascade to dependent rows before removing the record itself,
 * passing each row's lastVer. Importing menu kinds creates matching kinds, raw materials and menu
 * links by name, and three methods post to a remote service whose base URL comes from system
 * configuration.
 */
package com.elnolin.manager.raw.service.impl;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.core.SystemConfigData;
import com.elnolin.core.util.HttpUtil;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.dao.IRawDao;
import com.elnolin.protocol.vo.RemoteResult;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.MenuRawArea;
import com.elnolin.raw.bo.MenuWarehouse;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawLogo;
import com.elnolin.raw.bo.RawSupply;
import com.elnolin.raw.bo.RawUse;
import com.elnolin.raw.bo.RawUseMenu;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.vo.NameItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 原材料service实现
 *
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002406")
public class RawServiceImpl implements IRawService {

    /**
     * Generic persistence for every entity class used here: get by id, query with a builder,
     * count, save, update, and delete with the row's lastVer.
     */
    @Autowired(required = true)
    private IBaseDAO baseDAO;

    /**
     * Supplies a new QueryBuilder per entity class; every method builds its own, so no query state
     * is shared between calls.
     */
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Only read for the remote base URL in the three remote-call methods; the setter further down
     * writes the same field.
     */
    @Autowired(required = true)
    private SystemConfigData systemConfigData;

    /**
     * Custom queries; most calls that hit it pass the current entity id from Platform so results
     * stay within that entity.
     */
    @Autowired(required = true)
    private IRawDao rawDao;

    /**
     * One shared instance parses every remote JSON response into a RemoteResult.
     */
    private Gson gson = new Gson();

    @Override
    public List<KindRaw> listKindRaws() {
        // No conditions are added, so every kind comes back in the order the DAO returns them.
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
        List<KindRaw> kindRaws = this.baseDAO.query(KindRaw.class,
                queryBuilder);
        return kindRaws;
    }

    /**
     * @param systemConfigData the systemConfigData to set
     */
    @Autowired(required = true)
    public void setSystemConfigData(SystemConfigData systemConfigData) {
        // Both this setter and the annotated field target the same field, so either form of
        // injection leaves it set.
        this.systemConfigData = systemConfigData;
    }

    @Override
    public List<KindRaw> listKindRawsForMenu() {
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
        List<KindRaw> kindRaws = this.baseDAO.query(KindRaw.class,
                queryBuilder);
        // Maps a kind's id to its direct children; kinds without children get no entry, so a
        // lookup returning null means "leaf".
        Map<String, List<KindRaw>> map = new HashMap<String, List<KindRaw>>();
        // Nested scan over the whole list, quadratic in the number of kinds; a kind whose parentId
        // matches no loaded id stays at the top level.
        for (int i = 0; i < kindRaws.size(); i++) {
            String id = kindRaws.get(i).getId();
            List<KindRaw> children = new ArrayList<KindRaw>();
            for (int j = 0; j < kindRaws.size(); j++) {
                if (id.equals(kindRaws.get(j).getParentId())) {
                    children.add(kindRaws.get(j));
                }
            }
            if (!children.isEmpty()) {
                map.put(id, children);
            }
        }
        // children are removed from the top level and placed right after their parent
        Set<String> ids = map.keySet();
        // List.remove(Object) relies on KindRaw equality, so each child is dropped from the top
        // level before being put back after its parent.
        for (Iterator<String> it = ids.iterator(); it.hasNext(); ) {
            String id = it.next();
            for (KindRaw item : map.get(id)) {
                kindRaws.remove(item);
            }
        }
        List<KindRaw> kindRawsNew = new ArrayList<KindRaw>(kindRaws);
        // The size is re-read on every pass, so children inserted at i + 1 are visited next and
        // their own children go right after them. Example: A(root), B(child of A), C(child of B)
        // become [A] and then [A, B, C].
        for (int i = 0; i < kindRawsNew.size(); i++) {
            List<KindRaw> children = map.get(kindRawsNew.get(i).getId());
            if (children != null && !children.isEmpty()) {
                kindRawsNew.addAll(i + 1, children);
            }
        }
        return kindRawsNew;
    }

    @Override
    public List<KindRaw> listKindRawTree() {
        // Scoped to the current entity; which rows come back is decided by the DAO query.
        return this.rawDao.listKindRawsExcludeChild(Platform.getEntityId());
    }

    @Override
    public List<KindRaw> listActiveKindRaws() {
        // Same entity scoping as listKindRawTree, with the DAO's other filter.
        return this.rawDao.listKindRawsExcludeParent(Platform.getEntityId());
    }

    @Override
    public KindRaw findKindRaw(String id) {
        // Returns whatever the DAO returns for the id, cast to KindRaw.
        return (KindRaw) this.baseDAO.get(KindRaw.class, id);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002194")
    public KindRaw saveKindRaw(KindRaw kindRaw) {
        KindRaw newKindRaw;
        // "0" is the root marker; generateInnerCode also treats "0" as root and uses an empty
        // prefix.
        if (kindRaw.getParentId() == null) {
            kindRaw.setParentId("0");
        }
        // The inner code is computed from the siblings already stored, so this has to run before
        // the save. Example: parent inner code "01" with children "0100" and "0101" gives "0102".
        String code = generateInnerCode(kindRaw.getParentId());
        kindRaw.setInnerCode(code);
        // A caller-supplied code is kept; only a missing one falls back to the inner code.
        if (kindRaw.getCode() == null) {
            kindRaw.setCode(code);
        }
        // The spell field is always rebuilt from the name, so any spell the caller sends is
        // overwritten.
        kindRaw.setSpell(StringUtil.getSpell(kindRaw.getName()));
        newKindRaw = (KindRaw) this.baseDAO.save(kindRaw);
        return newKindRaw;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002195")
    public void deleteKindRaws(String[] ids) {
        // A null or empty array does nothing.
        if ((ids != null) && (ids.length > 0)) {
            for (String id : ids) {
                // Loaded first so its name can appear in the error and its lastVer can go to the
                // delete.
                KindRaw oldKindRaw = (KindRaw) this.baseDAO.get(KindRaw.class, id);
                QueryBuilder b = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
                b.eq("PARENTID", id);
                List<KindRaw> children = this.baseDAO.query(KindRaw.class, b);
                // A kind with child kinds is refused, and the exception stops processing of the
                // ids that follow.
                if ((children != null) && (children.size() > 0)) {
                    throw new BizException("MULTI_000446" + oldKindRaw.getName() + "MULTI_000008");
                }
                QueryBuilder b2 = this.queryBuilderFactory.createQueryBuilder(RawInfo.class);
                b2.eq("KINDRAWID", id);
                List<RawInfo> rawInfos = this.baseDAO.query(RawInfo.class, b2);
                // A kind that still holds raw materials is refused too, so only empty leaf kinds
                // are removed.
                if ((rawInfos != null) && (rawInfos.size() > 0)) {
                    throw new BizException("MULTI_000446" + oldKindRaw.getName() + "MULTI_000007");
                }
                this.baseDAO.delete(KindRaw.class, id, oldKindRaw.getLastVer());
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002196")
    public int updateKindRaw(KindRaw kindRaw, boolean isChangeParent) {
        int updated;
        if (isChangeParent) {
            // Only a non-root target parent needs the loop check; moving under root can never
            // create a cycle.
            if (!kindRaw.getParentId().equals("0")) {
                KindRaw parentKindRaw = (KindRaw) this.baseDAO.get(KindRaw.class, kindRaw.getParentId());
                // a kind cannot be moved below itself or one of its descendants
                if (parentKindRaw.getInnerCode().indexOf(kindRaw.getInnerCode()) == 0) {
                    throw new BizException("MULTI_000312");
                }
            }
            // Takes the first free slot under the new parent, which must happen before the
            // children are renumbered because they copy this new prefix.
            kindRaw.setInnerCode(generateInnerCode(kindRaw.getParentId()));
            updateChildInnerCodes(kindRaw);
        }
        // Spell is recomputed from the name on every update, even when the parent does not change.
        kindRaw.setSpell(StringUtil.getSpell(kindRaw.getName()));
        updated = this.baseDAO.update(kindRaw);
        return updated;
    }

    @Transactional(readOnly = false)
    private void updateChildInnerCodes(KindRaw updatedKindRaw) {
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
        queryBuilder.eq("PARENTID", updatedKindRaw.getId());
        List<KindRaw> childKindRaws = this.baseDAO.query(KindRaw.class, queryBuilder);
        if ((childKindRaws != null) && (childKindRaws.size() > 0)) {
            String newInnerCode = updatedKindRaw.getInnerCode();
            for (KindRaw item : childKindRaws) {
                String oldCode = item.getInnerCode();
                // A child keeps its own two-digit slot and only swaps its prefix. Example: the
                // parent is now "0205" and a child was "010003", so the child becomes "020503".
                String wExtention = oldCode.substring(oldCode.length() - 2);
                String newCode = newInnerCode + wExtention;
                item.setInnerCode(newCode);
                this.baseDAO.update(item);
                updateChildInnerCodes(item);
            }
        }
    }

    /**
     * Returns the parent's inner code followed by the first free two-digit slot among its children.
     */
    private String generateInnerCode(String parentId) {
        // The prefix stays empty for root, so root-level codes are just the two-digit slot.
        String innerCode = "";

        // A null parent is handled as root, both for the prefix and for the sibling query below.
        if (parentId == null) {
            parentId = "0";
        } else if (!("0".equals(parentId))) {
            KindRaw parent = (KindRaw) this.baseDAO.get(KindRaw.class, parentId);
            innerCode = parent.getInnerCode();
        }
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
        queryBuilder.eq("PARENTID", parentId);
        queryBuilder.orderByAsc("INNERCODE");
        // Siblings are sorted ascending by inner code, which lets the loop below find the lowest
        // free slot in a single pass.
        List<KindRaw> kindRaws = this.baseDAO.query(KindRaw.class, queryBuilder);
        // A parent can hold at most 98 children; reaching 99 or more is refused before any slot is
        // picked.
        if (kindRaws.size() >= 99) {
            throw new BizException("MULTI_000246");
        }
        int index = 0;
        String newCode;
        // The candidate starts at slot 00. A sibling holding the candidate moves it on one. A
        // sibling whose code sorts after the candidate shows a gap, and the candidate is returned.
        // Example: siblings 00, 01, 03 give candidate 02, which sorts before 03, so 02 is
        // returned.
        for (KindRaw kindRaw : kindRaws) {
            // Left-pads the index to two digits by keeping the last two characters: 7 gives "007"
            // and then "07"; 12 gives "0012" and then "12".
            newCode = "00" + String.valueOf(index);
            newCode = innerCode + newCode.substring(newCode.length() - 2, newCode.length());
            if (newCode.equals(kindRaw.getInnerCode())) {
                index++;
            } else if (newCode.compareTo(kindRaw.getInnerCode()) < 0) {
                return newCode;
            }
        }
        // Reached when there is no gap; the slot after the last matched one is returned, so
        // siblings 00 and 01 give 02, and no siblings give 00.
        String newCode2 = "00" + String.valueOf(index);
        return innerCode + newCode2.substring(newCode2.length() - 2, newCode2.length());
    }

    @Override
    public String buildRawCode(String kindRawId) {
        // The empty string is returned for a null or "0" kind id and for a kind that has child
        // kinds.
        String code = "";
        if ((kindRawId != null) && (!kindRawId.equals("0"))) {
            QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
            queryBuilder.eq("PARENTID", kindRawId);
            // Codes are only generated for leaf kinds, which matches saveRawInfo refusing kinds
            // that have children.
            if (this.baseDAO.count(KindRaw.class, queryBuilder) <= 0) {
                KindRaw parentRaw = (KindRaw) this.baseDAO.get(KindRaw.class, kindRawId);
                code = generateRawInfoCode(parentRaw);
            }
        }
        return code;
    }

    /**
     * Returns the kind's inner code followed by the first free three-digit slot among its raw infos.
     */
    private String generateRawInfoCode(KindRaw parentRaw) {
        // A null kind falls back to root with an empty prefix.
        String parentId = parentRaw == null ? "0" : parentRaw.getId();
        String innerCode = parentRaw == null ? "" : parentRaw.getInnerCode();
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(RawInfo.class);
        queryBuilder.eq("KINDRAWID", parentId);
        // Raw materials without a code are left out so they neither fill nor block a slot.
        queryBuilder.isNotNull("CODE");
        queryBuilder.orderByAsc("CODE");
        List<RawInfo> raws = this.baseDAO.query(RawInfo.class, queryBuilder);
        // A kind can hold at most 998 coded raw materials before this refuses.
        if (raws.size() >= 999) {
            throw new BizException("MULTI_000445");
        }
        // Slots start at 001, unlike kind slots, which start at 00.
        int index = 1;
        String newCode;
        // Same gap search as generateInnerCode over codes sorted ascending. Example: kind inner
        // code "0102" with codes "0102001" and "0102003" returns "0102002".
        for (RawInfo i : raws) {
            // Left-pads to three digits: index 5 gives "0005" and then "005".
            newCode = "000" + String.valueOf(index);
            newCode = innerCode + newCode.substring(newCode.length() - 3, newCode.length());
            if (newCode.equals(i.getCode())) {
                index++;
            } else if (newCode.compareTo(i.getCode()) < 0) {
                return newCode;
            }
        }
        // No gap was found, so the slot after the last match is returned; an empty kind "0102"
        // gets "0102001".
        String newCode2 = "000" + String.valueOf(index);
        return innerCode + newCode2.substring(newCode2.length() - 3, newCode2.length());
    }

    @Override
    public List<RawInfo> listAllRawInfos() {
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(RawInfo.class);
        // Newest first; no filter, so every raw material is returned.
        queryBuilder.orderByDesc("CREATETIME");
        return this.baseDAO.query(RawInfo.class, queryBuilder);
    }

    @Override
    public List<RawInfo> searchRawInfos(String kindRawId) {
        // The argument is used as the search text. Backslashes and single quotes are doubled so it
        // can sit inside the quoted literals of the SQL fragment below.
        String keyword = escapeSqlLiteral(kindRawId);
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(RawInfo.class);
        // Name and spell match anywhere in the text, while code must match exactly.
        queryBuilder.addSql("( NAME like '%" + keyword + "%' or SPELL like '%" + keyword + "%' or CODE='" + keyword + "' )");
        queryBuilder.orderByDesc("CREATETIME");
        return this.baseDAO.query(RawInfo.class, queryBuilder);
    }

    private static String escapeSqlLiteral(String value) {
        // A null input stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public List<RawInfo> listRawInfosOfKind(String kindRawId) {
        // A null or "0" kind means all raw materials, newest first.
        if ((kindRawId != null) && (!kindRawId.equals("0"))) {
            KindRaw kind = new KindRaw();
            if ((kindRawId != null) && (!kindRawId.equals("0"))) {
                kind = (KindRaw) this.baseDAO.get(KindRaw.class, kindRawId);
            }
            // Searches by the kind's inner code rather than its id, which the DAO uses to choose
            // the rows.
            return this.rawDao.listRawInfosByKindRawCode(kind.getInnerCode(), null, Platform.getEntityId());
        }
        return listAllRawInfos();
    }

    @Override
    public List<RawInfo> listRawInfosByWarehouse(String kindRawId) {
        // A blank kind id is rejected before any query runs.
        Assert.isNotBlank(kindRawId, "原料分类Id不能为空!");
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(RawInfo.class);
        // Exact match on the kind id only, so raw materials under descendant kinds are not
        // included, unlike listRawInfosOfKind.
        queryBuilder.eq("KINDRAWID", kindRawId);
        queryBuilder.orderByDesc("CREATETIME");

        return this.baseDAO.query(RawInfo.class, queryBuilder);
    }

    @Override
    public List<RawWarehouse> listRawWarehouses(String rawId, String warehouseId) {
        return this.rawDao.listRawWarehouses(rawId, warehouseId);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002197")
    public RawWarehouse saveRawWarehouse(RawWarehouse warehouse) {
        RawWarehouse newRawWarehouse;
        // Saved as given; unlike saveMenuRaw, nothing checks for an existing row with the same raw
        // material and warehouse.
        newRawWarehouse = (RawWarehouse) this.baseDAO.save(warehouse);
        return newRawWarehouse;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002198")
    public void deleteRawWarehouses(String[] ids) {
        if ((ids != null) && (ids.length > 0)) {
            for (String id : ids) {
                // Each row is loaded only to get the lastVer its delete needs.
                RawWarehouse warehouse = (RawWarehouse) this.baseDAO.get(RawWarehouse.class, id);
                this.baseDAO.delete(RawWarehouse.class, id, warehouse.getLastVer());
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002199")
    public int updateRawWarehouse(RawWarehouse warehouse) {
        int updated = this.baseDAO.update(warehouse);
        return updated;
    }

    @Override
    public List<MenuRaw> listMenuRaws(String menuId, String rawId) {
        return this.rawDao.listMenuRaws(menuId, rawId);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002200")
    public RawInfo saveRawInfo(RawInfo rawInfo) {
        RawInfo newRawInfo;
        // Checks run in this order: the kind must exist and be valid, the kind must be a leaf, and
        // any given code must be unused. The first failure throws before anything is saved.
        KindRaw parentKind = (KindRaw) this.baseDAO.get(KindRaw.class, rawInfo.getKindRawId());
        if ((parentKind == null) || (Base.FALSE.equals(parentKind.getIsValid()))) {
            throw new BizException("MULTI_000232");
        }
        QueryBuilder parentKindQueryBuilder = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
        parentKindQueryBuilder.eq("PARENTID", rawInfo.getKindRawId());
        // A kind that has child kinds cannot hold raw materials directly.
        if (this.baseDAO.count(KindRaw.class, parentKindQueryBuilder) > 0) {
            throw new BizException("MULTI_000039");
        }
        // An empty code skips the uniqueness check, so several raw materials can be saved without
        // a code.
        if (!StringUtil.isEmpty(rawInfo.getCode())) {
            RawInfo codeRaw = findRawInfoByCode(rawInfo.getCode());
            if (codeRaw != null) {
                throw new BizException("MULTI_000093");
            }
        }

        // Defaults are applied only after all checks pass, right before the save.
        normalizeRawInfo(rawInfo);

        newRawInfo = (RawInfo) this.baseDAO.save(rawInfo);
        return newRawInfo;
    }

    private void normalizeRawInfo(RawInfo rawInfo) {
        // Empty unit strings are stored as null rather than as empty text.
        if (StringUtil.isEmpty(rawInfo.getAccount())) {
            rawInfo.setAccount(null);
        }
        if (StringUtil.isEmpty(rawInfo.getWeightAccount())) {
            rawInfo.setWeightAccount(null);
        }
        if (StringUtil.isEmpty(rawInfo.getBuyAccount())) {
            rawInfo.setBuyAccount(null);
        }
        if (StringUtil.isEmpty(rawInfo.getWeightBuyAccount())) {
            rawInfo.setWeightBuyAccount(null);
        }
        if (StringUtil.isEmpty(rawInfo.getStoreAccount())) {
            rawInfo.setStoreAccount(null);
        }
        if (StringUtil.isEmpty(rawInfo.getWeightStoreAccount())) {
            rawInfo.setWeightStoreAccount(null);
        }
        // A missing or zero ratio becomes 1.0. The null test comes first, so the unboxing in the
        // zero comparison never meets null.
        if ((rawInfo.getStoreConvertRatio() == null) || (rawInfo.getStoreConvertRatio() == 0.0D)) {
            rawInfo.setStoreConvertRatio(Double.valueOf(1.0D));
        }
        if ((rawInfo.getWeightStoreConvertRatio() == null) || (rawInfo.getWeightStoreConvertRatio() == 0.0D)) {
            rawInfo.setWeightStoreConvertRatio(Double.valueOf(1.0D));
        }
        if ((rawInfo.getBuyConvertRatio() == null) || (rawInfo.getBuyConvertRatio() == 0.0D)) {
            rawInfo.setBuyConvertRatio(Double.valueOf(1.0D));
        }
        if ((rawInfo.getWeightBuyConvertRatio() == null) || (rawInfo.getWeightBuyConvertRatio() == 0.0D)) {
            rawInfo.setWeightBuyConvertRatio(Double.valueOf(1.0D));
        }
        // Spell follows the name on both save and update, since both call this method.
        rawInfo.setSpell(StringUtil.getSpell(rawInfo.getName()));
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002201")
    public void deleteRawInfos(String[] ids) {
        if ((ids != null) && (ids.length > 0)) {
            for (String rawId : ids) {
                // Dependent rows go first, in order: warehouse bindings, supplies, menu links,
                // logos, then usages. The raw material itself is deleted last.
                QueryBuilder rawWarehouseQueryBuilder = this.queryBuilderFactory.createQueryBuilder(RawWarehouse.class);
                rawWarehouseQueryBuilder.eq("RAWID", rawId);
                List<RawWarehouse> rawWarehouses = this.baseDAO.query(RawWarehouse.class, rawWarehouseQueryBuilder);
                if ((rawWarehouses != null) && (rawWarehouses.size() > 0)) {
                    for (RawWarehouse item : rawWarehouses) {
                        this.baseDAO.delete(RawWarehouse.class, item.getId(), item.getLastVer());
                    }
                }
                QueryBuilder rawSupplyQueryBuilder = this.queryBuilderFactory.createQueryBuilder(RawSupply.class);
                rawSupplyQueryBuilder.eq("RAWID", rawId);
                List<RawSupply> supplies = this.baseDAO.query(RawSupply.class, rawSupplyQueryBuilder);
                if ((supplies != null) && (supplies.size() > 0)) {
                    for (RawSupply item : supplies) {
                        this.baseDAO.delete(RawSupply.class, item.getId(), item.getLastVer());
                    }
                }
                QueryBuilder menuRawQueryBuilder = this.queryBuilderFactory.createQueryBuilder(MenuRaw.class);
                menuRawQueryBuilder.eq("RAWID", rawId);
                List<MenuRaw> menuRaws = this.baseDAO.query(MenuRaw.class, menuRawQueryBuilder);
                if ((menuRaws != null) && (menuRaws.size() > 0)) {
                    for (MenuRaw item : menuRaws) {
                        this.baseDAO.delete(MenuRaw.class, item.getId(), item.getLastVer());
                    }
                }
                QueryBuilder rawLogoQueryBuilder = this.queryBuilderFactory.createQueryBuilder(RawLogo.class);
                rawLogoQueryBuilder.eq("RAWID", rawId);
                List<RawLogo> rawLogos = this.baseDAO.query(RawLogo.class, rawLogoQueryBuilder);
                if ((rawLogos != null) && (rawLogos.size() > 0)) {
                    for (RawLogo item : rawLogos) {
                        this.baseDAO.delete(RawLogo.class, item.getId(), item.getLastVer());
                    }
                }

                QueryBuilder qb2 = this.queryBuilderFactory.createQueryBuilder(RawUse.class);
                qb2.eq("RAWID", rawId);
                List<RawUse> rawuses = this.baseDAO.query(RawUse.class, qb2);
                if ((rawuses != null) && (rawuses.size() > 0)) {
                    for (RawUse item : rawuses) {
                        // The menu rows of each usage are deleted before the usage itself.
                        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(RawUseMenu.class);
                        qb.eq("RAWUSEID", item.getId());
                        List<RawUseMenu> list = this.baseDAO.query(RawUseMenu.class, qb);
                        if ((list != null) && (list.size() > 0)) {
                            for (RawUseMenu j : list) {
                                this.baseDAO.delete(RawUseMenu.class, j.getId(), j.getLastVer());
                            }
                        }

                        this.baseDAO.delete(RawUse.class, item.getId(), item.getLastVer());
                    }
                }

                // Reloaded so the delete gets the current lastVer.
                RawInfo rawInfo = (RawInfo) this.baseDAO.get(RawInfo.class, rawId);
                this.baseDAO.delete(RawInfo.class, rawId, rawInfo.getLastVer());
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002202")
    public int updateRawInfo(RawInfo rawInfo) {
        int updated;
        // Unlike saveRawInfo, no kind or code checks run here; only normalization happens before
        // the update.
        normalizeRawInfo(rawInfo);
        updated = this.baseDAO.update(rawInfo);
        return updated;
    }

    @Override
    public RawInfo findRawInfo(String id) {
        return (RawInfo) this.baseDAO.get(RawInfo.class, id);
    }

    @Override
    public MenuRaw findMenuRaw(String id) {
        return (MenuRaw) this.baseDAO.get(MenuRaw.class, id);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002203")
    public void updateMenuRaw(MenuRaw menuRaw) {
        // Loads the stored row; only its make, warehouse and two quantities are copied from the
        // input, and any other input fields are ignored.
        MenuRaw origin = findMenuRaw(menuRaw.getId());
        // The input keeps its id, so the duplicate search leaves out the row being edited.
        List<MenuRaw> duplicates = findDuplicateMenuRaws(menuRaw);

        // No other row has the same menu, raw material, make and warehouse, so the stored row is
        // edited in place.
        if ((duplicates == null) || (duplicates.size() == 0)) {
            origin.setMakeId(menuRaw.getMakeId());
            origin.setWarehouseId(menuRaw.getWarehouseId());
            origin.setQuantity(menuRaw.getQuantity());
            origin.setWeightQuantity(menuRaw.getWeightQuantity());
            this.baseDAO.update(origin);
        } else {
            // The edit would collide with another row, so the two are merged: the edited row is
            // deleted and its new quantities are added to the first duplicate. Example: the input
            // has quantity 2 and the duplicate has 3, so the duplicate ends at 5.
            this.baseDAO.delete(MenuRaw.class, origin.getId(), origin.getLastVer());

            MenuRaw duplicate = (MenuRaw) duplicates.get(0);
            duplicate.setWeightQuantity(NumberUtils.add(duplicate.getWeightQuantity(), menuRaw.getWeightQuantity()));
            duplicate.setQuantity(NumberUtils.add(duplicate.getQuantity(), menuRaw.getQuantity()));

            this.baseDAO.update(duplicate);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002204")
    public void deleteMenuRaws(String[] ids) {
        if ((ids != null) && (ids.length > 0)) {
            for (String menuRawId : ids) {
                // Area rows that point at this menu link are removed first.
                QueryBuilder queryMenuRawAreaBuilder = this.queryBuilderFactory.createQueryBuilder(MenuRawArea.class);
                queryMenuRawAreaBuilder.eq("MENURAWID", menuRawId);

                List<MenuRawArea> menuRawAreas = this.baseDAO.query(MenuRawArea.class,
                        queryMenuRawAreaBuilder);
                if ((menuRawAreas != null) && (menuRawAreas.size() > 0)) {
                    for (MenuRawArea item : menuRawAreas) {
                        this.baseDAO.delete(MenuRawArea.class, item.getId(), item.getLastVer());
                    }
                }
                MenuRaw item = (MenuRaw) this.baseDAO.get(MenuRaw.class, menuRawId);
                this.baseDAO.delete(MenuRaw.class, menuRawId, item.getLastVer());
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002205")
    public MenuRaw saveMenuRaw(MenuRaw menuRaw) {
        // A link to the same menu and raw material with the same make and warehouse is merged by
        // adding quantities, so no second row is created.
        List<MenuRaw> duplicates = findDuplicateMenuRaws(menuRaw);
        if ((duplicates == null) || (duplicates.size() == 0)) {
            this.baseDAO.save(menuRaw);
        } else {
            // Only the first duplicate absorbs the quantities; in this path the input is not
            // saved, and it is still what the method returns.
            MenuRaw duplicate = (MenuRaw) duplicates.get(0);
            duplicate.setWeightQuantity(NumberUtils.add(duplicate.getWeightQuantity(), menuRaw.getWeightQuantity()));
            duplicate.setQuantity(NumberUtils.add(duplicate.getQuantity(), menuRaw.getQuantity()));
            this.baseDAO.update(duplicate);
        }
        // Makes sure a warehouse binding exists for the raw material and warehouse, creating one
        // with ideal quantity 0 if none is found.
        List<RawWarehouse> rawWarehouses = listRawWarehouses(menuRaw.getRawId(), menuRaw.getWarehouseId());
        if ((rawWarehouses == null) || (rawWarehouses.size() == 0)) {
            RawWarehouse warehouse = new RawWarehouse();
            warehouse.setRawId(menuRaw.getRawId());
            warehouse.setWarehouseId(menuRaw.getWarehouseId());
            warehouse.setIdealQuantity(0.0D);
            saveRawWarehouse(warehouse);
        }
        return menuRaw;
    }

    private List<MenuRaw> findDuplicateMenuRaws(MenuRaw menuRaw) {
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(MenuRaw.class);
        queryBuilder.eq("MENUID", menuRaw.getMenuId());
        queryBuilder.eq("RAWID", menuRaw.getRawId());
        if (!(StringUtil.isEmpty(menuRaw.getId()))) {
            // When the link already has an id, its own row is left out, so an update does not
            // count itself as a duplicate.
            queryBuilder.ne("ID", menuRaw.getId());
        }
        // An empty make id matches only rows whose make is NULL, not rows with any make; the
        // warehouse check below works the same way.
        if (StringUtil.isEmpty(menuRaw.getMakeId())) {
            queryBuilder.isNull("MAKEID");
        } else {
            queryBuilder.eq("MAKEID", menuRaw.getMakeId());
        }
        if (StringUtil.isEmpty(menuRaw.getWarehouseId())) {
            queryBuilder.isNull("WAREHOUSEID");
        } else {
            queryBuilder.eq("WAREHOUSEID", menuRaw.getWarehouseId());
        }
        return this.baseDAO.query(MenuRaw.class, queryBuilder);
    }

    @Override
    public List<MenuRawArea> listMenuRawAreas(String menuRawId, String areaId) {
        // Both filters are exact matches, newest first.
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(MenuRawArea.class);
        queryBuilder.eq("MENURAWID", menuRawId);
        queryBuilder.eq("AREAID", areaId);
        queryBuilder.orderByDesc("CREATETIME");
        return this.baseDAO.query(MenuRawArea.class, queryBuilder);
    }

    public List<KindRaw> listChildKindRaws(String parentId) {
        // Returns direct children only, not deeper descendants.
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindRaw.class);
        queryBuilder.eq("PARENTID", parentId);
        return this.baseDAO.query(KindRaw.class, queryBuilder);
    }

    @Override
    public List<RawLogo> listRawLogos(String rawId, String logoId) {
        // Delegates to the DAO, which decides how the two filters apply.
        return this.rawDao.listRawLogos(rawId, logoId);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002207")
    public void deleteRawLogos(String[] ids) {
        if ((ids != null) && (ids.length > 0))
            for (String rawLogoId : ids) {
                // Loaded only to get the lastVer its delete needs.
                RawLogo rawLogo = (RawLogo) this.baseDAO.get(RawLogo.class, rawLogoId);
                this.baseDAO.delete(RawLogo.class, rawLogoId, rawLogo.getLastVer());
            }
    }

    @Override
    public RawInfo findRawInfoByCode(String code) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(RawInfo.class);
        // Exact code match; the first row is returned if several share the code, and null if none
        // do.
        qb.eq("CODE", code);
        List<RawInfo> rawInfos = this.baseDAO.query(RawInfo.class, qb);
        if ((rawInfos != null) && (rawInfos.size() > 0)) {
            return (RawInfo) rawInfos.get(0);
        }
        return null;
    }

    @Override
    public Map<String, Double> sumRawStock(String warehouseId, String rawId) {
        // The DAO returns the stock totals as a map of named values.
        return this.rawDao.getRawNumByWarehouse(warehouseId, rawId);
    }

    @Override
    public MenuRawArea findMenuRawArea(String id) {
        return (MenuRawArea) this.baseDAO.get(MenuRawArea.class, id);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002208")
    public MenuRawArea saveMenuRawArea(MenuRawArea menuRawArea) {
        return (MenuRawArea) this.baseDAO.save(menuRawArea);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002209")
    public int updateMenuRawArea(MenuRawArea menuRawArea) {
        return this.baseDAO.update(menuRawArea);
    }

    @Override
    public List<RawInfo> pageRawInfos(String keyword, String kindRawId, String warehouseId, int page, int pageSize) {
        // Pages are 1-based: page 3 with pageSize 20 gives fromIndex 40.
        int fromIndex = (page - 1) * pageSize;
        String innerCode = null;
        // A real kind is turned into its inner code for the DAO; null or "0" means no kind filter.
        if ((kindRawId != null) && (!kindRawId.equals("0"))) {
            KindRaw kind = (KindRaw) this.baseDAO.get(KindRaw.class, kindRawId);
            innerCode = kind.getInnerCode();
        }
        // "0" is turned into null before the DAO call; warehouseId must not be null because equals
        // is called on it.
        if (warehouseId.equals("0")) {
            warehouseId = null;
        }
        return this.rawDao.pageRawInfos(keyword, innerCode, warehouseId, fromIndex,
                pageSize);
    }

    @Override
    public int countRawInfos(String keyword, String kindRawId, String warehouseId) {
        // The same normalization as pageRawInfos, so the count and the pages use the same filters.
        String innerCode = null;
        if ((kindRawId != null) && (!kindRawId.equals("0"))) {
            KindRaw kind = (KindRaw) this.baseDAO.get(KindRaw.class, kindRawId);
            innerCode = kind.getInnerCode();
        }
        if (warehouseId.equals("0")) {
            warehouseId = null;
        }

        int count = this.rawDao.countRawInfos(keyword, innerCode, warehouseId);
        return count;
    }

    @Override
    public List<KindRaw> listKindRawsByParent(String parentId) {
        return this.rawDao.listKindRawsNoRawInfo(parentId);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002210")
    public void moveRawInfos(String[] ids, String kindRawId) {
        if ((ids != null) && (ids.length > 0)) {
            // For each id not already paired with kindRawId, a RawLogo is saved whose RAWID is
            // kindRawId and whose LOGOID is that id.
            RawLogo rawLogo = new RawLogo();
            rawLogo.setRawId(kindRawId);

            for (String rawId : ids) {
                QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(RawLogo.class);
                queryBuilder.eq("RAWID", kindRawId);
                queryBuilder.eq("LOGOID", rawId);
                List rawLogos = this.baseDAO.query(RawLogo.class, queryBuilder);
                // A pair that already exists is skipped, so repeated calls do not add duplicate
                // rows.
                if ((rawLogos != null) && (rawLogos.size() == 0)) {
                    rawLogo.setLogoId(rawId);
                    this.baseDAO.save(rawLogo);
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002211")
    public void deleteRawInfosOfKind(String kindRawId, String[] rawIds) {
        QueryBuilder queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(KindRaw.class);
        queryBuilder.eq("PARENTID", kindRawId);
        List childKinds = this.baseDAO.query(KindRaw.class, queryBuilder);
        // Root cannot receive raw materials.
        if (kindRawId.equals("0")) {
            throw new BizException("MULTI_000448");
        }
        // A kind with child kinds cannot receive raw materials, the same rule as saveRawInfo.
        if ((childKinds != null) && (childKinds.size() > 0)) {
            throw new BizException("MULTI_000098");
        }
        for (int i = 0; i < rawIds.length; i++) {
            RawInfo rawInfo = (RawInfo) this.baseDAO.get(RawInfo.class,
                    rawIds[i]);
            // Reassigns each listed raw material to kindRawId, and skips the update for ones
            // already filed there.
            if (!kindRawId.equals(rawInfo.getKindRawId())) {
                rawInfo.setKindRawId(kindRawId);
                this.baseDAO.update(rawInfo);
            }
        }
    }

    @Override
    public CurrentStore getCurrentStore(String rawInfoId, String warehouseId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Keys are the parameter names the DAO call expects; the current entity id is always
        // included.
        parameters.put("I_ENTITYID", Platform.getEntityId());
        parameters.put("I_RAWINFOID", rawInfoId);
        parameters.put("I_WAREHOUSEID", warehouseId);

        return this.rawDao.getCurrentStore(parameters);
    }

    @Override
    public List<RawInfo> listRawInfosByIds(String[] ids) {
        // A null or empty array throws instead of returning an empty list.
        if ((ids != null) && (ids.length > 0)) {
            return this.rawDao.listRawInfosByKindRawIds(ids);
        }
        throw new BizException("MULTI_000281");
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002207")
    public void bindRawInfosToWarehouse(String[] ids, String warehouseId) {
        if ((ids != null) && (ids.length > 0)) {
            // The ids are menu-kind ids, handled from last to first; "0" is skipped.
            for (int i = ids.length - 1; i >= 0; i--) {
                if (!ids[i].equals("0")) {
                    KindMenu kindMenu = (KindMenu) this.baseDAO.get(
                            KindMenu.class, ids[i]);
                    // A raw kind with the same name as the menu kind is reused; when none exists,
                    // importKindMenu creates one.
                    KindRaw kindRaw = findKindRawByName(kindMenu.getName());
                    importKindMenu(warehouseId, kindMenu, kindRaw, ids);
                }
            }
        } else {
            throw new BizException("请选择一个菜肴类");
        }
    }

    private void importKindMenu(String warehouseId, KindMenu kindMenu,
                                KindRaw kindRaw, String[] ids) {
        // Remembered before kindRaw may be replaced, because only an existing kind is checked for
        // child kinds and searched for existing raw materials.
        Boolean isExists = Boolean.valueOf(kindRaw != null);
        if (kindRaw == null) {
            kindRaw = createKindRawFromMenu(kindMenu, ids);
        }
        // The warehouse binding is recorded even when the menu kind has no menus.
        saveMenuWarehouse(kindMenu, warehouseId);

        List<Menu> menus = listMenusOfKind(kindMenu);
        if ((menus != null) && (menus.size() > 0)) {
            if (isExists.booleanValue()) {
                // An existing kind with child kinds cannot hold raw materials, so the import stops
                // with an exception.
                List children = listChildKindRaws(kindRaw.getId());
                if ((children != null) && (children.size() > 0)) {
                    throw new BizException("MULTI_000039");
                }
            }
            for (Menu menu : menus) {
                RawInfo rawInfo = null;
                if (isExists.booleanValue()) {
                    // The raw material is matched to the menu by exact name. For a newly created
                    // kind this lookup is skipped, so a new raw material is made for every menu.
                    rawInfo = findRawInfoByName(menu.getName());
                }
                if (rawInfo != null) {
                    MenuRaw mr = findMenuRawByMenuAndRaw(menu.getId(), rawInfo.getId());
                    if (mr == null) {
                        addMenuRawLink(warehouseId, menu, rawInfo);
                    } else if (!warehouseId.equals(mr.getWarehouseId())) {
                        mr.setWarehouseId(warehouseId);
                        this.baseDAO.update(mr);
                    }

                } else {
                    addRawInfoFromMenu(warehouseId, kindRaw, menu);
                }
            }
        }
    }

    private void saveMenuWarehouse(KindMenu kindMenu, String warehouseId) {
        QueryBuilder qb = this.queryBuilderFactory
                .createQueryBuilder(MenuWarehouse.class);
        qb.eq("MENUORKINDID", kindMenu.getId());
        qb.eq("TYPE", MenuWarehouse.TYPE_KIND);
        List<MenuWarehouse> menuWarehouses = this.baseDAO.query(
                MenuWarehouse.class, qb);
        // If any binding already points at the warehouse, nothing changes. Otherwise the first
        // binding is moved to it, and a new binding with ratio 100 is created only when the kind
        // has none.
        if ((menuWarehouses != null) && (menuWarehouses.size() > 0)) {
            for (MenuWarehouse item : menuWarehouses) {
                if (warehouseId.equals(item.getWarehouseId())) {
                    return;
                }
            }
            ((MenuWarehouse) menuWarehouses.get(0)).setWarehouseId(warehouseId);
            this.baseDAO.update(menuWarehouses.get(0));
        } else {
            MenuWarehouse menuWarehouse = new MenuWarehouse();
            menuWarehouse.setMenuOrKindId(kindMenu.getId());
            menuWarehouse.setType(MenuWarehouse.TYPE_KIND);
            menuWarehouse.setRatio(Double.valueOf(100.0D));
            menuWarehouse.setWarehouseId(warehouseId);

            this.baseDAO.save(menuWarehouse);
        }
    }

    private void addRawInfoFromMenu(String warehouseId, KindRaw kindRaw, Menu menu) {
        RawInfo rawInfo = new RawInfo();
        // Starts from the entity's defaults; normalizeRawInfo is not called here, so ratios stay
        // at whatever initDefault sets.
        rawInfo.initDefault();
        rawInfo.setName(menu.getName());
        rawInfo.setKindRawId(kindRaw.getId());
        rawInfo.setCurrPrice(menu.getPrice());
        // For two-account menus, the menu's buy unit becomes the main, buy and store unit, and the
        // menu's unit becomes all three weight units.
        if (Base.TRUE.equals(menu.getIsTwoAccount())) {
            rawInfo.setAccount(menu.getBuyAccount());
            rawInfo.setWeightAccount(menu.getAccount());

            rawInfo.setWeightBuyAccount(menu.getAccount());
            rawInfo.setWeightStoreAccount(menu.getAccount());
            rawInfo.setBuyAccount(menu.getBuyAccount());
            rawInfo.setStoreAccount(menu.getBuyAccount());
        } else {
            // For single-account menus, the menu's one unit fills the main, buy and store units,
            // and the weight units are left at their defaults.
            rawInfo.setAccount(menu.getAccount());

            rawInfo.setBuyAccount(menu.getAccount());
            rawInfo.setStoreAccount(menu.getAccount());
        }

        // The menu's code is copied only if it is non-empty and not yet used by any raw material;
        // otherwise the raw material has no code.
        if ((!(StringUtil.isEmpty(menu.getCode())))
                && (findRawInfoByCode(menu.getCode()) == null)) {
            rawInfo.setCode(menu.getCode());
        }
        rawInfo.setSpell(StringUtil.getSpell(menu.getName()));
        // Saved before the link is built, which reads the raw material's id.
        this.baseDAO.save(rawInfo);

        addMenuRawLink(warehouseId, menu, rawInfo);
    }

    private void addMenuRawLink(String warehouseId, Menu menu, RawInfo rawInfo) {
        MenuRaw menuRaw = new MenuRaw();
        menuRaw.setMenuId(menu.getId());
        menuRaw.setRawId(rawInfo.getId());
        // Two-account menus use one unit of weight; other menus use none.
        if (Base.TRUE.equals(menu.getIsTwoAccount())) {
            menuRaw.setWeightQuantity(Double.valueOf(1.0D));
        } else {
            menuRaw.setWeightQuantity(Double.valueOf(0.0D));
        }
        // Each new link uses one unit of the raw material with scale 0.
        menuRaw.setQuantity(Double.valueOf(1.0D));
        menuRaw.setScale(Double.valueOf(0.0D));
        menuRaw.setWarehouseId(warehouseId);
        this.baseDAO.save(menuRaw);
    }

    private List<Menu> listMenusOfKind(KindMenu kindMenu) {
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(
                Menu.class);
        // Only menus directly in this menu kind are included.
        queryBuilder.eq("KINDMENUID", kindMenu.getId());
        List<Menu> menus = this.baseDAO.query(Menu.class, queryBuilder);
        return menus;
    }

    private KindRaw createKindRawFromMenu(KindMenu kindMenu, String[] ids) {
        KindRaw kindRaw = new KindRaw();
        kindRaw.setName(kindMenu.getName());
        // An empty code counts as missing; later it falls back to the generated inner code.
        if ((kindMenu.getCode() != null) && (!kindMenu.getCode().isEmpty())) {
            kindRaw.setCode(kindMenu.getCode());
        } else {
            kindRaw.setCode(null);
        }
        // Root-level menu kinds keep their parentId as is, so a null stays null on the saved kind,
        // while its inner code is generated as for root.
        if ((kindMenu.getParentId() == null) || (kindMenu.getParentId().equals("0"))) {
            kindRaw.setParentId(kindMenu.getParentId());
            String code = generateInnerCode(kindRaw.getParentId());
            kindRaw.setInnerCode(code);
            if (kindRaw.getCode() == null) {
                kindRaw.setCode(code);
            }
            this.baseDAO.save(kindRaw);
        } else {
            // the parent kind menu of the given kind menu
            KindMenu kindMenu2 = (KindMenu) this.baseDAO.get(KindMenu.class,
                    kindMenu.getParentId());
            QueryBuilder queryBuilder = this.queryBuilderFactory
                    .createQueryBuilder(KindRaw.class);
            // The parent raw kind is found by the parent menu kind's exact name. If none exists,
            // it is created first through recursion, so a missing chain of ancestors is built from
            // the top down.
            queryBuilder.eq("NAME", kindMenu2.getName());
            List klist = this.baseDAO.query(KindRaw.class, queryBuilder);
            KindRaw parentKindRaw = klist.isEmpty() ? createKindRawFromMenu(kindMenu2, ids) : (KindRaw) klist.get(0);
            kindRaw.setParentId(parentKindRaw.getId());
            // Computed after the parent is saved, so the child's code is based on the parent's
            // stored inner code.
            String code = generateInnerCode(parentKindRaw.getId());
            kindRaw.setInnerCode(code);
            if (kindRaw.getCode() == null) {
                kindRaw.setCode(code);
            }
            this.baseDAO.save(kindRaw);
        }
        return kindRaw;
    }

    private KindRaw findKindRawByName(String name) {
        QueryBuilder queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(KindRaw.class);
        // Names are not unique here; the first row the query returns wins, and null means no
        // match.
        queryBuilder.eq("NAME", name);
        List list = this.baseDAO.query(KindRaw.class, queryBuilder);
        if ((list != null) && (list.size() > 0)) {
            return (KindRaw) list.get(0);
        }
        return null;
    }

    private RawInfo findRawInfoByName(String name) {
        QueryBuilder queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(RawInfo.class);
        // Same first-match-by-exact-name rule as findKindRawByName.
        queryBuilder.eq("NAME", name);
        List list = this.baseDAO.query(RawInfo.class, queryBuilder);
        if ((list != null) && (list.size() > 0)) {
            return (RawInfo) list.get(0);
        }
        return null;
    }

    private MenuRaw findMenuRawByMenuAndRaw(String menuId, String rawInfoId) {
        QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(MenuRaw.class);
        builder.eq("MENUID", menuId);
        builder.eq("RAWID", rawInfoId);
        // Only the first link is returned, whatever its make or warehouse.
        List<MenuRaw> mr = this.baseDAO.query(MenuRaw.class, builder);
        if ((mr != null) && (mr.size() > 0))
            return (MenuRaw) mr.get(0);
        return null;
    }

    @Override
    public List<Warehouse> listWarehouses() {
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Warehouse.class);
        // Newest first, with no filter.
        queryBuilder.orderByDesc("CREATETIME");
        return this.baseDAO.query(Warehouse.class, queryBuilder);
    }

    @Override
    public List<RawInfo> listRawInfosByWarehouseAndKind(String warehouseId, String kindRawid) {
        return this.rawDao.findRawsByKeyword(warehouseId, kindRawid);
    }

    @Override
    public List<NameItemVO> listRawNameItems(String term) {
        List<NameItemVO> items = new ArrayList<NameItemVO>();
        // Menu kinds matching the term are returned as id/name pairs, in the order the DAO gives
        // them.
        List<KindMenu> kindMenus = this.rawDao.listKindMenus(term);
        for (KindMenu kindMenu : kindMenus) {
            items.add(new NameItemVO(kindMenu.getId(), kindMenu.getName()));
        }
        return items;
    }

    @Override
    public RemoteResult syncRawData() {
        // The base URL comes from configuration; the request is a POST with a fixed code
        // parameter.
        String url = String.format("%s/Merchant?method=listMerchant", this.systemConfigData.getZmUrl());
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("code", "62");
        String result = HttpUtil.post(url, m);
        // The response body is parsed as JSON; Gson returns null when the body is null.
        RemoteResult remoteResult = (RemoteResult) this.gson.fromJson(result, RemoteResult.class);
        return remoteResult;
    }

    @Override
    public RemoteResult pushRawData(String merchantId) {
        String url = String.format("%s/RawInfo?method=pay", this.systemConfigData.getZmUrl());
        Map<String, Object> m = new HashMap<String, Object>();
        // Sends the current entity id together with the merchant id.
        m.put("entityId", Platform.getEntityId());
        m.put("merchantId", merchantId);
        String result = HttpUtil.post(url, m);
        RemoteResult remoteResult = (RemoteResult) this.gson.fromJson(result, RemoteResult.class);
        return remoteResult;
    }

    @Override
    public RemoteResult transferRawData(String entityId, String payBillId) {
        // Both values are put into the query string as given by String.format, and the post passes
        // null where the other calls pass a parameter map.
        String url = String.format("%s/Customer?method=payFail&entityId=%s&payBillId=%s", this.systemConfigData.getZmUrl(), entityId, payBillId);
        String result = HttpUtil.post(url, null);
        RemoteResult remoteResult = (RemoteResult) this.gson.fromJson(result, RemoteResult.class);
        return remoteResult;
    }
}

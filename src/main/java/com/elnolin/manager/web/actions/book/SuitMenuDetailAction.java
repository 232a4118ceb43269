/*
 * Backs the admin pages that build the contents of a set meal. It serves a tree of dish kinds and
 * includable dishes for picking extras, a kind-only tree for picking original dishes, the set
 * meal's detail lines with their substitutes joined into text, and the set meal's properties. It
 * also saves, edits, sorts and deletes detail lines. Request values reach fields through the
 * setters, each method calls IMenuService, ISuitMenuService or IBaseService, and results are left
 * in fields read by the getters. removeIds is shared by both batch-save methods, and every action
 * returns SUCCESS unless a service call throws.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.menu.vo.SuitMenuTree;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.utils.TreeSelectUtil;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISuitMenuService;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐明细Action类
 */
@SuppressWarnings("unchecked")
public class SuitMenuDetailAction extends ActionSupport {

    private static final long serialVersionUID = 2967588590564205223L;

    /**
     * {@link IMenuService}类型对象
     */
    private IMenuService menuService;

    /**
     * {@link IBaseService}类对象
     */
    private IBaseService baseService;

    /**
     * 菜品分类不含菜品树
     */
    private List<TreeObject> kindMenuNoMenuTree;

    /**
     * 菜品分类list
     */
    private List<KindMenu> kindMenus;

    /**
     * suitMenuService类对象
     */
    private ISuitMenuService suitMenuService;

    /**
     * 套餐主表ID
     */
    private String suitMenuId;

    /**
     * 套餐明细集合
     */
    private List<SuitMenuDetail> suitMenuDetails;

    /**
     * 套餐明细对象
     */
    private SuitMenuDetail suitMenuDetail;

    /**
     * 套餐明细ID集合
     */
    private String[] ids;

    /**
     * 批量保存或者更新原品菜明细
     */
    private List<SuitMenuDetail> currSuitMenuDetailSaved;

    /**
     * 批量保存或者更新加价选菜明细
     */
    private List<SuitMenuDetail> currSelectableSuitMenuDetailSaved;

    /**
     * 新增未保存的原品菜明细对应的菜品ID集合
     */
    private String[] removeIds;
    /**
     * 菜类树 ,用于加载加菜树 其中包含套餐分类
     */
    private List<TreeNode> treeNodes;

    /**
     * 套餐属性
     */
    private SuitMenuProp suitMenuProp;
    /**
     * <p>
     * 描述: 树型结构<br>
     * 菜品:菜品分类不含菜品-加菜树
     * </p>
     */
    public String listTree() {
        kindMenus = menuService.listKindMenus(null, 1);

        // The flat node list holds each kind followed by its dishes whose isInclude equals
        // Base.TRUE; comparing with equals keeps a null flag from counting as included.
        List<TreeObject> nodes = new ArrayList<TreeObject>();
        if (kindMenus != null && !kindMenus.isEmpty()) {
            List<Menu> mtList = null;
            for (KindMenu km : kindMenus) {
                nodes.add(new SuitMenuTree(km));
                mtList = menuService.listMenus(km.getId());
                if (mtList != null && mtList.size() > 0) {
                    for (Menu mt : mtList) {
                        if(Base.TRUE.equals(mt.getIsInclude())){
                            // The set-meal properties are looked up by the dish's own ID. This
                            // local shadows the field, so listTree never changes what
                            // getSuitMenuProp returns.
                            SuitMenuProp suitMenuProp=baseService.get(SuitMenuProp.class,mt.getId());
                            if(suitMenuProp!=null){
                                SuitMenuTree smt = new SuitMenuTree(mt, suitMenuProp.getChildSelectMode());
                                nodes.add(smt);
                            }else{
                                // A dish with no stored properties gets child select mode 1.
                                SuitMenuTree smt = new SuitMenuTree(mt, Short.valueOf((short) 1));
                                nodes.add(smt);
                            }
                        }
                    }
                }
            }
            // The tree is built from the flat list on both branches; when no kinds are found, the
            // list handed to buildTree is empty.
            treeNodes = TreeBuilder.buildTree(nodes);
            return SUCCESS;
        }else{
            treeNodes = TreeBuilder.buildTree(nodes);
            return SUCCESS;
        }
    }

    /**
     * <p>
     * 描述: 新增套餐明细时加载页面数据<br>
     * 菜品:菜品分类不含菜品-新增套餐明细原品菜树
     * </p>
     */
    public String add() {
        // The kind listing uses the same arguments as in listTree.
        kindMenus =menuService.listKindMenus(null, 1);
        // 将数据格式化成树
        TreeSelectUtil treeSelectUtil = new TreeSelectUtil();
        // Only kinds are formatted, with no dishes, into the selection tree the add page uses for
        // picking original dishes.
        kindMenuNoMenuTree = treeSelectUtil.treeFormat(kindMenus,null);
        return SUCCESS;
    }

    /**
     * 描述: 异步查询套餐明细基本信息
     */
    public String queryDetailsBySuitMenuId() {
        suitMenuDetails = suitMenuService.listSuitMenuDetails(suitMenuId);
        if (suitMenuDetails != null && suitMenuDetails.size() > 0) {
            for (SuitMenuDetail smd : suitMenuDetails) {
                // Only lines that are both required and changeable, checked with shortValue() ==
                // 1, get their substitute names loaded.
                if (smd.getIsRequired().shortValue() == 1
                        && smd.getIsChange().shortValue() == 1) {
                    List<SuitMenuChange> suitMenuChanges = suitMenuService
                            .listSuitMenuChanges(smd.getId());
                    if (suitMenuChanges != null && suitMenuChanges.size() > 0) {
                        // The names are joined with commas and no trailing comma. For A, B, C the
                        // text goes "A,", then "A,B,", then "A,B,C", while a single substitute
                        // gives just "A". Lines without substitutes keep changeMenus as loaded.
                        for (int i = 0; i < suitMenuChanges.size(); i++) {
                            if (suitMenuChanges.size() == 1) {
                                smd.setChangeMenus(suitMenuChanges.get(i)
                                        .getMenuName());
                            } else if (i == 0) {
                                smd.setChangeMenus(suitMenuChanges.get(i)
                                        .getMenuName()
                                        + ",");
                            } else if (i != suitMenuChanges.size() - 1) {
                                smd.setChangeMenus(smd.getChangeMenus()
                                        + suitMenuChanges.get(i)
                                        .getMenuName() + ",");
                            } else {
                                smd.setChangeMenus(smd.getChangeMenus()
                                        + suitMenuChanges.get(i)
                                        .getMenuName());
                            }
                        }
                    }
                }
            }
        }
        return SUCCESS;
    }

    /**
     *
     * 查询套餐属性
     */
    public String querySuitMenuPropBySuitMenuId(){
        // Stores the properties of the set meal in the field read by getSuitMenuProp.
        this.suitMenuProp=suitMenuService.getSuitMenuProp(suitMenuId);
        return  SUCCESS;
    }
    /**
     * 方法描述:查询出是否允许换菜的原品菜
     */
    public String queryDetailsCanChangeBySuitMenuId() {
        // This lookup uses listSuitMenuDetailsByMenu rather than listSuitMenuDetails. It tests the
        // flags with Base.TRUE.equals, so a null flag counts as false instead of being unboxed.
        suitMenuDetails = suitMenuService.listSuitMenuDetailsByMenu(suitMenuId);
        if (suitMenuDetails != null && suitMenuDetails.size() > 0) {
            for (SuitMenuDetail smd : suitMenuDetails) {
                if (Base.TRUE.equals(smd.getIsRequired())
                        && Base.TRUE.equals(smd.getIsChange())) {
                    List<SuitMenuChange> suitMenuChanges = suitMenuService
                            .listSuitMenuChanges(smd.getId());
                    if (suitMenuChanges != null && suitMenuChanges.size() > 0) {
                        // This is the same comma join as in queryDetailsBySuitMenuId.
                        for (int i = 0; i < suitMenuChanges.size(); i++) {
                            if (suitMenuChanges.size() == 1) {
                                smd.setChangeMenus(suitMenuChanges.get(i)
                                        .getMenuName());
                            } else if (i == 0) {
                                smd.setChangeMenus(suitMenuChanges.get(i)
                                        .getMenuName()
                                        + ",");
                            } else if (i != suitMenuChanges.size() - 1) {
                                smd.setChangeMenus(smd.getChangeMenus()
                                        + suitMenuChanges.get(i)
                                        .getMenuName() + ",");
                            } else {
                                smd.setChangeMenus(smd.getChangeMenus()
                                        + suitMenuChanges.get(i)
                                        .getMenuName());
                            }
                        }
                    }
                }
            }
        }
        return SUCCESS;
    }

    /**
     * 描述: 保存套餐明细
     */
    public String save() {
        suitMenuService.saveSuitMenuDetail(suitMenuDetail);
        return SUCCESS;
    }

    /**
     * 描述: 修改套餐明细
     */
    public String update() {
        // The stored line is reloaded and only isChange, isRequired and num are copied onto it, so
        // any other stored field keeps its value.
        SuitMenuDetail sd = suitMenuService.getSuitMenuDetail(suitMenuDetail.getId());
        sd.setIsChange(suitMenuDetail.getIsChange());
        sd.setIsRequired(suitMenuDetail.getIsRequired());
        sd.setNum(suitMenuDetail.getNum());
        suitMenuService.updateSuitMenuDetail(sd);
        return SUCCESS;
    }

    /**
     * 描述: 删除套餐明细
     */
    public String remove() {
        // The ids go to the service unchanged.
        suitMenuService.deleteSuitMenuDetails(ids);
        return SUCCESS;
    }

    /**
     * 描述: 排序套餐明细
     */
    public String sort() {
        // The ids array is passed in the order it was received.
        suitMenuService.sortSuitMenuDetails(ids);
        return SUCCESS;
    }

    /**
     * 描述: 批量保存或者更新套餐明细原品菜
     */
    public String batchSave() {
        // The original-dish lines and removeIds go to the service in one call.
        suitMenuService.saveSuitMenuDetailBatch(currSuitMenuDetailSaved, removeIds);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 批量保存或者更新明细加菜品
     * </p>
     */
    public String batchSaveSelectable() {
        // This uses the same removeIds field as batchSave, paired here with the extra-dish list.
        suitMenuService.updateSuitMenuDetailBatch(currSelectableSuitMenuDetailSaved, removeIds);

        return SUCCESS;
    }


    public List<SuitMenuDetail> getCurrSelectableSuitMenuDetailSaved() {
        return currSelectableSuitMenuDetailSaved;
    }

    public void setCurrSelectableSuitMenuDetailSaved(
            List<SuitMenuDetail> currSelectableSuitMenuDetailSaved) {
        this.currSelectableSuitMenuDetailSaved = currSelectableSuitMenuDetailSaved;
    }

    public List<TreeObject> getKindMenuNoMenuTree() {
        return kindMenuNoMenuTree;
    }

    public List<KindMenu> getKindMenus() {
        return kindMenus;
    }

    public void setMenuService(IMenuService menuService) {
        this.menuService = menuService;
    }


    public void setSuitMenuService(ISuitMenuService suitMenuService) {
        this.suitMenuService = suitMenuService;
    }

    public List<SuitMenuDetail> getSuitMenuDetails() {
        return suitMenuDetails;
    }

    public void setSuitMenuId(String suitMenuId) {
        this.suitMenuId = suitMenuId;
    }

    public SuitMenuDetail getSuitMenuDetail() {
        return suitMenuDetail;
    }

    public void setSuitMenuDetail(SuitMenuDetail suitMenuDetail) {
        this.suitMenuDetail = suitMenuDetail;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setCurrSuitMenuDetailSaved(
            List<SuitMenuDetail> currSuitMenuDetailSaved) {
        this.currSuitMenuDetailSaved = currSuitMenuDetailSaved;
    }

    public void setRemoveIds(String[] removeIds) {
        this.removeIds = removeIds;
    }

    public List<SuitMenuDetail> getCurrSuitMenuDetailSaved() {
        return currSuitMenuDetailSaved;
    }

    public List<TreeNode> getTreeNodes() {
        return treeNodes;
    }

    public void setTreeNodes(List<TreeNode> treeNodes) {
        this.treeNodes = treeNodes;
    }

    /**
     * baseService is used only by listTree, for the property lookup by dish ID.
     */
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    public SuitMenuProp getSuitMenuProp() {
        return suitMenuProp;
    }
}

/*
 * Action for raw-material uses. It builds the raw-kind tree and lists raw materials either by kind
 * or by a name search. It shows one raw material's uses, each together with the menus linked to
 * it. It creates, edits and deletes RawUse records through IRawUseService. viewDo needs kindRawId
 * and rawId from the request, and updateDo and removeDo act on a use that already exists.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IRawUseService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawUse;
import com.elnolin.raw.bo.RawUseMenu;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 原料计算与用料设置
 * 
 */

public class NewRawUserAction extends ActionSupport {

    private static final long serialVersionUID = 487499804651646649L;

    @Autowired(required = true)
    private IRawService       rawService;

    @Autowired(required = true)
    private IRawUseService    rawUseService;

    @Autowired(required = true)
    private IBaseService      baseService;

    private List<TreeNode>    kindRawTree;

    //用料数据
    private List<RawUse>      rawUses;

    private List<RawInfo>     rawInfos;

    private KindRaw           kindRaw;

    //查询条件(原料大类ID)
    private String            kindRawId;

    //查询条件(原料名)
    private String            keyword;

    private String            rawId;

    private String            rawUseId;

    private RawUse            rawUse;

    /**
     * 获取原料大类信息并构造树形结构
     * @return
     */
    public String listKindRaw() {
        // All raw kinds are loaded and built by TreeBuilder into a tree under one named root.
        List<KindRaw> krList = rawService.listKindRaws();
        TreeBuilder tb = new TreeBuilder();
        tb.setRootName("MULTI_000300");
        kindRawTree = tb.buildRootTree(krList, KindRaw.class);
        return SUCCESS;
    }

    /**
     * 获取原料列表(query_Cond:原料大类ID或原料名称)
     * @return
     */
    public String listRawinfos() {
        // A blank keyword (null, empty or only whitespace) lists the raw materials of kindRawId.
        // Otherwise the upper-cased keyword searches by name, and kindRawId plays no part.
        if (StringUtils.isBlank(keyword)) {
            rawInfos = rawService.listRawInfosOfKind(kindRawId);
        } else {
            rawInfos = rawService.searchRawInfos(keyword.toUpperCase());
        }
        return SUCCESS;
    }

    /**
     * 获取原料大类、原料的用料及用料关联的美食
     * @return
     */
    public String viewDo() {
        // Loads the kind by id through the generic base service so it can be shown beside the
        // uses.
        kindRaw = baseService.get(KindRaw.class, kindRawId);
        rawUses = rawUseService.listRawUses(rawId);
        if (rawUses != null && rawUses.size() > 0) {
            // Attaches to each use the menus linked to it for this raw material, with one service
            // call per use. A null or empty list of uses skips the loop.
            for (RawUse ru : rawUses) {
                List<RawUseMenu> list = rawUseService.listRawUseMenus(ru.getId(), rawId);
                ru.setRawUseMenus(list);
            }
        }
        return SUCCESS;
    }

    public String saveDo() {
        // Saves the submitted use as a new record.
        rawUseService.saveRawUse(rawUse);
        return SUCCESS;
    }

    public String updateDo() {
        // Reloads the stored use and copies only name and quantity from the submitted one, so
        // every other stored field keeps its value. rawUse.getId() must name a use that already
        // exists.
        RawUse temp = rawUseService.findRawUse(rawUse.getId());
        temp.setName(rawUse.getName());
        temp.setQuantity(rawUse.getQuantity());
        rawUseService.updateRawUse(temp);
        return SUCCESS;
    }

    public String removeDo() {
        // Deletes the use named by rawUseId.
        rawUseService.deleteRawUse(rawUseId);
        return SUCCESS;
    }

    public List<RawInfo> getRawInfos() {
        return rawInfos;
    }

    public void setKindRawId(String kindRawId) {
        this.kindRawId = kindRawId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<TreeNode> getKindRawTree() {
        return kindRawTree;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public List<RawUse> getRawUses() {
        return rawUses;
    }

    public KindRaw getKindRaw() {
        return kindRaw;
    }

    public void setRawUse(RawUse rawUse) {
        this.rawUse = rawUse;
    }

    public RawUse getRawUse() {
        return rawUse;
    }

    public void setRawUseId(String rawUseId) {
        this.rawUseId = rawUseId;
    }

}

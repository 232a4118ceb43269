/*
 * Manages the raw-material kind hierarchy. list and listAll build tree views from the full kind
 * list for the page, listSub picks the direct children of one kind, and find, save, update and
 * remove run single-kind service calls. The id and kindRaw request fields feed these methods, and
 * the tree lists are read back through the getters.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.utils.TreeSelectUtilNoIsInclude;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.raw.bo.KindRaw;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class KindRawAction extends ActionSupport {
    private static final long serialVersionUID = 1L;
    private IRawService rawService;
    private List<TreeNode> treeNodes;
    private List<TreeObject> kindRawTree;
    private List<TreeObject> kindRawTreeAdd;
    private List<TreeObject> kindRawTree2;
    private String id;
    private KindRaw kindRaw;
    private List<KindRaw> kindRaws;

    public List<TreeObject> getKindRawTree() {
        return kindRawTree;
    }

    public List<TreeObject> getKindRawTree2() {
        return kindRawTree2;
    }

    public KindRaw getKindRaw() {
        return kindRaw;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRawService(IRawService rawService) {
        this.rawService = rawService;
    }

    /**
     * Exposes treeNodes to the view under the property name treeNods.
     */
    public List<TreeNode> getTreeNods() {
        return treeNodes;
    }

    public void setKindRaw(KindRaw kindRaw) {
        this.kindRaw = kindRaw;
    }

    public String list() {
        List<KindRaw> rawKinds = rawService.listKindRaws();
        TreeBuilder builder = new TreeBuilder();
        // The root label is a message key and sits above the top-level kinds.
        builder.setRootName("MULTI_000300");
        this.treeNodes = builder.buildRootTree(rawKinds, KindRaw.class);

        this.kindRawTree = new TreeSelectUtilNoIsInclude().treeFormat(rawKinds,
                null);
        // This add tree holds only the kinds returned for the current entity id as parent, while
        // kindRawTree holds every kind.
        List<KindRaw> rawKindsAdd = rawService.listKindRawsByParent(Platform.getEntityId());
        this.kindRawTreeAdd = new TreeSelectUtilNoIsInclude().treeFormat(
                rawKindsAdd, null);
        return SUCCESS;
    }

    public String listAll() {
        this.kindRaws = rawService.listKindRaws();
        TreeUtil builder = new TreeUtil();
        builder.setRootName("MULTI_000295");
        //设置取父id的方法名 方法将被反射使用，一切以此为前提
        builder.setParentIdMethod("getParentId");
        this.kindRawTree2 = builder.treeFormat(this.kindRaws);
        return SUCCESS;
    }

    public String listSub() {
        List<KindRaw> rawKinds = rawService.listKindRaws();
        // A blank or missing id means "0", which selects the kinds whose parent id is "0".
        if (id == null || id.trim().length() == 0) {
            id = "0";
        }
        kindRaws = new ArrayList<KindRaw>();
        for (KindRaw rawKind : rawKinds) {
            if (rawKind.getParentId() != null
                    && rawKind.getParentId().equals(id)) {
                kindRaws.add(rawKind);
            }
            // Set for the kind whose id equals the requested id; otherwise kindRaw keeps
            // its previous value.
            if (id.equals(rawKind.getId())) {
                kindRaw = rawKind;
            }
        }
        return SUCCESS;
    }

    /**
     * @return the kindRaws
     */
    public List<KindRaw> getKindRaws() {
        return kindRaws;
    }

    public String find() {
        kindRaw = rawService.findKindRaw(id);
        return SUCCESS;
    }

    public String save() {
        // A blank code is stored as null rather than as an empty or whitespace string.
        if(StringUtils.isBlank(kindRaw.getCode())){
            kindRaw.setCode(null);
        }
        rawService.saveKindRaw(kindRaw);
        return SUCCESS;
    }

    public String remove() {
        // The service takes an array, so the single id is wrapped in one.
        String[] ids = new String[1];
        ids[0] = id;
        rawService.deleteKindRaws(ids);
        return SUCCESS;
    }

    public String update() {
        KindRaw oldKindRaw = rawService.findKindRaw(this.kindRaw.getId());
        oldKindRaw.setCode(this.kindRaw.getCode());
        oldKindRaw.setName(this.kindRaw.getName());
        boolean isChangeParent = false;
        // A parent change is recognised only when the submitted innerCode differs from the stored
        // one. Only then is the new parent id copied, and the flag tells the service that the kind
        // moved.
        if (!oldKindRaw.getInnerCode().equals(this.kindRaw.getInnerCode())) {
            isChangeParent = true;
            oldKindRaw.setParentId(this.kindRaw.getParentId());
        }
        rawService.updateKindRaw(oldKindRaw, isChangeParent);
        return SUCCESS;
    }

    public List<TreeObject> getKindRawTreeAdd() {
        return kindRawTreeAdd;
    }

}

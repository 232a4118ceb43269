/*
 * Manages the categories of booking dishes as a tree. list loads categories with type -1 and
 * builds a tree under a root labelled by message key MULTI_000295. find, save, update, remove and
 * sort handle single categories and ordering. add builds a selection tree filtered by type for one
 * booking.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.utils.TreeSelectUtil;
import com.elnolin.manager.book.service.IBookService;

import java.util.List;

/**
 * 订位菜系Action
 *
 */
public class KindBookMenuAction extends ActionSupport {
    private static final long serialVersionUID = -6747813436336774279L;
    private IBookService bookService;
    private List<KindBookMenu> kindBookMenus;
    private KindBookMenu kindBookMenu;
    private String id;
    private String[] ids;
    private List<TreeNode> treeNodes;
    private String bookId;
    private int type;
    private List<TreeObject> kindBookMenuNoMenuTree;

    public String list() {
        // id is passed where BookMenuAction passes bookId to this same service method.
        kindBookMenus = bookService.listKindBookMenus(id, -1);
        TreeBuilder builder = new TreeBuilder();
        builder.setRootName("MULTI_000295");
        // The resulting nodes are exposed through getTreeNods.
        treeNodes = builder.buildRootTree(kindBookMenus, KindBookMenu.class);
        return "success";
    }

    public String find() {
        kindBookMenu = bookService.getKindBookMenu(id);
        return "success";
    }

    public String save() {
        bookService.saveKindBookMenu(kindBookMenu);
        return "success";
    }

    public String update() {
        // Only name, parent and isInclude are copied, so other stored fields are untouched.
        KindBookMenu entity = bookService.getKindBookMenu(kindBookMenu.getId());
        entity.setName(kindBookMenu.getName());
        entity.setParentId(kindBookMenu.getParentId());
        entity.setIsInclude(kindBookMenu.getIsInclude());
        bookService.updateKindBookMenu(entity);
        return "success";
    }

    public String remove() {
        // remove takes a single id, unlike sort, which takes the whole ids array in order.
        bookService.deleteKindBookMenu(id);
        return "success";
    }

    public String sort() {
        bookService.sortKindBookMenus(ids);
        return "success";
    }

    public String listSub() {
        kindBookMenus = bookService.listKindBookMenusByKind(id, bookId);
        return "success";
    }

    public String add() {
        List kindBookMenus = null;
        // Types 0 and 1 are passed as they are, and any other value, such as 5, becomes -1.
        if (type == 0) {
            kindBookMenus = bookService.listKindBookMenusFiltered(Platform.getEntityId(), 0, bookId);
        } else if (type == 1) {
            kindBookMenus = bookService.listKindBookMenusFiltered(Platform.getEntityId(), 1, bookId);
        } else {
            kindBookMenus = bookService.listKindBookMenusFiltered(Platform.getEntityId(), -1, bookId);
        }
        kindBookMenuNoMenuTree = new TreeSelectUtil().treeFormat(kindBookMenus, null);
        return "success";
    }

    public KindBookMenu getKindBookMenu() {
        return kindBookMenu;
    }

    public void setKindBookMenu(KindBookMenu kindBookMenu) {
        this.kindBookMenu = kindBookMenu;
    }

    public List<KindBookMenu> getKindBookMenus() {
        return kindBookMenus;
    }

    public void setBookService(IBookService bookService) {
        this.bookService = bookService;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    /**
     * The getter is named getTreeNods, so pages read this as the property "treeNods".
     */
    public List<TreeNode> getTreeNods() {
        return treeNodes;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public List<TreeObject> getKindBookMenuNoMenuTree() {
        return kindBookMenuNoMenuTree;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Maintains the dishes attached to a booking and their categories. list builds a BookMenu search
 * condition. save and batchSave copy menus into a booking, and update copies editable fields onto
 * the stored entity. The batch methods change the discount flag or the category for many ids at
 * once. add and listSub provide the category tree and subcategories, and queryMenusNotInBookMenu
 * lists candidate menus. Request setters fill the fields before the action method runs.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeSelectUtil;
import com.elnolin.manager.book.service.IBookService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 订位菜品Action
 *
 */
public class BookMenuAction extends ActionSupport {
    private static final long serialVersionUID = 2304828941270947825L;
    private IBookService bookService;
    private List<BookMenu> bookMenus;
    private BookMenu bookMenu;
    private String[] ids;
    // 要复制的菜品
    private String[] menuIds;
    private String kindBookMenuId;
    private String bookId;
    private String keyword;
    private List<TreeObject> kindBookMenuTree;
    private int type;
    private List<KindBookMenu> kindBookMenus;
    private int isRatio;
    private String kindMenuId;
    private List<Menu> menus;

    public String list() {
        BookMenu condition = new BookMenu();
        // The condition is always limited to the current entity and the given booking.
        condition.setEntityId(Platform.getEntityId());
        condition.setBookId(bookId);
        if (StringUtils.isNotBlank(keyword)) {
            // The keyword is uppercased before filtering, and a blank keyword adds no keyword
            // filter.
            condition.setKeyword(keyword.toUpperCase());
        }
        KindBookMenu kindBookMenu = bookService.getKindBookMenu(kindBookMenuId);
        if (kindBookMenu != null) {
            // When the category exists, rows are filtered by its inner code, not by its id.
            condition.setKindCode(kindBookMenu.getInnerCode());
        }
        // "0" is treated as no category and clears the kind id on the condition.
        if ("0".equals(kindBookMenuId)) {
            condition.setKindBookMenuId(null);
        }
        bookMenus = bookService.listBookMenus(condition);
        return "success";
    }

    public String find() {
        return "success";
    }

    public String save() {
        bookService.copyBookMenus(ids, bookId, kindBookMenuId);
        return "success";
    }

    /**
     * 批量添加订位菜品
     *
     * @return
     */
    public String batchSave() {
        // Same as save, but menuIds is passed as well; no other method uses menuIds.
        bookService.copyBookMenusWithPrices(ids, bookId, kindBookMenuId, menuIds);
        return "success";
    }

    public String update() {
        // Only the fields copied below change, and every other field keeps its stored value.
        BookMenu entity = bookService.getBookMenu(bookMenu.getId());
        entity.setIsChangeprice(bookMenu.getIsChangeprice());
        entity.setIsRatio(bookMenu.getIsRatio());
        entity.setIsGive(bookMenu.getIsGive());
        entity.setIsSelf(bookMenu.getIsSelf());

        // 添加特价内容更新
        entity.setIsSpecial(bookMenu.getIsSpecial());
        entity.setSpecialPrice(bookMenu.getSpecialPrice());
        entity.setKindBookMenuId(bookMenu.getKindBookMenuId());
        entity.setPrice(bookMenu.getPrice());
        bookService.updateBookMenu(entity);
        return "success";
    }

    public String remove() {
        bookService.deleteBookMenus(ids);
        return "success";
    }

    public String sort() {
        bookService.sortBookMenus(ids);
        return "success";
    }

    public String add() {
        // type is passed straight to the service, and the raw list is formatted into a selection
        // tree with a null root.
        List list = bookService.listKindBookMenus(bookId, type);
        kindBookMenuTree = new TreeSelectUtil().treeFormat(list, null);
        return "success";
    }

    public String listSub() {
        kindBookMenus = bookService.listKindBookMenusByKind(kindBookMenuId, bookId);
        return "success";
    }

    /**
     * 批量更新订位菜品中的是否参与折扣
     *
     * @return
     */
    public String batchUpdateIsRatio() {
        // The same isRatio value is applied to every id given.
        bookService.setBookMenusRatio(ids, isRatio);
        return "success";
    }

    /**
     * 批量更新订位菜品的分类
     *
     * @return
     */
    public String batchUpdateKindBookMenuId() {
        bookService.moveBookMenusToKind(ids, kindBookMenuId);
        return "success";
    }


    public String queryMenusNotInBookMenu() {
        if (StringUtils.isNotBlank(keyword)) {
            // The keyword is uppercased when given and null otherwise, and a kindMenuId of "0"
            // becomes null. These choices give the four call forms below.
            if ("0".equals(kindMenuId)) {
                menus = bookService.listBookMenuCandidates((String) null, bookId, keyword.toUpperCase());
            } else {
                menus = bookService.listBookMenuCandidates(kindMenuId, bookId, keyword.toUpperCase());
            }
        } else {
            if ("0".equals(kindMenuId)) {
                menus = bookService.listBookMenuCandidates((String) null, bookId, (String) null);
            } else {
                menus = bookService.listBookMenuCandidates(kindMenuId, bookId, null);
            }
        }
        return "success";
    }

    public BookMenu getBookMenu() {
        return bookMenu;
    }

    public void setBookMenu(BookMenu bookMenu) {
        this.bookMenu = bookMenu;
    }

    public List<BookMenu> getBookMenus() {
        return bookMenus;
    }

    public void setBookService(IBookService bookService) {
        this.bookService = bookService;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setKindBookMenuId(String kindBookMenuId) {
        this.kindBookMenuId = kindBookMenuId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public List<TreeObject> getKindBookMenuTree() {
        return kindBookMenuTree;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<KindBookMenu> getKindBookMenus() {
        return kindBookMenus;
    }

    public void setIsRatio(int isRatio) {
        this.isRatio = isRatio;
    }

    public List<Menu> getMenus() {
        return menus;
    }


    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public void setMenuIds(String[] menuIds) {
        this.menuIds = menuIds;
    }
}

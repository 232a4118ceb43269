/*
 * Serves requests for custom categories: listing by filter, loading one with its picture URL,
 * creating, changing the picture, deleting and reordering. Every list query is built as an example
 * object whose entity id comes from Platform and not from the request. A new category is placed
 * after the others that share its type, kind, kindId, bookId, usage and entity, because its pageNo
 * is set one above the highest pageNo found in that group. An update acts only when a filePath is
 * submitted, and then filePath is replaced with the picture URL of the stored record.
 */
package com.elnolin.manager.web.action.emenu;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.style.bo.MenuKindCustom;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.style.service.IMenuCustomService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MenuKindCustomAction extends ActionSupport {

    private static final long serialVersionUID = -4788633966243357801L;

    /**
     * 自定义分类服务
     */
    private IMenuCustomService menuCustomService;

    /**
     * 附件服务
     */
    private IAttachmentService attachmentService;
    /**
     * 自定义分类列表
     */
    private List<MenuKindCustom> menuKindCustoms;

    /**
     * 自定义分类
     */
    private MenuKindCustom menuKindCustom;

    /**
     * 自定义分类ID
     */
    private String id;

    /**
     * 自定义分类IDs
     */
    private String[] ids;

    /**
     * 类型
     */
    private Short type;

    /**
     * 分类种类
     */
    private Short kind;

    /**
     * 分类ID
     */
    private String kindId;

    /**
     * bookId 查询条件
     */
    private String bookId;

    /**
     * 展示用法
     */
    private Short usage;

    /**
     * 附件地址
     */
    private String filePath;

    /**
     * 查询自定义分类列表
     */
    public String list() {
        // Each request filter is copied onto a blank object as given, including nulls, and the
        // entity id is taken from Platform, so the service receives one query-by-example object.
        MenuKindCustom menuKindCustom = new MenuKindCustom();
        menuKindCustom.setKind(kind);
        menuKindCustom.setType(type);
        menuKindCustom.setKindId(kindId);
        menuKindCustom.setBookId(bookId);
        menuKindCustom.setUsage(usage);
        menuKindCustom.setEntityId(Platform.getEntityId());
        menuKindCustoms = menuCustomService.listMenuKindCustoms(menuKindCustom);
        return SUCCESS;
    }

    /**
     * 查询自定义分类
     */
    public String find() {

        // When id is empty nothing is loaded, and menuKindCustom and filePath keep their bound
        // values.
        if (StringUtils.isNotEmpty(id)) {
            menuKindCustom =
                    menuCustomService.getMenuKindCustom(id);
            // filePath is resolved only when the loaded category has a non-empty attachment id;
            // otherwise it keeps any bound value.
            if (menuKindCustom.getAttachmentId() != null
                    && !StringUtils.isEmpty(menuKindCustom.getAttachmentId())) {
                filePath = attachmentService.getPicUrl(menuKindCustom.getAttachmentId());
            }
        }
        return SUCCESS;
    }

    /**
     * 新增频道
     */
    public String save() {

        // The entity id has to be set first because the next statement reads it back to scope the
        // pageNo lookup.
        menuKindCustom.setEntityId(Platform.getEntityId());
        // Example: matching categories with pageNo 1, 3 and 2 give a maximum of 3, so the new one
        // gets 4; with no matches it gets 0 + 1 = 1.
        menuKindCustom
                .setPageNo(findMaxPageNo(menuKindCustom.getType(), menuKindCustom.getKind(), menuKindCustom.getKindId(), menuKindCustom.getBookId(),
                        menuKindCustom.getUsage(), menuKindCustom.getEntityId()) + 1);
        menuCustomService.saveMenuKindCustom(menuKindCustom);
        return SUCCESS;
    }

    /**
     * Lists the categories that share all six values and returns the largest pageNo among them, or
     * 0 when none match. Every listed item needs a non-null pageNo, because intValue is called on
     * each one.
     */
    private int findMaxPageNo(Short type, Short kind,
            String kindId, String bookId, Short usage, String eneityId) {
        MenuKindCustom menuKindCustom = new MenuKindCustom();
        menuKindCustom.setType(type);
        menuKindCustom.setKind(kind);
        menuKindCustom.setKindId(kindId);
        menuKindCustom.setBookId(bookId);
        menuKindCustom.setUsage(usage);
        menuKindCustom.setEntityId(eneityId);
        List<MenuKindCustom> menuKindCustoms = menuCustomService.listMenuKindCustoms(menuKindCustom);
        int maxPageNo = 0;
        for (MenuKindCustom mkc : menuKindCustoms) {
            if (mkc.getPageNo().intValue() > maxPageNo) {
                maxPageNo = mkc.getPageNo();
            }
        }
        return maxPageNo;
    }

    /**
     * 更新自定义频道
     */
    public String update() {

        // Only the picture path is acted on here. With an empty filePath the method does nothing
        // and still returns SUCCESS.
        if (!StringUtil.isEmpty(filePath)) {
            // The stored record is looked up by the submitted id and passed to the service along
            // with the new path.
            MenuKindCustom tempKindCustom = menuCustomService.getMenuKindCustom(this.menuKindCustom.getId());
            menuCustomService.updateMenuKindCustom(tempKindCustom, filePath);
            // The attachment id is read from the same object after the service call, so filePath
            // ends up as the URL built from that record's attachment id at this point and no
            // longer holds the submitted path.
            filePath = attachmentService.getPicUrl(tempKindCustom.getAttachmentId());
        }
        return SUCCESS;
    }

    /**
     * 删除自定义频道
     */
    public String remove() {
        // The delete uses the id alone; no version value is sent.
        menuCustomService.deleteMenuKindCustom(id);
        return SUCCESS;
    }

    /**
     * 按给定ID排序频道
     */
    public String sort() {

        // The ids array is passed on in its submitted order, and the ordering itself is done
        // inside the service.
        menuCustomService.sortMenuKindCustoms(ids);
        return SUCCESS;
    }

    public void setMenuCustomService(IMenuCustomService menuCustomService) {
        this.menuCustomService = menuCustomService;
    }

    public List<MenuKindCustom> getMenuKindCustoms() {
        return menuKindCustoms;
    }

    public void setMenuKindCustoms(List<MenuKindCustom> menuKindCustoms) {
        this.menuKindCustoms = menuKindCustoms;
    }

    public MenuKindCustom getMenuKindCustom() {
        return menuKindCustom;
    }

    public void setMenuKindCustom(MenuKindCustom menuKindCustom) {
        this.menuKindCustom = menuKindCustom;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public Short getUsage() {
        return usage;
    }

    public void setUsage(Short usage) {
        this.usage = usage;
    }

    public void setAttachmentService(
            IAttachmentService attachmentService) {
        this.attachmentService = attachmentService;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}

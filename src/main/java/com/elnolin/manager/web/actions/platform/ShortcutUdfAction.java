/*
 * Exposes user-defined shortcut operations as action methods that each make one call to the
 * autowired shortcut service and then return "success". Request input arrives through the setters
 * for ids, lastvers and shortcutUdf, and those fields must be set before update or remove runs.
 * Query results are stored in fields and read back through their getters, so each action fills
 * only its own result field.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.Shortcut;
import com.elnolin.eatery.system.bo.ShortcutUdf;
import com.elnolin.manager.platform.service.IShortcutUdfService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Manages user-defined shortcuts: listing, saving, reordering, resetting, and listing the
 * dictionary items offered for them.
 */
public class ShortcutUdfAction extends ActionSupport {

    private static final long serialVersionUID = -4300247415483078034L;

    /**
     * With required = true, Spring refuses to build this action when no IShortcutUdfService bean
     * can be injected.
     */
    @Autowired(required = true)
    private IShortcutUdfService shortcutUdfService;

    /**
     * Filled from the request and read only by remove, together with lastvers.
     */
    private String[] ids;

    private Integer[] lastvers;

    private List<Shortcut> shortcuts;

    private List<ShortcutUdf> shortcutUdfs;

    private ShortcutUdf shortcutUdf;

    private List<DicSysItem> dicTiemlists;

    /**
     * Fills shortcuts, not shortcutUdfs, which only listShortcutUdf fills, so a caller must read
     * the getter that matches the action it ran.
     */
    public String list() {
        shortcuts = shortcutUdfService.getShortcuts();
        return "success";
    }

    public String update() {
        // shortcutUdf is passed on without any check, so it is null here when no matching input
        // was bound.
        shortcutUdfService.saveShortcutUdf(shortcutUdf);
        return "success";
    }

    /**
     * This calls deleteShortcutUdfsWithVersions, which deletes each shortcut with its lastvers
     * entry. ids and lastvers go to the service exactly as received.
     */
    public String remove() {
        shortcutUdfService.deleteShortcutUdfsWithVersions(ids, lastvers);
        return "success";
    }

    /**
     * Replaces the user-defined shortcuts with whatever resetShortcutUdf sets.
     */
    public String defaultShortcutUdf() {
        shortcutUdfService.resetShortcutUdf();
        return "success";
    }

    /**
     * The result is read back through getDicTiemlists, and that spelling must stay the same for
     * the lookup to work.
     */
    public String dicTiemList() {
        dicTiemlists = shortcutUdfService.getShortcutDicItems();
        return "success";
    }

    /**
     * 查询自定义快捷方式
     */
    public String listShortcutUdf() {
        shortcutUdfs = shortcutUdfService.getShortcutUdfs();
        return "success";
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Integer[] getLastvers() {
        return lastvers;
    }

    public void setLastvers(Integer[] lastvers) {
        this.lastvers = lastvers;
    }

    public ShortcutUdf getShortcutUdf() {
        return shortcutUdf;
    }

    public void setShortcutUdf(ShortcutUdf shortcutUdf) {
        this.shortcutUdf = shortcutUdf;
    }

    public List<Shortcut> getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(List<Shortcut> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public List<DicSysItem> getDicTiemlists() {
        return dicTiemlists;
    }

    public void setDicTiemlists(List<DicSysItem> dicTiemlists) {
        this.dicTiemlists = dicTiemlists;
    }

    public List<ShortcutUdf> getShortcutUdfs() {
        return shortcutUdfs;
    }

    public void setShortcutUdfs(List<ShortcutUdf> shortcutUdfs) {
        this.shortcutUdfs = shortcutUdfs;
    }

}

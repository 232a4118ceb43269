/*
 * Struts action for the changes of a suit menu detail. Request values come in through setters, and
 * the JSON strings among them are decoded with the shared Gson instance before they reach the
 * suit-menu service. The list methods leave their results in fields that the view reads through
 * getters. listSuitMenuDetail loads the same changes as list, then fills in a spec detail name on
 * each change that carries a spec detail id and collects every change into suitMenuChangesNew.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.manager.book.service.ISpecDetailService;
import com.elnolin.manager.book.service.ISuitMenuService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SuitMenuChangeAction extends ActionSupport {

    private static final long     serialVersionUID = 1724266659295711851L;

    /**
     * Decodes idsStr into String[] and suitMenuChangeStr into a SuitMenuChange for every method
     * that takes JSON.
     */
    private Gson                  gson             = new Gson();

    @Autowired(required = true)
    private ISuitMenuService      suitMenuService;

    @Autowired(required = true)
    private ISpecDetailService    specDetailService;

    private String                suitMenuDetailId;
    private List<SuitMenuChange>  suitMenuChanges;
    /**
     * Holds a JSON array of ids, e.g. ["a","b"], which batchRemove and sort decode to a
     * two-element String[].
     */
    private String                idsStr;            // json字符串
    private String                suitMenuChangeStr;
    private List<MenuSpecDetail>  menuSpecDetails;

    /**
     * Starts as an empty list, and listSuitMenuDetail only appends to it without clearing it
     * first.
     */
    private List<SuitMenuChange>  suitMenuChangesNew = new ArrayList<SuitMenuChange>();

    public String list() {
        this.suitMenuChanges = this.suitMenuService.listSuitMenuChanges(suitMenuDetailId);
        return SUCCESS;
    }

    public String save() {
        SuitMenuChange smc = gson.fromJson(suitMenuChangeStr, SuitMenuChange.class);
        this.suitMenuService.saveSuitMenuChange(smc);
        return SUCCESS;
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.suitMenuService.purgeSuitMenuChanges(ids);
        return SUCCESS;
    }

    public String sort() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        // The decoded array keeps the element order of the JSON array, and that order is what the
        // service receives.
        this.suitMenuService.sortSuitMenuChanges(ids);
        return SUCCESS;
    }

    public String saveSuitMenuChange() {
        SuitMenuChange smc = gson.fromJson(suitMenuChangeStr, SuitMenuChange.class);
        // Same decoding as save, but the change goes to saveSuitMenuChangeForValidDetail instead
        // of saveSuitMenuChange.
        this.suitMenuService.saveSuitMenuChangeForValidDetail(smc);
        return SUCCESS;
    }

    public String listSuitMenuDetail() {
        this.suitMenuChanges = this.suitMenuService.listSuitMenuChanges(suitMenuDetailId);
        // A null or empty result skips the loop, so suitMenuChangesNew gets nothing added.
        if (this.suitMenuChanges != null && this.suitMenuChanges.size() > 0) {
            for (int i = 0; i < this.suitMenuChanges.size(); i++) {
                // Every change is appended in its original order; only the changes with a spec
                // detail id also get a name looked up.
                if (this.suitMenuChanges.get(i).getSpecDetailId() != null) {
                    // The field is overwritten on each lookup, so after the loop it holds the
                    // result for the last change that had a spec detail id.
                    menuSpecDetails = this.specDetailService.listSpecDetailsByMenu(this.suitMenuChanges.get(i).getSpecDetailId());
                    // Only the first returned spec detail supplies the name. An empty result
                    // leaves the change's spec detail name unset, but the change is still added.
                    if (menuSpecDetails != null && menuSpecDetails.size() > 0) {
                        this.suitMenuChanges.get(i).setSpecDetailName(this.menuSpecDetails.get(0).getSpecDetailName());
                    }
                    suitMenuChangesNew.add(this.suitMenuChanges.get(i));
                } else {
                    suitMenuChangesNew.add(this.suitMenuChanges.get(i));
                }
            }

        }
        return SUCCESS;
    }

    /**
     * @param suitMenuDetailId the suitMenuDetailId to set
     */
    public void setSuitMenuDetailId(String suitMenuDetailId) {
        this.suitMenuDetailId = suitMenuDetailId;
    }

    /**
     * @param idsStr the idsStr to set
     */
    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    /**
     * @param suitMenuChangeStr the suitMenuChangeStr to set
     */
    public void setSuitMenuChangeStr(String suitMenuChangeStr) {
        this.suitMenuChangeStr = suitMenuChangeStr;
    }

    public List<SuitMenuChange> getSuitMenuChanges() {
        return suitMenuChanges;
    }

    /**
     * @return the suitMenuChangesNew
     */
    public List<SuitMenuChange> getSuitMenuChangesNew() {
        return suitMenuChangesNew;
    }

    /**
     * @param suitMenuChangesNew the suitMenuChangesNew to set
     */
    public void setSuitMenuChangesNew(List<SuitMenuChange> suitMenuChangesNew) {
        this.suitMenuChangesNew = suitMenuChangesNew;
    }

}

/*
 * Handles spec detail requests, with inputs bound by the setters. list and save store their
 * results for getSpecDetails and getSpecDetail. sort and both remove methods hand id arrays,
 * decoded from JSON or built from a single id, to specDetailService. update passes the decoded
 * spec detail together with the isAdjust flag. queryMenuSpecDetailBySpecId decodes specIdStr and
 * stores the matches in specDetailList. Every action method returns SUCCESS, so errors reach the
 * caller only as exceptions.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.ISpecDetailService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SpecDetailAction extends ActionSupport {

    private static final long    serialVersionUID = 126809725802729315L;

    private Gson                 gson             = new Gson();

    @Autowired(required = true)
    private ISpecDetailService   specDetailService;

    private List<SpecDetail>     specDetails;
    private SpecDetail           specDetail;
    private String               idsStr;                                 // json字符串
    private String               specStr;
    private String               id;
    private List<MenuSpecDetail> specDetailList;
    private String               specIdStr;
    /**
     * Defaults to Base.FALSE, so update passes that value when the request has no isAdjust.
     */
    private Short                isAdjust         = Base.FALSE;

    public String list() {
        this.specDetails = this.specDetailService.listSpecDetails();
        return SUCCESS;
    }

    public String sort() {
        // idsStr is a JSON string array, e.g. ["a","b"]. The array keeps its JSON order for
        // sortSpecDetails.
        String[] ids = gson.fromJson(idsStr, String[].class);

        this.specDetailService.sortSpecDetails(ids);
        return SUCCESS;
    }

    public String save() {
        SpecDetail specDetail = gson.fromJson(specStr, SpecDetail.class);

        // Any sortCode in the JSON is replaced by 999 before saving.
        specDetail.setSortCode(999);
        // The spec detail returned by the service, not the decoded one, is kept for getSpecDetail.
        this.specDetail = this.specDetailService.saveSpecDetail(specDetail);
        return SUCCESS;
    }

    public String update() {
        SpecDetail specDetail = gson.fromJson(specStr, SpecDetail.class);
        this.specDetailService.updateSpecDetailSort(specDetail, isAdjust);
        return SUCCESS;
    }

    public String remove() {
        // When StringUtil.isEmpty reports the id empty, nothing is deleted and SUCCESS is still
        // returned.
        if (StringUtil.isEmpty(id)) {
            return SUCCESS;
        }
        // A one-element array lets remove and batchRemove share deleteSpecDetails.
        String[] ids = {
                id
        };
        this.specDetailService.deleteSpecDetails(ids);
        return SUCCESS;
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.specDetailService.deleteSpecDetails(ids);
        return SUCCESS;
    }

    public String queryMenuSpecDetailBySpecId() {
        // specIdStr is decoded as a JSON string value, e.g. the text "s1" including its quotes
        // yields s1.
        String specId = gson.fromJson(specIdStr, String.class);
        specDetailList = specDetailService.listSpecDetailsByMenu(specId);
        return SUCCESS;
    }

    public List<SpecDetail> getSpecDetails() {
        return specDetails;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setSpecStr(String specStr) {
        this.specStr = specStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SpecDetail getSpecDetail() {
        return specDetail;
    }

    /**
     * @return the specDetailList
     */
    public List<MenuSpecDetail> getSpecDetailList() {
        return specDetailList;
    }

    /**
     * @param specDetailList the specDetailList to set
     */
    public void setSpecDetailList(List<MenuSpecDetail> specDetailList) {
        this.specDetailList = specDetailList;
    }

    /**
     * @return the specIdStr
     */
    public String getSpecIdStr() {
        return specIdStr;
    }

    /**
     * @param specIdStr the specIdStr to set
     */
    public void setSpecIdStr(String specIdStr) {
        this.specIdStr = specIdStr;
    }

    /**
     * @param isAdjust the isAdjust to set
     */
    public void setIsAdjust(Short isAdjust) {
        this.isAdjust = isAdjust;
    }

}

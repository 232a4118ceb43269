/*
 * Struts action for the details of a suit menu. Request values arrive through setters, and
 * suitMenuDetailStr and idsStr carry JSON that the shared Gson instance decodes. saveCombination,
 * saveRequire, saveCommon and saveSuitMenuDetail build a new SuitMenuDetail from a few submitted
 * fields and set the flag values themselves, always with sort code 99, before handing it to the
 * suit-menu service. batchSave goes to the mobile rest service instead. update loads the stored
 * detail through the base service and copies only num onto it.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.ISuitMenuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SuitMenuDetailAction extends ActionSupport {

    private static final long       serialVersionUID = 126809725802729315L;

    private Gson                    gson             = new Gson();

    @Autowired(required = true)
    private ISuitMenuService        suitMenuService;

    @Autowired(required = true)
    private IBaseService            baseService;

    @Autowired(required = true)
    private IMobileRestService      mobileMenuService;

    private String                  suitMenuId;
    private List<SuitMenuDetail>    suitMenuDetails;
    private String                  suitMenuDetailStr;
    /**
     * A JSON array of ids, read by sort, batchSave and batchRemove.
     */
    private String                  idsStr;            // json字符串
    /**
     * A single detail id, read by remove and removeSuitMenuDetail.
     */
    private String                  id;

    public String listDetail() {
        this.suitMenuDetails = this.suitMenuService.listSuitMenuDetails(this.suitMenuId);

        return SUCCESS;
    }

    public String sort() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.suitMenuService.sortSuitMenuDetails(ids);
        return SUCCESS;
    }

    /**
     * 新建组合明细
     */
    public String saveCombination() {
        SuitMenuDetail suitMenuDetail = gson.fromJson(suitMenuDetailStr, SuitMenuDetail.class);
        // Only name, num and suit menu id come from the request. isChange and isRequired are set
        // to TRUE, change mode to 1, detail menu id to "0" and sort code to 99, whatever was
        // submitted.
        SuitMenuDetail tmpSuitMenuDetail = new SuitMenuDetail();
        tmpSuitMenuDetail.setName(suitMenuDetail.getName());
        tmpSuitMenuDetail.setNum(suitMenuDetail.getNum());
        tmpSuitMenuDetail.setSuitMenuId(suitMenuDetail.getSuitMenuId());
        tmpSuitMenuDetail.setIsChange(Base.TRUE);
        tmpSuitMenuDetail.setIsRequired(Base.TRUE);
        tmpSuitMenuDetail.setChangeMode((short) 1);
        tmpSuitMenuDetail.setDetailMenuId("0");
        tmpSuitMenuDetail.setSortCode(99);
        this.suitMenuService.saveSuitMenuDetail(tmpSuitMenuDetail);
        return SUCCESS;
    }

    /**
     * 修改组合,就是删除组合的意思,key已经存在
     */
    public String updateCombination() {
        SuitMenuDetail suitMenuDetail = gson.fromJson(suitMenuDetailStr, SuitMenuDetail.class);
        // The decoded detail is passed on as received, without loading the stored record first.
        this.suitMenuService.updateSuitMenuDetailNameNumRequired(suitMenuDetail);
        return SUCCESS;
    }

    /**
     * 系列明细中"去掉"<--> "酱小排-必选"
     */
    public String saveRequire() {
        SuitMenuDetail suitMenuDetail = gson.fromJson(suitMenuDetailStr, SuitMenuDetail.class);
        // Here the submitted detail menu id is kept. isChange is FALSE and isRequired is TRUE, and
        // TRUE for isRequired is the only flag that differs from saveCommon.
        SuitMenuDetail tmpSuitMenuDetail = new SuitMenuDetail();
        tmpSuitMenuDetail.setName(suitMenuDetail.getName());
        tmpSuitMenuDetail.setNum(suitMenuDetail.getNum());
        tmpSuitMenuDetail.setDetailMenuId(suitMenuDetail.getDetailMenuId());
        tmpSuitMenuDetail.setSuitMenuId(suitMenuDetail.getSuitMenuId());
        tmpSuitMenuDetail.setIsChange(Base.FALSE);
        tmpSuitMenuDetail.setIsRequired(Base.TRUE);
        tmpSuitMenuDetail.setChangeMode(Base.TRUE);
        tmpSuitMenuDetail.setSortCode(99);
        // Goes through saveOrUpdateSuitMenuDetail rather than saveSuitMenuDetail.
        this.suitMenuService.saveOrUpdateSuitMenuDetail(tmpSuitMenuDetail);
        return SUCCESS;
    }

    /**
     * 系列明细中"去掉"<--> "酱小排-必选"
     */
    public String saveCommon() {
        SuitMenuDetail suitMenuDetail = gson.fromJson(suitMenuDetailStr, SuitMenuDetail.class);
        SuitMenuDetail tmpSuitMenuDetail = new SuitMenuDetail();
        tmpSuitMenuDetail.setName(suitMenuDetail.getName());
        tmpSuitMenuDetail.setNum(suitMenuDetail.getNum());
        tmpSuitMenuDetail.setDetailMenuId(suitMenuDetail.getDetailMenuId());
        tmpSuitMenuDetail.setSuitMenuId(suitMenuDetail.getSuitMenuId());
        tmpSuitMenuDetail.setIsChange(Base.FALSE);
        // FALSE here, where saveRequire sets TRUE. All other fields are built the same way.
        tmpSuitMenuDetail.setIsRequired(Base.FALSE);
        tmpSuitMenuDetail.setChangeMode(Base.TRUE);
        tmpSuitMenuDetail.setSortCode(99);
        this.suitMenuService.saveOrUpdateSuitMenuDetail(tmpSuitMenuDetail);
        return SUCCESS;
    }

    public String batchSave() {
        SuitMenuDetail smd = gson.fromJson(suitMenuDetailStr, SuitMenuDetail.class);
        // This local array hides the field of the same name. It holds the ids decoded from idsStr
        // and goes to the mobile service together with smd.
        String[] suitMenuDetails = gson.fromJson(idsStr, String[].class);
        this.mobileMenuService.saveSuitMenuDetail(smd, suitMenuDetails);
        return SUCCESS;
    }

    public String update() {
        SuitMenuDetail smd = gson.fromJson(suitMenuDetailStr, SuitMenuDetail.class);
        // A stored record must exist for the submitted id, since the result is used without a null
        // check. Only num is copied, so all other stored fields keep their values.
        SuitMenuDetail suitMenuDetail = this.baseService.get(SuitMenuDetail.class, smd.getId());
        suitMenuDetail.setNum(smd.getNum());
        this.suitMenuService.updateSuitMenuDetail(suitMenuDetail);
        return SUCCESS;
    }

    public String remove() {
        // An empty id skips the delete and still returns SUCCESS.
        if (StringUtil.isEmpty(id)) {
            return SUCCESS;
        }
        // The single id is wrapped in a one-element array so that the same batch delete method
        // used by batchRemove can be called.
        String[] ids = {
                id
        };
        this.suitMenuService.deleteSuitMenuDetails(ids);
        return SUCCESS;
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.suitMenuService.deleteSuitMenuDetails(ids);
        return SUCCESS;
    }

    public String saveSuitMenuDetail() {
        SuitMenuDetail sdm = gson.fromJson(suitMenuDetailStr, SuitMenuDetail.class);
        // Unlike saveCombination, isRequired is taken from the request. Detail menu id is still
        // fixed at "0" and sort code at 99.
        SuitMenuDetail suitMenuDetail = new SuitMenuDetail();
        suitMenuDetail.setName(sdm.getName());
        suitMenuDetail.setNum(sdm.getNum());
        suitMenuDetail.setDetailMenuId("0");
        suitMenuDetail.setSuitMenuId(sdm.getSuitMenuId());
        suitMenuDetail.setIsChange(Base.TRUE);
        suitMenuDetail.setIsRequired(sdm.getIsRequired());
        suitMenuDetail.setChangeMode(Base.TRUE);
        suitMenuDetail.setSortCode(99);
        // Saved through saveSuitMenuDetailForValidMenu, not saveSuitMenuDetail.
        this.suitMenuService.saveSuitMenuDetailForValidMenu(suitMenuDetail);
        return SUCCESS;
    }

    public String removeSuitMenuDetail() {
        if (StringUtil.isEmpty(id)) {
            return SUCCESS;
        }
        // 清空当前菜品的所有改变项
        this.suitMenuService.deleteSuitMenuDetailWithoutChanges(id);
        return SUCCESS;
    }

    public void setSuitMenuId(String suitMenuId) {
        this.suitMenuId = suitMenuId;
    }

    public List<SuitMenuDetail> getSuitMenuDetails() {
        return suitMenuDetails;
    }

    public void setSuitMenuDetailStr(String suitMenuDetailStr) {
        this.suitMenuDetailStr = suitMenuDetailStr;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setId(String id) {
        this.id = id;
    }

}

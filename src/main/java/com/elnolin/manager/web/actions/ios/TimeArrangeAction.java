/*
 * Exposes list, create, update and delete operations on time arrangements through IEateryService,
 * with list scoped to the current entity from Platform. Request values arrive through setters:
 * timeArrangeVOStr carries one TimeArrangeVO as JSON, id a single key and idsStr a JSON array of
 * keys.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.TimeArrangeVO;
import com.elnolin.manager.cashdesk.service.IEateryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class TimeArrangeAction extends ActionSupport {

    private static final long serialVersionUID = 5864724983728007161L;

    private Gson gson = new Gson();

    @Autowired(required = true)
    private IEateryService eateryService;

    private List<TimeArrangeVO> timeArrangeVOs;

    private String idsStr;

    private String id;

    private String timeArrangeVOStr;

    public String list() {
        timeArrangeVOs = eateryService.listTimeArranges(Platform.getEntityId());
        return SUCCESS;
    }

    public String save() {
        TimeArrangeVO vo = gson.fromJson(timeArrangeVOStr, TimeArrangeVO.class);
        eateryService.saveTimeArrange(vo);
        return SUCCESS;
    }

    public String update() {
        TimeArrangeVO vo = gson.fromJson(timeArrangeVOStr, TimeArrangeVO.class);
        // The key travels in orign_Id in the posted JSON and is copied to id before
        // updateTimeArrange is called.
        vo.setId(vo.getOrign_Id());
        eateryService.updateTimeArrange(vo);
        return SUCCESS;
    }

    public String remove() {
        // A single id goes into a one-element array so single and batch deletes share
        // deleteTimeArranges.
        String[] ids = {id};
        eateryService.deleteTimeArranges(ids);
        return SUCCESS;
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        eateryService.deleteTimeArranges(ids);

        // Returning through list reloads timeArrangeVOs, so the response after a batch delete
        // carries the remaining records.
        return list();
    }

    public List<TimeArrangeVO> getTimeArrangeVOs() {
        return timeArrangeVOs;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setTimeArrangeVOStr(String timeArrangeVOStr) {
        this.timeArrangeVOStr = timeArrangeVOStr;
    }

    public void setId(String id) {
        this.id = id;
    }

}

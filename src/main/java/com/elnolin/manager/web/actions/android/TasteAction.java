/*
 * Struts action for tastes. list fetches the tastes of the current entity, and save builds a new
 * Taste from the submitted name with sort code 999. save also turns the isRelation parameter into
 * the boolean the taste service expects. The remaining methods decode JSON from tasteStr or idsStr
 * and hand it straight to the taste service.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.ITasteService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class TasteAction extends ActionSupport {

    private static final long   serialVersionUID = 3173689208586244934L;

    private Gson                gson             = new Gson();

    @Autowired(required = true)
    private ITasteService       tasteService;

    private List<Taste>         tastes;
    private String              isRelation;
    /**
     * A JSON array of taste ids, read by sort and batchRemove.
     */
    private String              idsStr;                // json字符串
    private String              tasteStr;
    private String              id;

    public String list() {
        Taste condition = new Taste();
        // The filter carries only the entity id taken from Platform, so every taste of that entity
        // is listed.
        condition.setEntityId(Platform.getEntityId());

        this.tastes = this.tasteService.listTastes(condition);
        return SUCCESS;
    }

    public String sort() {
        String[] ids = gson.fromJson(idsStr, String[].class);

        this.tasteService.sortTastes(ids);
        return SUCCESS;
    }

    public String save() {
        // 做相应的处理 赋予 sort值
        Taste taste = gson.fromJson(tasteStr, Taste.class);
        // Only the name is taken from the request. The sort code is always 999.
        Taste saveTaste = new Taste();
        saveTaste.setName(taste.getName());
        saveTaste.setSortCode(999);
        // An empty isRelation counts as Base.FALSE. Any other text is parsed by Short.valueOf,
        // which throws NumberFormatException on non-numeric input. The service gets true only when
        // the parsed value equals Base.TRUE.
        Short is = (StringUtil.isEmpty(isRelation)) ? Base.FALSE : Short.valueOf(isRelation);
        this.tasteService.saveTaste(saveTaste, is.equals(Base.TRUE) ? true : false);
        return SUCCESS;
    }

    public String update() {
        Taste taste = gson.fromJson(tasteStr, Taste.class);
        // The decoded taste is passed on as received, without loading the stored one.
        this.tasteService.updateTaste(taste);
        return SUCCESS;
    }

    public String remove() {
        if (StringUtil.isEmpty(id)) {
            return SUCCESS;
        }
        // Wraps the single id so that the batch delete method can be reused.
        String[] ids = {
                id
        };
        this.tasteService.deleteTastes(ids);
        return SUCCESS;
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.tasteService.deleteTastes(ids);
        return SUCCESS;
    }

    public List<Taste> getTastes() {
        return tastes;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setTasteStr(String tasteStr) {
        this.tasteStr = tasteStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRelation(String isRelation) {
        this.isRelation = isRelation;
    }

}

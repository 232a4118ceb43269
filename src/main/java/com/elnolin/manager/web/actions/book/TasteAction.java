/*
 * Backs the admin pages for tastes: listing them by keyword within the current platform entity,
 * showing one, saving, renaming one or many, and deleting. Edits reload the stored taste and copy
 * only chosen fields onto it before saving. Each method returns SUCCESS unless a service call
 * throws.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.manager.book.service.ITasteService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * TasteAction类
 */
public class TasteAction extends ActionSupport {
    private static final long serialVersionUID = 1L;

    /**
     * ITasteService类对象
     */
    private ITasteService tasteService;

    /**
     * 口味集合
     */
    private List<Taste> tastes;

    /**
     * 口味对象
     */
    private Taste taste;

    /**
     * 口味ID
     */
    private String queryId;

    /**
     * 口味ID集合
     */
    private String[] ids;

    /**
     * 模糊查询关键字
     */
    private String keyword;

    /**
     * 是否带出菜品判断条件
     */
    private Short isRelevanceType;

    public Short getIsRelevanceType() {
        return isRelevanceType;
    }

    public void setIsRelevanceType(Short isRelevanceType) {
        this.isRelevanceType = isRelevanceType;
    }

    /**
     * <p>
     * 描述: 查询口味列表
     * </p>
     */
    public String list() {
        Taste condition = new Taste();
        // A blank keyword adds no keyword filter; any other keyword is upper-cased. The entity
        // filter always comes from Platform, never from the request.
        if (StringUtils.isNotBlank(keyword)) {
            condition.setKeyword(keyword.toUpperCase());
        }
        condition.setEntityId(Platform.getEntityId());
        this.tastes = tasteService.listTastes(condition);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 查询一条口味数据
     * </p>
     */
    public String find() {
        taste = tasteService.getTaste(queryId);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 保存口味
     * </p>
     */
    public String save() {
        // The flag is true only when isRelevanceType equals Base.TRUE; a missing parameter leaves
        // it null, which gives false.
        tasteService.saveTaste(taste, Base.TRUE.equals(isRelevanceType));
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 修改口味
     * </p>
     */
    public String update() {
        // Only the name is copied onto the stored taste, so its spell is kept, unlike in
        // batchUpdate.
        Taste oldTaste = tasteService.getTaste(taste.getId());
        oldTaste.setName(taste.getName());
        tasteService.updateTaste(oldTaste);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 批量修改口味
     * </p>
     */
    public String batchUpdate() {
        if (tastes != null && tastes.size() > 0) {
            for (int i = 0; i < tastes.size(); i++) {
                // Each submitted taste is reloaded by ID and given both name and spell before its
                // own update call. A null or empty list does nothing.
                Taste oldTaste = tasteService
                        .getTaste(tastes.get(i).getId());
                oldTaste.setName(tastes.get(i).getName());
                oldTaste.setSpell(tastes.get(i).getSpell());
                tasteService.updateTaste(oldTaste);
            }
        }
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 删除口味
     * </p>
     */
    public String remove() {
        // The ids go to the service unchanged.
        tasteService.deleteTastes(ids);
        return SUCCESS;
    }

    public Taste getTaste() {
        return taste;
    }

    public void setTaste(Taste taste) {
        this.taste = taste;
    }

    public List<Taste> getTastes() {
        return tastes;
    }

    public void setTasteService(ITasteService tasteService) {
        this.tasteService = tasteService;
    }

    public void setId(String id) {
        this.queryId = id;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTastes(List<Taste> tastes) {
        this.tastes = tastes;
    }

}

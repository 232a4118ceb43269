/*
 * Backs create, read, update and delete requests for the items of one custom category; each action
 * method works on fields filled in before it runs and returns SUCCESS, leaving its result in
 * fields that the getters expose. Listing and saving both take the current entity id from
 * Platform. An update loads the stored record first and overlays the submitted values onto it. A
 * delete sends the version along with the id.
 */
package com.elnolin.manager.web.action.emenu;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.emenu.vo.MenuCustomVO;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.style.service.IMenuCustomService;

import java.util.List;

import org.springframework.beans.BeanUtils;

public class MenuCustomAction extends ActionSupport {

    private static final long serialVersionUID = -5565572360183251548L;

    /**
     * 自定义用户频道/菜品服务
     */
    private IMenuCustomService menuCustomService;

    /**
     * 菜品/频道内容列表
     */
    private List<MenuCustomVO> menuCustoms;

    /**
     * 菜品/频道内容
     */
    private MenuCustom menuCustom;

    /**
     * ID
     */
    private String id;

    /**
     * 版本号
     */
    private Integer lastVer;

    /**
     * 版本号列表
     */
    private Integer[] lastvers;

    /**
     * 自定义分类ID
     */
    private String menuKindCustomId;

    /**
     * 查询菜品/频道内容列表
     */
    public String list() {
        // The current entity id from Platform goes in beside the category id, so the list is
        // scoped to both rather than to the category id alone.
        menuCustoms = menuCustomService.listMenuCustoms(menuKindCustomId, Platform.getEntityId());
        return SUCCESS;
    }

    /**
     * 查询菜品/频道内容
     */
    public String find() {
        // With a null or empty id nothing is loaded, and menuCustom keeps whatever value it was
        // bound with before this call.
        if (!StringUtil.isEmpty(id)) {
            menuCustom = menuCustomService.getMenuCustom(id);
        }
        return SUCCESS;
    }

    /**
     * 新增菜品/频道内容
     */
    public String save() {
        // The entity id is always set here on the server, overwriting any value that came in with
        // the submitted object.
        menuCustom.setEntityId(Platform.getEntityId());
        menuCustomService.saveMenuCustom(menuCustom);
        return SUCCESS;
    }

    /**
     * 更新菜品/频道内容
     */
    public String update() {
        // menuCustom must already be bound and carry an id, since the stored record is looked up
        // by that id.
        MenuCustom newMenuCustom = menuCustomService.getMenuCustom(menuCustom.getId());
        // The submitted values go onto the stored record, which keeps its id, version, entity and times.
        BeanUtils.copyProperties(menuCustom, newMenuCustom,
                new String[] { "id", "isValid", "lastVer", "createTime", "opTime", "entityId" });
        // The stored object, now carrying the copied values, is what gets written, not the
        // submitted one.
        menuCustomService.updateMenuCustom(newMenuCustom);
        return SUCCESS;
    }

    /**
     * 删除菜品/频道内容
     */
    public String remove() {
        // The id is sent together with the version the client supplied in lastVer.
        menuCustomService.deleteMenuCustomVersioned(id, lastVer);
        return SUCCESS;
    }

    public MenuCustom getMenuCustom() {
        return menuCustom;
    }

    public void setMenuCustom(MenuCustom menuCustom) {
        this.menuCustom = menuCustom;
    }

    public List<MenuCustomVO> getMenuCustoms() {
        return menuCustoms;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuKindCustomId(String menuKindCustomId) {
        this.menuKindCustomId = menuKindCustomId;
    }

    public void setMenuCustomService(IMenuCustomService menuCustomService) {
        this.menuCustomService = menuCustomService;
    }

    public Integer[] getLastvers() {
        return lastvers;
    }

    public void setLastvers(Integer[] lastvers) {
        this.lastvers = lastvers;
    }

    public Integer getLastVer() {
        return lastVer;
    }

    public void setLastVer(Integer lastVer) {
        this.lastVer = lastVer;
    }

}

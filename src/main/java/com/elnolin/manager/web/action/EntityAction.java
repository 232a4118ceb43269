/*
 * Struts action: on execute it loads the entity list from the setter-injected ISystemService,
 * keeps it for the view through getEntitys and returns SUCCESS.
 */
package com.elnolin.manager.web.action;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.manager.service.ISystemService;

import java.util.List;

/**
 * 商户处理action
 * 
 */

public class EntityAction extends ActionSupport {

    private static final long serialVersionUID = 1L;
    private List<Entity> entitys;
    private ISystemService systemService;

    public void setSystemService(ISystemService systemService) {
        this.systemService = systemService;
    }

    public List<Entity> getEntitys() {
        return entitys;
    }

    @Override
    public String execute() {

        // systemService must be set by its setter before execute runs.
        entitys = systemService.getEntitys();
        return SUCCESS;
    }
}

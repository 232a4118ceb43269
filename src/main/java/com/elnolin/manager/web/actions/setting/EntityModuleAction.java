/*
 * Struts action over the module list: list returns every module from the module service, and
 * update deletes the modules whose ids were submitted.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.security.bo.Module;
import com.elnolin.manager.platform.service.IModuleService;

import java.util.List;

public class EntityModuleAction extends ActionSupport {
    private static final long serialVersionUID = 6009082292543184441L;

    private IModuleService moduleService;

    private List<Module> modules;
    private Module module;
    private String[] moduleIds;

    public String list() {
        modules = moduleService.getModules();
        return SUCCESS;
    }

    public String update() {
        // update writes nothing else; it only deletes the submitted module ids.
        moduleService.deleteModules(moduleIds);
        return SUCCESS;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModuleService(IModuleService moduleService) {
        this.moduleService = moduleService;
    }

    public void setModuleIds(String[] moduleIds) {
        this.moduleIds = moduleIds;
    }
}

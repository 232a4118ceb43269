/*
 * Holds injected collaborators, two per-thread holders and three plain properties, whose getters
 * and setters store and return the given values as is. As a Spring service with no scope
 * annotation, it is a singleton by default. Values set on the plain properties are therefore seen
 * by every caller, while the ThreadLocal holders keep one value per thread.
 */
package com.elnolin.manager.secretary.service.impl;

import com.elnolin.eatery.security.bo.App;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.manager.business.service.ISelfDiagnoseService;
import com.elnolin.manager.platform.service.IDesktopService;
import com.elnolin.manager.report.service.dao.IR200003Dao;
import com.elnolin.manager.secretary.service.IMobileBrandSecretaryService;
import com.elnolin.manager.secretary.service.IMobileSelfDiagnoseService;
import com.elnolin.manager.service.ISystemService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class MobileBrandSecretaryServiceImpl implements IMobileBrandSecretaryService {
	
	@Autowired(required=true)
	private IR200003Dao r200003Dao;
	
	/**
	 * This is injected by the interface type, so it resolves to the bean that implements
	 * IMobileSelfDiagnoseService.
	 */
	@Autowired(required=true)
    private IMobileSelfDiagnoseService mobileSelfDiagnoseService;
    
    @Autowired(required=true)
    private ISelfDiagnoseService selfDiagnoseService;
	
	@Autowired(required=true)
	private IBaseService baseService;
	
	@Autowired(required=true)
	private ISystemService systemService;
	
	@Autowired(required=true)
	private IDesktopService desktopService;
	
	/**
	 * Each thread sees only the App it set itself, and null until it does.
	 */
	private ThreadLocal<App> appHolder = new ThreadLocal<App>();
	
    private String orderInfoIds;
    private List<Instance> instances;
    private String menuId;
    /**
     * A per-thread Entity holder like appHolder, which likewise starts as null on every thread.
     */
    private ThreadLocal<Entity> entityHolder = new ThreadLocal<Entity>();
    
    public String getOrderInfoIds() {
        return orderInfoIds;
    }

    public void setOrderInfoIds(String orderInfoIds) {
        this.orderInfoIds = orderInfoIds;
    }

    public List<Instance> getInstances() {
        return instances;
    }

    public void setInstances(List<Instance> instances) {
        this.instances = instances;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

}

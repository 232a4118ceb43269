/*
 * Syncs entity config for the first valid Entity. With no valid entity nothing is synced and the
 * reply still reports success; a sync exception sends back its message with success false.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.bo.Base;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.productcenter.service.IManagerOperateService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 获取实体模块
 */
public class RechieveEntityModuleAction extends BaseMsgAction {

    private static final long serialVersionUID = -4145891042479682599L;

    @Autowired(required = true)
    private IBaseService baseService;

    @Autowired(required = true)
    private IManagerOperateService managerOperateService;

    @Override
    public String execute() {
        // The query filters on ISVALID only, with no entity id.
        final QueryBuilder query = new QueryBuilder();
        query.eq("ISVALID", Base.TRUE);
        @SuppressWarnings("unchecked")
        List<Entity> entites = baseService.query(Entity.class, query);
        if (entites != null && !entites.isEmpty()) {
            // Only the first entity in the result is used, however many are returned.
            String entityId = entites.get(0).getId();
            try {
                managerOperateService.syncEntityConfig(entityId);
            } catch (Exception e) {
                this.setErrorMessage(e.getMessage());
                return SUCCESS;
            }
        }
        success = true;
        return SUCCESS;
    }
}

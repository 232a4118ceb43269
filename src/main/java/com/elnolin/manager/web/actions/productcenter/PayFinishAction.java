/*
 * Calls upgradeToCloud on the operate service and always returns SUCCESS. success stays true
 * unless an exception is thrown, in which case the exception's message is sent back.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.manager.productcenter.service.IManagerOperateService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 云平台绑定服务器
 */
public class PayFinishAction extends BaseMsgAction {

    private static final long serialVersionUID = -6864699765228170146L;

    @Autowired(required = true)
    private IManagerOperateService managerOperateService;

    @Override
    public String execute() {
        try {
            managerOperateService.upgradeToCloud();
        } catch (Exception e) {
            this.setErrorMessage(e.getMessage());
        }
        return SUCCESS;
    }
}

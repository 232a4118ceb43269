/*
 * Changes the shop password. The base action first verifies shopPwd, then dealBusiness passes the
 * shop code with the old and new passwords to the operate service. Exceptions from changeShopPwd
 * are not caught and leave execute.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.manager.productcenter.service.IManagerOperateService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 服务器端修改店家密码
 */
public class PdtEditEntityPasswordAction extends AbstractPassCheckAction {

    private static final long serialVersionUID = 3884244427841831220L;

    @Autowired(required = true)
    private IManagerOperateService managerOperateService;

    private String oldPassword;

    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public void dealBusiness() {
        managerOperateService.changeShopPwd(getCode(), oldPassword, newPassword);
    }

}

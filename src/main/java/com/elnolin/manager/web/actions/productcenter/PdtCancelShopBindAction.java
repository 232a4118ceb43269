/*
 * Cancels a shop binding by passing the inherited code and shopPwd to
 * managerOperateService.cancelShopBind.
 */
package com.elnolin.manager.web.actions.productcenter;

/**
 * 取消店家绑定
 */
public class PdtCancelShopBindAction extends AbstractPassCheckAction {

    private static final long serialVersionUID = -7094881708048259909L;

    @Override
    public void dealBusiness() {
        managerOperateService.cancelShopBind(getCode(), shopPwd);
    }

}

/*
 * Only verifies the shop password; dealBusiness does nothing, so the reply reports just the result
 * of the check.
 */
package com.elnolin.manager.web.actions.productcenter;

/**
 * 检查店家密码是否正确
 */
public class CheckShopPasswordAction extends AbstractPassCheckAction {

    private static final long serialVersionUID = -3701346726213595339L;

    @Override
    public void dealBusiness() {

    }

}

/*
 * Shop login and related calls to the operate service: findShopCode fills code, execute logs in
 * with code and shopPwd, and expand syncs the expiry. execute and expand log any exception and
 * send back its message.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.manager.productcenter.service.IManagerOperateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 餐店登录
 */
public class ShopLoginAction extends  BaseMsgAction {

    private static final Logger logger = LoggerFactory.getLogger(ShopLoginAction.class);

    private static final long serialVersionUID = 2761535761699429108L;

    @Autowired(required = true)
    private IManagerOperateService managerOperateService;

    private String shopPwd;

    private Shop shop;

    private String code;

    public String findShopCode() {
        // Not wrapped in a try, so an exception from getShopCode leaves the method.
        code = managerOperateService.getShopCode();
        return SUCCESS;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String execute() {
        try {
            // When login throws, shop is not assigned; the client tells the outcome from success
            // and message.
            shop = managerOperateService.loginShop(code, shopPwd);
        } catch (Exception e) {
            this.setErrorMessage(e.getMessage());
            logger.error("餐店登陆失败!", e);
        }
        return SUCCESS;
    }

    /**
     * 扩展有效时间
     */
    public String expand() {

        try {
            // Unlike execute, nothing is stored from this call; only success and message report
            // it.
            managerOperateService.syncExpire();
        } catch (Exception e) {
            this.setErrorMessage(e.getMessage());
            logger.error("获取展期信息失败!", e);
        }

        return SUCCESS;
    }

    public String getShopPwd() {
        return shopPwd;
    }

    public void setShopPwd(String shopPwd) {
        this.shopPwd = shopPwd;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public String getCode() {
        return code;
    }
}

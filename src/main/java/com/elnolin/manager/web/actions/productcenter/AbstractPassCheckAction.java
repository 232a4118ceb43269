/*
 * Base for actions that must check the shop password before doing their work. Under the
 * params-prepare-params interceptor stack, request parameters such as code are bound, then prepare
 * resolves the shop code to an entity id and passes it to Platform, then parameters are bound
 * again and execute runs. execute asks the operate service to verify shopPwd and calls the
 * subclass's dealBusiness only when that returns true. Every path that returns gives SUCCESS, with
 * success and message carrying the outcome.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.opensymphony.xwork2.Preparable;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.productcenter.service.IManagerOperateService;
import com.elnolin.query.QueryBuilder;

import java.io.IOException;
import java.util.List;

import org.apache.struts2.convention.annotation.InterceptorRef;
import org.apache.struts2.convention.annotation.InterceptorRefs;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 需要通过密码来和服务器交互的抽象action
 */
@InterceptorRefs(value = @InterceptorRef("paramsPrepareParamsStack"))
public abstract class AbstractPassCheckAction extends BaseMsgAction implements
        Preparable {

    private static final long serialVersionUID = -8122681421592963624L;

    @Autowired
    protected IBaseService baseService;

    @Autowired(required = true)
    protected IManagerOperateService managerOperateService;

    /**
     * Bound from the request parameter named code through setCode, not through a shopCode setter.
     */
    protected String shopCode;

    protected String shopPwd;

    @Override
    public String execute() {
        success = true;
        try {

            success = managerOperateService.verifyShopPwd(shopPwd);
        } catch (Exception e) {
            // An exception stops the action here with the error set, and dealBusiness never runs;
            // an IOException gets a fixed network message instead of its own text.
            if (e instanceof IOException) {
                this.setErrorMessage("网络不通，或者连接不上服务器！");
            } else {
                this.setErrorMessage(e.getMessage());
            }
            return SUCCESS;
        }

        if (!success) {
            this.setErrorMessage("店家密码不正确!");
        } else {
            // Exceptions thrown by dealBusiness are not caught and leave execute.
            dealBusiness();
        }
        return SUCCESS;
    }

    /**
     * 处理业务逻辑
     */
    public abstract void dealBusiness();

    /**
     * Returns the entity id of the valid Shop with this code, or falls back to the id of the
     * single valid Entity when the shop has none. Throws BizException when no shop matches, the
     * shop code is empty, or the number of valid entities is not exactly one.
     */
    protected String getEntityIdByShopCode(String shopCode) {
        QueryBuilder query = new QueryBuilder();
        query.eq("ISVALID", Shop.TRUE);
        query.eq("CODE", shopCode);
        @SuppressWarnings("unchecked")
        final List<Shop> list = this.baseService.query(Shop.class, query);
        Shop shop;
        if (list != null && list.size() != 0) {
            shop = list.iterator().next();
            if (StringUtil.isEmpty(shop.getCode())) {
                throw new BizException("餐店未设置编码!");
            }

            if ((shop.getEntityId() != null) && !shop.getEntityId().isEmpty()) {
                return shop.getEntityId();
            }

            final QueryBuilder query2 = new QueryBuilder();
            query2.eq("ISVALID", Shop.TRUE);
            @SuppressWarnings("unchecked")
            final List<Entity> list2 = this.baseService.query(Entity.class,
                    query2);

            // Passes only when exactly one valid Entity exists; with zero, or with two or more,
            // the else branch throws.
            if ((list2 != null)
                    && ((list2 == null) || (list2.size() == 1))) {
                return list2.iterator().next().getId();
            } else {
                throw new BizException("数据不正确！");
            }

        } else {
            throw new BizException("获得餐店信息失败！");
        }
    }

    protected String getCode() {
        return shopCode;
    }

    @Override
    public void prepare() {
        // Runs before execute, so an unknown code fails the request here with BizException before
        // the password is checked.
        final String entityId = getEntityIdByShopCode(getCode());
        Platform.setEntityId(entityId);
    }

    public void setCode(final String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopPwd(String shopPwd) {
        this.shopPwd = shopPwd;
    }

}

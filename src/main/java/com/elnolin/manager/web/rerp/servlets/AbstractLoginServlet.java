/*
 * Serves the login endpoint for clients that log in by shop code. At start-up, init fetches its
 * service beans from the Spring web context. Each request's JSON-encoded "method" parameter
 * selects the subclass's doLogin or doCardLogin, or the private shop query; a missing or blank
 * method means login. Any Throwable becomes an error response: business exceptions send their own
 * message and all others send a generic maintenance notice. Subclasses get loadShopByCode and
 * checkSign to validate the shop and the "sign" parameter against its code.
 */
package com.elnolin.manager.web.rerp.servlets;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ICallLogService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.platform.service.IDesktopService;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.query.QueryBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 登录接口抽象类
 */
public abstract class AbstractLoginServlet extends AbstractServlet {

    /**
     * Created per instance with getClass(), so log lines carry the concrete subclass name rather
     * than this abstract class.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final long serialVersionUID = 8244409136494982945L;

    protected IBaseService baseService;
    protected ISystemService systemService;
    protected IQueryBuilderFactory queryBuilderFactory;
    protected IDesktopService desktopService;
    protected IShopService shopService;
    protected ICallLogService callLogService;

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        // The inherited beanFactory must be set here, after super.init, before any getBean call
        // below uses it.
        beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        // Bean names must match the Spring definitions; an unknown name makes getBean throw, so
        // init fails and the servlet does not start.
        this.baseService = (IBaseService) beanFactory.getBean("baseServiceImpl");
        this.systemService = (ISystemService) beanFactory.getBean("systemServiceImpl");
        this.queryBuilderFactory = (IQueryBuilderFactory) beanFactory.getBean("queryBuilderFactory");
        this.desktopService = (IDesktopService) beanFactory.getBean("desktopServiceImpl");
        this.shopService = (IShopService) beanFactory.getBean("shopServiceImpl");
        this.callLogService = (ICallLogService) beanFactory.getBean("callLogService");
    }

    @Override
    protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            request.setCharacterEncoding("UTF-8");
            response.setCharacterEncoding("UTF-8");
            // Parameters are JSON-decoded, so a quoted value such as "card_login" is expected; a
            // missing parameter decodes to null and falls back to login.
            String method = gson.fromJson(request.getParameter("method"), String.class);
            if (StringUtils.isBlank(method)) {
                method = "login";
            }
            // A method name other than these three matches no branch, so nothing is written to the
            // response.
            if ("login".equals(method)) {
                this.doLogin(request, response);
            } else if ("card_login".equals(method)) {
                this.doCardLogin(request, response);
            } else if ("query_shop".equals(method)) {
                this.queryShop(request, response);
            }
        } catch (Throwable ex) {
            // Only these two exception types pass their message to the client; any other failure
            // is reported only with the generic text.
            if (ex instanceof BizException || ex instanceof BizValidateException) {
                writeError(ex.getMessage(), response);
            } else {
                writeError("服务器正在维护中,请稍后再试!", response);
            }
            ex.printStackTrace();
            logger.error("报表或原料登录接口调用出现异常", ex);
        }
    }

    /**
     * 登录
     */
    protected abstract void doLogin(HttpServletRequest request, HttpServletResponse response) throws IOException;

    /**
     * 刷卡登录
     */
    protected abstract void doCardLogin(HttpServletRequest request, HttpServletResponse response) throws IOException;

    /**
     * 查询商户
     */
    private void queryShop(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String code = gson.fromJson(request.getParameter("shopCode"), String.class);
        String module = gson.fromJson(request.getParameter("module"), String.class);
        String sign = gson.fromJson(request.getParameter("sign"), String.class);
        // The signature is checked against the code exactly as sent, before it is upper-cased.
        Assert.isRightSign(sign, code, "未通过签名验证，非法客户端访问!");
        QueryBuilder builder = new QueryBuilder();
        if (StringUtils.isBlank(code)) {
            throw new BizException("MULTI_000357");
        }
        // Upper-casing makes "ab12" and "AB12" run the same lookup.
        builder.eq("CODE", code.toUpperCase());
        builder.eq("ISVALID", Base.TRUE);
        List<Shop> result = this.baseService.query(Shop.class, builder);
        // Only the first valid shop returned is used, whatever the count.
        if (result != null && !result.isEmpty()) {
            Shop shop = result.get(0);
            ShopDetail shopDetail = this.getShopDetail(shop.getEntityId());
            // The name from the shop detail replaces the shop's own name only when it is
            // non-blank.
            if (shopDetail != null && StringUtils.isNotBlank(shopDetail.getName())) {
                shop.setName(shopDetail.getName());
            }
            if (StringUtils.isNotBlank(module)) {
                // isOpened is set only when a module was requested; otherwise the shop's value is
                // sent unchanged.
                shop.setIsOpened(this.systemService.checkPassword(shop.getEntityId(), module));
            }
            writeSuccess("商户查询成功!", gson.toJson(shop), response);
        } else {
            // Uses the same code as a blank shop code, so the client gets the same error for both
            // cases.
            throw new BizException("MULTI_000357");
        }
    }

    /**
     * Returns the first valid detail row for the entity, or null when there is none.
     */
    private ShopDetail getShopDetail(String entityId) {
        QueryBuilder query = new QueryBuilder();
        query.eq("ISVALID", Base.TRUE);
        query.eq("ENTITYID", entityId);
        List<ShopDetail> shopDetails = this.baseService.query(ShopDetail.class, query);
        if (shopDetails != null && !shopDetails.isEmpty()) {
            return shopDetails.iterator().next();
        }
        return null;
    }

    /**
     * shopCode must be non-null, since toUpperCase is called on it; every failure is thrown as a
     * BizException for handleRequest to report.
     */
    protected Shop loadShopByCode(String shopCode) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
        builder.eq("CODE", shopCode.toUpperCase());
        builder.eq("ISVALID", Base.TRUE);
        List<Shop> result = this.baseService.query(Shop.class, builder);
        if (result != null && !result.isEmpty()) {
            Shop shop = result.get(0);
            // A shop is rejected if no Entity exists for its entityId.
            Entity entity = baseService.get(Entity.class, shop.getEntityId());
            if (entity == null) {
                throw new BizException("商户不存在哦！");
            }
            Date now = new Date();
            // Rejects a stopped status or an expiry earlier than now. For example, an expiry of
            // yesterday fails, while null status and null expiry both pass.
            if ((shop.getStatus() != null && shop.getStatus().shortValue() == Shop.STATUS_STOP.shortValue()) || (shop.getExpire() != null && shop.getExpire().before(now))) {
                throw new BizException("使用期已过或被停用，请与软件提供商联系！");
            }
            return shop;
        } else {
            throw new BizException("商户不存在哦!");
        }
    }

    /**
     * Subclasses call this to check that "sign" matches the given shop code; Assert throws with
     * the message when it does not.
     */
    protected void checkSign(HttpServletRequest request, String shopCode) {
        String sign = gson.fromJson(request.getParameter("sign"), String.class);
        Assert.isRightSign(sign, shopCode, "未通过签名验证，非法客户端访问!");
    }

}

/*
 * Restores a signed-in state from a session id the client supplies. The user id cached under the
 * encrypted "JSESSIONID_<sessionId>" key leads to the User row. From there it rebuilds the session
 * keys, shop, entity and locale in the same form LoginAction.initSession writes them. Callers read
 * code and success ("401"/"false" unless a user is found), since execute returns SUCCESS either
 * way. addCookie and readCookieValue write and read a URL-encoded cookie.
 */
package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.LocalizedTextUtil;
import com.elnolin.bo.Base;
import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.DESedeUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.Lang;
import com.elnolin.manager.platform.service.IDesktopService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.springframework.beans.factory.annotation.Autowired;

public class SessionAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
    private static final long serialVersionUID = 4098962298007328840L;
    private ITypeService typeService;
    private IBaseService baseService;
    @Autowired(required = true)
    private ISystemService systemService;
    @Autowired
    private ICacheClient cacheClient;
    @Autowired(required = true)
    private IDesktopService desktopService;

    /**
     * The id of the session to restore. It is echoed back as jssessionId even when no user is
     * found.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String sessionId;

    /**
     * Changes to "200" only once a cached user id resolves to an existing User.
     */
    private String code = "401";
    private String success = Boolean.FALSE.toString();
    private String cookieName;
    private String cookieValue;
    private User user;
    private Employee employee;
    private String jssessionId;
    private int startPage;
    private String msg;
    private String lang;
    private List<Lang> entityMapList;
    private Shop shop;
    private Entity entity;
    private String postAttachmentUrl;
    private HttpServletRequest request;
    private HttpServletResponse response;

    public String getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }

    public String getCookieName() {
        return cookieName;
    }

    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    public String getJssessionId() {
        return jssessionId;
    }

    public int getStartPage() {
        return startPage;
    }

    public String getMsg() {
        return msg;
    }

    public String getLang() {
        return lang;
    }

    public List<Lang> getEntityMapList() {
        return entityMapList;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    public void setTypeService(ITypeService typeService) {
        this.typeService = typeService;
    }

    @Override
    public String execute() {
        // The lookup uses the caller's sessionId, not this request's own session. This lets a
        // different HTTP session take over a login.
        msg = "";
        jssessionId = this.sessionId;
        String userSessionId = (String) cacheClient
                .get(DESedeUtils.encrypt(String.format("JSESSIONID_%s", sessionId)), 2);
        if (userSessionId != null) {
            user = baseService.get(User.class, userSessionId);
        }

        // An expired or missing cache entry, or a deleted user, ends here and leaves code "401"
        // and success "false".
        if (user == null) {
            return SUCCESS;
        }

        code = "200";
        success = Boolean.TRUE.toString();

        startPage = desktopService
                .countDesktops(user.getId());

        employee = baseService.get(Employee.class, user.getEmployeeId());
        ActionContext.getContext().getSession().put("CURRENT_USER_ID", user.getId());
        Platform.setEntityId(user.getEntityId());
        String entityId = null;
        // Server mode trusts the user's own entity id. That id goes into both CURRENT_ENTITY and
        // CURRENT_UUID_ENTITY, and the first valid shop of that entity is used.
        if (typeService.isServer()) {
            entityId = user.getEntityId();
            ActionContext.getContext().getSession().put("CURRENT_ENTITY", entityId);
            ActionContext.getContext().getSession().put("CURRENT_UUID_ENTITY", entityId);
            this.entity = baseService.get(Entity.class, entityId);
            this.shop = null;
            QueryBuilder builder = new QueryBuilder();
            builder.eq("ENTITYID", entityId);
            builder.eq("ISVALID", Base.TRUE);
            List<Shop> shops = baseService.query(Shop.class, builder);
            if (shops != null && !shops.isEmpty()) {
                this.shop = shops.get(0);
                Date now = new Date();
                // As in LoginAction, a stopped or expired shop is refused, but only when the
                // entity has a valid shop.
                if ((this.shop.getStatus() != null && this.shop.getStatus().shortValue() == Shop.STATUS_STOP)
                        || (this.shop.getExpire() != null && this.shop.getExpire().before(now))) {
                    throw new BizException("MULTI_000322");
                }
                syncShopName(this.shop);
                ActionContext.getContext().getSession()
                        .put("CURRENT_SHOP_CUSTOMER_KIND", this.shop.getCustomerKind());
                // 86400000 ms is one day, so an expiry 14.9 days away gives 14 and sets the
                // warning, while 15.2 days gives 15 and does not.
                if (this.shop.getExpire() != null
                        && (this.shop.getExpire().getTime() - now.getTime()) / 86400000 < 15) {
                    this.msg = "MULTI_001128";
                }
            }
        } else {
            // Outside server mode, CURRENT_ENTITY is explicitly cleared. The first valid shop and
            // the first entity row are used, and CURRENT_UUID_ENTITY is set only for cloud
            // customers.
            ActionContext.getContext().getSession().put("CURRENT_ENTITY", null);
            QueryBuilder builder = new QueryBuilder();
            builder.eq("ISVALID", Base.TRUE);
            List<Shop> shops = baseService.query(Shop.class, builder);
            if (shops != null && !shops.isEmpty()) {
                this.shop = shops.get(0);
                syncShopName(this.shop);
                ActionContext.getContext().getSession()
                        .put("CURRENT_SHOP_CUSTOMER_KIND", this.shop.getCustomerKind());
                new QueryBuilder().eq("ISVALID", Base.TRUE);
                List<Entity> list = baseService.query(Entity.class, builder);
                if (list != null && !list.isEmpty()) {
                    Entity entity = list.get(0);
                    entityId = entity.getId();
                    if (Shop.CLOUD_CUSTOMER.equals(this.shop.getCustomerKind())) {
                        ActionContext.getContext().getSession()
                                .put("CURRENT_UUID_ENTITY", entity.getId());
                    }
                }
            }
        }
        postAttachmentUrl = Platform.getPostAttachmentUrl();

        ActionContext.getContext().getSession()
                .put("CURRENT_LANGUAGE", Platform.getCurrentLanguage());
        Locale locale = LocalizedTextUtil.localeFromString(Platform.getCurrentLanguage(),
                Locale.getDefault());
        ActionContext.getContext().setLocale(locale);
        ActionContext.getContext().getSession().put("WW_TRANS_I18N_LOCALE", locale);

        // Maps this request's own session id to the user as well, with the same expiry value and
        // store argument as LoginAction. Later lookups from this session then find the user
        // directly.
        cacheClient.set(
                DESedeUtils.encrypt(String
                        .format("JSESSIONID_%s", request.getSession(true).getId())), 1440 * 1000,
                user.getId(), 2);

        // Fills a missing shop entity id with the resolved one, as LoginAction does.
        if (this.shop != null && StringUtil.isEmpty(this.shop.getEntityId()) && entityId != null) {
            this.shop.setEntityId(entityId);
        }
        return SUCCESS;
    }

    @SneakyThrows
    public String addCookie() {
        if (!StringUtil.isEmpty(cookieName) && !StringUtil.isEmpty(cookieValue)) {
            String cookieStr = readCookieValue(cookieName);
            if (cookieStr == null || !cookieStr.equals(cookieValue)) {
                Cookie cookie = new Cookie(cookieName, URLEncoder.encode(cookieValue, "UTF-8"));
                cookie.setMaxAge(Integer.MAX_VALUE);
                cookie.setPath("/");
                response.addCookie(cookie);
            }
        }
        return SUCCESS;
    }

    /**
     * Returns the UTF-8-decoded value of the first cookie with this name. If decoding fails, the
     * loop moves on to later cookies, and it returns null when no cookie decodes.
     */
    private String readCookieValue(String name) {
        Cookie cookies[] = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName())) {
                    try {
                        return URLDecoder.decode(cookie.getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                    }
                }
            }
        }
        return null;
    }

    /**
     * 用门店详情中的名称覆盖门店名称
     */
    private void syncShopName(Shop shop) {
        if (shop == null) {
            return;
        }
        ShopDetail detail = systemService.findShopDetail(shop.getEntityId());
        if (detail == null || StringUtils.isEmpty(detail.getName())) {
            return;
        }
        shop.setName(detail.getName());
    }


    public User getUser() {
        return user;
    }

    public Entity getEntity() {
        return entity;
    }

    public Shop getShop() {
        return shop;
    }

    public String getPostAttachmentUrl() {
        return postAttachmentUrl;
    }

    @Override
    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }
}

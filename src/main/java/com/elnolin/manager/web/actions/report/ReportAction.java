/*
 * Struts action behind the report pages: it lists report actions filtered for the current
 * deployment kind, loads the current user and a shop code on entry, and lists users. When the
 * request sends no shop code, execute reads it from a cookie and stores that shop's default
 * language in a request_locale cookie. The servlet request comes through ServletRequestAware and
 * must be set before readCookie runs. Most services arrive by field injection; typeService arrives
 * through its annotated setter.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IReportService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * ClassName: ReportAction. <br/><br/>
 *
 */
@ParentPackage("json-report")
public class ReportAction extends ActionSupport implements ServletRequestAware {

    private static final long serialVersionUID = 7889643949564530293L;

    private List<Action> actions;

    @Autowired
    private IBaseService baseService;

    @Autowired
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    private IReportService reportService;

    @Autowired(required = true)
    private ISystemService systemService;

    private ITypeService typeService;

    private HttpServletRequest servletRequest;

    private User user;
    
    private String shopcode;

    private List<User> users;
    
    @Autowired
    private IConfigService configService;

    /**
     * Removes entries in place from the list returned by reportService through the iterator, which
     * avoids the ConcurrentModificationException a for-each loop with list.remove would raise.
     */
    public String actionList() {
        actions = reportService.getActions();

        Iterator<Action> iterator = actions.iterator();

        while (iterator.hasNext()) {
            Action action = iterator.next();
            // PAD cash actions are always dropped; the others are dropped when their private flag
            // belongs to the other deployment kind: local ones on a server, cloud ones elsewhere.
            if (Action.PAD_CASH_ACTION.equals(action.getCashType())) {
                iterator.remove();
                continue;
            }
            if (isServer()) {
                if (Action.LOCAL_ACTION.equals(action.getIsPrivate()))
                    iterator.remove();
            } else {
                if (Action.CLOUD_ACTION.equals(action.getIsPrivate()))
                    iterator.remove();
            }
        }

        return SUCCESS;
    }

    public String login() {
        return SUCCESS;
    }

    /** 
     * @see com.opensymphony.xwork2.ActionSupport#execute()
     */
    @Override
    public String execute() {
        // The user id comes from Platform's current user.
        user = baseService.get(User.class, Platform.getCurrentUser());
        // With no shopcode parameter, the cookie value is used and the language cookie is written
        // for it; if that cookie is also absent, shopcode stays null and null is passed to the
        // config lookup.
        if(null==shopcode||shopcode.trim().length()==0){
        	setShopcode(readCookie("shopcode"));
        	writeCookie("request_locale", configService.findConfigValue("DEFAULT_LANGUAGE", shopcode));
        }
        return SUCCESS;
    }
    
	/**
	 * Returns the URL-decoded value of the first cookie with this name, or null when there is
	 * none; a decoding encoding failure moves on to later cookies.
	 */
	private String readCookie(String name) {
		Cookie[] cookies = servletRequest.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if(name.equals(cookie.getName())) {
            		try {
						return URLDecoder.decode(cookie.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException ignore) {}
            	}
			}
		}
		return null;
	}
	

    public List<Action> getActions() {
        return actions;
    }

    
  /**
   * Skips null or empty values, so no cookie is written when the config has no default language;
   * the lifetime 60*60*24*30 is 2,592,000 seconds, thirty days.
   */
  private void writeCookie(String name, String value) {
  	if (value != null && value.length() > 0) {
  		Cookie cookie = null;
  		cookie = new Cookie(name, value);
  		cookie.setMaxAge(60 * 60 * 24 * 30);
  		ServletActionContext.getResponse().addCookie(cookie);
  	}
  }
    /**
     * getShopName:店名称(). <br/><br/>
     * 
     * @return
     */
    public String getShopName() {
        // Returns an empty string instead of null when the shop has no detail or its name is
        // empty.
        ShopDetail shopDetail = systemService.findShopDetail(Platform.getEntityId());
        if (shopDetail == null || StringUtil.isEmpty(shopDetail.getName()))
            return "";
        return shopDetail.getName();
    }

    public User getUser() {
        return user;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isServer() {
        return typeService.isServer();
    }

    public String listUsers() {
        // No conditions are added to the builder before the query.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(User.class);
        users = baseService.query(User.class, queryBuilder);

        return SUCCESS;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    @Autowired(required = true)
    public void setTypeService(ITypeService typeService) {
        this.typeService = typeService;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** 
     * @see org.apache.struts2.interceptor.ServletRequestAware#setServletRequest(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public void setServletRequest(HttpServletRequest servletRequest) {
        // Struts calls this before the action method, and readCookie relies on it.
        this.servletRequest = servletRequest;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}
	
    
    
}

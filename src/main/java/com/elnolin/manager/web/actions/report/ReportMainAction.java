/*
 * Before the report main menu is shown, a shop code is taken from the request parameter or, when
 * that is empty, from the session's "CODE" entry. That code is then stored URL-encoded in a 30-day
 * "shopcode" cookie, using the response given through setServletResponse.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * 报表主菜单
 * ClassName: ReportMainAction. <br/><br/>
 */
@ParentPackage("jsp-default")
public class ReportMainAction extends ActionSupport implements ServletResponseAware {

	
     
    private static final long serialVersionUID = 4269322535197669250L;

    private HttpServletResponse servletResponse;

    
    private String shopcode;
     
  
	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	@Override
	@SneakyThrows
	public String execute() {

		// 把当前的shopcode 传递给cookie
		if (this.shopcode == null||shopcode.isEmpty()) {
			// If the session holds no "CODE", shopcode stays null and no cookie is written.
			this.shopcode = (String) ActionContext.getContext().getSession().get("CODE");
		}

		if (shopcode != null && shopcode.length() > 0) {
			Cookie cookie;
			// Encoding keeps characters that are not allowed in cookie values out of the raw
			// value, so readers must decode it.
			cookie = new Cookie("shopcode", URLEncoder.encode(shopcode, "UTF-8"));
			// 60 * 60 * 24 * 30 = 2,592,000 seconds, which is 30 days.
			cookie.setMaxAge(60 * 60 * 24 * 30);
			servletResponse.addCookie(cookie);
		}
		// ActionSupport's execute returns SUCCESS.
		return super.execute();
	}

	

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.servletResponse = response;
	}
 

}

/*
 * Serves read-only menu lookups from the menu service bean: the kind list, the menus of one kind,
 * and a search by keyword over menu names. handleRequest first stores the operating user from
 * "opUserId" in Platform, then dispatches on the JSON-decoded "method" parameter, and turns any
 * Throwable into an error reply with its message.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 商品management：接收商品Info的相关请求
 * 
 */
@SuppressWarnings("rawtypes")
public class MenuServlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7894145326624318596L;
	private IMenuService menuService;
	
	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		menuService = (IMenuService) beanFactory.getBean("menuServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			Platform.setCurrentUser(gson.fromJson(request.getParameter("opUserId"), String.class));
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("getKindMenuList".equals(method)) {
				getKindMenuList(request, response);
			} else if ("getMenuList".equals(method)) {
				getMenuList(request, response);
			} else if ("findMenusByKeyword".equals(method)) {
				findMenusByKeyword(request, response);
			} 
		} catch (Throwable e) {
			writeError(e.getMessage(), response);
		}
	}
	
	/**
	 * 获得商品种类列表
	 * @param request
	 * @param response
	 */
	private void getKindMenuList(HttpServletRequest request,
			HttpServletResponse response) {
		// Passes null and -1 unchanged; nothing from the request narrows this list.
		List kindMenus = this.menuService.listKindMenus(null, -1);
		writeSuccess("获得商品种类列表数据成功!", gson.toJson(kindMenus), response);
	}

	/**
	 * 获得商品列表
	 * @param request
	 * @param response
	 */
	private void getMenuList(HttpServletRequest request,
			HttpServletResponse response) {
		String kindMenuId = gson.fromJson(request.getParameter("kindMenuId"), String.class);
		// A missing kindMenuId decodes to null and goes to the service as is.
		List menuList = this.menuService.listMenus(kindMenuId);
		writeSuccess("获得商品列表数据成功!", gson.toJson(menuList), response);
	}
	
	/**
	 * 根据关键字查询商品列表
	 * @param request
	 * @param response
	 */
	private void findMenusByKeyword(HttpServletRequest request,
			HttpServletResponse response) {
		String keyword = gson.fromJson(request.getParameter("keyword"), String.class);
		// Blank keywords are checked here before the search runs.
		Assert.isNotBlank(keyword, "keyword不能为空!");
		// The search is scoped to the entity from Platform, not to any request parameter.
		List menuList = this.menuService.listMenusByName(Platform.getEntityId(), keyword) ;
		// Success replies here carry an empty message and the JSON list.
		writeSuccess("", gson.toJson(menuList), response);
	}
}

/*
 * Answers requests about raw materials tied to menu items, using the same dispatch as the other
 * raw servlets: the operating user from "opUserId" goes into Platform, "method" picks a handler,
 * and any Throwable becomes an error reply. Listing and removal read an id from the "MenuRawId"
 * parameter, while the menu-kind list is scoped to Platform.getEntityId() and needs no parameter.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 商品原料management：接收商品原料Info的相关请求
 * 
 */
@SuppressWarnings("rawtypes")
public class MenuRawServlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7894145326624318596L;
	private IRawService rawService;
	
	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		rawService = (IRawService) beanFactory.getBean("rawServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			Platform.setCurrentUser(gson.fromJson(request.getParameter("opUserId"), String.class));
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("getMenuRawList".equals(method)) {
				getMenuRawList(request, response);
			} else if ("saveMenuRaw".equals(method)) {
				saveMenuRaw(request, response);
			} else if ("updateMenuRaw".equals(method)) {
				updateMenuRaw(request, response);
			} else if ("removeMenuRaw".equals(method)) {
				removeMenuRaw(request, response);
			} else if ("getKindMenuList".equals(method)) {
				getKindMenuList(request, response);
			}
		} catch (Throwable e) {
			// The exception message itself becomes the reply text.
			writeError(e.getMessage(), response);
		}
	}
	
	private void removeMenuRaw(HttpServletRequest request,
			HttpServletResponse response) {
		String menuRawId = gson.fromJson(request.getParameter("MenuRawId"),String.class);
		// Deletes through the batch call with a one-element array and reports success whenever the
		// call returns.
		this.rawService.deleteMenuRaws(new String[]{menuRawId});
		writeSuccess("删除原料商品成功!", null, response);
	}

	private void updateMenuRaw(HttpServletRequest request,
			HttpServletResponse response) {
	}

	private void saveMenuRaw(HttpServletRequest request,
			HttpServletResponse response) {
	}

	private void getMenuRawList(HttpServletRequest request,
			HttpServletResponse response) {
		// The menu id for the listing comes from the same "MenuRawId" parameter that removal uses;
		// the second service argument is passed as null.
		String menuId = gson.fromJson(request.getParameter("MenuRawId"),String.class);
		List result = this.rawService.listMenuRaws(menuId, null);
		writeSuccess("获得原料商品列表数据成功!", gson.toJson(result), response);
	}

	private void getKindMenuList(HttpServletRequest request,
			HttpServletResponse response) {
		// Scoped by Platform.getEntityId() rather than by anything in the request.
		List kindMenus = this.rawService.listRawNameItems(Platform.getEntityId());
		writeSuccess("获得商品种类列表数据成功!", gson.toJson(kindMenus), response);
	}
}

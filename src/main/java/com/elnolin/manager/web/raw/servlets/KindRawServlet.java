/*
 * Serves raw-material category requests. handleRequest stores the operating user from "opUserId"
 * in Platform, reads the operation name from "method" and dispatches to one private handler.
 * Handlers decode their JSON-encoded parameters with the inherited gson, call the raw service
 * looked up in init, and answer through writeSuccess or writeError. Anything thrown becomes an
 * error reply carrying the exception message, and a method name matching no branch runs no
 * handler.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.raw.bo.KindRaw;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 原料目录管理：接收原料类信息的相关请求
 * 
 */
@SuppressWarnings("rawtypes")
public class KindRawServlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7894145326624318595L;
	private IRawService rawService;
	
	@Override
	public void init(ServletConfig config) {
		// init has to run before any request, since the service lookup below reads from the
		// context stored in the inherited beanFactory.
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		rawService = (IRawService) beanFactory.getBean("rawServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			// Set before dispatch so the save and update handlers can stamp the same user onto the
			// category; Gson returns null when the parameter is absent.
			Platform.setCurrentUser(gson.fromJson(request.getParameter("opUserId"), String.class));
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("getKindRawList".equals(method)) {
				getKindRawList(request, response);
			} else if ("saveKindRaw".equals(method)) {
				saveKindRaw(request, response);
			} else if ("updateKindRaw".equals(method)) {
				updateKindRaw(request, response);
			} else if ("removeKindRaw".equals(method)) {
				removeKindRaw(request, response);
			} else if ("getKindRawListExcludeParentList".equals(method)) {
				getKindRawListExcludeParentList(request, response);
			} else if ("getKindRawListExcludeChildList".equals(method)) {
				getKindRawListExcludeChildList(request, response);
			} else if ("getKindRawListSort".equals(method)) {
				getKindRawListSort(request, response);
			}
		} catch (Throwable e) {
			// Catching Throwable turns service errors and malformed JSON alike into an error reply
			// carrying the message.
			writeError(e.getMessage(), response);
		}
	}
	
	private void getKindRawList(HttpServletRequest request,
			HttpServletResponse response) {
		List<KindRaw> rawKinds = this.rawService.listKindRaws();
		writeSuccess("获得原料分类列表数据成功!", gson.toJson(rawKinds), response);
	}
	
	private void saveKindRaw(HttpServletRequest request,
			HttpServletResponse response) {
		KindRaw kindRaw = gson.fromJson(request.getParameter("kindRaw"), KindRaw.class);
		Assert.isNotNull(kindRaw, "原料分类不能为空!");
		kindRaw.setOpUserId(Platform.getCurrentUser());
		KindRaw result = this.rawService.saveKindRaw(kindRaw);
		// A null result from the service is the only sign of a failed save; otherwise the stored
		// object is sent back.
		if (result != null) {
			writeSuccess("保存原料分类成功!", gson.toJson(result), response);
		} else {
			writeError("保存原料分类失败!", response);
		}
	}
	
	private void updateKindRaw(HttpServletRequest request,
			HttpServletResponse response) {
		KindRaw kindRaw = gson.fromJson(request.getParameter("kindRaw"), KindRaw.class);
		Assert.isNotNull(kindRaw, "原料分类不能为空!");
		kindRaw.setOpUserId(Platform.getCurrentUser());
		int result = this.rawService.updateKindRaw(kindRaw, false);
		// Zero from the service counts as failure and any other value as success; the reply echoes
		// the submitted object, not a reloaded one.
		if (result != 0) {
			writeSuccess("更新原料分类成功!", gson.toJson(kindRaw), response);
		} else {
			writeError("更新原料分类失败!", response);
		}
	}
	
	private void removeKindRaw(HttpServletRequest request,
			HttpServletResponse response) {
		String kindRawId = gson.fromJson(request.getParameter("kindRawId"), String.class);
		// The single id is wrapped in a one-element array for the batch delete, and success is
		// reported whenever the call returns.
		this.rawService.deleteKindRaws(new String[]{kindRawId});
		writeSuccess("删除原料分类成功!", null, response);
	}
	
	private void getKindRawListExcludeParentList(HttpServletRequest request,
			HttpServletResponse response) {
		List<KindRaw> result = this.rawService.listActiveKindRaws();
		writeSuccess("获得原料分类列表数据成功!", gson.toJson(result), response);
	}
	
	private void getKindRawListExcludeChildList(HttpServletRequest request,
			HttpServletResponse response) {
		List<KindRaw> result = this.rawService.listKindRawTree();
		writeSuccess("获得原料分类列表数据成功!", gson.toJson(result), response);
	}

	/**
	 * Flags each category that is the parent of another in the same list; e.g. A with id 1 and B
	 * with parentId 1 leave A.hasChildren true and B unchanged.
	 */
	private void getKindRawListSort(HttpServletRequest request,
			HttpServletResponse response) {
		List<KindRaw> rawKinds = this.rawService.listKindRawsForMenu();
		// The map holds the same objects as the list, so flags set through it show up when the
		// list is serialized; a duplicate id keeps the last entry.
		Map<String,KindRaw> map = new HashMap<String,KindRaw>();
		for(KindRaw k:rawKinds) {
			map.put(k.getId(),k);
		}
		
		for(KindRaw k:rawKinds) {
			// Parents missing from the list are skipped instead of dereferencing null.
			if((k.getParentId()!=null) && (map.get(k.getParentId())!=null)) {
				map.get(k.getParentId()).setHasChildren(true);
			}
		}
		writeSuccess("获得原料分类列表数据成功!", gson.toJson(rawKinds), response);
	}
}

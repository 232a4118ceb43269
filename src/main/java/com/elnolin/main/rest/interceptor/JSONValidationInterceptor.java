/*
 * Stops an action whose validation found errors and writes a fixed-shape JSON failure body in
 * place of running it; otherwise the invocation continues as usual. doIntercept decides which path
 * to take, buildErrorJson wraps the message text, and collectFieldErrors builds that text.
 * Returning Action.NONE tells Struts to render no result, because the response has already been
 * written.
 */
package com.elnolin.main.rest.interceptor;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ValidationAware;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/*
 * <b style="color:red;">Service层数据校验结果使用该拦截器封装成JSON返回</b>
 * <br/>
 * 使用该拦截器的方法如果出现数据校验不通过，返回的JSON格式数据如下：
 * {"success":false,"message":"错误信息1,错误信息2,...","code":403}
 */
public class JSONValidationInterceptor extends MethodFilterInterceptor {

	private static final long serialVersionUID = -4883138048916639149L;

	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		Object action = invocation.getAction();
		// Actions that do not implement ValidationAware have no error state to check, so they pass
		// straight through.
		if (action instanceof ValidationAware) {
			ValidationAware validationAware = (ValidationAware) action;
			// An action with only action-level errors also takes this branch, and its message
			// comes out empty because collectFieldErrors reads field errors alone.
			if (validationAware.hasErrors()) {
				response.setCharacterEncoding("UTF-8");
				response.getWriter().print(buildErrorJson(validationAware));
				response.setContentType("application/json");
				// NONE ends the chain here, so neither the action method nor the later
				// interceptors run.
				return Action.NONE;
			}
		}
		// With no errors, control passes to the next interceptor or the action, and its result
		// code is returned.
		return invocation.invoke();
	}

	/**
	 * The message goes between quotes with no further escaping, so this relies on
	 * collectFieldErrors having escaped it. For a single error x the body is
	 * {"success":false,"message":"x","code":403}.
	 */
	protected String buildErrorJson(ValidationAware validationAware) {
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("\"success\":false,\"message\":\"");
		json.append(collectFieldErrors(validationAware));
		json.append("\",\"code\":403}");
		return json.toString();
	}

	/**
	 * Only field errors are collected, and action-level errors are left out. Messages are joined
	 * with commas and double quotes, backslashes, tabs and line breaks are escaped, so the
	 * messages a and b"c give a,b\"c.
	 */
	private StringBuilder collectFieldErrors(ValidationAware validationAware) {
		StringBuilder fieldErrors = new StringBuilder();
		if (validationAware.hasFieldErrors()) {
			// Fields come in the map's iteration order, and each field's messages keep their list
			// order.
			for (Iterator<Map.Entry<String, List<String>>> it = validationAware
					.getFieldErrors().entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, List<String>> entry = it.next();
				List<String> errors = entry.getValue();
				for (String error : errors) {
					// A comma goes before every message except the first, across all fields.
					if (fieldErrors.length() > 0) {
						fieldErrors.append(",");
					}
					fieldErrors.append(error.replace("\\", "\\\\").replace("\"", "\\\"")
							.replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r"));
				}
			}
		}
		return fieldErrors;
	}
}

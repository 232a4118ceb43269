/*
 * Fills per-thread Platform context from the HTTP session for each request, runs the chain, then
 * clears that context in finally. User and entity come from the logged-in User stored under its
 * class name, or else from the cash-register session attributes. On a server the customer kind is
 * cloud and the UUID entity id equals the session's entity id. Otherwise the kind and UUID entity
 * id are read once from the first valid Shop and Entity rows and cached in static fields shared by
 * all requests, and the kind is also copied into the session. Language and shop kind are derived
 * last from the entity id set above.
 */
package com.elnolin.eatery.filter;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.query.QueryBuilder;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 将登陆后的用户信息设置进当前线程
 * 
 */
public class StrutsActionSecurityFilter implements Filter {

	private IBaseService baseService;

	private ITypeService typeService;

	private static volatile Short customerKind = null;

	private static String uuidEntityId = null;

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		if (request instanceof HttpServletRequest) {
			HttpServletRequest servletRequest = (HttpServletRequest) request;
			// 查询当前的Session用户
			User user = (User) servletRequest.getSession().getAttribute(User.class.getName());
			if (user != null) {
				Platform.setCurrentUser(user.getId());
				Platform.setEntityId(user.getEntityId());
			} else {
				// 无登录用户时取收银Session中的用户和企业
				Platform.setCurrentUser((String) servletRequest.getSession().getAttribute("IPAD_CASH_SESSION_USERID"));
				Platform.setEntityId((String) servletRequest.getSession().getAttribute("IPAD_CASH_SESSION_ENTITYID"));
			}

			if (typeService.isServer()) {
				Platform.setShopCustomerKind(Shop.CLOUD_CUSTOMER);
				// Reads the entity id set in the branch above, so this line must stay after that
				// branch.
				Platform.setUuidEntityId(Platform.getEntityId());
			} else {
				// 非服务器的情况下，查询这台机器的customerKind
				if (customerKind == null) {
					QueryBuilder builder = new QueryBuilder();
					builder.eq("ISVALID", Base.TRUE);
					List<Shop> shops = baseService.query(Shop.class, builder);
					if (shops != null && !shops.isEmpty()) {
						// 只取当前登录的Shop
						Short kind = shops.get(0).getCustomerKind();

						// 如果当前是云的情况下，设置当前UUID类型的企业ID
						if (Shop.CLOUD_CUSTOMER.equals(kind)) {
							builder = new QueryBuilder();
							builder.eq("ISVALID", Base.TRUE);
							List<Entity> entities = baseService.query(Entity.class, builder);
							if (entities != null && !entities.isEmpty()) {
								uuidEntityId = entities.get(0).getId();
							}
						}
						customerKind = kind;
					}
				}
				// Stored again on each request once a kind is cached; while no valid Shop exists,
				// the attribute is left untouched.
				if (customerKind != null) {
					// 将客户类型记录到Session中
					servletRequest.getSession().setAttribute("CURRENT_SHOP_CUSTOMER_KIND", customerKind);
				}
				Platform.setShopCustomerKind(customerKind);
				// 如果当前是云店，记录当前的UUID的entity
				Platform.setUuidEntityId(uuidEntityId);
			}

			Platform.setCurrentLanguage(Platform.getEntityLanguage(Platform.getEntityId()));
			Platform.setCurrentShopKind(Platform.getEntityKind(Platform.getEntityId()));
		}

		try {
			chain.doFilter(request, response);
		} finally {
			// 清理当前线程对象
			Platform.clear();
		}
	}

	@Override
	public void init(FilterConfig fconfif) {
		BeanFactory context = WebApplicationContextUtils.getWebApplicationContext(fconfif.getServletContext());
		baseService = (IBaseService) context.getBean("baseServiceImpl");
		typeService = (ITypeService) context.getBean("typeService");
	}

}

package com.elnolin.main.web;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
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
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Sets the thread values of {@link Platform} for each request from what the logins keep in the
 * session ({@code CURRENT_USER_ID}, {@code CURRENT_ENTITY}, {@code CURRENT_UUID_ENTITY},
 * {@code CURRENT_SHOP_CUSTOMER_KIND}, {@code CURRENT_LANGUAGE}) and clears them after the request.
 * <p>
 * A request without an entity in the session (the login and first-run pages) gets, in a shop
 * (not server mode), the entity of the first valid shop, as the logins and the security filters
 * of the shop server choose it.
 */
public class PlatformSessionFilter implements Filter {

	private IBaseService baseService;

	private ITypeService typeService;

	@Override
	public void init(FilterConfig filterConfig) {
		BeanFactory context = WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext());
		baseService = (IBaseService) context.getBean("baseServiceImpl");
		typeService = (ITypeService) context.getBean("typeService");
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		try {
			if (request instanceof HttpServletRequest) {
				HttpSession session = ((HttpServletRequest) request).getSession(false);
				if (session != null) {
					fromSession(session);
				}
				if (Platform.getEntityId() == null && !typeService.isServer()) {
					fromShop();
				}
				String entityId = Platform.getEntityId();
				if (entityId != null) {
					Platform.setCurrentShopKind(Platform.getEntityKind(entityId));
				}
			}
			chain.doFilter(request, response);
		} finally {
			Platform.clear();
		}
	}

	private static void fromSession(HttpSession session) {
		String userId = (String) session.getAttribute("CURRENT_USER_ID");
		if (userId != null) {
			Platform.setCurrentUser(userId);
		}
		String entityId = (String) session.getAttribute("CURRENT_ENTITY");
		if (entityId != null) {
			Platform.setEntityId(entityId);
		}
		String uuidEntityId = (String) session.getAttribute("CURRENT_UUID_ENTITY");
		if (uuidEntityId != null) {
			Platform.setUuidEntityId(uuidEntityId);
		}
		Short customerKind = (Short) session.getAttribute("CURRENT_SHOP_CUSTOMER_KIND");
		if (customerKind != null) {
			Platform.setShopCustomerKind(customerKind);
		}
		String language = (String) session.getAttribute("CURRENT_LANGUAGE");
		if (language != null) {
			Platform.setCurrentLanguage(language);
		}
	}

	/**
	 * The first valid shop's entity and customer kind; for a cloud shop also the first valid
	 * entity as uuid entity.
	 */
	private void fromShop() {
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ISVALID", Base.TRUE);
		List<Shop> shops = baseService.query(Shop.class, builder);
		if (shops == null || shops.isEmpty()) {
			return;
		}
		Shop shop = shops.get(0);
		Platform.setEntityId(shop.getEntityId());
		if (Platform.getShopCustomerKind() == null) {
			Platform.setShopCustomerKind(shop.getCustomerKind());
		}
		if (Shop.CLOUD_CUSTOMER.equals(shop.getCustomerKind()) && Platform.getUuidEntityId() == null) {
			List<Entity> entities = baseService.query(Entity.class, builder);
			if (entities != null && !entities.isEmpty()) {
				Platform.setUuidEntityId(entities.get(0).getId());
			}
		}
	}

	@Override
	public void destroy() {
	}
}

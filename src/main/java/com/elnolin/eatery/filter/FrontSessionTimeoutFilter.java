/*
 * Redirects HTTP requests that have no logged-in user to the login entry in their own directory.
 * When the session lacks CURRENT_USER_ID, a URI ending in .jsp or .action is checked by its last
 * path segment against a fixed whitelist, which the static block fills once. A page that is not
 * listed is redirected to index.action beside it. Every other request goes on down the chain.
 */
package com.elnolin.eatery.filter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FrontSessionTimeoutFilter implements Filter {

	private static Set<String> allowedPages = new HashSet<String>();

	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		if (request instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest) request;
			HttpServletResponse rep = (HttpServletResponse) response;

			// getSession() creates a session if there is none, so a first visit counts as not
			// logged in.
			if (req.getSession().getAttribute("CURRENT_USER_ID") == null) {
				// Strips path parameters so the suffix and page checks see the bare name, e.g.
				// /app/order.jsp;jsessionid=AB becomes /app/order.jsp.
				String uri = req.getRequestURI().replaceAll(";[^/]*", "");
				if (uri.endsWith(".jsp") || uri.endsWith(".action")) {
					int slashIndex = uri.lastIndexOf("/");
					String page = uri.substring(slashIndex + 1);

					if (!allowedPages.contains(page)) { // 非白名单jsp
						// Keeps the directory so the redirect stays beside the page:
						// /app/shop/order.action goes to /app/shop/index.action.
						String path = uri.substring(0, slashIndex);
						rep.sendRedirect(path + "/index.action"); // 重定向到登录页面

						// Returning without calling the chain stops the original request from
						// being served.
						return;
					}
				}
			}
		}

		chain.doFilter(request, response);
	}

	/**
	 * @see Filter#destroy()
	 */
	public void destroy() {

	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) {

	}

	static {
		allowedPages.add("login.jsp");
		allowedPages.add("index.jsp");
		allowedPages.add("update.jsp");
		allowedPages.add("index.action");
		allowedPages.add("index2.action");
		allowedPages.add("systemUpdate.action");
		allowedPages.add("inputUser.action");
		allowedPages.add("loginUser.action");
		allowedPages.add("loginShop.action");
	}
}

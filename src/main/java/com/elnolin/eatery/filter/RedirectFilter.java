/*
 * Redirects any HTTP request whose Referer contains a given host string to a fixed external URL
 * and skips the chain; every other request passes through unchanged.
 */
package com.elnolin.eatery.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectFilter implements Filter {

	@Override
	public void init(FilterConfig fconfif) {
	
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		if(request instanceof HttpServletRequest){
			String referer = ((HttpServletRequest) request).getHeader("referer");
			// The match is a plain substring anywhere in the header, so it also hits the string
			// inside paths or query parameters; a missing header never redirects.
			if(referer!=null && referer.indexOf("baidu.com/")!=-1){
				((HttpServletResponse)response).sendRedirect("http://www.redirect.example/");
				return;
			}
		}
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
		
	}

}

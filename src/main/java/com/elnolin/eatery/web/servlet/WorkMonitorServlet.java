/*
 * Servlet with no request handlers, declaring only its serial version id.
 */
package com.elnolin.eatery.web.servlet;

import javax.servlet.http.HttpServlet;

public class WorkMonitorServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

}

package com.elnolin.eatery.web.servlet;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.MD5;

import java.io.File;
import java.io.FileInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MD5Servlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the object.
	 */
	public MD5Servlet() {
		super();
	}

	/**
	 * Destruction of the servlet. <br>
	 */
	@Override
	public void destroy() {
		super.destroy();
	}

	/**
	 * The doGet method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			 {
		writeFileMd5(request, response);
	}

	/**
	 * The doPost method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to
	 * post.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			 {
		writeFileMd5(request, response);
	}

	/**
	 * Initialization of the servlet. <br>
	 */
	public void init() {

	}
	
	private static void writeFileMd5(final HttpServletRequest request, final HttpServletResponse response) {
		try {
			String fn = request.getParameter("filename");
			File file = new File(String.format("%s/files/%s", Platform.getDataRoot(), fn));
			response.reset();
			response.setContentType("text/html; charset=gb2312");
			
			// only files below the data root's "files" folder may be read
			String filesDir = new File(Platform.getDataRoot(), "files").getCanonicalPath() + File.separator;
			if (!file.exists() || !file.getCanonicalPath().startsWith(filesDir)) {
				response.getOutputStream().write("0".getBytes());
				response.flushBuffer();
				return;
			}
			
			String md5 = MD5.encode(new FileInputStream(file));
			response.getOutputStream().write(md5.getBytes());
			response.flushBuffer();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Sets the platform data directory at startup, from the data_root system property when present and
 * otherwise from a "data" folder two levels above the deployed webapp.
 */
package com.elnolin.eatery.web.servlet;

import com.elnolin.eatery.Platform;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class InitServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		String dataRootFromConf = System.getProperty("data_root");
		File dataRoot = null;
		if (dataRootFromConf == null) {
			String path = config.getServletContext().getRealPath("/");
			File root = new File(path);
			// For a webapp deployed at /srv/app/webapps/eatery the data root becomes
			// /srv/app/data.
			dataRoot = new File(root.getParentFile().getParentFile(), "data");
		} else {
			dataRoot = new File(dataRootFromConf);
		}
		if (!dataRoot.exists())
			dataRoot.mkdirs();
		Platform.setDataRoot(dataRoot);
	}

}

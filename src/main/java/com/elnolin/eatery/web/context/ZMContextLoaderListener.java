/*
 * Resolves the web root and a data directory, creating the directory if absent, and stores both on
 * Platform before Spring's context loads.
 */
package com.elnolin.eatery.web.context;

import com.elnolin.eatery.Platform;

import java.io.File;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

public class ZMContextLoaderListener extends ContextLoaderListener {
	@Override
	public void contextInitialized(ServletContextEvent event) {
		String dataroot;
		File dataPath;
		if ((dataroot = System.getProperty("data_root")) == null) {
			String realPath = event.getServletContext().getRealPath("/");
			File rootPath = new File(realPath);
			// Without the data_root system property, data sits two levels above the webapp root:
			// /srv/tomcat/webapps/app gives /srv/tomcat/data.
			dataPath = new File(rootPath.getParentFile().getParentFile(),
					"data");
		} else {
			dataPath = new File(dataroot);
		}
		if (!dataPath.exists()) {
			dataPath.mkdirs();
		}
		Platform.setWebRoot(new File(event.getServletContext().getRealPath("/")));
		Platform.setDataRoot(dataPath);
		super.contextInitialized(event);
	}
}

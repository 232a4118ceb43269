/*
 * Answers GET and POST alike with the first line of a version.txt file found beside the web
 * application's root directory, or with an empty line when that file is absent. init stores the
 * root's real path in path, and every request reads it; setPath can replace it. Errors while
 * opening or reading are caught, and the reply is then an empty line.
 */
package com.elnolin.eatery.web.servlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VersionServlet  extends HttpServlet {

	private static final long serialVersionUID = -8959209443668633446L;

	private String path;

	@Override
	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws IOException {
		File file = new File(path);
		// File drops the trailing separator of the real path, so the parent is the directory that
		// holds the root: for /srv/webapps/app/ the file read is /srv/webapps/version.txt.
		File version = new File(file.getParentFile(), "version.txt");
		if (!version.exists()) {
			response.getWriter().println("");
		} else {
			BufferedReader in = null;
			String str = "";
			try {
				in = new BufferedReader(new FileReader(version));
				str = in.readLine();
			} catch (FileNotFoundException e) {
				// do nothing
			} catch (IOException ex) {
				// do nothing
				ex.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// do nothing
					}
				}
			}
			response.getWriter().println(str);
		}

	}
	
	public void init(ServletConfig config) {         
		path = config.getServletContext().getRealPath("/");
	}
	
	/**
	 * 重写doGet方法
	 * 
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		this.doPost(req, res);
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
}

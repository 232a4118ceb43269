/*
 * Saves an image posted as the raw request body as a PNG under <data
 * root>/files/<path>/menucustom/source, named with a random UUID. The response text is the saved
 * file's path relative to the files directory, or an empty string when the body can't be decoded
 * as an image. GET with no "method" parameter goes to the empty handleDefault, and POST without it
 * does nothing. Both verbs log any exception and return normally.
 */
package com.elnolin.manager.web.actions.file;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.UUIDGenerator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageServlet extends HttpServlet {

	private static final Logger logger = LoggerFactory.getLogger(ImageServlet.class);

	private static final long serialVersionUID = 937305283232205058L;

	public void init() {
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
		try {
			if (StringUtil.isEmpty(req.getParameter("method"))) {
				this.handleDefault(req, resp);
			} else {
				uploadImage(req, resp);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) {
		try {
			if (!StringUtil.isEmpty(req.getParameter("method"))) {
				uploadImage(req, resp);
			} 
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	protected void handleDefault(HttpServletRequest req,  HttpServletResponse resp) {

	}

	@SneakyThrows
	protected void uploadImage(HttpServletRequest req,  HttpServletResponse resp)  {
		String setName = UUIDGenerator.randomUUID().toString();
		String datapath = req.getParameter("path");
		File base = new File(Platform.getDataRoot()+ "/files");
		// The client-supplied path is joined under the files root, and isWithin rejects any result
		// whose canonical form escapes that root, for example a path of "../..".
		File dir = new File(Platform.getDataRoot()+ "/files", datapath+"/menucustom/source");
		if (!isWithin(base, dir)) {
			throw new IllegalArgumentException("Invalid path: " + datapath);
		}
		dir.mkdirs();
		
		String file = datapath+"/menucustom/source/";
		String filename = setName+".png";
		String data = "";
		File f = new File(Platform.getDataRoot()+ "/files/" + file,filename);
		// The file itself is checked again, because the final name is joined onto the directory
		// string and not onto the checked dir object.
		if (!isWithin(base, f)) {
			throw new IllegalArgumentException("Invalid path: " + datapath);
		}
		// ImageIO.read returns null when no installed reader recognises the bytes, and then no
		// file is written and data stays empty.
		BufferedImage bufferedImage = ImageIO.read(req.getInputStream());
		if (bufferedImage != null) {
			ImageIO.write(bufferedImage, "PNG", f);
			// The relative path, for example "shop1/menucustom/source/<uuid>.png", is what the
			// client gets back to refer to the image.
			data = file+filename;
		}
		PrintWriter out = resp.getWriter();
		out.print(data);
		out.flush();
		out.close();
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The appended separator stops a sibling such
	 * as /data/files2 from matching the base /data/files by prefix alone.
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

}

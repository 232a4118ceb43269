/*
 * Streams a stored image to the HTTP response, either for an advertisement (type "1") or for a
 * menu item. Both cases go through Attachment records loaded by the Spring-managed base service.
 * init resolves two fallback images inside the web app and fetches the service; serveImage repeats
 * that lookup if the service is still unset. GET and POST both call serveImage, which sends a file
 * under the platform data root or else the matching not-found image.
 */
package com.elnolin.eatery.web.servlet;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.Attachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 菜品图片浏览
 * 
 */
public class ViewImageServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * Fallback for menu requests, resolved once in init from the web app's real path.
	 */
	private File menuNotFoundImage;
	private File adNotFoundImage;
	private IBaseService baseService;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		this.menuNotFoundImage = new File(config.getServletContext().getRealPath(
				"/images/1/menuImageNotFound.png"));
		this.adNotFoundImage = new File(config.getServletContext().getRealPath(
				"/images/1/adImageNotFound.png"));
		initBaseService(config.getServletContext());
	}

	/**
	 * Returns early when the service is already set, so serveImage can call this again safely; the
	 * bean name must exist in the Spring context.
	 */
	private void initBaseService(ServletContext servletContext) {
		if (this.baseService != null) {
			return;
		}
		WebApplicationContext context = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);
		this.baseService = (IBaseService) context.getBean("baseServiceImpl");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		this.serveImage(req, resp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse response) throws IOException {
		this.serveImage(req, response);
	}

	private void serveImage(HttpServletRequest req, HttpServletResponse response) throws IOException {
		String imageId = req.getParameter("attachmentId");
		String menuId = req.getParameter("menuId");
		String type = req.getParameter("type");
		File image = null;
		if (this.baseService == null) {
			initBaseService(req.getSession().getServletContext());
		}
		// Type "1" means an ad, looked up directly by attachmentId; any other value, including a
		// missing one, takes the menu path.
		if ("1".equals(type)) {
			if (imageId != null) {
				Attachment attachment = baseService.get(Attachment.class, imageId);
				if (attachment != null) {
					// The stored path is relative to "<data root>/files", so path "a/b.png" gives
					// "<data root>/files/a/b.png".
					File imageFile = new File(String.format("%s/files/%s", Platform.getDataRoot(),
							attachment.getPath()));
					if (imageFile.exists()) {
						image = imageFile;
					}
				}
			}
			if (image == null) {
				image = this.adNotFoundImage;
			}
		} else {
			// A found menu's attachment id replaces any attachmentId parameter; if menuId is
			// missing or unknown, attachmentId is used as given.
			if (menuId != null) {
				Menu menu = baseService.get(Menu.class, menuId);
				if (menu != null) {
					imageId = menu.getAttachmentId();
				}
			}
			if (imageId != null) {
				Attachment attachment = baseService.get(Attachment.class, imageId);
				if (attachment != null) {
					File imageFile = new File(String.format("%s/files/%s", Platform.getDataRoot(),
							attachment.getPath()));
					if (imageFile.exists()) {
						image = imageFile;
					}
				}
			}
			if (image == null) {
				image = this.menuNotFoundImage;
			}
		}

		response.setContentType("image/*");
		OutputStream outputImage = response.getOutputStream();
		// The fallback file can also be absent, in which case only the content type is sent and
		// the body is empty.
		if (image.exists()) {
			FileInputStream in = new FileInputStream(image);
			try {
				// Copies in 8 KB chunks until read returns -1; the finally block closes the file
				// even if a write throws.
				byte[] buf = new byte[8192];
				int len = 0;
				while ((len = in.read(buf)) != -1) {
					outputImage.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
		}
		outputImage.flush();
	}

}

/*
 * Answers data sync requests from handheld clients, picking the step by the parameter m. m=2000
 * reads the PAD_ACTIVE_CODE setting into a static flag and returns "1" or "0". Every other m must
 * pass a password check and a system-data check, and a client whose version differs from the
 * server's gets status 3 with the full package, whatever m it asked for. m=2002 may then require
 * an activation code before sending the update file for the client's data count, and m=2003
 * returns the current entity id. Results are SyncResult objects with numeric status codes written
 * as JSON; failures go out as text with status 500.
 */
package com.elnolin.eatery.web.mobile.servlet;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.mobile.server.IMobileService;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IConfigService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.web.mobile.vo.SyncResult;
import com.elnolin.protocol.cluster.server.IPublicService;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 同步数据servlet
 */
public class SyncDataServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(SyncDataServlet.class);
	/**
	 * Static, so shared by every instance; loaded by the first 2002 request that needs it and
	 * tried again while no valid entity exists.
	 */
	private static String entityId = null;
	private Gson gson = new Gson();
	private IBaseService baseService = null;
	private IMobileService mobileService;
	private IPublicService publicService;
	private IConfigService configService;
	/**
	 * Static and false until a 2000 request reads the configuration; after that every request uses
	 * the value read last.
	 */
	private static Boolean activeCodeEnabled = false;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		BeanFactory applicationContext = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		baseService = (IBaseService) applicationContext.getBean("baseServiceImpl");
		mobileService = (IMobileService) applicationContext.getBean("mobileServiceImpl");
		publicService = (IPublicService) applicationContext.getBean("publicService");
		configService = (IConfigService) applicationContext.getBean("configServiceImpl");
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		handleRequest(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		handleRequest(request, response);
	}

	//处理请求的方法
	private void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		String m = request.getParameter("m");
		if ("2000".equals(m)) {
			// Runs before any password check, and the value read here also decides whether later
			// 2002 requests check an activation code.
			activeCodeEnabled = configService.getConfigBoolean("PAD_ACTIVE_CODE");
			writeJson(activeCodeEnabled ? "1" : "0", response);
			return;
		}
		try {
			String version = request.getParameter("v");
			version = gson.fromJson(version, String.class);
			String password = request.getParameter("password");
			password = gson.fromJson(password, String.class);
			// A blank password gets the same status 2 as a wrong one.
			if (StringUtils.isBlank(password)) {
				SyncResult result = new SyncResult(2);
				writeJson(result, response);
				return;
			}
			// Compared ignoring case, so ABC matches abc.
			if (!password.equalsIgnoreCase(mobileService.getSyncPassword())) {
				// 密码错误
				SyncResult result = new SyncResult(2);
				writeJson(result, response);
				return;
			}
			// Status 1 is returned while the server reports no system data version.
			if (mobileService.getSystemDataVersion() == null) {
				SyncResult result = new SyncResult(1);
				writeJson(result, response);
				return;
			}
			String dataCountStr = request.getParameter("dataCount");
			int dataCount = 0;
			// A blank client version skips both the version check and the count, leaving dataCount
			// at 0; a non-blank version that differs returns status 3 for any m, 2003 included.
			if (StringUtils.isNotBlank(version)) {
				// 检查系统版本号是否相同
				if (!version.equals(mobileService.getSystemDataVersion())) {
					// 系统版本号有变化，重新下载系统数据
					File file = mobileService.getUpdateData(0);
					if (file == null) {
						SyncResult result = new SyncResult(1);
						writeJson(result, response);
						return;
					}
					File dataFile = Platform.getDataRoot();
					// Keeps the part of the path after the data root plus six more characters,
					// with backslashes turned into slashes; with a root path 10 characters long,
					// the name starts at index 16.
					String fileName = file.getAbsolutePath()
							.substring(dataFile.getAbsolutePath().length() + 6)
							.replace('\\', '/');
					SyncResult result = new SyncResult(3,
							mobileService.getSystemDataVersion(), mobileService.getDataCount(), fileName);
					writeJson(result, response);
					return;
				}
				if (StringUtils.isNotBlank(dataCountStr)) {
					// A non-numeric count throws NumberFormatException, which the outer catch
					// reports as a 500 error.
					dataCount = Integer.parseInt(dataCountStr);
				}
			}
			if ("2002".equals(m)) {
				// The activation code is checked only for a client whose count is 0, and only
				// while the flag is on.
				if (dataCount == 0 && activeCodeEnabled) {
					if (entityId == null) {
						QueryBuilder builder = new QueryBuilder();
						builder.eq("ISVALID", Base.TRUE);
						List<Entity> entityList = baseService.query(Entity.class, builder);
						if (entityList != null && !entityList.isEmpty()) {
							entityId = entityList.get(0).getId();
						}
					}
					// Set before the check so that Platform.getUuidEntityId() below returns this
					// id.
					Platform.setUuidEntityId(entityId);
					String code = request.getParameter("verifyCode");
					code = gson.fromJson(code, String.class);
					String identify = request.getParameter("verifyKey");
					identify = gson.fromJson(identify, String.class);
					// A missing code or key gives status 6.
					if (StringUtil.isEmpty(identify) || StringUtil.isEmpty(code)) {
						SyncResult result = new SyncResult(6);
						writeJson(result, response);
						return;
					}
					try {
						// Service results map to statuses: CODE_ONE to 7, CODE_TWO to 8,
						// CODE_THREE to 9, CODE_ZERO to carrying on, and anything else, null
						// included, to 10.
						Integer silving = publicService.checkClientCode(Platform.getUuidEntityId(), code, identify);
						if (IPublicService.CODE_ONE.equals(silving)) {
							SyncResult result = new SyncResult(7);
							writeJson(result, response);
							return;
						} else if (IPublicService.CODE_TWO.equals(silving)) {
							SyncResult result = new SyncResult(8);
							writeJson(result, response);
							return;
						} else if (IPublicService.CODE_THREE.equals(silving)) {
							SyncResult result = new SyncResult(9);
							writeJson(result, response);
							return;
						} else if (IPublicService.CODE_ZERO.equals(silving)) {
							//成功，继续下发数据
						} else {
							SyncResult result = new SyncResult(10);
							writeJson(result, response);
							return;
						}
					} catch (Exception e) {
						// Any exception from the code check is also reported as status 10, not as
						// a 500.
						SyncResult result = new SyncResult(10);
						writeJson(result, response);
						return;
					}
				}
				// 客户端需要更新新数据
				File file = mobileService.getUpdateData(dataCount);
				if (file == null) {
					// 没有可以更新的数据
					SyncResult result = new SyncResult(5);
					writeJson(result, response);
					return;
				}
				File dataFile = Platform.getDataRoot();
				String fileName = file.getAbsolutePath().substring(dataFile.getAbsolutePath().length() + 6)
						.replace('\\', '/');
				SyncResult result = new SyncResult(4,
						mobileService.getSystemDataVersion(), mobileService.getDataCount(), fileName);
				writeJson(result, response);
				return;
			}
			if ("2003".equals(m)) {
				// 获取实体id
				writeJson(Platform.getEntityId(), response);
			} else {
				// Reached by any m other than 2000, 2002 and 2003 once the checks above pass.
				writeError("同步数据出错，原因:不支持的同步操作！可能的原因是：您的收银服务器不是最新的！", response);
			}
		} catch (Throwable e) {
			log.error("同步数据出现错误", e);
			String errorMessage = ExceptionHandler.describeException(e);
			writeError(String.format("同步服务端出错, 出错原因：%s", errorMessage), response);
		}
	}

	/**
	 * Writes the text as UTF-8 with status 500, rethrowing write failures unchecked.
	 */
	private static void writeError(String text, HttpServletResponse response) {
		try {
			response.setContentType("text/plain");
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			response.getOutputStream().write(text.getBytes("UTF-8"));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Serialises value with Gson and writes it with status 200.
	 */
	private void writeJson(final Object value, HttpServletResponse response) {
		try {
			String json = gson.toJson(value);
			response.setContentType("text/plain");
			response.setStatus(HttpServletResponse.SC_OK);
			response.getOutputStream().write(json.getBytes("UTF-8"));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// 不声明受检异常而原样重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast throws the original throwable unchanged; the RuntimeException return
		// type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}

/*
 * Serves print requests from handheld clients, picking the job by the request parameter m and
 * answering with a JSON-encoded result. The first request loads the shop's customer kind and an
 * entity id from the database under double-checked locking. Every request then copies them into
 * Platform before calling the print service bean. Successes go out through writeJson as text/plain
 * with status 200. Every failure, including any Throwable from parsing or printing, goes out
 * through writeError with status 500.
 */
package com.elnolin.eatery.web.mobile.servlet;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IPrintService;
import com.elnolin.query.QueryBuilder;

import java.io.IOException;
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

public class PrintServlet extends HttpServlet {
	private static final long serialVersionUID = -5575737174097395236L;
	private static final Logger log = LoggerFactory
			.getLogger(PrintServlet.class);
	private Gson gson = new Gson();
	private IPrintService printService;
	private IBaseService baseService;
	private String entityId = null;
	/**
	 * Volatile and assigned only after entityId, so a thread that reads it as non-null also sees
	 * the entityId written before it; null means the lookup has not yet succeeded.
	 */
	private volatile Short shopCustomerKind = null;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// Both service beans are fetched once here and shared by all later requests.
		BeanFactory applicationContext = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		printService = (IPrintService) applicationContext
				.getBean("printServiceImpl");
		baseService = (IBaseService) applicationContext
				.getBean("baseServiceImpl");
	}

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) {
		handleRequest(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) {
		handleRequest(request, response);
	}

	// 处理请求的方法
	private void handleRequest(HttpServletRequest request,
			HttpServletResponse response) {
		// 设置当前登录实体id
		Platform.setEntityId(null);

		// Checked again inside the lock so only one thread runs the queries; the others wait and
		// then find the field set.
		if (shopCustomerKind == null) {
			synchronized (this) {
				if (shopCustomerKind == null) {
					// 初始化当前顾客类别
					QueryBuilder builder = new QueryBuilder();
					builder.eq("ISVALID", Base.TRUE);
					List<Shop> shopList = baseService
							.query(Shop.class, builder);
					// With no valid shop the request fails with status 500 and shopCustomerKind
					// stays null, so the next request tries the lookup again.
					if (shopList == null || shopList.isEmpty()) {
						writeError("远程调用出错，服务器尚未初始化！", response);
						return;
					}
					// Only the first valid shop is used when several are returned.
					Short customerKind = shopList.get(0).getCustomerKind();

					// 初始化当前实体id
					new QueryBuilder().eq("ISVALID", Base.TRUE);
					// The Entity query runs with the same ISVALID filter held in builder.
					List<Entity> entityList = baseService.query(Entity.class,
							builder);
					// With no valid entity, entityId stays null, yet shopCustomerKind is still set
					// below, so this lookup is not repeated.
					if (entityList != null && !entityList.isEmpty()) {
						entityId = entityList.get(0).getId();
					}
					shopCustomerKind = customerKind;
				}
			}
		}
		// 设置商家kind
		Platform.setEntityId(entityId);
		Platform.setShopCustomerKind(shopCustomerKind);
		Platform.setUuidEntityId(this.entityId);
		// Language and shop kind are read with a null argument, after the entity id has been set
		// above.
		Platform.setCurrentLanguage(Platform.getEntityLanguage(null));
		String entityKind = Platform.getEntityKind(null);
		Platform.setCurrentShopKind(entityKind);
		String m = request.getParameter("m");
		try {
			// charNum and printerType go to Integer.parseInt in the branches, so a missing or
			// non-numeric value throws NumberFormatException, which the catch turns into a 500
			// response.
			String charNum = request.getParameter("charNum");
			String printerType = request.getParameter("printerType");
			String printerIP = request.getParameter("printerIp");
			String userId = request.getParameter("userId");
			// printerIp and userId arrive JSON-encoded: the text "u1" with its quotes decodes to
			// u1, while blank values are kept as sent.
			if (StringUtils.isNotBlank(printerIP)) {
				printerIP = gson.fromJson(printerIP, String.class);
			}
			if (StringUtils.isNotBlank(userId)) {
				userId = gson.fromJson(userId, String.class);
			}
			if ("1901".equals(m)) {
				// 打印点餐单
				String orderId = request.getParameter("orderId");
				orderId = gson.fromJson(orderId, String.class);
				writeJson(
						printService.printMobileOrder(orderId,
								Integer.parseInt(charNum),
								Integer.parseInt(printerType), userId),
						response);
			} else if ("1902".equals(m)) {
				// 打印结帐单
				String totalPayId = request.getParameter("totalPayId");
				totalPayId = gson.fromJson(totalPayId, String.class);
				writeJson(
						printService.printMobileAccount(totalPayId,
								Integer.parseInt(charNum),
								Integer.parseInt(printerType), userId),
						response);
			} else if ("1903".equals(m)) {
				// 打印财务小票
				String totalPayId = request.getParameter("totalPayId");
				totalPayId = gson.fromJson(totalPayId, String.class);
				writeJson(
						printService.printMobileFinance(totalPayId,
								Integer.parseInt(charNum),
								Integer.parseInt(printerType), userId),
						response);
			} else if ("1909".equals(m)) {
				// 打印测试小票
				writeJson(
						printService
								.printMobileTest(Integer.parseInt(charNum), Integer.parseInt(printerType)),
						response);
			} else if ("1910".equals(m)) {
				String totalPayId = request.getParameter("totalPayId");
				totalPayId = gson.fromJson(totalPayId, String.class);
				String isRefreshSeatStatusStr = request
						.getParameter("isRefreshSeatStatus");
				// The flag is parsed as JSON into a Boolean; a null result fails on unboxing and
				// is reported through the catch below.
				boolean isRefreshSeatStatus = gson.fromJson(isRefreshSeatStatusStr, Boolean.class);
				printService.printMobileAccountSuccess(totalPayId, userId, isRefreshSeatStatus);
				// Gson writes the string TRUE in quotes, as a JSON string.
				writeJson("TRUE", response);
			} else if ("1911".equals(m)) {
				String totalPayId = request.getParameter("totalPayId");
				totalPayId = gson.fromJson(totalPayId, String.class);
				printService.printMobileFinanceSuccess(totalPayId, userId);
				writeJson("TRUE", response);
			} else {
				// Any other value of m, a missing one included, is answered with status 500.
				writeError("打印出错，原因:不支持的打印类型！可能的原因是：您的收银服务器不是最新的！",
						response);
			}
		} catch (Throwable e) {
			log.error("打印数据出现错误", e);
			String errorMessage = ExceptionHandler.describeException(e);
			writeError(String.format("打印出错, 出错原因：%s", errorMessage), response);
		}
	}

	/**
	 * Writes the text as UTF-8 with status 500; a failure while writing is rethrown unchecked
	 * through sneakyThrow.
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
	 * Works like writeError, but serialises value with Gson and uses status 200.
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

	/**
	 * Sends raw bytes as application/octet-stream with status 200, letting IOException reach the
	 * caller.
	 */
	private static void writeBytes(final byte[] buffer,
			HttpServletResponse response) throws IOException {
		response.setContentType("application/octet-stream");
		response.setStatus(HttpServletResponse.SC_OK);
		response.getOutputStream().write(buffer);
	}

	// 不声明受检异常而原样重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
		// the RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}

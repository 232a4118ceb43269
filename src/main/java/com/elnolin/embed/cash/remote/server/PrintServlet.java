/*
 * Singleton handler that turns a remote print request into printer bytes: process picks a
 * print-service call by method code ("1901", "1902" or "1904"), passes it the printer settings
 * from the request parameters, and wraps the returned bytes in a 200 octet-stream response. reload
 * must have fetched the print service from the bean factory first; until then each call fails on a
 * null reference, which the catch turns into a 500 text response.
 */
package com.elnolin.embed.cash.remote.server;

import android.util.Log;

import com.google.gson.Gson;
import com.elnolin.eatery.Platform;
import com.elnolin.embed.service.IPrintService;
import com.elnolin.embed.service.IReloadable;

import java.io.ByteArrayInputStream;
import java.util.Properties;

public class PrintServlet implements IReloadable {
	private IPrintService printService;
	private static PrintServlet _instance = new PrintServlet();
	private Gson gson = new Gson();

	private PrintServlet() {
	}

	public static PrintServlet getInstance() {
		return _instance;
	}

	public Response process(String method, String data,
			Properties params) {

		try {

			String charNumStr = params.getProperty("charNum");				// 每行打印字节个数
			String printerTypeStr = params.getProperty("printerType");		// 打印机类型(有线、无线)
			// Ids and text values such as printerIp and userId are read as JSON strings through
			// Gson, while charNum, printerType and printerPort are parsed as plain integers when a
			// branch uses them.
			String printerIp = gson.fromJson(params.getProperty("printerIp"), String.class);	// 物理打印机ip地址
			String printerPortStr = params.getProperty("printerPort");		// 物理打印机端口
			String userId = gson.fromJson(params.getProperty("userId"), String.class);	// 用户id

			if ("1904".equals(method)) {

				String instanceGetBillId = gson.fromJson(params
						.getProperty("instanceGetBillId"), String.class);
				
				byte[] bs = printService.printInstanceGetBill(instanceGetBillId, Integer
						.parseInt(charNumStr), Integer
						.parseInt(printerTypeStr), printerIp, Integer
						.parseInt(printerPortStr), userId);

				return toSuccessResponse(bs);
			}

			// 打印账单
			if ("1901".equals(method)) {
				String orderId = gson.fromJson(params.getProperty("orderId"), String.class);

				byte[] bs = printService.printOrder(orderId, Integer.parseInt(charNumStr), Integer
						.parseInt(printerTypeStr), printerIp, Integer
						.parseInt(printerPortStr), userId);

				return toSuccessResponse(bs);
			}

			// 打印收银台查询流水
			if ("1902".equals(method)) {
				String totalPayId = gson.fromJson(params
						.getProperty("totalPayId"), String.class);

				byte[] bs = printService.printAccount(totalPayId, Integer.parseInt(charNumStr), Integer
						.parseInt(printerTypeStr), printerIp, Integer
						.parseInt(printerPortStr), userId);

				return toSuccessResponse(bs);
			}
		} catch (Throwable t) {
			// Any failure, including a missing or non-numeric charNum, printerType or printerPort,
			// becomes a 500 carrying the exception message.
			String msg = String.format("打印出错，原因:%s", new Object[] { t
					.getMessage() });
			Log.e("CashDesk",	msg, t);
			return toFailedResponse(msg);
		}
		// Reached only when the method code matches none of the three branches.
		return toFailedResponse("打印出错，原因:不支持的打印类型！可能的原因是：您的收银服务器不是最新的！");
	}

	private Response toFailedResponse(String message) {
		return new Response("500 Internal Server Error",
				"text/plain", message);
	}

	private Response toSuccessResponse(byte[] bs) {
		return new Response("200 OK",
				"application/octet-stream", new ByteArrayInputStream(bs));
	}

	public void reload() {
		printService = Platform.getBeanFactory().getBean(IPrintService.class);
	}
}

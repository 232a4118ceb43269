/*
 * Serves printer output over HTTP, picking the document by the ending of the request URI and
 * returning the bytes produced for the printer named by printerId. Each request first fills
 * Platform with the current user, entity, customer kind and language, taking them from the request
 * when Platform holds none, and a finally block clears Platform afterwards. The class also
 * implements IPrintService. Most of its print methods pass straight to the printServiceImpl bean,
 * looked up from the web application context on each call, while the handheld and
 * printer-management methods return null or do nothing. Queued documents are printed from the
 * documentQueueFactory queue through the filePrinter bean, with the printer's port written in
 * front of the data.
 */
package com.elnolin.eatery.web.servlet;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IFilePrinter;
import com.elnolin.eatery.print.impl.DocumentDetailEntry;
import com.elnolin.eatery.print.impl.DocumentEntry;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IPrintService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 打印
 * 
 */
public class PrintServlet extends HttpServlet implements IPrintService {

	/**
	 * Fetched once in init; when it reports server mode, the customer kind is fixed to
	 * CLOUD_CUSTOMER.
	 */
	private ITypeService typeService;

	/**
	 * Kept from init so the helper methods can reach the application context later.
	 */
	private ServletConfig servletConfig;

	/** The shop's customer kind and cloud entity, read at the first print: one per web app, as the handhelds' servlet keeps them. */
	private Short shopCustomerKind = null;

	/**
	 * Stays null unless the first valid shop has the CLOUD_CUSTOMER kind and a valid entity is
	 * found.
	 */
	private String cloudEntityId = null;

	private static final long serialVersionUID = 2699836456611449246L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// GET is handled exactly as POST.
		doPost(req, resp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Clears anything already buffered, then declares a binary body.
		resp.reset();
		resp.setContentType("application/octet-stream");
		String printerId;
		byte[] ret = null;
		// The full URI is kept and matched only by its ending: for example, /print/shift_bill ends
		// with /shift_bill.
		String method = req.getRequestURI();
		printerId = req.getParameter("printerId");
		String userId;
		try {
		// The userId parameter is taken only when Platform has no current user, and its User
		// record then supplies the entity id.
		if (StringUtil.isEmpty(userId = Platform.getCurrentUser())) {
			Platform.setCurrentUser(userId = req.getParameter("userId"));
			User user = getBaseService().get(User.class, userId);
			if (user != null) {
				Platform.setEntityId(user.getEntityId());
			}
		}
		String entityId;
		// Falls back to the entityId parameter only when no entity id has been set so far.
		if (StringUtil.isEmpty(entityId = Platform.getEntityId())) {
			Platform.setEntityId(entityId = req.getParameter("entityId"));
		}
		if (typeService.isServer()) {
			Platform.setShopCustomerKind(Shop.CLOUD_CUSTOMER);
			// In server mode the uuid entity id is the entity id resolved for this request, not a
			// cached one.
			Platform.setUuidEntityId(entityId);
		} else {
			// All reads and writes of the two cached fields happen under this lock, which also
			// lets only one thread run the first-request queries.
			synchronized (this) {
			// With no valid shop the field stays null, Platform gets null, and the lookup runs
			// again on the next request.
			if (shopCustomerKind == null) {
				IBaseService baseService = getBaseService();
				QueryBuilder queryBuilder = new QueryBuilder();
				queryBuilder.eq("ISVALID", Base.TRUE);
				List<Shop> shopList = baseService.query(Shop.class, queryBuilder);
				if (shopList != null && !shopList.isEmpty()) {
					shopCustomerKind = shopList.get(0).getCustomerKind();
					if (Shop.CLOUD_CUSTOMER.equals(shopCustomerKind)) {
						new QueryBuilder().eq("ISVALID", Base.TRUE);
						// The Entity query reuses queryBuilder with its ISVALID filter.
						List<Entity> entityList = baseService.query(Entity.class, queryBuilder);
						if (entityList != null && !entityList.isEmpty()) {
							cloudEntityId = entityList.get(0).getId();
						}
					}
				}
			}
			Platform.setShopCustomerKind(shopCustomerKind);
			Platform.setUuidEntityId(cloudEntityId);
			}
		}
		// Language and shop kind are read for the entity id settled above.
		Platform.setCurrentLanguage(Platform.getEntityLanguage(Platform.getEntityId()));
		Platform.setCurrentShopKind(Platform.getEntityKind(Platform.getEntityId()));
		Short shiftStatus = null;
		try {
			// A missing or non-numeric value makes Short.valueOf throw, which leaves null; -1 also
			// becomes null, while "2" stays 2.
			shiftStatus = Short.valueOf(req.getParameter("shiftStatus"));
			if (shiftStatus == -1) {
				shiftStatus = null;
			}
		} catch (Exception ex) {
			// do nothing
		}
		int dateType = 1;
		try {
			// Defaults to 1 when the parameter is missing or not a number.
			dateType = Integer.parseInt(req.getParameter("dateType"));
		} catch (Exception ex) {
			//do nothing
		}
		boolean printByServer = false;
		try {
			// parseBoolean does not throw: it gives true only for "true" in any letter case, and
			// false for null.
			printByServer = Boolean.parseBoolean(req.getParameter("printByServer"));
		} catch (Exception ex) {
			//do nothing
		}
		// Looked up before the suffix check; without a matching printer, only /debug produces
		// output.
		Printer printer = getBaseService().get(Printer.class, printerId);
		if (method.endsWith("/debug")) {
			// The debug resource is sent whatever the printer or other parameters are.
			ret = readDebugPrint();
		} else if (printer != null) {
			if (method.endsWith("/item")) {
				ret = printDocumentDetail(printer, req.getParameter("id"));
			} else if (method.endsWith("/document")) {
				ret = printDocumentInfo(printer, req.getParameter("id"));
			} else if (method.endsWith("/bill_detail_list")) {
				String kindPayId = req.getParameter("kindPayId");
				String areaId = req.getParameter("areaId");
				// The report's user filter comes from the same userId parameter that may have set
				// the current user above, while the current user is passed on as the operator.
				String reportUserId = req.getParameter("userId");
				String fromTimeStr = req.getParameter("fromTimeStr");
				String endTimeStr = req.getParameter("endTimeStr");
				ret = printBillDetail(printerId, kindPayId, areaId, reportUserId, dateType, shiftStatus, fromTimeStr,
						endTimeStr, userId, false);
			} else if (method.endsWith("/bill_list")) {
				String kindPayId = req.getParameter("kindPayId");
				String areaId = req.getParameter("areaId");
				String reportUserId = req.getParameter("userId");
				String fromTimeStr = req.getParameter("fromTimeStr");
				String endTimeStr = req.getParameter("endTimeStr");
				ret = printBillStat(printerId, kindPayId, areaId, reportUserId, dateType, shiftStatus, fromTimeStr,
						endTimeStr, userId, false);
			} else if (method.endsWith("/finance_bill")) {
				String totalPayId = req.getParameter("totalPayId");
				ret = printFinance(printerId, totalPayId, userId, printByServer);
			} else if (method.endsWith("/invoice_bill")) {
				String totalPayId = req.getParameter("totalPayId");
				ret = printInvoice(printerId, totalPayId, userId, printByServer);
			} else if (method.endsWith("/customer_bill")) {
				String totalPayId = req.getParameter("totalPayId");
				String url = req.getParameter("url");
				String msg = null;
				try {
					msg = req.getParameter("msg");
				} catch (Exception ex) {
					// do nothing
				}
				// msg is null when the request does not send it.
				ret = printAccount(printerId, totalPayId, msg, url, userId, printByServer);
			} else if (method.endsWith("/history_customer_bill")) {
				String code = req.getParameter("code");
				ret = printHistoryAccount(printerId, code, userId, printByServer);
			} else if (method.endsWith("/history_finance_bill")) {
				String code = req.getParameter("code");
				ret = printHistoryFinance(printerId, code, userId, printByServer);
			} else if (method.endsWith("/order_detail")) {
				String orderId = req.getParameter("orderId");
				ret = printOrder(printerId, orderId, userId, printByServer);
			} else if (method.endsWith("/shift_detail")) {
				String reportUserId = req.getParameter("userId");
				String areaId = req.getParameter("areaId");
				ret = printShiftDetail(printerId, areaId, reportUserId, userId, printByServer);
			} else if (method.endsWith("/shift_bill")) {
				String reportUserId = req.getParameter("userId");
				String areaId = req.getParameter("areaId");
				ret = printShiftStat(printerId, areaId, reportUserId, userId, printByServer);
			} else if (method.endsWith("/merchant_sale_bill")) {
				ret = printMerchantSale(printerId, dateType, userId, printByServer);
			}
		}
		// When no branch produced bytes, the response is committed with an empty body and no
		// content length.
		if (ret != null) {
			resp.setContentLength(ret.length);
			resp.getOutputStream().write(ret);
		}
		resp.flushBuffer();
		} finally {
			// Runs even when a step above throws, so Platform is cleared after every request,
			// failed ones included.
			Platform.clear();
		}
	}

	/**
	 * 打印
	 * 
	 * @param printer
	 * @param id
	 * @return
	 */
	private byte[] printDocumentInfo(Printer printer, String id) throws IOException {
		// "/debug".substring(1) is "debug", so this reads the system property debug; when it is
		// "true", the fixed debug print is returned instead of a queued document.
		if (Boolean.getBoolean("/debug".substring(1))) {
			return readDebugPrint();
		}
		IDocumentInfoQueueFactory queueFactory = getApplicationContext().getBean("documentQueueFactory",
				IDocumentInfoQueueFactory.class);
		// Walks a snapshot array of the queue and prints the first entry whose document id equals
		// id, returning null when none matches.
		for (DocumentEntry doc : queueFactory.getQueue("DOCUMENTINFO.QUEUE").toArray(new DocumentEntry[0])) {
			if (doc.getDocumentInfo().getId().equals(id)) {
				return printDocumentEntry(printer, doc);
			}
		}
		return null;
	}

	private byte[] printDocumentEntry(Printer printer, DocumentEntry doc) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The output starts with the printer's port and a '|' in the platform's default charset,
		// so for port 9100 the first bytes are 9100| followed by the file printer's data.
		bos.write((printer.getPort() + "|").getBytes());
		IFilePrinter filePrinter = getApplicationContext().getBean("filePrinter", IFilePrinter.class);
		// Sets the target printer on the queued entry itself before printing it.
		doc.setOutputDevice(printer);
		// The file printer writes into the same buffer, after the port prefix.
		filePrinter.print(doc, bos);
		return bos.toByteArray();
	}

	/**
	 * 打印
	 * 
	 * @param printer
	 * @param id
	 * @return
	 */
	private byte[] printDocumentDetail(Printer printer, String id) throws IOException {
		if (Boolean.getBoolean("/debug".substring(1))) {
			return readDebugPrint();
		}
		IDocumentInfoQueueFactory queueFactory = getApplicationContext().getBean("documentQueueFactory",
				IDocumentInfoQueueFactory.class);
		for (DocumentEntry doc : queueFactory.getQueue("DOCUMENTINFO.QUEUE").toArray(new DocumentEntry[0])) {
			// Matches on the id of any detail line and prints the whole document that contains it.
			for (DocumentDetailEntry detail : doc.getDocumentDetails()) {
				if (detail.getDocumentDetail().getId().equals(id)) {
					return printDocumentEntry(printer, doc);
				}
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		servletConfig = config;
		WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		// typeService is the only bean held in a field; the others are fetched per call through
		// getApplicationContext.
		typeService = (ITypeService) context.getBean("typeService");
	}

	private IPrintService getPrintService() {
		// Each call looks the bean up again in the web application context, with no caching.
		return getApplicationContext().getBean("printServiceImpl", IPrintService.class);
	}

	private IBaseService getBaseService() {
		return getApplicationContext().getBean("baseServiceImpl", IBaseService.class);
	}

	private ApplicationContext getApplicationContext() {
		// Reads the context through the stored config, so init must have run first.
		return WebApplicationContextUtils.getWebApplicationContext(servletConfig.getServletContext());
	}

	private byte[] readDebugPrint() throws IOException {
		// Loads debug_print.dat from this class's package on the classpath and copies it in 1 KB
		// chunks into one array.
		InputStream in = getClass().getResourceAsStream("debug_print.dat");
		try {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int size;
		byte[] data = new byte[1024];
		while ((size = in.read(data)) > 0) {
			bos.write(data, 0, size);
		}
		return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.server.IPrintService#printResult(java.lang.String,int,java.lang.String,
	 * boolean)
	 */
	@Override
	public void printResult(String id, int documentType, String returnValue, boolean result) {
		// do nothing

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnolin.eatery.server.IPrintService#testPrinter(java.lang.String[])
	 */
	@Override
	public void testPrinter(String[] args) {
		// do nothing

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnolin.eatery.server.IPrintService#getTestResult()
	 */
	@Override
	public List<String> getTestResult() {
		// do nothing
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnolin.eatery.server.IPrintService#getPrinterList()
	 */
	@Override
	public Printer[] getPrinterList() {
		// do nothing
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.server.IPrintService#printAccount(java.lang.String, java.lang.String,
	 * java.lang.String, boolean)
	 */
	@Override
	public byte[] printAccount(String printerId, String payId, String userId, boolean printByServer) {
		// Drops the first two bytes of the delegate's output: a 10-byte result becomes the 8 bytes
		// from index 2 on, while a result of two bytes or fewer is returned unchanged.
		byte[] result = getPrintService().printAccount(printerId, payId, userId, printByServer);
		if (result.length > 2) {
			byte[] tmp = new byte[result.length - 2];
			System.arraycopy(result, 2, tmp, 0, tmp.length);
			result = tmp;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.server.IPrintService#printAccount(java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public byte[] printAccount(String printerId, String totalPayId, String msg, String url, String userId,
			boolean printByServer) {
		// This overload, used for /customer_bill, passes its result through with no bytes removed.
		return getPrintService().printAccount(printerId, totalPayId, msg, url, userId, printByServer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.server.IPrintService#printFinance(java.lang.String, java.lang.String,
	 * java.lang.String, boolean)
	 */
	@Override
	public byte[] printFinance(String printerId, String totalPayId, String userId, boolean printByServer) {
		return getPrintService().printFinance(printerId, totalPayId, userId, printByServer);
	}

	@Override
	public byte[] printBillStat(String printerId, String kindPayId, String areaId, String userId, int dateType,
			Short shiftStatus, String fromTimeStr, String endTimeStr, String operatorId, boolean printByServer) {
		// doPost calls this and printBillDetail with printByServer set to false.
		return getPrintService().printBillStat(printerId, kindPayId, areaId, userId, dateType, shiftStatus, fromTimeStr,
				endTimeStr, operatorId, printByServer);
	}

	@Override
	public byte[] printBillDetail(String printerId, String kindPayId, String areaId, String userId, int dateType,
			Short shiftStatus, String fromTimeStr, String endTimeStr, String operatorId, boolean printByServer) {
		return getPrintService().printBillDetail(printerId, kindPayId, areaId, userId, dateType, shiftStatus,
				fromTimeStr, endTimeStr, operatorId, printByServer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.server.IPrintService#printShiftStat(java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public byte[] printShiftStat(String printerId, String areaId, String userId, String operatorId,
			boolean printByServer) {
		return getPrintService().printShiftStat(printerId, areaId, userId, operatorId, printByServer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnolin.eatery.server.IPrintService#printShiftDetail(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public byte[] printShiftDetail(String printerId, String areaId, String userId, String operatorId,
			boolean printByServer) {
		return getPrintService().printShiftDetail(printerId, areaId, userId, operatorId, printByServer);
	}

	@Override
	public byte[] printInvoice(String printerId, String totalPayId, String userId, boolean printByServer) {
		return getPrintService().printInvoice(printerId, totalPayId, userId, printByServer);
	}

	@Override
	public byte[] printOrder(String printerId, String orderId, String userId, boolean printByServer) {
		return getPrintService().printOrder(printerId, orderId, userId, printByServer);
	}

	@Override
	public byte[] printHistoryAccount(String printerId, String code, String userId, boolean printByServer) {
		return getPrintService().printHistoryAccount(printerId, code, userId, printByServer);
	}

	@Override
	public byte[] printHistoryFinance(String printerId, String code, String userId, boolean printByServer) {
		return getPrintService().printHistoryFinance(printerId, code, userId, printByServer);
	}

	@Override
	public byte[] printConsumeBill(String printerId, Pay pay, CardDetail detail, String userId, boolean printByServer) {
		return getPrintService().printConsumeBill(printerId, pay, detail, userId, printByServer);
	}

	@Override
	public byte[] printGuestQueueBill(String printerId, String guestQueueId, boolean printByServer) {
		return getPrintService().printGuestQueueBill(printerId, guestQueueId, printByServer);
	}

	/**
	 * The handheld print methods in this class print nothing and return null.
	 */
	@Override
	public byte[] printMobileOrder(String printerId, int padding, int width, String orderId) {
		// do nothing.
		return null;
	}

	@Override
	public byte[] printMobileAccount(String printerId, int padding, int width, String totalPayId) {
		// do nothing.
		return null;
	}

	@Override
	public byte[] printMobileFinance(String printerId, int padding, int width, String totalPayId) {
		// do nothing.
		return null;
	}

	@Override
	public void printMobileAccountSuccess(String printerId, String payId, boolean printByServer) {
		// do nothing.

	}

	@Override
	public void printMobileFinanceSuccess(String printerId, String totalPayId) {
		// do nothing.

	}

	@Override
	public byte[] printMobileTest(int padding, int width) {
		// do nothing.
		return null;
	}

	@Override
	public byte[] printMerchantSale(String printerId, int dateType, String userId, boolean printByServer) {
		return getPrintService().printMerchantSale(printerId, dateType, userId, printByServer);
	}

}

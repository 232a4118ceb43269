/*
 * Serves a cash-register client's remote calls over HTTP. GET and POST both go to doProcess, which
 * picks an operation by the numeric code in parameter m and decodes each argument from its own
 * request parameter with Gson. It then calls one of the Spring services looked up in init and
 * writes the result back as JSON text. Before dispatching, each request that gets past the shop
 * lookup sets the entity, customer kind, language and shop kind on Platform; entity and customer
 * kind are read from the database once and cached in the servlet. Any Throwable from an operation
 * is logged and answered with status 500 and a message chosen by getErrorMessage.
 */
package com.elnolin.eatery.web.mobile.servlet;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.offline.bo.SendResult;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IAccountService;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IKitchenService;
import com.elnolin.eatery.server.IMenuBalanceService;
import com.elnolin.eatery.server.IMobileOfflineService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IPaymentService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISelfMenuService;
import com.elnolin.eatery.server.ISuitMenuService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.KitchenResult;
import com.elnolin.eatery.vo.KitchenWaitOrders;
import com.elnolin.eatery.vo.PayDetailVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.taobao.netpay.server.ITbAccountService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 收银远程调用
 * 
 */
public class CashRegisterServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory
			.getLogger(CashRegisterServlet.class);
	/**
	 * Service references are filled once by init and only read afterwards, so all request threads
	 * share them.
	 */
	private ISeatService seatService;
	private IOrderService orderService;
	private IKitchenService kitchenService;
	private ISystemService systemService;
	private IBaseService baseService;
	private IAccountService accountService;
	private IMenuBalanceService menuBalanceService;
	/**
	 * One Gson instance is shared by all request threads; Gson is thread-safe, so decoding and
	 * encoding need no locking.
	 */
	private Gson gson = new Gson();
	private ISelfMenuService selfMenuService;
	private ISuitMenuService suitMenuService;
	private IMobileOfflineService mobileOfflineService;
	/**
	 * Written only inside the synchronized block of doProcess, before customerKind. It stays null
	 * if no valid Entity row exists.
	 */
	private String entityId;
	/**
	 * Also serves as the loaded flag for the cache: it is null until the first successful lookup.
	 * Because it is volatile, writing it publishes the entityId written just before, so a thread
	 * that reads a non-null customerKind without the lock also sees entityId.
	 */
	private volatile Short customerKind;
	private ITbAccountService tbAccountService;
	private IPaymentService paymentService;

	/**
	 * Constructor of the object.
	 */
	public CashRegisterServlet() {
		new HashMap<String, String>();
		// Both cache fields start null, which doProcess reads as not yet loaded.
		entityId = null;
		customerKind = null;
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		// super.init must come first so the servlet config and context are available to the
		// lookups below.
		super.init(config);
		// Each service is fetched by its bean name from the web application context. If a bean is
		// renamed in the Spring configuration, getBean throws here and the servlet does not start.
		BeanFactory factory= WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		orderService = (IOrderService) factory.getBean("orderServiceImpl");
		seatService = (ISeatService) factory.getBean("seatServiceImpl");
		kitchenService = (IKitchenService) factory.getBean("kitchenServiceImpl");
		systemService = (ISystemService) factory.getBean("systemServiceImpl");
		baseService = (IBaseService) factory.getBean("baseServiceImpl");
		accountService=(IAccountService) factory.getBean("accountServiceImpl");
		menuBalanceService  = (IMenuBalanceService) factory.getBean("menuBalanceServiceImpl");
		selfMenuService  = (ISelfMenuService) factory.getBean("selfMenuServiceImpl");
		suitMenuService  = (ISuitMenuService) factory.getBean("suitMenuServiceImpl");
		mobileOfflineService  = (IMobileOfflineService) factory.getBean("mobileOfflineServiceImpl");
		tbAccountService = (ITbAccountService)factory.getBean("tbAccountServiceImpl");
		paymentService = (IPaymentService) factory.getBean("paymentServiceImpl");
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
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {

		// GET and POST are handled alike, so an operation's parameters may come in the query
		// string or in a form body.
		doProcess(request, response);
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
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {

		doProcess(request, response);
	}

	/**
	 * Runs in three steps: the cache check, the Platform context, then the if-else chain on m, of
	 * which exactly one branch runs. A code that no branch matches gets the outdated-server error.
	 * Inside the try, results are written with writeJson or writeText (status 200) and failures
	 * with writeError (status 500).
	 */
	private void doProcess(HttpServletRequest request, HttpServletResponse response) {
		// Cleared before the cache check, so the lookups below and an early return for an
		// uninitialised shop run with no entity set. It is set again below once entityId is known.
		Platform.setEntityId(null);
		// Double-checked lazy load. The unsynchronized test keeps later requests free of the lock,
		// and the second test inside the lock stops two concurrent first requests from both
		// querying.
		if (customerKind == null ) {
			synchronized (this) {
				if (customerKind == null) {
					// 获取门店的客户类型
					QueryBuilder query = new QueryBuilder();
					query.eq("ISVALID", Base.TRUE);
					List<Shop> shops = baseService.query(Shop.class, query);
					// With no valid shop, the request gets an error and customerKind stays null,
					// so the next request tries the lookup again.
					if (shops == null || shops.isEmpty()) {
						writeError("远程调用出错，服务器尚未初始化！", response);
						return;
					}
					// Only the first valid shop, and below the first valid entity, is used. The
					// queries set no ordering, so which row comes first when several are valid
					// depends on the database.
					Short kind = shops.get(0).getCustomerKind();
					// 获取门店的entityId
					query = new QueryBuilder();
					query.eq("ISVALID", Base.TRUE);
					List<Entity> entities = baseService.query(Entity.class, query);
					// If no valid entity exists, entityId stays null but customerKind is still
					// cached, so later requests keep a null entity and do not look again.
					if (entities != null && !entities.isEmpty()) {
						entityId = entities.get(0).getId();
					}
					// Assigned last: this volatile write marks the cache as loaded, so it must
					// follow the entityId write.
					customerKind = kind;
				}
			}
		}
		// Applied on every request from the cached values; language and shop kind are asked of
		// Platform each time rather than cached here.
		Platform.setEntityId(entityId);
		Platform.setShopCustomerKind(customerKind);
		Platform.setUuidEntityId(entityId);
		Platform.setCurrentLanguage(Platform.getEntityLanguage(null));
		Platform.setCurrentShopKind(Platform.getEntityKind(null));
		// m selects the operation; uId names the user that is set as current on Platform inside
		// the try.
		String method = request.getParameter("m");
		String userId = request.getParameter("uId");
		request.getParameter("key");

		try {
			
			Platform.setCurrentUser(userId);

			// Lets the client check that the server is reachable; the answer is the JSON string
			// "connection_success".
			if ("test_connection".equals(method)) {
				writeJson("connection_success", response);
			} else if ("1001".equals(method)||"1309".equals(method)) {// 获取所有正常订单，无参数
				List<?> ls = orderService.getNormalOrders();

				String json = gson.toJson(ls);
				writeText(json, response);
			} else if ("1002".equals(method)) {// 创建新订单,参数：订单，预订类型，操作人Id
				String orderString = request.getParameter("order");
				String bookTypeString = request.getParameter("bookType");
				String operatorIdString = request.getParameter("operatorId");
				Order order = gson.fromJson(orderString, Order.class);
				// bookType is parsed as a plain number rather than through Gson. A missing or
				// non-numeric value throws NumberFormatException, which getErrorMessage reports as
				// a bad request parameter because it is an IllegalArgumentException.
				Short bookType = new Short(bookTypeString);
				String operatorId = gson.fromJson(operatorIdString, String.class);
				Order createdOrder = seatService.creatOrder(order, operatorId,bookType);
				writeJson(createdOrder, response);
			} else if ("1004".equals(method)) {// 催单 参数：订单号，操作员Id 返回订单
				String Id = request.getParameter("orderId");
				String operatorId = request.getParameter("operatorId");// 操作员Id
				String orderId = gson.fromJson(Id, String.class);
				String operator = gson.fromJson(operatorId, String.class);
				// The order is urged first and then reloaded, so the reply carries its state after
				// urging.
				this.seatService.urgeOrder(orderId, operator);
				Order order = orderService.getOrder(orderId);
				writeJson(order, response);
			} else if ("1005".equals(method)) {// 取消订单id,操作人id,操作原因
				String id = request.getParameter("orderId");
				String operatorId = request.getParameter("operatorId");
				String reason = request.getParameter("memo");
				String orderId = gson.fromJson(id, String.class);
				String operator = gson.fromJson(operatorId, String.class);
				String memo = gson.fromJson(reason, String.class);
				// The order is read only to pass its current version to cancelOrder. If no order
				// has the id, nothing is cancelled, but the reply is still "TRUE".
				Order order = orderService.getOrder(orderId);
				if (order != null) {
					this.seatService.cancelOrder(orderId, order.getLastVer(),
							memo, operator);
				}
				writeJson("TRUE", response);
			} else if ("1006".equals(method)) {// 并单
				// The source id is read from the parameter soruceOrderId, spelled that way, so
				// clients must send exactly that name.
				String idStr = request.getParameter("soruceOrderId");
				String targetId = request.getParameter("targetOrderId");
				String operatorIdStr = request.getParameter("operatorId");
				String sourceId = gson.fromJson(idStr, String.class);
				String targetOrderId = gson.fromJson(targetId, String.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);
				this.seatService.mergeOrder(sourceId, targetOrderId,operatorId);
				writeJson("TRUE", response);
			} else if ("1007".equals(method)) {// 编辑订单 参数:替换座位号,菜单编号，人数 等等
				String orderIdStr = request.getParameter("orderId");
				String seatStr = request.getParameter("seatId");
				String peopleNumStr = request.getParameter("peopleNum");
				String memoStr = request.getParameter("memo");
				String feePlaneIdStr = request.getParameter("feePlanId");
				String menuTimeIdStr = request.getParameter("menuTimeId");
				String isWaitStr = request.getParameter("isWait");
				String isPrint = request.getParameter("isPrint");
				String operatorId = request.getParameter("operatorId");

				String orderId = gson.fromJson(orderIdStr, String.class);
				String seatId = gson.fromJson(seatStr, String.class);
				// Arguments decoded by Gson come out null when their parameter is missing, because
				// Gson returns null for null input.
				Integer peopleCount = gson.fromJson(peopleNumStr,
						Integer.class);
				String memo = gson.fromJson(memoStr, String.class);
				String feePlanId = gson.fromJson(feePlaneIdStr, String.class);
				String menuTimeId = gson.fromJson(menuTimeIdStr, String.class);
				// isWait and isPrint are parsed with new Short instead of Gson, so both must be
				// present and numeric; otherwise NumberFormatException ends the call.
				Short isWait = new Short(isWaitStr);
				Short isPrintNum = new Short(isPrint);
				String operator = gson.fromJson(operatorId, String.class);
				Order order = orderService.editOrder(orderId, seatId, peopleCount,
						memo, feePlanId, menuTimeId,isWait,isPrintNum,operator);
				writeJson(order, response);

			} else if ("1009".equals(method)) {// 清台 参数：座位Id
				String seatIdStr = request.getParameter("seatId");
				String seatId = gson.fromJson(seatIdStr, String.class);
				// The seat is cleared before its status is read, so the reply shows the status
				// after clearing.
				seatService.cleanSeat(seatId);
				writeJson(seatService.getSeatStatus(seatId), response);
			} else if ("1008".equals(method)) {// 查看该座位上所有订单，参数：座位Id
				String seatIdStr = request.getParameter("seatId");
				String seatId = gson.fromJson(seatIdStr, String.class);
				writeJson(seatService.getSeatOrders(seatId), response);
			} else if ("1302".equals(method)||"1308".equals(method)) {// 获取账单，参数:账单号
				String orderIdStr = request.getParameter("totalPayId");
				String orderId = gson.fromJson(orderIdStr, String.class);				
				// Serves two codes; the bill is loaded by id straight through baseService, with no
				// service logic in between.
				TotalPay totalPay = baseService.get(TotalPay.class, orderId);				
				writeJson(totalPay, response);
			} else if ("1301".equals(method)) {// 获取订单详情 参数 订单号
				String orderIdStr = request.getParameter("orderId");
				String orderId = gson.fromJson(orderIdStr, String.class);
				Order order = baseService.get(Order.class, orderId);
				writeJson(order, response);
			} else if ("1307".equals(method)) {// 查询所有有订单的座位
				writeJson(seatService.getAllSeatStatus(), response);
			} else if ("1102".equals(method)) {// 取消子项 参数:子项Id，数量，结账数量，备注，操作人Id
				String instanceIdStr = request.getParameter("instanceId");
				String buyNumStr = request.getParameter("buyNumber");
				String accountNumberStr = request.getParameter("accountNumber");
				String memoStr = request.getParameter("memo");
				String operatorIdStr = request.getParameter("operatorId");

				String instanceId = gson
						.fromJson(instanceIdStr, String.class);
				Double buyNum = gson.fromJson(buyNumStr, Double.class);
				Double accountNumber = gson.fromJson(accountNumberStr,
						Double.class);
				String memo = gson.fromJson(memoStr, String.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);
				// Read only to get its current version. When no instance has the id nothing is
				// cancelled, yet the reply is still true. This branch answers the JSON boolean
				// true, while most others answer the JSON string "TRUE".
				Instance instance=baseService.get(Instance.class, instanceId);
				if(instance!=null){
					orderService.cancelInstance(instanceId, buyNum,accountNumber,instance.getLastVer(),
						memo, operatorId);
				}
				writeJson(true, response);
			} else if ("1103".equals(method)) {// 修改点单子项数量
												// 参数：子项号，要修改的数量，操作人Id
				String instanceIdStr = request.getParameter("instanceId");
				String buyNumStr = request.getParameter("buyNumber");
				String accountNumberStr = request.getParameter("accountNumber");
				String operatorIdStr = request.getParameter("operatorId");
				String instanceId = gson
						.fromJson(instanceIdStr, String.class);
				Double buyNum = gson.fromJson(buyNumStr, Double.class);
				Double accountNumber = gson.fromJson(accountNumberStr,Double.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);
				// Uses the same version lookup as 1102: an unknown instance is skipped and "TRUE"
				// is still returned.
				Instance instance=baseService.get(Instance.class, instanceId);
				if(instance!=null){
					orderService.editInstaceNumber(instanceId, buyNum, accountNumber,instance.getLastVer(),operatorId);
				}				
				writeJson("TRUE", response);
			} else if ("1104".equals(method)) {// 修改点单子项
												// 参数：数量、做法、规格、口味等修改信息，操作人Id
				String instanceIdStr = request.getParameter("instanceId");
				String buyNumStr = request.getParameter("number");
				String accountNumberStr = request.getParameter("accountNumber");
				String makeIdStr = request.getParameter("makeId");
				String makeNameStr = request.getParameter("makeName");
				String specIdStr = request.getParameter("specId");
				String tasteStr = request.getParameter("taste");
				String limitStr = request.getParameter("isLimit");
				String isGiveStr = request.getParameter("isGiving");
				String operatorIdStr = request.getParameter("operatorId");
				String isWaitStr = request.getParameter("isWait");

				String instanceId = gson
						.fromJson(instanceIdStr, String.class);
				Double buyNum = gson.fromJson(buyNumStr, Double.class);
				Double accountNumber = gson.fromJson(accountNumberStr,
						Double.class);
				String makeId = gson.fromJson(makeIdStr, String.class);
				String makeName = gson.fromJson(makeNameStr, String.class);
				String specId = gson.fromJson(specIdStr, String.class);
				String taste = gson.fromJson(tasteStr, String.class);

				// Unlike 1102, 1103 and 1106, this branch reads no instance and passes no version.
				// isWait is decoded by Gson here, whereas 1007 parses it with new Short.
				Boolean isLimit = gson.fromJson(limitStr, Boolean.class);
				Boolean isGiving = gson.fromJson(isGiveStr, Boolean.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);
				Short isWait = gson.fromJson(isWaitStr, Short.class);
				orderService.updateInstanceWithAllDetail(instanceId, buyNum,
						accountNumber, makeId, makeName, specId, taste, isLimit,
						isGiving, operatorId, isWait);
				writeJson("TRUE", response);
			} else if ("1105".equals(method)) {// 批量催菜 参数 :instanceId数组 操作人Id
				String ids = request.getParameter("instanceIds");
				String operatorIdStr = request.getParameter("operatorId");
				// instanceIds must be a JSON array of strings, for example ["a","b"]. The reply is
				// "TRUE" whenever urgeInstances returns without throwing.
				String[] instanceIds = gson.fromJson(ids, String[].class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);
				seatService.urgeInstances(instanceIds, operatorId);
				writeJson("TRUE", response);

			} else if ("1106".equals(method)) {// 改变订单子项的价格到newPrice，原因：memo
				// 参数：子项Id,新的价钱，原因，操作员Id
				String instanceIdStr = request.getParameter("instanceId");
				String newPriceStr = request.getParameter("newPrice");
				String operatorIdStr = request.getParameter("operatorId");
				String memoStr = request.getParameter("memo");

				String instanceId = gson
						.fromJson(instanceIdStr, String.class);
				Double newPrice = gson.fromJson(newPriceStr, Double.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);
				String memo = gson.fromJson(memoStr, String.class);
				// Uses the version lookup of 1102. The new price and the reason are passed on
				// unchanged, and an unknown instance still gets "TRUE".
				Instance instance=baseService.get(Instance.class, instanceId);
				if(instance!=null){
					orderService.editInstancePrice(instanceId, newPrice, memo, instance.getLastVer(),operatorId);
				}
				writeJson("TRUE", response);
			} else if ("1107".equals(method)) {// 增加临时菜
				String orderId = request.getParameter("orderId");
				String name = request.getParameter("name");
				String buyNum = request.getParameter("buyNum");
				String buyUnit = request.getParameter("buyUnit");
				String accountNum = request.getParameter("accountNum");
				String accountUnit = request.getParameter("accountUnit");
				String price = request.getParameter("price");
				String isRatio = request.getParameter("isRatio");
				String kindMenuId = request.getParameter("kindMenuId");
				String taste = request.getParameter("taste");
				String memo = request.getParameter("memo");
				String producePlanId = request.getParameter("producePlanId");
				String workerId = request.getParameter("workerId");
				String operatorIdStr = request.getParameter("operatorId");

				String orderIdStr = gson.fromJson(orderId, String.class);
				String nameStr = gson.fromJson(name, String.class);
				Double buyNumDouble = gson.fromJson(buyNum, Double.class);
				String buyUnitStr = gson.fromJson(buyUnit, String.class);
				Double accountNumDouble = gson.fromJson(accountNum, Double.class);
				String accountUnitStr = gson.fromJson(accountUnit, String.class);
				Double priceDouble = gson.fromJson(price, Double.class);
				Short isRatioInt = gson.fromJson(isRatio, Short.class);
				String kindMenuIdStr = gson.fromJson(kindMenuId, String.class);
				String tasteStr = gson.fromJson(taste, String.class);
				String memoStr = gson.fromJson(memo, String.class);
				String producePlanIdStr = gson.fromJson(producePlanId,
						String.class);
				String workerIdStr = gson.fromJson(workerId, String.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);

				// All fourteen arguments are decoded separately, with isRatio as a Short, and
				// whatever addSelfInstance returns is sent to the client.
				writeJson(
						selfMenuService.addSelfInstance(orderIdStr, nameStr,
								buyNumDouble, buyUnitStr, accountNumDouble,
								accountUnitStr, priceDouble, isRatioInt,
								kindMenuIdStr, tasteStr, memoStr,
								producePlanIdStr, workerIdStr, operatorId),
						response);

			} else if ("1108".equals(method)) {// 修改单品菜
				String instanceId = request.getParameter("instanceId");
				String name = request.getParameter("name");
				String buyNum = request.getParameter("buyNum");
				String buyUnit = request.getParameter("buyUnit");
				String accountNum = request.getParameter("accountNum");
				String accountUnit = request.getParameter("accountUnit");
				String price = request.getParameter("price");
				String isRatio = request.getParameter("isRatio");
				String kindMenuId = request.getParameter("kindMenuId");
				String taste = request.getParameter("taste");
				String memo = request.getParameter("memo");
				String producePlanId = request.getParameter("producePlanId");
				String lastVer = request.getParameter("lastVer");
				String workerId = request.getParameter("workerId");
				String operatorIdStr = request.getParameter("operatorId");

				String instanceIdStr = gson
						.fromJson(instanceId, String.class);
				String nameStr = gson.fromJson(name, String.class);
				Double buyNumDouble = gson.fromJson(buyNum, Double.class);
				String buyUnitStr = gson.fromJson(buyUnit, String.class);
				Double accountNumDouble = gson.fromJson(accountNum, Double.class);
				String accountUnitStr = gson.fromJson(accountUnit, String.class);
				Double priceDouble = gson.fromJson(price, Double.class);
				Short isRatioInt = gson.fromJson(isRatio, Short.class);
				String kindMenuIdStr = gson.fromJson(kindMenuId, String.class);
				String tasteStr = gson.fromJson(taste, String.class);
				String memoStr = gson.fromJson(memo, String.class);
				String producePlanIdStr = gson.fromJson(producePlanId,
						String.class);
				// Unlike the branches that read the instance to get lastVer, this one takes the
				// version from the client's lastVer parameter.
				Integer lastVerInt = gson.fromJson(lastVer, Integer.class);
				String workerIdStr = gson.fromJson(workerId, String.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);

				writeJson(
						selfMenuService.updateSelfInstance(instanceIdStr,
								nameStr, buyNumDouble, buyUnitStr,
								accountNumDouble, accountUnitStr, priceDouble,
								isRatioInt, kindMenuIdStr, tasteStr, memoStr,
								producePlanIdStr, lastVerInt, workerIdStr,
								operatorId), response);

			} else if ("1109".equals(method)) {// 单品菜催菜 参数 :instanceId 操作人Id
				String ids = request.getParameter("instanceId");
				String operatorIdStr = request.getParameter("operatorId");
				String instanceId = gson.fromJson(ids, String.class);
				String operatorId = gson.fromJson(operatorIdStr, String.class);
				// Wraps the single id in an array so the batch urge of 1105 can be reused, then
				// answers with the instance reloaded after urging.
				String[] instanceIds = new String[]{instanceId};
				seatService.urgeInstances(instanceIds, operatorId);
				writeJson(baseService.get(Instance.class, instanceId), response);

			} else if ("1303".equals(method)) {// 获取订单确认中的子项
												// 参数：订单号
				String orderIdStr = request.getParameter("orderId");
				String orderId = gson.fromJson(orderIdStr, String.class);

				List<Instance> instances = orderService.getConfirmInstances(
						orderId, Base.TRUE);
				writeJson(instances, response);
			} else if ("1201".equals(method)) {// 检索某厨房点的点单
				String pantryIdStr = request.getParameter("pantryPointId");
				String pantryPointId = gson.fromJson(pantryIdStr,
						String.class);
				KitchenWaitOrders orders = this.kitchenService
						.queryKitchOrders(pantryPointId);
				writeJson(orders, response);

			} else if ("1202".equals(method)) {// 检索某厨房点的信息
				String pantryIdStr = request.getParameter("pantryPointId");
				String pantryPointId = gson.fromJson(pantryIdStr,
						String.class);
				writeJson(this.kitchenService
						.queryKitchMessages(pantryPointId), response);
			} else if ("1203".equals(method)) {// 检索所有打印机点的定义
				writeJson(this.kitchenService.getPantrys(), response);
			} else if ("1204".equals(method)) {// 检索工单配置 参数：订单编号
				String orderIdStr = request.getParameter("orderId");
				String orderId = gson.fromJson(orderIdStr, String.class);
				writeJson(this.kitchenService
						.getOrderInstanceGetBills(orderId), response);
			} else if ("1206".equals(method)) {// 检索某厨房点的已操作的工单 参数：厨房点id,关键字查询字符串,当前页数，每页条数
				String pantryIdStr = request.getParameter("pantryPointId");
				String keywordStr = request.getParameter("keyword");
				String pageNumStr = request.getParameter("pageNum");
				String pageSizeStr = request.getParameter("pageSize");
				String opUserIdStr = request.getParameter("opUserId");

				String pantryPointId = gson.fromJson(pantryIdStr, String.class);
				String keyword = gson.fromJson(keywordStr, String.class);
				String opUserId = gson.fromJson(opUserIdStr, String.class);
				// pageNum and pageSize are unboxed into int, so a missing parameter, which decodes
				// to null, throws NullPointerException, and the client gets the null-pointer
				// message.
				int pageNum = gson.fromJson(pageNumStr, Integer.class);
				int pageSize = gson.fromJson(pageSizeStr, Integer.class);
				writeJson(this.kitchenService
						.queryOperatedInstanceGetBill(pantryPointId, keyword, pageNum,
								pageSize, opUserId), response);
			}else if ("1205".equals(method)) {// 检索某厨房点的工单：参数 厨房点id,时间,当前页，每页条数
				String pantryIdStr = request.getParameter("pantryPointId");
				String timeStr = request.getParameter("time");
				String pageNumStr = request.getParameter("pageNum");
				String pageSizeStr = request.getParameter("pageSize");

				String pantryPointId = gson.fromJson(pantryIdStr, String.class);
				// time, pageNum and pageSize are unboxed into int, with the same
				// NullPointerException on a missing parameter as in 1206.
				int time = gson.fromJson(timeStr, Integer.class);
				int pageNum = gson.fromJson(pageNumStr, Integer.class);
				int pageSize = gson.fromJson(pageSizeStr, Integer.class);
				writeJson(this.kitchenService
						.getPageInstanceGetBills(pantryPointId, time, pageNum, pageSize), response);

			} else if ("1207".equals(method)) {// 关联工单，是否强制关联
												// 参数：工单id,卡号,是否强制关联
				String instanceGetBillIdStr = request.getParameter("instanceGetBillId");
				String cardNoStr = request.getParameter("cardNo");
				String isForceStr = request.getParameter("isForce");

				String instanceGetBillId = gson.fromJson(
						instanceGetBillIdStr, String.class);
				String cardNo = gson.fromJson(cardNoStr, String.class);
				// isForce is unboxed into boolean, so it must be present; 1208 and 1211 do the
				// same.
				boolean isForce = gson.fromJson(isForceStr, Boolean.class);
				KitchenResult kitchenResult = this.kitchenService.relateInstanceGetBill(
						instanceGetBillId, cardNo, isForce);

				writeJson(kitchenResult, response);

			} else if ("1208".equals(method)) {// 手动关联工单 参数：工单id,是否强制关联
				String instanceGetBillIdStr = request.getParameter("instanceGetBillId");
				String isForceStr = request.getParameter("isForce");

				String instanceGetBillId = gson.fromJson(
						instanceGetBillIdStr, String.class);
				boolean isForce = gson.fromJson(isForceStr, Boolean.class);
				KitchenResult kitchenResult = this.kitchenService.relateInstanceGetBillByHand(
						instanceGetBillId, isForce);

				writeJson(kitchenResult, response);

			}  else if ("1211".equals(method)) {// 批量手动关联工单
												// 参数：多个工单id,是否强制关联
				String instanceGetBillIdStr = request.getParameter("instanceGetBillIds");
				String isForceStr = request.getParameter("isForce");

				// instanceGetBillIds must be a JSON array of strings, which is handed to the batch
				// call as one array.
				String[] instanceGetBillIds = gson.fromJson(
						instanceGetBillIdStr, String[].class);
				boolean isForce = gson.fromJson(isForceStr, Boolean.class);

				writeJson(
						this.kitchenService.batchRelateInstanceGetBills(instanceGetBillIds, isForce),
						response);

			} else if ("1209".equals(method)) {// 更改工单的状态信息
												// 参数：卡号,状态
				String cardNoStr = request.getParameter("cardNo");
				String statusStr = request.getParameter("status");

				String cardNo = gson.fromJson(cardNoStr, String.class);
				Short status = gson.fromJson(statusStr, Short.class);

				writeJson(
						this.kitchenService.changeInstanceGetBill(cardNo, status),
						response);

			} else if ("1210".equals(method)) {// 返回单据配送关联信息
				String instanceGetBillIdStr = request.getParameter("instanceGetBillId");

				String instanceGetBillId = gson.fromJson(
						instanceGetBillIdStr, String.class);

				writeJson(
						this.kitchenService.getInstanceGetOps(instanceGetBillId),
						response);

			} else if ("1212".equals(method)) {// 根据上次的版本返回增量的kitchenMessage信息
				String pantryIdStr = request.getParameter("pantryPointId");
				String lastMsgVersionStr = request.getParameter("lastMsgVersion");

				String pantryPointId = gson.fromJson(pantryIdStr, String.class);
				// Decoding to long.class still gives a boxed value, which is stored in a Long
				// without unboxing here, so a missing parameter reaches
				// queryIncrementKitchenMessages as null.
				Long lastMsgVersion = gson.fromJson(lastMsgVersionStr, long.class);

				writeJson(this.kitchenService.queryIncrementKitchenMessages(
						pantryPointId, lastMsgVersion), response);
			}
			/*************** 系统相关 ************************/
			else if ("1401".equals(method)) {// 登陆验证 参数:用户名，密码
				String userName = request.getParameter("username");
				String password = request.getParameter("password");

				String username = gson.fromJson(userName, String.class);
				String pwd = gson.fromJson(password, String.class);

				// loginByShop gets null as its first argument; username and password are decoded
				// from JSON like any other parameter, and the login result is written back.
				writeJson(this.systemService.loginByShop(null, username, pwd),
						response);

			} else if ("1501".equals(method)) {// 请求账单 参数：账单号
				String totalIdStr = request.getParameter("totalPayId");
				String totalId = gson.fromJson(totalIdStr, String.class);
				writeJson(accountService.getServiceBillVO(totalId), response);
			} else if ("1502".equals(method)) {// 执行折扣
				// 参数：账单id,比例，是否强制，原因，操作人
				String totalIdstr = request.getParameter("totalPayId");
				String ratioStr = request.getParameter("ratio");
				String isForceStr = request.getParameter("isForce");
				String reasonStr = request.getParameter("agioReason");
				String opratorIdStr = request.getParameter("operatorId");

				String totalId = gson.fromJson(totalIdstr, String.class);
				Double ratio = gson.fromJson(ratioStr, Double.class);
				Boolean isForce = gson.fromJson(isForceStr, Boolean.class);
				String reason = gson.fromJson(reasonStr, String.class);
				String opratorId = gson.fromJson(opratorIdStr, String.class);
				// The two false flags are fixed for every caller of this branch; only the bill,
				// ratio, isForce, reason and operator come from the request.
				accountService.calculateAll(totalId, ratio, isForce, false,
						false, reason, opratorId);
				writeJson("TRUE", response);
			} else if ("1503".equals(method)) {// 对部分点单子项(子项)进行折扣
				// 参数：账单id,比例，是否强制，原因，操作人id，子项子项id数组
				String totalIdstr = request.getParameter("totalPayId");
				String instanceIdsStr = request.getParameter("instanceIds");
				String ratioStr = request.getParameter("ratio");
				String isForceStr = request.getParameter("isForce");
				String reasonStr = request.getParameter("agioReason");
				String opratorIdStr = request.getParameter("operatorId");

				String totalId = gson.fromJson(totalIdstr, String.class);
				String[] instanceIds = gson.fromJson(instanceIdsStr,
						String[].class);
				Double ratio = gson.fromJson(ratioStr, Double.class);
				Boolean isForce = gson.fromJson(isForceStr, Boolean.class);
				String reason = gson.fromJson(reasonStr, String.class);
				String opratorId = gson.fromJson(opratorIdStr, String.class);
				// Same discount as 1502 but limited to the listed instances. The third argument is
				// null and the single false flag is fixed.
				accountService.calculateInstances(totalId, instanceIds, null,ratio,
						isForce, false, reason, opratorId);
				writeJson("TRUE", response);
			} else if ("1504".equals(method)) {// 通过折扣方案计算账单折扣
				// 参数：账单id,方案id，是否强制，原因，操作员id
				String totalIdstr = request.getParameter("totalPayId");
				String planIdStr = request.getParameter("discountPlanId");
				String isForceStr = request.getParameter("isForce");
				String reasonStr = request.getParameter("agioReason");
				String opratorIdStr = request.getParameter("operatorId");

				String totalId = gson.fromJson(totalIdstr, String.class);
				String planId = gson.fromJson(planIdStr, String.class);
				Boolean isForce = gson.fromJson(isForceStr, Boolean.class);
				String reason = gson.fromJson(reasonStr, String.class);
				String opratorId = gson.fromJson(opratorIdStr, String.class);
				// The discount comes from the plan named by discountPlanId rather than from a
				// ratio; the false flag is fixed as in 1502.
				accountService.calculateByDiscountPlan(totalId, planId, isForce,
						false, reason, opratorId);
				writeJson("TRUE", response);
			} else if ("1505".equals(method)) {// 使用会员卡计算账单
				// 参数：账单id,会员卡明细，会员卡实体id，操作人
				String totalIdstr = request.getParameter("totalPayId");
				String cardDetailStr = request.getParameter("cardDetail");
				String kindPayIdStr = request.getParameter("cardEntityId");
				String opratorIdStr = request.getParameter("operatorId");

				String totalId = gson.fromJson(totalIdstr, String.class);
				CardDetail cardDetail = gson.fromJson(cardDetailStr,
						CardDetail.class);
				String kindPayId = gson.fromJson(kindPayIdStr, String.class);
				String opratorId = gson.fromJson(opratorIdStr, String.class);
				// cardDetail must carry a card, because its id is read through getCard; without
				// one the call throws NullPointerException. Neither this branch nor 1506 writes a
				// body, so on success the client gets an empty response with the default status.
				accountService.calculateByCard(totalId, cardDetail.getCard().getId(),
						kindPayId, opratorId);
			} else if ("1506".equals(method)) {// 清除整单折扣
				// 参数:账单Id
				String totalIdStr = request.getParameter("totalPayId");
				String totalId = gson.fromJson(totalIdStr, String.class);
				accountService.clearRatio(totalId);
			} else if ("1601".equals(method)) {
				// 获取所有打印机
				QueryBuilder query = new QueryBuilder();
				// Only valid printers are returned, sorted by NAME in ascending order.
				query.eq("ISVALID", Base.TRUE);
				query.orderByAsc("NAME");
				List<Printer> printers = this.baseService.query(Printer.class,
						query);
				writeJson(printers, response);
			} else if ("1602".equals(method)) {// 获取打印机
				// 参数:打印机Id
				String printerIdStr = request.getParameter("printerId");
				String printerId = gson.fromJson(printerIdStr, String.class);
				Printer printer = this.baseService.get(Printer.class,
						printerId);
				writeJson(printer, response);
			} else if ("1701".equals(method)) {// 添加套餐
				// 参数：订单号，套餐菜id，数量，口味，是否赠送，是否限时，制作人，操作人id
				String orderIdstr = request.getParameter("orderId");
				String suitMenuIdStr = request.getParameter("suitMenuId");
				String buyNumStr = request.getParameter("buyNum");
				String tasteStr = request.getParameter("taste");
				String isGiveStr = request.getParameter("isGive");
				String isLimitStr = request.getParameter("isLimit");
				String workerIdStr = request.getParameter("workerId");
				String opratorIdStr = request.getParameter("operatorId");

				String orderId = gson.fromJson(orderIdstr, String.class);
				String suitMenuId = gson.fromJson(suitMenuIdStr, String.class);
				Double buyNum = gson.fromJson(buyNumStr, Double.class);
				String taste = gson.fromJson(tasteStr, String.class);
				Boolean isGive = gson.fromJson(isGiveStr, Boolean.class);
				Boolean isLimit = gson.fromJson(isLimitStr, Boolean.class);
				String workerId = gson.fromJson(workerIdStr, String.class);
				String opratorId = gson.fromJson(opratorIdStr, String.class);
				// Adds the set meal to the order and answers with the Instance that addSuit
				// returns.
				Instance instance = this.suitMenuService.addSuit(orderId,
						suitMenuId, buyNum, taste, isGive, isLimit, workerId,
						opratorId);
				writeJson(instance, response);
			} else if ("1702".equals(method)) {// 修改套餐子项
				// 参数：套餐子项id，名称，数量，价格，口味，备注，是否限时，制作人，操作人
				String instanceIdstr = request.getParameter("suitInstanceId");
				String nameStr = request.getParameter("name");
				String buyNumStr = request.getParameter("buyNum");
				String priceStr = request.getParameter("price");
				String tasteStr = request.getParameter("taste");
				String memoStr = request.getParameter("memo");
				String isLimitStr = request.getParameter("isLimit");
				String workerIdStr = request.getParameter("workerId");
				String opratorIdStr = request.getParameter("operatorId");

				String suitInstanceId = gson.fromJson(instanceIdstr,
						String.class);
				String name = gson.fromJson(nameStr, String.class);
				Double buyNum = gson.fromJson(buyNumStr, Double.class);
				Double price = gson.fromJson(priceStr, Double.class);
				String taste = gson.fromJson(tasteStr, String.class);
				String memo = gson.fromJson(memoStr, String.class);
				Boolean isLimit = gson.fromJson(isLimitStr, Boolean.class);
				String workerId = gson.fromJson(workerIdStr, String.class);
				String opratorId = gson.fromJson(opratorIdStr, String.class);
				// The instance is read to get its version for updateSuitWithName. When no instance
				// has the id, the JSON text null is written instead of an update result.
				Instance suitInstance = baseService.get(Instance.class, suitInstanceId);
				if(suitInstance!=null){
					writeJson(
							suitMenuService.updateSuitWithName(suitInstanceId, name,
									buyNum, price, taste, memo, suitInstance.getLastVer(),
									isLimit, workerId, opratorId),
							response);	
				}else{
					writeJson(null, response);
				}
				
			}else if ("1703".equals(method)) {// 取消套餐子项
				// 参数：子项id，数量，点菜数量，操作人id
				String instanceIdstr = request.getParameter("instanceId");
				String numberStr = request.getParameter("number");
				String buyNumStr = request.getParameter("buyNumber");
				String opUserIdStr = request.getParameter("opUserId");

				String instanceId = gson.fromJson(instanceIdstr, String.class);
				Double number = gson.fromJson(numberStr, Double.class);
				Double buyNumber = gson.fromJson(buyNumStr, Double.class);
				String opUserId = gson.fromJson(opUserIdStr, String.class);
			    // Uses the version lookup of 1102: an unknown instance is skipped and "TRUE" is
			    // still returned.
			    Instance instance=baseService.get(Instance.class, instanceId);
			    if(instance!=null){
					suitMenuService.removeChildInstance(instanceId, number,
						buyNumber,instance.getLastVer(),opUserId);
			    }				
				writeJson("TRUE", response);
			} else
			/*********** 估清 **************/
			if ("1801".equals(method)) {// 获取所有估清
				// Returns every balance record with no filter.
				writeJson(menuBalanceService
						.getAllMenuBalances(), response);
			}
			/*************************关于mini的服务器接口***************************************************************/
			else if("2103".equals(method)){ //发送子项
				String offlineDeviceId = gson.fromJson(request.getParameter("offlineDeviceId"),String.class);
				String orderId = gson.fromJson(request.getParameter("orderId"),String.class);
				String opUserId = gson.fromJson(request.getParameter("opUserId"),String.class);
				// isWait is unboxed into isCall, so the parameter must be present or
				// NullPointerException ends the call; 2104, 2101 and 2102 share this rule.
				boolean isCall = gson.fromJson(request.getParameter("isWait"),Boolean.class);
				String isPrintStr = request.getParameter("isPrint");
				boolean isPrint = true;
				if(isPrintStr!=null){
					isPrint = gson.fromJson(isPrintStr, Boolean.class);
				}
				// instances must be a JSON array of Instance objects. Arrays.asList wraps that
				// array in a fixed-size list, so the service can change elements but cannot add or
				// remove any.
				Instance[] instanceArr = gson.fromJson(request.getParameter("instances"),Instance[].class);
				List<Instance> instances =  Arrays.asList(instanceArr);
				SendResult listNew =  this.mobileOfflineService.sendInstancesSimple(offlineDeviceId, orderId, instances,isCall, opUserId);
				writeJson(listNew, response);
			}else if("2104".equals(method)){ //发送子项
				String offlineDeviceId = gson.fromJson(request.getParameter("offlineDeviceId"),String.class);
				String orderId = gson.fromJson(request.getParameter("orderId"),String.class);
				String userName = gson.fromJson(request.getParameter("username"),String.class);
				String pwd = gson.fromJson(request.getParameter("password"),String.class);
				boolean isCall = gson.fromJson(request.getParameter("isWait"),Boolean.class);
				String isPrintStr = request.getParameter("isPrint");
				boolean isPrint = true;
				if(isPrintStr!=null){
					isPrint = gson.fromJson(isPrintStr, Boolean.class);
				}
				Instance[] instanceArr = gson.fromJson(request.getParameter("instances"),Instance[].class);
				List<Instance> instances =  Arrays.asList(instanceArr);				
				// The username and password travel as request parameters and are passed to the
				// service where 2103 passes opUserId. isPrint defaults to true when its parameter
				// is absent.
				SendResult listNew =  this.mobileOfflineService.sendInstancesWithFlags(offlineDeviceId, orderId, instances,isCall,isPrint,userName,pwd);
				writeJson(listNew, response);
			}
			else if("2101".equals(method)){
				String offlineDeviceId = gson.fromJson(request.getParameter("offlineDeviceId"),String.class);
				String seatId = gson.fromJson(request.getParameter("seatId"),String.class);
				String opUserId = gson.fromJson(request.getParameter("opUserId"),String.class);
				String orderId = gson.fromJson(request.getParameter("orderId"),String.class);
				String menuTimeId = gson.fromJson(request.getParameter("menuTimeId"),String.class);
				// peopleCount is unboxed into int, so it must be present; 2102 does the same.
				int peopleCount = gson.fromJson(request.getParameter("peopleCount"),Integer.class);
				boolean isCall = gson.fromJson(request.getParameter("isWait"),Boolean.class);
				String isPrintStr = request.getParameter("isPrint");
				boolean isPrint = true;
				if(isPrintStr!=null){
					isPrint = gson.fromJson(isPrintStr, Boolean.class);
				}
				String memo = gson.fromJson(request.getParameter("memo"),String.class);
				Instance[] instanceArr = gson.fromJson(request.getParameter("instances"),Instance[].class);
				List<Instance> instances =  Arrays.asList(instanceArr);
				// The order fields (seat, meal time, people count, memo) travel with the
				// instances, and isPrint defaults to true as in 2104.
				SendResult instance = this.mobileOfflineService.sendInstances2(offlineDeviceId, orderId,seatId,instances,menuTimeId,peopleCount,isCall,isPrint,memo,opUserId);
				writeJson(instance, response);
			}else if("2102".equals(method)){
				String offlineDeviceId = gson.fromJson(request.getParameter("offlineDeviceId"),String.class);
				String orderId = gson.fromJson(request.getParameter("orderId"),String.class);
				String seatId = gson.fromJson(request.getParameter("seatId"),String.class);
				String userName = gson.fromJson(request.getParameter("username"),String.class);
				String pwd = gson.fromJson(request.getParameter("password"),String.class);
				String menuTimeId = gson.fromJson(request.getParameter("menuTimeId"),String.class);
				int peopleCount = gson.fromJson(request.getParameter("peopleCount"),Integer.class);
				boolean isCall = gson.fromJson(request.getParameter("isWait"),Boolean.class);
				String isPrintStr = request.getParameter("isPrint");
				boolean isPrint = true;
				if(isPrintStr!=null){
					isPrint = gson.fromJson(isPrintStr, Boolean.class);
				}
				String memo = gson.fromJson(request.getParameter("memo"),String.class);
				Instance[] instanceArr = gson.fromJson(request.getParameter("instances"),Instance[].class);
				List<Instance> instances =  Arrays.asList(instanceArr);
				// Combines the order fields of 2101 with the credentials of 2104.
				SendResult instance  = this.mobileOfflineService.sendInstancesWithExtra(offlineDeviceId,orderId,seatId,instances,menuTimeId,peopleCount,isCall,isPrint,memo,userName,pwd);
				writeJson(instance, response);
			}
			else if("2201".equals(method)){//获取服务费
				String totalPayId = gson.fromJson(request.getParameter("totalPayId"),String.class);
				// Uses the separate account service held in tbAccountService, not accountService,
				// to build the service bill.
				writeJson(this.tbAccountService.getServiceBill(totalPayId), response);
			}
			else if("2202".equals(method)){//获取二维码
				String urlPath = gson.fromJson(request.getParameter("urlPath"), String.class);
				// An empty or missing URL is refused before any encoding is attempted.
				if(StringUtil.isEmpty(urlPath)){
					writeError("支付路径为空，不能生成二维码!", response);
					return;
				}
				QRCodeWriter writer = new QRCodeWriter();
				BitMatrix m;
				try {
					// Encodes a 500 by 500 pixel QR code and streams it as PNG bytes straight to
					// the response, bypassing the text helpers, so the reply is binary rather than
					// JSON.
					m = writer.encode(urlPath,
							BarcodeFormat.QR_CODE, 500, 500);
					OutputStream output = response.getOutputStream();
					MatrixToImageWriter.writeToStream(m, "PNG", output);
					output.flush();
					output.close();
				} catch (WriterException e) {
					logger.error("淘宝同城二维码生成失败!", e);
					writeError("图片生成失败!", response);
				}
			}
			else if("1508".equals(method)){//保存现金结账
				String payTypeId = gson.fromJson(request.getParameter("kindPayId"), String.class);
				Double payFee = gson.fromJson(request.getParameter("payFee"), Double.class);
				Double charge = gson.fromJson(request.getParameter("charge"), Double.class);
				String totalPayId = gson.fromJson(request.getParameter("totalPayId"), String.class);

				List<PayDetailVO> payDetails=null;
				String payDetailsJson = request.getParameter("payDetailVOs");
				// payDetailVOs is optional: without it payDetails stays null and is passed on as
				// null.
				PayDetailVO[] payDetailVOs  =  gson.fromJson(payDetailsJson, PayDetailVO[].class);
				if(payDetailVOs != null){
					payDetails =  Arrays.asList(payDetailVOs);
				}
				String kindPayId = gson.fromJson(request.getParameter("operator"), String.class);
				// The user id is read from OpUserId with a capital O, while 5001 reads opUserId,
				// so each client must use the exact name.
				String opUserId = gson.fromJson(request.getParameter("OpUserId"), String.class);

				writeJson(this.paymentService.saveCashPay(payTypeId,payFee,charge,totalPayId,payDetails,kindPayId,opUserId), response);
			}
			else if("1603".equals(method)){ //取得某一支付信息
				String totalPayId = gson.fromJson(request.getParameter("totalPayId"), String.class);
				String payId = gson.fromJson(request.getParameter("kindPayId"), String.class);
				writeJson(this.paymentService.getPay(totalPayId, payId),response);
			}
			else if("1509".equals(method)){//取得所有支付信息
				String totalPayId = gson.fromJson(request.getParameter("totalPayId"), String.class);
				writeJson(this.paymentService.getPays(totalPayId),response);
			}else if("1507".equals(method)){//执行结账
				String totalPayId = gson.fromJson(request.getParameter("totalPayId"), String.class);
				Double invoiceAmount = gson.fromJson(request.getParameter("invoiceAmount"), Double.class);
				String operator = gson.fromJson(request.getParameter("operatorId"), String.class);

				// !(invoiceAmount >= 0) rejects negative amounts and also NaN, because NaN >= 0 is
				// false: -1.0 and NaN are refused and 0.0 passes. A missing invoiceAmount is null,
				// and unboxing it throws before the check completes.
				if(!(invoiceAmount >= 0) || totalPayId==null || operator==null){
					writeError("FALSE", response); //请检查参数
				}else{
					boolean result = false;
					// Every failure of endPay, errors included, is caught here, so the client gets
					// the plain text FALSE with status 500 instead of the general error text.
					try{
						this.accountService.endPay(totalPayId, invoiceAmount, false, null,null, operator);
						result =true;
					}catch(Throwable e){
						logger.error("结账失败!", e);
						// 结账失败时返回FALSE
					}
					if(result)
						writeJson("TRUE", response);
					else
						writeError("FALSE", response);
				}

			}else if("1512".equals(method)){//清空支付
				String totalPayId = gson.fromJson(request.getParameter("totalPayId"), String.class);
				String operator = gson.fromJson(request.getParameter("operatorId"), String.class);

				// Clears the bill's payments and answers "TRUE" whenever clearPays returns.
				this.paymentService.clearPays(totalPayId, operator);
				writeJson("TRUE",response);
			}
			else if("1510".equals(method)){ //取得某一支付明细
				String payId = gson.fromJson(request.getParameter("payId"), String.class);
				String type = gson.fromJson(request.getParameter("kindPayDetailId"), String.class);
				// Returns one payment's detail, selected by payId and the detail kind id.
				writeJson(this.paymentService.getPayDetail(payId, type),response);
			}
			else if("5001".equals(method)){ //会员卡支付，
				String payTypeId = gson.fromJson(request.getParameter("kindPayId"), String.class);
				String cardEntityId = gson.fromJson(request.getParameter("cardEntityId"), String.class);
				// This local entityId is decoded from the request and shadows the cached field. It
				// is only passed to payByCard and does not change the entity set on Platform.
				String entityId = gson.fromJson(request.getParameter("entityId"), String.class);
				String cardId = gson.fromJson(request.getParameter("cardId"), String.class);
				String cardPwd = gson.fromJson(request.getParameter("cardPwd"), String.class);
				String validatePassword = gson.fromJson(request.getParameter("validatePassword"), String.class);
				Double payFee = gson.fromJson(request.getParameter("payFee"), Double.class);
				Double charge = gson.fromJson(request.getParameter("charge"), Double.class);
				String totalPayId = gson.fromJson(request.getParameter("totalPayId"), String.class);

				List<PayDetailVO> payDetails=null;
				String payDetailsJson = request.getParameter("payDetailVOs");
				PayDetailVO[] payDetailVOs  =  gson.fromJson(payDetailsJson, PayDetailVO[].class);
				if(payDetailVOs != null){
					payDetails =  Arrays.asList(payDetailVOs);
				}
				String kindPayId = gson.fromJson(request.getParameter("operator"), String.class);
				String opUserId = gson.fromJson(request.getParameter("opUserId"), String.class);
				String operatorName = gson.fromJson(request.getParameter("operatorName"), String.class);

				writeJson(this.paymentService.payByCard(payTypeId,cardEntityId,entityId,cardId,cardPwd,validatePassword,payFee,charge,totalPayId,kindPayId,opUserId,operatorName,payDetails), response);
			}
			else {

				// Reached for any unknown code, including a request with no m at all.
				writeError("远程调用出错，不支持的操作，可能的原因是：您的收银服务器不是最新的！", response);
			}
		} catch (Throwable t) {

			// Catches Throwable, errors included, so any failure in an operation becomes a logged
			// 500 reply. If writing that reply fails too, writeError rethrows out of doProcess.
			logger.error("doProcess(HttpServletRequest, HttpServletResponse) - 出错了！", t);
			String errorMessage = getErrorMessage(t);
			writeError(String.format(
					"服务器端出错, " + "出错原因：%s", errorMessage), response);
		}
	}

	private static String getErrorMessage(Throwable t) {

		String errorMessage;
		// The order of checks matters. BizException and BizValidateException messages are passed
		// through as written, while other types get a fixed text. UnsupportedEncodingException is
		// tested before its superclass IOException. NumberFormatException, for example from new
		// Short("x"), lands on the IllegalArgumentException text because it is a subclass.
		if (t instanceof BizException || t instanceof BizValidateException) {
			errorMessage = t.getMessage();
		} else if (t instanceof NullPointerException) {
			errorMessage = "程序出错，空指针错误！请与开发商联系！";
		} else if (t instanceof JsonParseException) {
			errorMessage = "程序出错，Json字符串解析出错！请与开发商联系！";
		} else if (t instanceof UnsupportedEncodingException) {
			errorMessage = "程序出错，不支持的字符集错误！请与开发商联系！";
		} else if (t instanceof IOException) {
			errorMessage = "程序出错，IO错误！请与开发商联系！";
		} else if (t instanceof IllegalArgumentException) {
			errorMessage = "程序出错，错误的请求参数！请与开发商联系！";
		} else if (t instanceof ArithmeticException) {
			errorMessage = "程序出错，数值计算出错！请与开发商联系！";
		} else {
			errorMessage = "发生错误,原因未知!";
		}
		return errorMessage;
	}

	private static void writeError(String message,
			HttpServletResponse httpServletResponse) {

		try {
			// 输出错误信息
			httpServletResponse.setContentType("text/plain");
			httpServletResponse
					.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			httpServletResponse.getOutputStream().write(
					message.getBytes("UTF-8"));
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	private void writeJson(Object o, HttpServletResponse response) {

		// 输出Json
		String json = gson.toJson(o);
		writeText(json, response);
	}

	private static void writeText(String text,
			HttpServletResponse httpServletResponse) {

		try {
			// 输出为文本
			httpServletResponse.setContentType("text/plain");
			httpServletResponse.setStatus(HttpServletResponse.SC_OK);
			httpServletResponse.getOutputStream().write(text.getBytes("UTF-8"));
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	// 原样重新抛出异常，受检异常也无需声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged
		// whether it is checked or not. The RuntimeException return type exists only so callers
		// can write throw sneakyThrow(ex) and the compiler sees that path end.
		throw (T) thrown;
	}
}

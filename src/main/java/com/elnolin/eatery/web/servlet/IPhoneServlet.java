/*
 * Serves JSON requests from handheld ordering clients, routing each call by an operation name to
 * the Spring service beans looked up at startup. doPost reads the name, runs the matching branch
 * (login, order reads, urging, cancelling, printing, transferring dishes) and sends back a result
 * message serialized by writeResponse. Placing an order goes through placeOrder, which can first
 * refuse when the seat already has orders. Each branch that calls a service turns any exception
 * into a failure result that carries a message code with the exception text appended, and logs it.
 */
package com.elnolin.eatery.web.servlet;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.ipad.result.vo.GetInstancesResultMessage;
import com.elnolin.eatery.ipad.result.vo.GetOrderResultMessage;
import com.elnolin.eatery.ipad.result.vo.LoginResultMessage;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IConfigService;
import com.elnolin.eatery.server.IOfflineService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IPrintService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.util.GsonUtil;
import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.vo.OffLineInstanceVO;
import com.elnolin.eatery.vo.OffLineVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class IPhoneServlet extends HttpServlet{
	
	private static final long serialVersionUID = 7890266038992648965L;

	private static final Logger logger = LoggerFactory
	.getLogger(IPhoneServlet.class);
	
	/**
	 * Assigned once in init and then only read, so every request thread shares the same service
	 * instances.
	 */
	private ISystemService systemService;
	private IOrderService orderService;
	private IOfflineService offlineService;
	private ISeatService seatService;
	private IBaseService baseService;
	private IPrintService printService;
	private IConfigService configService;

	
	@Override
	public void init(ServletConfig config) {
		// Beans are fetched by name from the root web application context, so that context must be
		// started before this servlet initializes, and a missing bean name fails initialization
		// here.
		BeanFactory ctx = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		this.orderService = (IOrderService) ctx.getBean("orderServiceImpl");
		this.offlineService = (IOfflineService) ctx.getBean("offlineServiceImpl");
		this.seatService = (ISeatService) ctx.getBean("seatServiceImpl");
		this.baseService = (IBaseService)ctx.getBean("baseServiceImpl");
		this.printService = (IPrintService)ctx.getBean("printServiceImpl");
		this.configService = (IConfigService)ctx.getBean("configServiceImpl");
		this.systemService = (ISystemService)ctx.getBean("systemServiceImpl");
	}
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// Both verbs take the same path, so clients may send parameters either in the query string
		// or in a form body.
		doPost(request, response);
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		// A "method" header takes precedence over a "method" parameter; the parameter is read only
		// when the header is absent. A name that matches no branch writes no response body.
		String method = request.getHeader("method");
		if(method == null){
			method = request.getParameter("method");
		}
		if("LOGIN_LOCAL".equals(method)){
			LoginResultMessage result = new LoginResultMessage(Boolean.TRUE,"MULTI_000713");
			String userName = request.getParameter("userName");
			String password = request.getParameter("password");
			try{
				LoginResult lr = this.systemService.loginByShop(null, userName, password);
				// A login that returns normally but reports no success yields a failure result
				// without a user; only a successful login copies the user into the response.
				if(lr.isSussess()){
					result.setUser(lr.getUser());
				}else{
					result = new LoginResultMessage(Boolean.FALSE, "MULTI_000714");
				}
			}catch(Exception e){
				// The exception message is appended directly to the code, so the client receives
				// the code followed by the exception text with no separator.
				result = new LoginResultMessage(Boolean.FALSE, "MULTI_000714" + e.getMessage());
				logger.error("iphone登陆失败, e=" + e, e);
			}
			writeResponse(result, response);

		}else if("DC".equals(method)){
			//客户下单
			placeOrder(request, response);
		}else if("GETORDERS".equals(method)){
			//获得服务器订单状态
			GetOrderResultMessage gor = new GetOrderResultMessage(Boolean.TRUE,"MULTI_000694");
			try {
				gor.setOrders(this.offlineService.getAllOrder());
				// The write sits inside the try, so if writing fails the exception is caught and a
				// second write is attempted with the failure message.
				writeResponse(gor, response);
			} catch (Exception e) {
				gor = new GetOrderResultMessage(Boolean.FALSE, "MULTI_000776" + e.getMessage());
				logger.error("iphone获得服务器订单状态失败, e=" + e, e);
				writeResponse(gor, response);
			}
		}else if("GETINSTANCES".equals(method)){
			//获得服务器已点菜列表
			String orderId = request.getParameter("orderId");
			GetInstancesResultMessage gir = new GetInstancesResultMessage(Boolean.TRUE,"MULTI_000775");
			List<Instance> instances = null;
			try {
				// Base.FALSE is passed as the second argument, the same value placeOrder uses when
				// it lists dish names for a seat's orders.
				instances = this.orderService.getConfirmInstances(orderId, Base.FALSE);
				gir.setInstances(instances);
				writeResponse(gir, response);
			} catch (Exception e) {
				gir = new GetInstancesResultMessage(Boolean.FALSE, "MULTI_000777" + e.getMessage());
				logger.error("iphone获得服务器已点菜列表失败," + "参数:orderId [" + orderId + "] e=" + e, e);
				writeResponse(gir, response);
			}
		}else if("URGEORDER".equals(method)){
			//整桌催菜
			ResultMessage result = new ResultMessage(Boolean.TRUE,"MULTI_001007");
			String orderId = request.getParameter("orderId");
			String operatorId = request.getParameter("operatorId");
			try {
				this.seatService.urgeOrder(orderId, operatorId);
			} catch (Exception e) {
				result = new ResultMessage(Boolean.FALSE, "MULTI_001008" + e.getMessage());
				logger.error("iphone整桌催菜失败" + ",参数:orderId [" + orderId + "],operatorId [" + operatorId + "] e=" + e, e);
			}
			writeResponse(result, response);
		}else if("CANCELORDER".equals(method)){
			//整桌撤单
			ResultMessage result = new ResultMessage(Boolean.TRUE,"MULTI_000642");
			String orderId = request.getParameter("orderId");
			String memo = request.getParameter("memo");
			String operatorId = request.getParameter("operatorId");
			// The order is loaded before the try so that its current lastVer can be passed to the
			// cancel call; the client does not send a version.
			Order order = baseService.get(Order.class, orderId);
			try {
				this.seatService.cancelOrder(orderId, order.getLastVer(), memo, operatorId);
			} catch (Exception e) {
				result = new ResultMessage(Boolean.FALSE, "MULTI_000643" + e.getMessage());
				logger.error("iphone撤单失败" + ",参数:orderId [" + orderId + "],memo [" + memo + "],operatorId [" + operatorId + "] e=" + e, e);
			}
			writeResponse(result, response);
		}else if("URGEINSTANCES".equals(method)){
			//单个菜肴催菜
			ResultMessage result = new ResultMessage(Boolean.TRUE,"MULTI_000617");
			String instanceId = request.getParameter("instanceId");
			String operatorId = request.getParameter("operatorId");
			try {
				// The single-dish urge reuses the batch service call by wrapping the one id in an
				// array.
				String[] instanceIds = {instanceId};
				this.seatService.urgeInstances(instanceIds, operatorId);
			} catch (Exception e) {
				result = new ResultMessage(Boolean.FALSE, "MULTI_000670" + e.getMessage());
				logger.error("iphone单个菜肴催菜失败" + ",参数:instanceId [" + instanceId + "],operatorId [" + operatorId + "] e=" + e, e);
			}
			writeResponse(result, response);
		}else if("CANCELINSTANCE".equals(method)){
			//退菜
			ResultMessage result = new ResultMessage(Boolean.TRUE,"MULTI_000618");
			String instanceId = request.getParameter("instanceId");
			String buyNumberStr = request.getParameter("buyNumber");
			String accountNumberStr = request.getParameter("accountNumber");
			String memo = request.getParameter("memo");
			String operatorId = request.getParameter("operatorId");
			try {
				// An empty or missing quantity is passed as null; text that is not a number throws
				// NumberFormatException, which the catch turns into the failure result.
				Double buyNumber = StringUtil.isEmpty(buyNumberStr) ? null : new Double(buyNumberStr);
				Double accountNumber = StringUtil.isEmpty(accountNumberStr) ? null : new Double(accountNumberStr);
				// The instance's stored lastVer is read immediately before cancelling, so the
				// version sent to the service is the latest one saved.
				Instance instance = baseService.get(Instance.class, instanceId);
				this.orderService.cancelInstance(instanceId, buyNumber, accountNumber, instance.getLastVer(), memo , operatorId);
			} catch (Exception e) {
				result = new ResultMessage(Boolean.FALSE, "MULTI_000619" + e.getMessage());
				logger.error("iphone菜肴退菜失败, e=" + e, e);
			}
			writeResponse(result, response);
		}else if("PRINTACCOUNT".equals(method)){
			//打印客户联
			ResultMessage result = new ResultMessage(Boolean.TRUE, "MULTI_000657");
			String printerId = request.getParameter("printerId");
			String orderId = request.getParameter("orderId");
			String operatorId = request.getParameter("operatorId");
			Order order = baseService.get(Order.class, orderId);
			try {
				// A missing order is raised as a BizException so that it takes the same failure
				// path as service errors: the response code becomes the print failure code
				// followed by this exception's message.
				if(order == null){
					throw new BizException("MULTI_000659");
				}
				// Printing is keyed by the order's totalpayId rather than the order id itself.
				this.printService.printAccount(printerId, order.getTotalpayId(), operatorId,false);
			} catch (Exception e) {
				result = new ResultMessage(Boolean.FALSE, "MULTI_000658" + e.getMessage());
				logger.error("iphone打印客户联操作失败,打印机=" + printerId + " 订单id" + orderId + " e=" + e, e);
			}
			writeResponse(result, response);
		}else if("NOTICECASHDESK".equals(method)){
			//通知收银台
			ResultMessage result = new ResultMessage(Boolean.TRUE, "MULTI_000914");
			String orderId = request.getParameter("orderId");
			writeResponse(result, response);
		}else if("TRANSINSTANCES".equals(method)){
			//转菜
			ResultMessage result = new ResultMessage(Boolean.TRUE, "MULTI_001018");
			String fromOrderId = request.getParameter("fromOrderId");
			String instanceId = request.getParameter("instanceId");
			String toOrderId = request.getParameter("toOrderId");
			String operatorId = request.getParameter("operatorId");
			try{
				Instance instance = baseService.get(Instance.class, instanceId);
				String[] instanceIds = {instanceId};
				// The parallel arrays each hold one element taken from the stored instance, so the
				// whole quantity and account quantity of that dish move to the target order.
				Double[] numbers = {instance.getNum()};
				Double[] accountNumbers = {instance.getAccountNum()};
				Integer[] lastVers = {instance.getLastVer()};
				this.seatService.transInstances(fromOrderId, instanceIds, numbers, accountNumbers, lastVers, toOrderId, operatorId);
			}catch(Exception e){
				result = new ResultMessage(Boolean.FALSE, "MULTI_001019" + e.getMessage());
				logger.error("iphone转菜作失败, 参数：fromOrderId ［"+fromOrderId+"],instanceId ["+instanceId+"],toOrderId ["+toOrderId+"],operatorId ["+operatorId+"] e="+e, e);
			}
			writeResponse(result, response);
		}
	}
	
	/**
	 * Builds an offline order from the JSON "order" and "instance" parameters and saves it through
	 * offlineService. When isCheck is "1" and the seat already has orders, it replies with those
	 * orders and saves nothing. Any parse or service error, including a missing or non-numeric
	 * bookType, ends in the failure result.
	 */
	private void placeOrder(HttpServletRequest request, HttpServletResponse response) {
		GetOrderResultMessage result = new GetOrderResultMessage(Boolean.TRUE, "MULTI_000948");
		String orderStr = request.getParameter("order");
		String insStr = request.getParameter("instance");
		String userId = request.getParameter("userId");
		String offlineId = request.getParameter("offLineId");
		String bookTypeStr = request.getParameter("bookType");
		String isWait = request.getParameter("isWait");
		String isCheck = request.getParameter("isCheck");
		String orderId = request.getParameter("toOrder");// 关联台位下单的订单
		GetOrderResultMessage gom;
		
		Order order;
		OffLineInstanceVO[] ins;
		OffLineVO vo = new OffLineVO();
		try {
			order = (Order) GsonUtil.fromJson(orderStr, Order.class);
			// When toOrder is given, the parsed order takes that id, so the dishes are attached to
			// the existing order.
			if (!StringUtil.isEmpty(orderId)) {
				// 指定了关联订单时沿用其订单ID
				order.setId(orderId);
			}
			//台位上已有订单时的多人同时点菜检查
			if ("1".equals(isCheck)) {
				Order[] orders = this.seatService.getSeatOrders(order.getSeatId());
				// Any existing order on the seat counts as a conflict, so a failure message is
				// built here; with no orders the prepared success result is reused and the save
				// continues below.
				if (orders != null && orders.length != 0) {
					gom = new GetOrderResultMessage(Boolean.FALSE, "MULTI_000964");
					// The MULTIORDER setting is reported to the client as a flag; the conflict
					// response is returned whatever its value.
					boolean isMultiOrder = configService.getConfigBoolean("MULTIORDER");
					gom.setIsAllowMultiOrder(isMultiOrder ? Base.TRUE : Base.FALSE);
					for (int i = 0; i < orders.length; i++) {
						StringBuffer names = new StringBuffer();
						boolean isFirst = true;
						List<Instance> instances = this.orderService.getConfirmInstances(orders[i].getId(), Base.FALSE);
						// An order with no confirmed dishes is skipped, so its instances field
						// keeps whatever value it was loaded with.
						if (instances == null || instances.size() == 0) {
							continue;
						}
						for (Instance ins2 : instances) {
							if (!isFirst) {
								names.append(",");
							}
							isFirst = false;
							// Names are joined with commas and no trailing separator: dishes named
							// A, B and C become "A,B,C".
							names.append(ins2.getName());
						}
						orders[i].setInstances(names.toString());
					}
					gom.setOrders(Arrays.asList(orders));
				} else {
					gom = result;
				}
				// The only failing value here is the conflict message built above, so a seat that
				// has orders always ends the request at this point.
				if (!gom.isSuccess()) {
					//台位已有订单时返回这些订单
					writeResponse(gom, response);
					return;
				}
			}
			// The JSON instances are first parsed as Instance objects and then copied into VOs,
			// which gives one VO per parsed dish in the same order.
			ins = toOffLineInstances((Instance[]) GsonUtil.fromJson(insStr, Instance[].class));
			if ("1".equals(isWait)) {
				for (int i = 0; i < ins.length; i++) {
					ins[i].setIsWait(Base.TRUE);
				}
			}
			vo.setOperatorId(userId);
			vo.setOffLineId(offlineId);
			vo.setOrder(order);
			// A null or non-numeric bookType throws here, after the order and dishes were parsed,
			// and nothing is saved.
			vo.setBookType(new Short(bookTypeStr));
			vo.setOffLineInstances(ins);
			this.offlineService.saveOffLineVO(vo, true);
		} catch (Exception e) {
			result = new GetOrderResultMessage(Boolean.FALSE, "MULTI_000949" + e.getMessage());
			logger.error("iphone下单失败, 参数:order [" + orderStr + "],instanceStr [" + insStr + "],userId [" + userId + "],offlineId [" + offlineId + "],bookType [" + bookTypeStr + "],isWait [" + isWait + "], e=" + e, e);
		}
		writeResponse(result, response);
	}

	/**
	 * Uses a new Gson on each call, so the output is Gson's default JSON form of the result
	 * object. No content type or encoding is set here.
	 */
	private static void writeResponse(ResultMessage result,
			HttpServletResponse response) {
		Gson gson = new Gson();
		String r = gson.toJson(result);
		try {
			response.getWriter().write(r);
		} catch (IOException e) {
			// An IOException from the writer propagates unchanged as an undeclared checked
			// exception; within doPost's try blocks it is caught as an ordinary Exception.
			throw rethrow(e);
		}
	}

	private static OffLineInstanceVO[] toOffLineInstances(Instance[] ins) {
		// The result array has the same length as the input and matches it index for index; each
		// VO receives the same-named readable properties copied by Spring's BeanUtils.
		OffLineInstanceVO[] vos = new OffLineInstanceVO[ins.length];
		for (int i = 0; i < vos.length; i++) {
			vos[i] = new OffLineInstanceVO();
			BeanUtils.copyProperties(ins[i], vos[i]);
		}
		return vos;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at each call site, so the compiler does not require a
		// throws clause, while the unchecked cast lets the original exception object escape
		// unchanged. The declared return type lets callers write "throw rethrow(e)" so the
		// compiler treats that path as ending.
		throw (T) thrown;
	}
}

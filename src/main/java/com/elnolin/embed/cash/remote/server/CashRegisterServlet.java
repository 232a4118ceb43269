/*
 * Turns the remote method codes that the HTTP server forwards here into calls on the platform's
 * order, instance, kitchen, account, printer, system and menu-balance services, and wraps each
 * result as a text/plain Response. A caller must run reload() first, since it is the only place
 * the service fields are filled; until then every service branch fails on a null reference, which
 * the catch-all in process turns into a 500 reply. Request parameters arrive as strings, and each
 * branch parses the ones it needs with Gson. The normal-order list for code 1001 is cached as a
 * JSON string, and onMessageReceive drops that cache when an internal message whose what is 1
 * arrives.
 */
package com.elnolin.embed.cash.remote.server;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.eatery.BeanFactory;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.eatery.bo.Page;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.listener.IInternalMessageListener;
import com.elnolin.embed.listener.ListenerRegister;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IInstanceService;
import com.elnolin.embed.service.IKitchenService;
import com.elnolin.embed.service.IMenuBalanceService;
import com.elnolin.embed.service.IOrderService;
import com.elnolin.embed.service.IPrinterService;
import com.elnolin.embed.service.IReloadable;
import com.elnolin.embed.service.ISuitInstanceService;
import com.elnolin.embed.service.ISystemService;
import com.elnolin.embed.util.ArrayUtils;
import com.elnolin.eatery.server.vo.InstanceGetBillVO;
import com.elnolin.embed.vo.KitchenMessage;
import com.elnolin.eatery.vo.KitchenResult;
import com.elnolin.eatery.vo.KitchenWaitOrders;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.embed.vo.ServiceBillVO;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.Pantry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 收银服务
 */
public class CashRegisterServlet implements IReloadable, IInternalMessageListener {

    /**
     * Created eagerly when the class loads, so the constructor's listener registration happens
     * once, before getInstance first returns.
     */
    private static CashRegisterServlet instance = new CashRegisterServlet();

    /**
     * Service references are filled only by reload(); each stays null until then.
     */
    private IOrderService orderService;
    private IKitchenService kitchenService;
    private ISystemService systemService;
    private IBaseService baseService;
    private IAccountService accountService;
    private IPrinterService printerService;
    private IInstanceService instanceService;
    private ISuitInstanceService suitInstanceService;
    private IMenuBalanceService menuBalanceService;

    /**
     * One Gson instance parses every incoming parameter and serializes every success body.
     */
    private Gson gson = new Gson();
    /**
     * Maps a user ID to the key that validateUserKeyIsOk compares against.
     */
    private Map<String, String> userKeys = new HashMap<>();
    /**
     * Cached JSON bodies keyed by an int. process only ever stores key 1, the serialized normal
     * orders for code 1001, while onMessageReceive removes by the message's what value. Both sides
     * touch it under the "1001" monitor.
     */
    private Map<Integer, String> cacheMap = new HashMap<>();

    /**
     * Private, so the static instance is the only one; registering it here is what routes internal
     * messages to onMessageReceive, the only path that invalidates cacheMap.
     */
    private CashRegisterServlet() {
        ListenerRegister.getInstance().registInternalListener(this);
    }

    /**
     * 获取唯一实例
     *
     * @return 实例
     */
    public static CashRegisterServlet getInstance() {
        return instance;
    }

    /**
     * 接收外侧发来的消息
     *
     * @param msg 消息对象
     */
    @Override
    public void onMessageReceive(Message msg) {
        // Locks the same interned string literal as the 1001 branch of process, so a removal
        // cannot run between that branch's cache miss and its put. Example: a message with what ==
        // 1 clears the cached order list, and the next 1001 request rebuilds it from orderService;
        // any other what value removes nothing that process stores.
        synchronized ("1001") {
            cacheMap.remove(msg.what);
        }
    }

    /**
     * 验证用户的KEY是否正确
     *
     * @param userId  用户ID
     * @param userKey 用户KEY
     * @return 是否正确
     */
    public boolean validateUserKeyIsOk(String userId, String userKey) {
        // Gives true only when a key is stored for userId and it equals userKey exactly; an
        // unknown userId gives false.
        if (userKeys.containsKey(userId)) {
            String key = userKeys.get(userId);
            if (key.equals(userKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在此处处理客户端的请求并进行分发
     *
     * @param method     请求方法
     * @param jsonObject JSON数据对象
     * @param properties 请求参数
     * @return 请求的Response
     */
    public Response process(String method, String jsonObject, Properties properties) {
        // Every branch either assigns response or throws, and the catch below assigns it on a
        // throw, so the returned value is never null.
        Response response = null;
        try {
            // Codes are matched as exact strings, so a value such as "1001 " falls through to the
            // unsupported-operation reply.
            if ("1001".equals(method)) {
                // 服务端的缓存方案
                String orderStr = null;
                // The cache check and the fill both run under the monitor, so a second 1001 caller
                // waiting on the lock finds the string already stored instead of querying again.
                // The lock is held during getNormalOrders, so other 1001 callers and
                // onMessageReceive wait for that call.
                synchronized ("1001") {
                    orderStr = cacheMap.get(1);
                    if (orderStr == null) {
                        List<Order> dataResult = orderService.getNormalOrders();
                        orderStr = gson.toJson(dataResult);
                        cacheMap.put(1, orderStr);
                    }
                }
                // The cached value is already JSON, so it is sent unchanged; passing it to
                // toSuccessResponse would encode it again as a quoted, escaped JSON string.
                response = toSuccessResponseStr(orderStr);
            } else if ("1002".equals(method)) {
                String orderStr = properties.getProperty("order");
                String bookTypeStr = properties.getProperty("bookType");
                String operatorIdStr = properties.getProperty("operatorId");

                // Parameters are Gson-parsed one by one; a missing property is null, and Gson
                // turns a null input into a null value rather than an error.
                Order order = gson.fromJson(orderStr, Order.class);
                // Unlike the Gson-parsed fields, bookType goes through the Short constructor, so a
                // missing or non-numeric value throws NumberFormatException and the catch below
                // answers with a 500 failure.
                Short bookType = new Short(bookTypeStr);
                // Identifiers are decoded as JSON strings, so a quoted value such as "u1" arrives
                // without its quotes.
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                Order dataResult = orderService.createOrder(order, operatorId, bookType);
                response = toSuccessResponse(dataResult);
            } else if ("1003".equals(method)) {
                String orderIdStr = properties.getProperty("orderId");
                String operatorIdStr = properties.getProperty("operatorId");

                String orderId = gson.fromJson(orderIdStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                orderService.confirmOrder(orderId, operatorId);
                // Void service calls answer with the Gson encoding of "TRUE", so the body is the
                // word TRUE wrapped in double quotes.
                response = toSuccessResponse("TRUE");
            } else if ("1004".equals(method)) {
                String orderIdStr = properties.getProperty("orderId");
                String operatorIdStr = properties.getProperty("operatorId");

                String orderId = gson.fromJson(orderIdStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                Order dataResult = orderService.urgeOrder(orderId, operatorId);
                response = toSuccessResponse(dataResult);
            } else if ("1005".equals(method)) {
                String orderIdStr = properties.getProperty("orderId");
                String operatorIdStr = properties.getProperty("operatorId");
                String memoStr = properties.getProperty("memo");

                String orderId = gson.fromJson(orderIdStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);
                String memo = gson.fromJson(memoStr, String.class);

                orderService.cancelOrder(orderId, memo, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1006".equals(method)) {
                // The parameter names soruceOrderId and targetOrderId are read exactly as spelled
                // here, so a client must send them the same way.
                String soruceOrderIdStr = properties.getProperty("soruceOrderId");
                String targetOrderIdStr = properties.getProperty("targetOrderId");
                String operatorIdStr = properties.getProperty("operatorId");

                String soruceOrderId = gson.fromJson(soruceOrderIdStr, String.class);
                String targetOrderId = gson.fromJson(targetOrderIdStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                orderService.mergeOrder(soruceOrderId, targetOrderId, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1010".equals(method)) {
                // The batch merge reads its sources from "sourceOrders" as a JSON array of IDs,
                // e.g. ["a","b"], which becomes a two-element String[] before conversion to a
                // list.
                String soruceOrderStr = properties.getProperty("sourceOrders");
                String targetOrderIdStr = properties.getProperty("targetOrderId");
                String operatorIdStr = properties.getProperty("operatorId");

                String[] soruceOrdes = gson.fromJson(soruceOrderStr, String[].class);
                String targetOrderId = gson.fromJson(targetOrderIdStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                // mergeOrders takes the target ID first and the source list second, the reverse of
                // the mergeOrder call in 1006.
                orderService.mergeOrders(targetOrderId, ArrayUtils.arrayToList(soruceOrdes), operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1007".equals(method)) {
                String orderIdStr = properties.getProperty("orderId");
                String seatIdStr = properties.getProperty("seatId");
                String peopleNumStr = properties.getProperty("peopleNum");
                String memoStr = properties.getProperty("memo");
                String feePlanIdStr = properties.getProperty("feePlanId");
                String menuTimeIdStr = properties.getProperty("menuTimeId");
                String isWaitStr = properties.getProperty("isWait");
                String isPrintStr = properties.getProperty("isPrint");
                String operatorIdStr = properties.getProperty("operatorId");

                String orderId = gson.fromJson(orderIdStr, String.class);
                String seatId = gson.fromJson(seatIdStr, String.class);
                // peopleNum stays an Integer, so a missing value reaches editOrder as null instead
                // of failing here.
                Integer peopleNum = gson.fromJson(peopleNumStr, Integer.class);
                String memo = gson.fromJson(memoStr, String.class);
                String feePlanId = gson.fromJson(feePlanIdStr, String.class);
                String menuTimeId = gson.fromJson(menuTimeIdStr, String.class);
                // isWait and isPrint go through the Short constructor, so both must be present
                // decimal numbers or the request ends as a 500 failure.
                Short isWait = new Short(isWaitStr);
                Short isPrint = new Short(isPrintStr);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                Order dataResult = orderService.editOrder(orderId, seatId, peopleNum, memo, feePlanId, menuTimeId, isWait, isPrint, operatorId);
                response = toSuccessResponse(dataResult);
            } else if ("1009".equals(method)) {
                String seatIdStr = properties.getProperty("seatId");
                String seatId = gson.fromJson(seatIdStr, String.class);

                // clearSeat is keyed only by the seat, with no operator parameter.
                SeatStatus dataResult = orderService.clearSeat(seatId);
                response = toSuccessResponse(dataResult);
            }
            //获取 totalpay 记录
            else if ("1302".equals(method)) {
                // Codes 1302 and 1308 perform the same TotalPay lookup by ID; if get returns null,
                // the reply body is the text null.
                String totalPayIdStr = properties.getProperty("totalPayId");
                String totalPayId = gson.fromJson(totalPayIdStr, String.class);
                TotalPay result = baseService.get(TotalPay.class, totalPayId);
                response = toSuccessResponse(result);
            }
            // 获取所有的 seat 信息
            else if ("1307".equals(method)) {
                // An empty QueryBuilder is passed, so no conditions are added to the SeatStatus
                // query here.
                QueryBuilder qb = QueryBuilder.newInstance();
                List<SeatStatus> result = this.baseService.query(SeatStatus.class, qb);
                response = toSuccessResponse(result);
            } else if ("1308".equals(method)) {
                String totalPayIdStr = properties.getProperty("totalPayId");
                String totalPayId = gson.fromJson(totalPayIdStr, String.class);
                TotalPay result = baseService.get(TotalPay.class, totalPayId);
                response = toSuccessResponse(result);
            } else if ("1101".equals(method)) {
                String instancesStr = properties.getProperty("instanceList");
                String operatorIdStr = properties.getProperty("operatorId");

                // The whole instance list arrives as one JSON array, deserialized straight into an
                // Instance array.
                Instance[] instances = gson.fromJson(instancesStr, Instance[].class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                Boolean dataResult = instanceService.confirmInstances(instances, operatorId);

                response = toSuccessResponse(dataResult);
            } else if ("1102".equals(method)) {
                String instanceIdStr = properties.getProperty("instanceId");
                String buyNumberStr = properties.getProperty("buyNumber");
                String accountNumberStr = properties.getProperty("accountNumber");
                String memoStr = properties.getProperty("memo");
                String operatorIdStr = properties.getProperty("operatorId");

                String instanceId = gson.fromJson(instanceIdStr, String.class);
                // Quantities are Doubles, so fractional amounts such as 0.5 pass through
                // unchanged, and a missing one arrives as null.
                Double buyNumber = gson.fromJson(buyNumberStr, Double.class);
                Double accountNumber = gson.fromJson(accountNumberStr, Double.class);
                String memo = gson.fromJson(memoStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                Boolean dataResult = instanceService.cancelInstance(instanceId, buyNumber, accountNumber, memo, operatorId);

                response = toSuccessResponse(dataResult);
            } else if ("1103".equals(method)) {
                String instanceIdStr = properties.getProperty("instanceId");
                String buyNumberStr = properties.getProperty("buyNumber");
                String accountNumberStr = properties.getProperty("accountNumber");
                String operatorIdStr = properties.getProperty("operatorId");

                String instanceId = gson.fromJson(instanceIdStr, String.class);
                Double buyNumber = gson.fromJson(buyNumberStr, Double.class);
                Double accountNumber = gson.fromJson(accountNumberStr, Double.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                instanceService.editInstaceNumber(instanceId, buyNumber, accountNumber, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1104".equals(method)) {
                String instanceIdStr = properties.getProperty("instanceId");
                String numberStr = properties.getProperty("number");
                String accountNumberStr = properties.getProperty("accountNumber");
                String makeIdStr = properties.getProperty("makeId");
                String makeNameStr = properties.getProperty("makeName");
                String specIdStr = properties.getProperty("specId");
                String tasteStr = properties.getProperty("taste");
                String isLimitStr = properties.getProperty("isLimit");
                String isGivingStr = properties.getProperty("isGiving");
                String operatorIdStr = properties.getProperty("operatorId");
                String isWaitStr = properties.getProperty("isWait");

                String instanceId = gson.fromJson(instanceIdStr, String.class);
                Double number = gson.fromJson(numberStr, Double.class);
                Double accountNumber = gson.fromJson(accountNumberStr, Double.class);
                String makeId = gson.fromJson(makeIdStr, String.class);
                String makeName = gson.fromJson(makeNameStr, String.class);
                String specId = gson.fromJson(specIdStr, String.class);
                String taste = gson.fromJson(tasteStr, String.class);
                // These flags are Gson-parsed Booleans, so true/false are expected rather than the
                // numeric shorts of the order branches; isWait below is a Gson-parsed Short that
                // may be null, unlike the constructor parsing in 1007.
                Boolean isLimit = gson.fromJson(isLimitStr, Boolean.class);
                Boolean isGiving = gson.fromJson(isGivingStr, Boolean.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);
                Short isWait = gson.fromJson(isWaitStr, Short.class);

                instanceService.updateInstanceWithDetail(instanceId, number, accountNumber, makeId, makeName, specId, taste, isLimit, isGiving, operatorId, isWait);
                response = toSuccessResponse("TRUE");
            } else if ("1105".equals(method)) {
                String instanceIdsStr = properties.getProperty("instanceIds");
                String operatorIdStr = properties.getProperty("operatorId");

                // IDs arrive as a JSON array of strings, e.g. ["i1","i2"] for two instances.
                String[] instanceIds = gson.fromJson(instanceIdsStr, String[].class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                instanceService.urgeInstances(instanceIds, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1106".equals(method)) {
                String instanceIdStr = properties.getProperty("instanceId");
                String newPriceStr = properties.getProperty("newPrice");
                String memoStr = properties.getProperty("memo");
                String operatorIdStr = properties.getProperty("operatorId");

                String instanceId = gson.fromJson(instanceIdStr, String.class);
                Double newPrice = gson.fromJson(newPriceStr, Double.class);
                String memo = gson.fromJson(memoStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                instanceService.editInstancePrice(instanceId, newPrice, memo, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1303".equals(method)) {
                String orderIdStr = properties.getProperty("orderId");

                String orderId = gson.fromJson(orderIdStr, String.class);

                // Base.TRUE is passed as the second argument for every call from here; the client
                // cannot choose it.
                List<Instance> dataResult = instanceService.getConfirmInstances(orderId, Base.TRUE);
                response = toSuccessResponse(dataResult);
            } else if ("1201".equals(method)) {
                String pantryPointIdStr = properties.getProperty("pantryPointId");

                String pantryPointId = gson.fromJson(pantryPointIdStr, String.class);

                KitchenWaitOrders dataResult = kitchenService.queryKitchOrders(pantryPointId);
                response = toSuccessResponse(dataResult);
            } else if ("1202".equals(method)) {
                String pantryPointIdStr = properties.getProperty("pantryPointId");

                String pantryPointId = gson.fromJson(pantryPointIdStr, String.class);

                List<KitchenMessage> dataResult = kitchenService.queryKitchMessages(pantryPointId);
                response = toSuccessResponse(dataResult);
            } else if ("1203".equals(method)) {
                List<Pantry> dataResult = kitchenService.getPantrys();
                response = toSuccessResponse(dataResult);
            } else if ("1204".equals(method)) {
                String orderIdStr = properties.getProperty("orderId");

                String orderId = gson.fromJson(orderIdStr, String.class);

                List<InstanceGetBill> dataResult = kitchenService.getOrderInstanceGetBills(orderId);
                response = toSuccessResponse(dataResult);
            } else if ("1206".equals(method)) {
                String pantryPointIdStr = properties.getProperty("pantryPointId");
                String keywordStr = properties.getProperty("keyword");
                String pageNumStr = properties.getProperty("pageNum");
                String pageSizeStr = properties.getProperty("pageSize");
                String opUserIdStr = properties.getProperty("opUserId");

                String pantryPointId = gson.fromJson(pantryPointIdStr, String.class);
                String keyword = gson.fromJson(keywordStr, String.class);
                String opUserId = gson.fromJson(opUserIdStr, String.class);
                // Assigning the Integer result to int unboxes it, so a missing pageNum or pageSize
                // throws NullPointerException and the request ends as a 500 failure.
                int pageNum = gson.fromJson(pageNumStr, Integer.class);
                int pageSize = gson.fromJson(pageSizeStr, Integer.class);

                Page<InstanceGetBill> dataResult = kitchenService.queryOperatedInstanceGetBill(pantryPointId, keyword, pageNum, pageSize, opUserId);
                response = toSuccessResponse(dataResult);
            } else if ("1205".equals(method)) {
                String pantryPointIdStr = properties.getProperty("pantryPointId");
                String timeStr = properties.getProperty("time");
                String pageNumStr = properties.getProperty("pageNum");
                String pageSizeStr = properties.getProperty("pageSize");

                String pantryPointId = gson.fromJson(pantryPointIdStr, String.class);
                // time, pageNum and pageSize are all unboxed to int, so each one must be present.
                int time = gson.fromJson(timeStr, Integer.class);
                int pageNum = gson.fromJson(pageNumStr, Integer.class);
                int pageSize = gson.fromJson(pageSizeStr, Integer.class);

                Page<InstanceGetBill> dataResult = kitchenService.getPageInstanceGetBills(pantryPointId, time, pageNum, pageSize);
                response = toSuccessResponse(dataResult);
            } else if ("1207".equals(method)) {
                String instanceGetBillIdStr = properties.getProperty("instanceGetBillId");
                String cardNoStr = properties.getProperty("cardNo");
                String isForceStr = properties.getProperty("isForce");

                String instanceGetBillId = gson.fromJson(instanceGetBillIdStr, String.class);
                String cardNo = gson.fromJson(cardNoStr, String.class);
                // isForce is unboxed to boolean, so it is required here, while the account
                // branches 1502 to 1504 keep it as a nullable Boolean.
                boolean isForce = gson.fromJson(isForceStr, Boolean.class);

                KitchenResult dataResult = kitchenService.relateInstanceGetBill(instanceGetBillId, cardNo, isForce);
                response = toSuccessResponse(dataResult);
            } else if ("1208".equals(method)) {
                String instanceGetBillIdStr = properties.getProperty("instanceGetBillId");
                String isForceStr = properties.getProperty("isForce");

                String instanceGetBillId = gson.fromJson(instanceGetBillIdStr, String.class);
                // Same relate call without a card number; isForce is again unboxed and therefore
                // required.
                boolean isForce = gson.fromJson(isForceStr, Boolean.class);

                KitchenResult dataResult = kitchenService.relateInstanceGetBill(instanceGetBillId, isForce);
                response = toSuccessResponse(dataResult);
            } else if ("1209".equals(method)) {
                String cardNoStr = properties.getProperty("cardNo");
                String statusStr = properties.getProperty("status");

                String cardNo = gson.fromJson(cardNoStr, String.class);
                // status is a nullable Short, passed as is to changeInstanceGetBill.
                Short status = gson.fromJson(statusStr, Short.class);

                InstanceGetBillVO dataResult = kitchenService.changeInstanceGetBill(cardNo, status);
                response = toSuccessResponse(dataResult);
            } else if ("1210".equals(method)) {
                String instanceGetBillIdStr = properties.getProperty("instanceGetBillId");

                String instanceGetBillId = gson.fromJson(instanceGetBillIdStr, String.class);

                List<InstanceGetOp> dataResult = kitchenService.getInstanceGetOps(instanceGetBillId);
                response = toSuccessResponse(dataResult);
            } else if ("1401".equals(method)) {
                String usernameStr = properties.getProperty("username");
                String passwordStr = properties.getProperty("password");

                // Credentials are parsed like every other field and handed to systemService.login;
                // its LoginResult is serialized as the reply.
                String username = gson.fromJson(usernameStr, String.class);
                String password = gson.fromJson(passwordStr, String.class);

                LoginResult dataResult = systemService.login(username, password);
                response = toSuccessResponse(dataResult);
            } else if ("1501".equals(method)) {
                String totalPayIdStr = properties.getProperty("totalPayId");

                String totalPayId = gson.fromJson(totalPayIdStr, String.class);

                ServiceBillVO dataResult = accountService.getServiceBillVO(totalPayId);
                response = toSuccessResponse(dataResult);
            } else if ("1502".equals(method)) {
                String totalPayIdStr = properties.getProperty("totalPayId");
                String ratioStr = properties.getProperty("ratio");
                String isForceStr = properties.getProperty("isForce");
                String agioReasonStr = properties.getProperty("agioReason");
                String operatorIdStr = properties.getProperty("operatorId");

                String totalPayId = gson.fromJson(totalPayIdStr, String.class);
                // ratio is a nullable Double taken as given; no range check happens here.
                Double ratio = gson.fromJson(ratioStr, Double.class);
                Boolean isForce = gson.fromJson(isForceStr, Boolean.class);
                String agioReason = gson.fromJson(agioReasonStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                accountService.calculateAll(totalPayId, ratio, isForce, agioReason, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1503".equals(method)) {
                String totalPayIdStr = properties.getProperty("totalPayId");
                String instanceIdsStr = properties.getProperty("instanceIds");
                String ratioStr = properties.getProperty("ratio");
                String isForceStr = properties.getProperty("isForce");
                String agioReasonStr = properties.getProperty("agioReason");
                String operatorIdStr = properties.getProperty("operatorId");

                String totalPayId = gson.fromJson(totalPayIdStr, String.class);
                // Unlike 1502, this branch limits the calculation to the listed instance IDs,
                // given as a JSON array.
                String[] instanceIds = gson.fromJson(instanceIdsStr, String[].class);
                Double ratio = gson.fromJson(ratioStr, Double.class);
                Boolean isForce = gson.fromJson(isForceStr, Boolean.class);
                String agioReason = gson.fromJson(agioReasonStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                accountService.calculateInstances(totalPayId, instanceIds, ratio, isForce, agioReason, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1504".equals(method)) {
                String totalPayIdStr = properties.getProperty("totalPayId");
                String discountPlanIdStr = properties.getProperty("discountPlanId");
                String isForceStr = properties.getProperty("isForce");
                String agioReasonStr = properties.getProperty("agioReason");
                String operatorIdStr = properties.getProperty("operatorId");

                String totalPayId = gson.fromJson(totalPayIdStr, String.class);
                String discountPlanId = gson.fromJson(discountPlanIdStr, String.class);
                Boolean isForce = gson.fromJson(isForceStr, Boolean.class);
                String agioReason = gson.fromJson(agioReasonStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                accountService.calculateByDiscountPlan(totalPayId, discountPlanId, isForce, agioReason, operatorId);
                response = toSuccessResponse("TRUE");
            } else if ("1601".equals(method)) {
                List<Printer> dataResult = printerService.getAllPrinters();
                response = toSuccessResponse(dataResult);
            } else if ("1602".equals(method)) {
                String printerIdStr = properties.getProperty("printerId");
                String printerId = gson.fromJson(printerIdStr, String.class);
                // The printer is looked up by ID; a null result is sent as the body null.
                Printer dataResult = printerService.getPrinterById(printerId);
                response = toSuccessResponse(dataResult);
            } else if ("1701".equals(method)) {
                String orderIdStr = properties.getProperty("orderId");
                String suitMenuIdStr = properties.getProperty("suitMenuId");
                String buyNumStr = properties.getProperty("buyNum");
                String tasteStr = properties.getProperty("taste");
                String isGiveStr = properties.getProperty("isGive");
                String isLimitStr = properties.getProperty("isLimit");
                String workerIdStr = properties.getProperty("workerId");
                String operatorIdStr = properties.getProperty("operatorId");

                String orderId = gson.fromJson(orderIdStr, String.class);
                String suitMenuId = gson.fromJson(suitMenuIdStr, String.class);
                // buyNum, like the other quantities, is a Double and may be null when absent.
                Double buyNum = gson.fromJson(buyNumStr, Double.class);
                String taste = gson.fromJson(tasteStr, String.class);
                Boolean isGive = gson.fromJson(isGiveStr, Boolean.class);
                Boolean isLimit = gson.fromJson(isLimitStr, Boolean.class);
                String workerId = gson.fromJson(workerIdStr, String.class);
                String operatorId = gson.fromJson(operatorIdStr, String.class);

                Instance dataResult = suitInstanceService.addSuit(orderId, suitMenuId, buyNum, taste, isGive, isLimit, workerId, operatorId);
                response = toSuccessResponse(dataResult);
            } else if ("test_connection".equals(method)) {
                // Touches no service, so a client can check reachability even before reload() has
                // run.
                response = toSuccessResponse("connection_success");
            } else if ("1801".equals(method)) {
                List<MenuBalance> dataResult = menuBalanceService.getAllMenuBalances();
                response = toSuccessResponse(dataResult);
            } else {
                // Reached by any code routed here that matches no branch; the reply is a 500
                // failure rather than a not-found status.
                response = toFailedResponse("远程调用出错，不支持的操作，可能的原因是：您的收银服务器不是最新的！");
            }
        } catch (Throwable e) {
            // Any Throwable, including parse errors, null services and unboxing failures, is
            // logged twice and turned into a 500 text reply carrying the exception message, so
            // process itself does not throw.
            Log.i("测试收银服务", "出现异常:" + e.getMessage());
            String msg = String.format("远程调用出错，原因:%s", e.getMessage());
            Log.e("CashDesk", msg, e);
            response = toFailedResponse(msg);
        }
        return response;
    }

    /**
     * 转换成失败的响应
     *
     * @param message 响应消息
     * @return 响应对象
     */
    private Response toFailedResponse(String message) {
        // The status text begins with the number, which CashHttpServer parses to 500 for the HTTP
        // status line.
        return new Response("500 Internal Server Error", "text/plain", message);
    }

    /**
     * 转换成成功的响应
     *
     * @param result 业务结果
     * @return 响应对象
     */
    private Response toSuccessResponse(Object result) {
        // Every success is JSON-encoded: an object becomes its fields, a list an array, a String a
        // quoted literal, and null the text null.
        String str = gson.toJson(result);
        return new Response("200 OK", "text/plain", str);
    }

    /**
     * Used for bodies that are already JSON, such as the cached order list, so they are not
     * encoded a second time.
     */
    private Response toSuccessResponseStr(String source) {
        return new Response("200 OK", "text/plain", source);
    }

    @Override
    public void reload() {
        // Fetches every service from the platform bean factory in one pass; calling it again
        // replaces the references, so later requests use whatever beans the factory returns at
        // that time.
        BeanFactory beanFactory = Platform.getBeanFactory();
        orderService = beanFactory.getBean(IOrderService.class);
        kitchenService = beanFactory.getBean(IKitchenService.class);
        systemService = beanFactory.getBean(ISystemService.class);
        baseService = beanFactory.getBean(IBaseService.class);
        accountService = beanFactory.getBean(IAccountService.class);
        printerService = beanFactory.getBean(IPrinterService.class);
        instanceService = beanFactory.getBean(IInstanceService.class);
        suitInstanceService = beanFactory.getBean(ISuitInstanceService.class);
        menuBalanceService = beanFactory.getBean(IMenuBalanceService.class);
    }
}

/*
 * Defines the string codes that name remote service methods, as implicitly public static final
 * interface constants. Numeric codes are grouped in a hundreds block per service area, and each
 * field name gives the service and method.
 */
package com.elnolin.embed.service.remote;

public interface IRemoteCallMethods {

    /**
     * Order service block, 1001 to 1008; every numeric code in this interface is distinct, so a
     * new one must not reuse a value.
     */
    String orderService_getNormalOrders = "1001";
    String orderService_createOrder = "1002";
    String orderService_confirmOrder = "1003";
    String orderService_urgeOrder = "1004";
    String orderService_cancelOrder = "1005";
    String orderService_mergeOrder = "1006";
    String orderService_editOrder = "1007";
    String orderService_getOrdersBySeat = "1008";

    String instanceService_confirmInstances = "1101";

    /**
     * Sits in the 11xx block, although the other orderPoService codes use 13xx.
     */
    String orderPoService_getInstancesByOrderId = "1102";

    String kitchenService_queryKitchenOrders = "1201";
    String kitchenService_queryKitchMessages = "1202";
    String kitchenService_getPantrys = "1203";
    String kitchenService_getOrderInstanceGetBills = "1204";
    String kitchenService_getPageInstanceGetBills = "1205";
    String kitchenService_queryRelatedInstanceGetBill = "1206";
    String kitchenService_relateInstanceGetBillCard = "1207";
    String kitchenService_relateInstanceGetBillNoCard = "1208";

    String orderPoService_getOrderById = "1301";
    String orderPoService_getTotalPayById = "1302";

    String systemService_login = "1401";

    String accountService_getServiceBillVO = "1501";

    String accountService_calculateAll = "1502";
    String accountService_calculateInstances = "1503";
    String accountService_calculateByDiscountPlan = "1504";

    String printerService_getAllPrinters = "1601";
    String printerService_getPrinterById = "1602";

    /**
     * Plain-text values that fall outside the numeric scheme.
     */
    String TEST_CONNECTION = "test_connection";
    String CONNECTION_SUCCESS = "connection_success";
}

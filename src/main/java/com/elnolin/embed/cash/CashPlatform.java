/*
 * Keeps cash-desk connection and session values in static fields that every caller in the process
 * shares through static getters and setters. These values include the payment server address, shop
 * and session identity, and the cloud cluster root. Each value is null until its setter runs, and
 * each setter simply replaces what the last caller stored. There is no synchronization or
 * validation, and values are kept exactly as the strings passed in.
 */
package com.elnolin.embed.cash;

public class CashPlatform {
    /**
     * Holds a single order id: setting a new one replaces the previous value for all readers.
     */
    private static String currentOrderId;
    /**
     * Stored as a string alongside payServerPort; nothing here checks or combines the two.
     */
    private static String payServerIp;
    /** 支付服务（alipay-service）的端口，来自设置 */
    private static String payServerPort;
    /**
     * Read back unchanged by getEntityPwd for whoever needs it.
     */
    private static String entityPwd;
    private static String sessionId;
    private static String shopId;
    /** 云端集群根地址（分配收银服务器用），来自设置 */
    private static String clusterRoot;

    public static String getClusterRoot() {
        return clusterRoot;
    }

    public static void setClusterRoot(String clusterRoot) {
        CashPlatform.clusterRoot = clusterRoot;
    }

    public static String getShopId() {
        return shopId;
    }

    public static void setShopId(String shopId) {
        CashPlatform.shopId = shopId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        CashPlatform.sessionId = sessionId;
    }

    public static String getCurrentOrderId() {
        return currentOrderId;
    }

    public static void setCurrentOrderId(String currentOrderId) {
        CashPlatform.currentOrderId = currentOrderId;
    }

    public static String getPayServerIp() {
        return payServerIp;
    }

    public static void setPayServerIp(String payServerIp) {
        CashPlatform.payServerIp = payServerIp;
    }
    public static String getPayServerPort() {
        return payServerPort;
    }
    public static void setPayServerPort(String payServerPort) {
        CashPlatform.payServerPort = payServerPort;
    }

	public static String getEntityPwd() {
		return entityPwd;
	}

	public static void setEntityPwd(String entityPwd) {
		CashPlatform.entityPwd = entityPwd;
	}
	
    
}

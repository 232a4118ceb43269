package com.elnolin.eatery.constants;

/**
 * 数据变化的种类键：提交事务后以逗号分隔的列表推送给前台，前台据此刷新对应数据。
 */
public interface IChangedKey {

	/** 订单 */
	Short KEY_ORDER = 1;

	/** 菜品沽清 */
	Short KEY_MENUBALANCE = 2;

	/** 菜品 */
	Short KEY_MENU = 3;

	/** 菜谱菜品 */
	Short KEY_BOOKMENU = 4;

	/** 菜品分时价格 */
	Short KEY_MENU_TIME = 5;

	/** 预订 */
	Short KEY_RESERVE_ORDER = 6;

	/** 账单 */
	Short KEY_TOTALPAY = 7;

	/** 厨房单 */
	Short KEY_KITCHEN_BILL = 8;

	/** 厨房消息 */
	Short KEY_KITCHEN_MESSAGE = 9;

	/** 桌位状态 */
	Short KEY_SEATSTATUS = 10;

	/** 消息通知 */
	Short KEY_MSG_NOTIFY = 11;
}

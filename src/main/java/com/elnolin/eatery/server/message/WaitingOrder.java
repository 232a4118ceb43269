/*
 * Extends BaseWaitingOrder with coded Short values for reservation and take-out status, audit
 * state, order source, kind, payment mode and payment status.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.eatery.server.message.base.BaseWaitingOrder;

/**
 * WaitingOrder 排队点菜单
 */
public class WaitingOrder extends BaseWaitingOrder {

	private static final long serialVersionUID = 1L;
	
	// 区分状态（on动作）
	/**
	 * 预约单状态，在combine实体中为这些是预约单或者取消预约的状态
	 * <p>1，来电
	 * <p>2，待确认
	 * <p>3，取消
	 * <p>4，确认
	 * <p>-1，超时
	 */
	public static final Short STATUS_WAIT_CONFIRM_FOR_RESERVE = 2;
	public static final Short STATUS_CANCELED_FOR_RESERVE = 3;
	public static final Short STATUS_CONFIRMED_FOR_RESERVE = 4;
	/**
	 * 外卖单状态
	 * <p>1，来单
	 * <p>2，等待确认
	 * <p>3，已取消
	 * <p>4，已确认未开工
	 * <p>5，已确认已开工
	 * <p>6，已送餐
	 * <p>7，已完成
	 */
	public static final Short STATUS_WAIT_CONFIRM_FOR_TAKEOUT = 2;
	/**
	 * Take-out codes 2 and 3 reuse the numbers of the reservation codes above, so a status only
	 * has meaning together with KIND.
	 */
	public static final Short STATUS_CANCELED_FOR_TAKEOUT = 3;
	public static final Short STATUS_CONFIRMED_NO_WORK_FOR_TAKEOUT = 4;
	public static final Short STATUS_CONFIRMED_WORK_FOR_TAKEOUT = 5;
	public static final Short STATUS_DELIVERED_FOR_TAKEOUT = 6;
	public static final Short STATUS_FINISHE_FOR_TAKEOUT = 7;
	
	/**
	 * 销售平台单据类型的状态（欲用）
	 */
	public final static Short STATUS_TIME_OUT=-1;
	
	// 审核状态（用于on动作）
	/**
	 * 审核状态
	 * <p>0，未确认
	 * <p>1，定单需要确认
	 * <p>2，取消定单需要确认
	 */
	public static final Short AUDIT_STATUS_NO_CONFIRM = 0;
	public static final Short AUDIT_STATUS_RESERVE_TO_CONFIRM = 1;
	public static final Short AUDIT_STATUS_CANCEL_RESERVE_TO_CONFIRM = 2;
	
	/**
	 * 单据来源（ORDERFROM）
	 * <p>1，淘宝
	 */
	public static final Short ORDER_FROM_TAOBAO = 1;
	/**
	 * These are boxed Short objects, so compare with equals; == matches only by way of the Short
	 * value cache.
	 */
	public static final Short ORDER_FROM_CARD = 2;
	
	/**
	 * 类型（KIND）
	 * <p>1,预订单
	 * <p>2，外卖
	 */
	public static final Short KIND_RESERVE = 1;
	public static final Short KIND_TAKE_OUT = 2;
	
	/**
	 * 支付方式
	 *<p>1，提前支付
	 *<p>2，到店支付
	 */
	public final static Short PAY_MODE_PREPAY = 1;
	public final static Short PAY_MODE_GETPAY = 2;
	
	/**
	 * 支付状态
	 * <p>0，无需支付
	 * <p>1，未支付
	 * <p>2，已支付
	 */
	public final static Short PAY_STATUS_NO_USE = 0;
	public final static Short PAY_STATUS_NO = 1;
	public final static Short PAY_STATUS_ALREADY = 2;


	

}

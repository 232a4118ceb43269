/*
 * Adds to BaseWaitingMessage the coded values for message direction, message status and operation
 * type.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.eatery.server.message.base.BaseWaitingMessage;

public class WaitingMessage extends BaseWaitingMessage {

	private static final long serialVersionUID = 1L;
	/**
     * 发往服务器
     */
	public final static Short MSGDIRECTION_TO_SHOP = 1;
    /**
     * 发往客户端
     */
	public final static Short MSGDIRECTION_TO_CUSTOMER = 2;
    
    /**
     * 信息状态（MSGSTATUS）
     * <p>1，未操作</p>
     * <p>2，操作成功</p>
     * <p>3，操作失败</p>
     */
	public final static Short STATUS_NO_OPERATE = 1;
	/**
	 * Status and direction codes are Short, so compare them with equals against a Short; an
	 * Integer holding the same number is not equal.
	 */
	public final static Short STATUS_SUCCESS = 2;
	public final static Short STATUS_FAILURE = 3;
    
    /**
     * （OPTYPE）操作类别
     * <p>1,预定</p>
     * <p>2,取消预定</p>
     * <p>3,取消取消预定</p>
     * <p>4支付</p>
     */
    public final static Integer OPTYPE_RESERVE = 1;
    /**
     * Operation types are Integer, unlike the Short status and direction codes, so compare them
     * with Integer values.
     */
    public final static Integer OPTYPE_CANCEL_RESERVE = 2;
    public final static Integer OPTYPE_CANCEL_CANCEL_RESERVE = 3;
    public final static Integer OPTYPE_PAY = 4;

}

package com.elnolin.card.service;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.vo.CardFeeDetail;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.core.IKeepClass;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.pay.bo.TaskBill;

import java.util.List;

/**
 * 会员卡客户端接口
 *
 */
public interface ICardClientManager extends IKeepClass {

	/**
	 * 根据卡号或手机号或姓名查询会员信息
	 *
	 * @param cardOrPhoneOrName 卡号/手机号/姓名
	 * @return
	 */
	CardDetail getCard(String entityId, String cardOrPhoneOrName, String password);

	/**
	 * 根据卡号或手机号或姓名查询会员信息
	 *
	 * @param cardNo     卡号
	 * @param name       姓名
	 * @param phone      手机号
	 * @return 会员信息列表
	 */
	List<CardDetail> findCard(String entityId, String cardNo, String name, String phone);

	/**
	 * 根据卡号，名称，电话查询会员信息
	 * @param entityId
	 * @param cardNo
	 * @param name
	 * @param phone
	 * @return
	 */
	List<CardDetail> findCard2(String entityId, String cardNo, String name, String phone);

	/**
	 * 根据姓名，手机号查询会员信息
	 * @param name       姓名
	 * @param phone      手机号
	 * @return 会员信息列表
	 */
	List<SimpleCustomerCardVO> findCustomer(String entityId, String name, String phone);

	/**
	 * 计算会员计费金额
	 * @param waitingOrder
	 * @param waitingInstances
	 * @return
	 */
	CardFeeDetail calculateCardFeeDetail(WaitingOrder waitingOrder, WaitingInstance[] waitingInstances, String accountId);

	/**
	 * 预设置扣费
	 *
	 * @param cardNo
	 * @param cardPwd
	 * @return
	 */
	String createTaskBill(String entityId, String cardNo, Double cardPwd, String reason);

	/**
	 * 查询扣费单
	 *
	 * @param taskBillId
	 */
	TaskBill queryTaskBill(String taskBillId);

	/**
	 * 扣款操作
	 *
	 * @param entityId
	 * @param cardNo
	 */
	void pay(String entityId, String cardNo, String password, String account, String consumeId, Double cost, String payMode, String buyerId, String payChannelId);

	/**
	 * 免密支付
	 *
	 * @param entityId
	 * @param cardNo
	 * @param account
	 * @param consumeId
	 * @param cost
	 * @param payMode
	 * @param buyerId
	 */
	void payWithoutPwd(String entityId, String cardNo, String account, String consumeId, Double cost, String payMode, String buyerId, String payChannelId);

	/** 
	 * 折价支付
	 *
	 * @param entityId 商户号
	 * @param cardNo 卡号
	 * @param account 账户
	 * @param consumeId 消费单ID
	 * @param payMode 支付模式
	 * @param buyerId 买家ID 
	 * @param payChannelId 支付渠道ID
	 */

	void ratioDegree(String entityId, String cardNo, String account, String consumeId, Double cost, String payMode, String buyerId, String payChannelId);

	/**
	 *
	 * @param entityId
	 * @param cardNo
	 * @param password
	 * @param account
	 * @param consumeId
	 * @param cost
	 * @param buyerId
	 */
	void payByMoneyFlow(String entityId, String cardNo, String password, String account, String consumeId, Double cost, String payMode, String buyerId, String payChannelId, Short moneyFlowType);

	/**
	 * 撤销会员卡支付
	 *
	 * @param entityId
	 * @param cardNo
	 * @param account
	 * @param consumeId
	 * @param payId
	 * @param reson
	 * @param buyerId
	 */
	void cancelPay(String entityId, String cardNo, String account, String consumeId, String payId, String reson, String buyerId);

	/**
	 * 撤销会员卡签单结账
	 * @param entityId
	 * @param cardNo
	 * @param payId
	 */
	void cancelSignBillPay(String entityId, String cardNo, String account, String consumeId, String payId, String reson, String buyerId);

	/**
	 * 修改会员密码
	 * @param entityId
	 * @param cardNo
	 * @param payPassword
	 * @param payRepeatPassword
	 */
	void updateCardPassword(String entityId, String cardNo, String payPassword, String payRepeatPassword, String account, String rfmName, String buyerId, String payChannelId);

	/**
	 * 撤销折价支付
	 *
	 * @param entityId 商户号
	 * @param cardNo 卡号
	 * @param account 账户
	 * @param consumeId 消费单ID
	 * @param payId 支付ID
	 * @param reason 原因
	 * @param buyerId 买家ID
	 */
	void cancelRatioDegree(String entityId, String cardNo, String account, String consumeId, String payId, String reason, String buyerId);

}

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
	 * @param entityId 企业ID
	 * @param sign 数字签名
	 * @param cardId 会员卡ID
	 * @return
	 */
	CardDetail getCard(String entityId, String sign, String cardId);

	/**
	 * 根据卡号或手机号或姓名查询会员信息
	 *
	 * @param entityId 企业ID
	 * @param sign 数字签名
	 * @param cardNo 卡号
	 * @param cardPwd 卡密码
	 * @return 会员信息列表
	 */
	List<CardDetail> findCard(String entityId, String sign, String cardNo, String cardPwd);

	/**
	 * 根据卡号，名称，电话查询会员信息
	 * @param entityId
	 * @param sign 数字签名
	 * @param cardNo 卡号
	 * @param cardPwd 卡密码
	 * @return
	 */
	List<CardDetail> findCard2(String entityId, String sign, String cardNo, String cardPwd);

	/**
	 * 根据姓名，手机号查询会员信息
	 * @param entityId 企业ID
	 * @param sign 数字签名
	 * @param mobile 手机号
	 * @return 会员信息列表
	 */
	List<SimpleCustomerCardVO> findCustomer(String entityId, String sign, String mobile);

	/**
	 * 计算会员计费金额
	 * @param waitingOrder
	 * @param waitingInstances
	 * @param cardId 会员卡ID
	 * @return
	 */
	CardFeeDetail calculateCardFeeDetail(WaitingOrder waitingOrder, WaitingInstance[] waitingInstances, String cardId);

	/**
	 * 预设置扣费
	 *
	 * @param onlineBillId 在线账单ID
	 * @param cardId 会员卡ID
	 * @param fee 扣费金额
	 * @param entityId 企业ID
	 * @return
	 */
	String createTaskBill(String onlineBillId, String cardId, Double fee, String entityId);

	/**
	 * 查询扣费单
	 *
	 * @param onlineBillId 在线账单ID
	 */
	TaskBill queryTaskBill(String onlineBillId);

	/**
	 * 扣款操作
	 *
	 * @param entityId
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param password 会员卡密码
	 * @param amount 支付金额
	 * @param payId 支付流水ID
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 */
	void pay(String entityId, String sign, String shopEntityId, String cardId, String password, Double amount, String payId, String operatorId, String operatorName);

	/**
	 * 免密支付
	 *
	 * @param entityId
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param amount 支付金额
	 * @param payId 支付流水ID
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 */
	void payWithoutPwd(String entityId, String sign, String shopEntityId, String cardId, Double amount, String payId, String operatorId, String operatorName);

	/** 
	 * 折价支付
	 *
	 * @param entityId 商户号
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param amount 支付金额
	 * @param payId 支付流水ID
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 */

	void ratioDegree(String entityId, String sign, String shopEntityId, String cardId, Double amount, String payId, String operatorId, String operatorName);

	/**
	 *
	 * @param entityId
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param password 会员卡密码
	 * @param amount 支付金额
	 * @param payId 支付流水ID
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 * @param moneyFlowType 消费流水的类型
	 */
	void payByMoneyFlow(String entityId, String sign, String shopEntityId, String cardId, String password, Double amount, String payId, String operatorId, String operatorName, Short moneyFlowType);

	/**
	 * 撤销会员卡支付
	 *
	 * @param entityId
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param payId
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 */
	void cancelPay(String entityId, String sign, String shopEntityId, String cardId, String payId, String operatorId, String operatorName);

	/**
	 * 撤销会员卡签单结账
	 * @param entityId
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param payId
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 */
	void cancelSignBillPay(String entityId, String sign, String shopEntityId, String cardId, String payId, String operatorId, String operatorName);

	/**
	 * 修改会员密码
	 * @param entityId
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 */
	void updateCardPassword(String entityId, String sign, String shopEntityId, String cardId, String oldPassword, String newPassword, String operatorId, String operatorName);

	/**
	 * 撤销折价支付
	 *
	 * @param entityId 商户号
	 * @param sign 数字签名
	 * @param shopEntityId 门店ID
	 * @param cardId 会员卡ID
	 * @param payId 支付ID
	 * @param operatorId 操作员ID
	 * @param operatorName 操作员名称
	 */
	void cancelRatioDegree(String entityId, String sign, String shopEntityId, String cardId, String payId, String operatorId, String operatorName);

}

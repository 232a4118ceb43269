package com.elnolin.eatery.card.server;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.vo.CardReturnResult;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.core.IKeepClassMember;

import java.util.List;

/**
 * The write methods (ratioDegree, pay, the cancels and the updates) return void, so callers get no
 * result value from them. Their docs allow chainId to be 0, while lookups take corpId or chainId
 * as the chain key.
 */
public interface ICustomCardService extends IKeepClassMember {

	/**
	 * 获取卡信息
	 * 
	 * @param corpId
	 *            chainId id
	 * @param cardNo
	 *            卡号
	 * @return 卡对象
	 */
	public CardDetail getCard(final String corpId, final String cardNo);

	/**
	 * 按条件查卡，目前用来查询与chainId，shopId归属相关的卡
	 * 
	 * @param corpId
	 *            chainId id
	 * @param shopId
	 * @param key
	 *            条件，用来查询收用户手机或卡号
	 * @return 与createrId，shopId相关的卡列表
	 */
	List<CardDetail> findCard(String corpId, String shopId, String key);

	/**
	 * 查询卡
	 * 
	 * @param shopId
	 * @param checkCodeType
	 *            校验码类型
	 * @param checkCode
	 *            校验码类型对应的值
	 * @return
	 */
	CardReturnResult findCardByCheckCode(String shopId, int checkCodeType, String checkCode);

	/**
	 * 获取卡信息
	 * 
	 * @param chainId
	 *            chainId id
	 * @param mobile
	 *            手机号码
	 * @return 卡对象
	 */
	public List<SimpleCustomerCardVO> findCustomer(final String chainId, final String mobile);

	/***
	 * 执行打折
	 * 
	 * @param chainId
	 *            chainId id(可以为0)
	 * @param shopId
	 *            执行人帐号
	 * @param ratio
	 *            折扣比例
	 * @param handler
	 *            执行人
	 * @param cardNo
	 *            卡号
	 */
	public void ratioDegree(final String chainId, final String shopId, Double ratio, String handler, String cardNo);

	/**
	 * 执行支付
	 * 
	 * @param chainId
	 *            chainId id(可以为0)
	 * @param shopId
	 *            执行人帐号
	 * @param cardNo
	 *            卡号
	 * @param amount
	 *            金额
	 * @param orderId
	 *            单据ID
	 * @param handler
	 *            执行人
	 */
	public void pay(final String chainId, final String shopId, String cardNo, Double amount, String orderId,
			String handler);

	/**
	 * 取消折扣
	 * 
	 * @param chainId
	 *            chainId id(可以为0)
	 * @param shopId
	 *            执行人帐号
	 * @param cardNo
	 *            卡号
	 * @param opInfo
	 *            操作者信息
	 */
	public void cancelRatioDegree(final String chainId, final String shopId, String cardNo, String opInfo);

	/**
	 * 取消支付
	 * 
	 * @param chainId
	 *            chainId id(可以为0)
	 * @param shopId
	 *            执行人帐号
	 * @param cardNo
	 *            卡号
	 * @param opInfo
	 *            操作者信息
	 */
	public void cancelPay(final String chainId, final String shopId, String cardNo, String opInfo);

	/**
	 * 修改预定座位
	 * 
	 * @param chainId
	 *            chainId id(可以为0)
	 * @param accountid
	 * @param cardNo
	 * @param reserveId
	 * @param seatNumber
	 */
	public void updateReserveSeatNumber(final String chainId, final String accountid, String cardNo, String reserveId,
			Integer seatNumber);

	/**
	 * 更新卡密码
	 * 
	 * @param chainId
	 *            chainId id(可以为0)
	 * @param accountId
	 * @param cardNo
	 *            卡号
	 * @param password
	 * @param secretkey
	 */
	public void updateCardPassword(final String chainId, final String accountId, String cardNo, String password,
			String secretkey);

}

package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.vo.KindPayVO;
import com.elnolin.eatery.vo.PayDetailVO;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.protocol.vo.RemoteResult;

import java.util.List;

/**
 * Payments hang off a totalPayId: one TotalPay owns many Pay records, and each Pay has PayDetail
 * rows per unit. payByCard is overloaded. The void form takes a Pay. The other returns a
 * RemoteResult and takes amounts as Strings, but cashCoupon and ebatePoint as doubles.
 */
public interface IPaymentService extends IKeepClass{

	/**
	 * 返回所有可以用的结账方式
	 */
	public KindPayVO[] getKindPays();
	
	/**
	 * 保存pay到数据库
	 * 
	 * @param totalPayId
	 * @param pay
	 * @param details
	 * @return 保存成功返回正确
	 */
	public String savePay(String totalPayId, Pay pay, PayDetail[] details, String entityId,
			boolean isRevoke, String operator);

	/**
	 * 删除掉一笔结账信息，总结账单的状态会发生改变 (客户请求)
	 * 
	 * @param payId
	 * @param isRevoke
	 *            是否问customer
	 */

	public void deletePay(String payId, boolean isRevoke, String operator);
	/**
	 * 删除一条或多款结账信息
	 * @param payIds
	 * @param isRevoke
	 * @param operator
	 */
	public void deletePays(String[] payIds, boolean isRevoke, String operator);
	
	/**
	 * 查询一次结账的所有结账信息
	 * 但需要注意的是，本次结账有多个结账信息，
	 * 代表结账状态完整
	 * 只有一个则代表没结完账
	 * 
	 * @param totalPayId
	 * @return 结账信息集合
	 */
	public Pay[] getPayByTotalPayId(String totalPayId);
	
	/**
	 * 返回结账对应的支付信息的list
	 * 
	 * @param totalPayId
	 */
	public List<Pay> getPays(String totalPayId);
	
	/**
	 * 根据结账id和payid查出pay对象
	 * @param totalPayId
	 * @param kindPayId
	 */
	public Pay getPay(String totalPayId, String kindPayId);
	
	/**
	 * 查询结账的细项(实际使用中有用的unit)
	 * @param payId
	 * @return 查询结果
	 */
	public PayDetail[] getPayDetailByPayId(String payId);

	/**
	 * Returns the single detail for one unit of a pay. getPayDetailByPayId returns every unit's
	 * detail for that pay.
	 */
	public PayDetail getPayDetail(String payId, String kindPayDetailId);
	
	/**
	 * 移动pos现金结账
	 * 
	 * @param kindPayId
	 * @param pay
	 * @param charge
	 * @param totalPayId
	 * @param details
	 * @param operator
	 */
	public Pay saveCashPay(String kindPayId, double pay, double charge, String totalPayId, List<PayDetailVO> details, String operator, String opUserId);
	/**
	 * 判断结账的有效性（仅使用于mobile,pc_mobile,obtion）
	 * 											没有查出唯一的totalpay有可能反单
	 * @param totalPayId
	 * @param isRevoke
	 * @return 结账记录，如果要避障的话，返回null
	 */
	public TotalPay assertTotalPayIsValid(String totalPayId,boolean isRevoke);
	
	/**
	 * 根据pay，计算actualvalue
	 *  @param pay
	 *  @param operator
	 * @return 返回支付相关信息
	 */
	public KindPay processPayInfo(Pay pay, String operator);
	
	/**
	 * 保存支付信息/不保存会员卡支付信息
	 * 
	 * @param totalPay
	 * @param kindPay
	 * @param pay
	 * @param details
	 */
	public void savePayWithoutCardPay(TotalPay totalPay, KindPay kindPay,Pay pay,
			PayDetail[] details, boolean isRevoke, String operator);
	
	/**
	 * 会员卡现在在中心机修改所以
	 * 
	 * @param pay
	 * @param entityId
	 */
	public void payByCard(Pay pay, String entityId, boolean isRevoke, String operator);
	
	/**
	 * 会员卡结账后数据分录
	 * 
	 * @param kindPayId
	 * @param cardEntityId
	 * @param cardKind
	 * @param cardId
	 * @param entityId
	 * @param payAmount
	 * @param chargeAmount
	 * @param operator
	 * @param details
	 */
	public RemoteResult payByCard(String kindPayId, String cardEntityId, String cardKind,
			String cardId, String entityId, String cardNo, double payAmount,
			double chargeAmount,
			String totalPayId, String cardPassword, String opUserId, String operator,
			List<PayDetailVO> details);
	
	/**
	 * 订单确认结账失败，清空财务清单(仅操作结账信息)
	 * 
	 * @param totalPayId
	 * @param operator
	 */
	public void clearPays(String totalPayId, String operator);
}

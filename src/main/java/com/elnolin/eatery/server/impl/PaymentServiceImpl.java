/*
 * Records payments against an order total (TotalPay) and lists the configured payment kinds, each
 * with its details and their options. Class-level transactions are read-only; each method that
 * writes opens a read-write one. savePay runs processPayInfo to settle charge and fee, then
 * assertTotalPayIsValid, then savePayWithoutCardPay, then payByCard for card kinds. deletePay goes
 * through the same checks and marks the pay and its details invalid. savePay and deletePay share
 * one lock that is held until the transaction ends. A pay's fee is its amount minus its charge,
 * and that fee is what a member card is charged or refunded through the card service.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.card.server.ICustomCardService;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.server.IFreezeTimeService;
import com.elnolin.eatery.server.IPaymentService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TransactionLockUtils;
import com.elnolin.eatery.vo.KindPayDetailVO;
import com.elnolin.eatery.vo.KindPayVO;
import com.elnolin.eatery.vo.PayDetailVO;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.protocol.vo.RemoteResult;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * 点餐支付功能具体SERVICE实现。
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class PaymentServiceImpl implements IPaymentService {

	/**
	 * Each query in this class starts from a fresh builder for its entity class, except
	 * getCurrentEntityId.
	 */
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Used only by deletePay, to build a localized message.
	 */
	@Autowired(required = true)
	private IMapService mapService;

	/**
	 * Setter-injected; the fields are declared at the end of the class.
	 */
	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired
	public void setFreezeTimeService(IFreezeTimeService freezeTimeService) {
		this.freezeTimeService = freezeTimeService;
	}

	@Autowired
	public void setCustomCardService(ICustomCardService customCardService) {
		this.customCardService = customCardService;
	}

	@Override
	public KindPayVO[] getKindPays() {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindPay.class);
		queryBuilder.eq("ISVALID", Base.TRUE);
		queryBuilder.orderByAsc("SORTCODE");
		List<KindPay> kindPays = this.baseDAO.query(KindPay.class, queryBuilder);

		if (kindPays == null || kindPays.size() == 0) {
			return new KindPayVO[0];
		}

		List<KindPayVO> kindPayVos = new ArrayList<KindPayVO>();
		KindPayVO kindPayVO = null;
		KindPayDetailVO detailVO = null;

		for (KindPay kindPay : kindPays) {
			kindPayVO = new KindPayVO();
			kindPayVO.convertVO(kindPay);

			queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindPayDetail.class);
			queryBuilder.eq("KINDPAYID", kindPay.getId());
			queryBuilder.orderByAsc("SORTCODE");

			List<KindPayDetail> kindPayDetails = this.baseDAO.query(KindPayDetail.class, queryBuilder);
			if (kindPayDetails == null || kindPayDetails.size() == 0) {
				kindPayVO.setKindPayDetailVOs(new KindPayDetailVO[0]);
				kindPayVos.add(kindPayVO);
				continue;
			}

			List<KindPayDetailVO> kindPayDetailVOs = new ArrayList<KindPayDetailVO>();
			for (KindPayDetail bo : kindPayDetails) {

				detailVO = new KindPayDetailVO();
				detailVO.convertVO(bo);

				queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindPayDetailOption.class);
				queryBuilder.eq("KINDPAYDETAILID", bo.getId());
				queryBuilder.orderByAsc("SORTCODE");

				List<KindPayDetailOption> kindPayDetailOptions = this.baseDAO.query(KindPayDetailOption.class, queryBuilder);
				if (kindPayDetailOptions == null || kindPayDetailOptions.size() == 0) {
					detailVO.setKindPayDetailOptions(new KindPayDetailOption[0]);
					kindPayDetailVOs.add(detailVO);
					continue;
				}

				detailVO.setKindPayDetailOptions(kindPayDetailOptions.toArray(new KindPayDetailOption[kindPayDetailOptions.size()]));

				kindPayDetailVOs.add(detailVO);
			}
			kindPayVO.setKindPayDetailVOs(kindPayDetailVOs.toArray(new KindPayDetailVO[kindPayDetailVOs.size()]));
			kindPayVos.add(kindPayVO);
		}
		return kindPayVos.toArray(new KindPayVO[kindPayVos.size()]);
	}

	/**
	 * 1.清除原支付明细 2.删除原支付记录的卡支付 3.保存新的支付明细 4.更新支付记录 5.处理新的卡支付
	 */
	@Override
	@Transactional(readOnly = false)
	public String savePay(String totalPayId, Pay pay, PayDetail[] details, String entityId, boolean isRevoke, String operator) {
		// The lock is this bean instance's, shared with deletePay, and is held until the transaction
		// completes, so a second save of the same kind pay on the order sees the pay this one saved.
		TransactionLockUtils.lockUntilCompletion(payLock);
		// processPayInfo runs first because it settles charge and fee, and the card is charged that
		// fee only after the pay is saved.
		Assert.notNull(pay, "MULTI_001010");
		// Spring's Assert throws IllegalArgumentException with the code as its message; the kind
		// pay id is needed because processPayInfo loads the KindPay by it.
		Assert.hasLength(pay.getKindPayId(), "MULTI_001011");
		KindPay kp = this.processPayInfo(pay, operator);
		// The KindPay returned by processPayInfo decides both the card check in
		// savePayWithoutCardPay and whether payByCard runs.
		this.savePayWithoutCardPay(this.assertTotalPayIsValid(totalPayId, isRevoke), kp, pay, details, isRevoke, operator);
		if (Base.TRUE.equals(kp.getIsCard())) {
			this.payByCard(pay, entityId, isRevoke, operator);
		}
		// When an existing non-card pay was updated instead, savePayWithoutCardPay has copied that
		// record's id onto pay, so the caller gets the stored id either way.
		return pay.getId();
	}

	@Override
	@Transactional(readOnly = false)
	public Pay saveCashPay(String kindPayId, double pay, double charge, String totalPayId, List<PayDetailVO> details, String operator, String opUserId) {

		this.assertTotalPayIsValid(totalPayId, false);

		Pay po = new Pay();
		po.setKindPayId(kindPayId);
		po.setPay(pay);
		po.setCharge(charge);
		po.setTotalPayId(totalPayId);
		po.setFee(NumberUtils.round(pay - charge));
		po.setOperator(operator);
		po.setOpUserId(opUserId);
		po.setPayTime(System.currentTimeMillis());
		po.setIsDealed(Base.FALSE);
		this.baseDAO.save(po);

		if (details != null && details.size() > 0) {
			for (int i = 0; i < details.size(); i++) {
				this.saveOrUpdatePayDetail(po.getId(), details.get(i));
			}
		}

		return po;
	}

	/**
	 * Reuses the first stored detail with the same pay id and kind pay detail id, or starts a new
	 * one. In input mode the memo takes the input data. In select mode the option id takes the
	 * input data and the memo takes the input memo. Any other mode leaves both unchanged.
	 */
	private PayDetail saveOrUpdatePayDetail(String payId, PayDetailVO detailVO) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(PayDetail.class);
		queryBuilder.eq("PAYID", payId);
		queryBuilder.eq("KINDPAYDETAILID", detailVO.getDetailId());
		List<PayDetail> payDetailList = this.baseDAO.query(PayDetail.class, queryBuilder);

		PayDetail payDetail;
		if (payDetailList != null && !payDetailList.isEmpty()) {
			payDetail = payDetailList.iterator().next();
		} else {
			payDetail = new PayDetail();
			payDetail.setPayId(payId);
			payDetail.setKindPayDetailId(detailVO.getDetailId());
		}
		if (detailVO.getInputMode() == KindPayDetail.INPUT_MODE.shortValue()) {
			payDetail.setMemo(detailVO.getInputData());
		} else if (detailVO.getInputMode() == KindPayDetail.SELECT_MODE.shortValue()) {
			payDetail.setMemo(detailVO.getInputMemo());
			payDetail.setKindPayDetailOptionId(detailVO.getInputData());
		}

		// A detail read from the query has an id and is updated; a fresh one has a blank id and is
		// saved.
		if (StringUtils.isNotBlank(payDetail.getId())) {
			this.baseDAO.update(payDetail);
		} else {
			this.baseDAO.save(payDetail);
		}

		return payDetail;
	}

	@Transactional(readOnly = false)
	@Override
	public void savePayWithoutCardPay(TotalPay totalPay, KindPay kindPay, Pay pay, PayDetail[] details, boolean isRevoke, String operator) {
		boolean isClient = Base.TRUE.equals(kindPay.getIsCard());
		if (isClient) {
			if (StringUtil.isEmpty(pay.getCardId())) {
				throw new BizException("MULTI_001013");
			}
		} else {
			pay.setCardId(null);
		}

		// A revoke skips the freeze-time check, as deletePay also does.
		if (!isRevoke) {
			this.freezeTimeService.assertFreezeTotalPay(totalPay);
		}

		pay.setTotalPayId(totalPay.getId());
		Pay condition = new Pay();
		condition.setKindPayId(pay.getKindPayId());
		condition.setTotalPayId(totalPay.getId());
		condition.setIsValid(Base.TRUE);
		if (isClient) {
			condition.setCardId(pay.getCardId());
		}
		List<Pay> list = this.baseDAO.find(Pay.class, condition);
		if (!isClient) {
			if (list == null || list.isEmpty()) {
				pay.updatePay();
				pay.setPayTime(System.currentTimeMillis());
				pay.setOperator(operator);
				pay.setOpUserId(operator);
				this.baseDAO.save(pay);
				this.syncPayDetails(pay.getId(), details);
			} else {
				// Only the first match is updated; any further matches are left as they are.
				Iterator<Pay> iter = list.iterator();
				if (iter.hasNext()) {
					// 只更新第一条已有的支付记录
					Pay p = iter.next();
					p.setPay(pay.getPay());
					p.setCharge(pay.getCharge());
					p.setCardId(pay.getCardId());
					p.setPayTime(System.currentTimeMillis());
					p.updatePay();
					p.setOperator(operator);
					// Details go to the kept record's id, not to the unsaved pay object.
					this.syncPayDetails(p.getId(), details);
					p.setOpUserId(operator);
					this.baseDAO.update(p);
					// payByCard and the caller of savePay rely on pay carrying the stored id.
					pay.setId(p.getId());
				}
			}
		} else {
			if (list != null && !list.isEmpty()) {
				// 先删除原有的卡支付并撤销，再保存新的支付
				for (Pay p : list) {
					// Details are deleted before their pay, and each delete passes the record's
					// last version.
					for (PayDetail pd : this.getPayDetailByPayId(p.getId())) {
						this.baseDAO.delete(PayDetail.class, pd.getId(), pd.getLastVer());
					}
					this.baseDAO.delete(Pay.class, p.getId(), p.getLastVer());
					// Reverses the card charge made for the old pay before the new one is saved.
					this.customCardService.cancelPay(p.getCardEntityId(), p.getCardId(), p.getId(), operator);
				}

			}
			pay.updatePay();
			pay.setPayTime(System.currentTimeMillis());
			pay.setOperator(operator);
			pay.setOpUserId(operator);
			this.baseDAO.save(pay);
			this.syncPayDetails(pay.getId(), details);
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void payByCard(Pay pay, String entityId, boolean isRevoke, String operator) {
		double charge = pay.getFee().doubleValue();
		if (charge != 0) {
			customCardService.pay(pay.getCardEntityId(), pay.getCardId(), entityId, charge, pay.getId(), operator);
		}
	}

	@Override
	public KindPay processPayInfo(Pay pay, String operator) {
		if (pay.getCharge() == null) {
			pay.setCharge(0D);
		}
		pay.setPayTime(System.currentTimeMillis());
		pay.setIsValid(Base.TRUE);
		pay.setOperator(operator);

		KindPay kp = this.baseDAO.get(KindPay.class, pay.getKindPayId());
		if (!Base.TRUE.equals(kp.getIsCharge())) {
			pay.setCharge(0D);// 不收手续费的，手续费强制设为0
		}
		pay.setFee(NumberUtils.round(pay.getPay() - NumberUtils.nullToZero(pay.getCharge())));
		return kp;
	}

	@Transactional(readOnly = false)
	private void syncPayDetails(String payId, PayDetail[] pds) {
		// 获取旧的pd
		QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(PayDetail.class);
		builder.eq("PAYID", payId);
		List<PayDetail> existsPd = this.baseDAO.query(PayDetail.class, builder);
		Map<String, PayDetail> map = new HashMap<String, PayDetail>();
		if (existsPd != null && !existsPd.isEmpty()) {
			for (PayDetail pd : existsPd) {
				// If stored details repeat a kind pay detail id, only the last one is kept here
				// and touched below.
				map.put(pd.getKindPayDetailId(), pd);
			}
		}
		if (pds != null && pds.length > 0) {
			for (PayDetail pd : pds) {
				// A second input with the same id no longer finds its key after the removal below,
				// so it is saved as a new detail.
				if (map.containsKey(pd.getKindPayDetailId())) {
					PayDetail existsOne = map.get(pd.getKindPayDetailId());
					map.remove(pd.getKindPayDetailId());// 从map移除，最后剩下的是需要无效化的
					if (Base.TRUE.equals(existsOne.getIsValid()) && StringUtil.isEquals(pd.getKindPayDetailOptionId(), existsOne.getKindPayDetailOptionId()) && StringUtil.isEquals(pd.getMemo(), existsOne.getMemo())) {
						// 数据完全一致，忽略，否则更新
						continue;
					}
					existsOne.setIsValid(Base.TRUE);
					existsOne.setKindPayDetailOptionId(pd.getKindPayDetailOptionId());
					existsOne.setMemo(pd.getMemo());
					this.baseDAO.update(existsOne);
				} else {
					pd.setPayId(payId);
					pd.setCreateTime(System.currentTimeMillis());
					this.baseDAO.save(pd);
				}
			}
		}
		if (!map.isEmpty()) {
			Iterator<PayDetail> iter = map.values().iterator();
			PayDetail pd = null;
			while (iter.hasNext()) {
				// 无效化这些剩下的pd
				pd = iter.next();
				pd.setIsValid(Base.FALSE);
				this.baseDAO.update(pd);
			}
		}
	}

	@Transactional(readOnly = false)
	private void invalidatePayDetails(String payId) {
		// 获取旧的pd
		QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(PayDetail.class);
		builder.eq("PAYID", payId);
		List<PayDetail> existsPd = this.baseDAO.query(PayDetail.class, builder);
		if (existsPd == null || existsPd.size() == 0) {
			return;
		}
		for (PayDetail pd : existsPd) {
			pd.setIsValid(Base.FALSE);
			this.baseDAO.update(pd);
		}
	}

	@Override
	public TotalPay assertTotalPayIsValid(String totalPayId, boolean isRevoke) {

		TotalPay total = this.baseDAO.get(TotalPay.class, totalPayId);
		if (total == null) {
			throw new BizException("MULTI_000040");
		}
		if (isRevoke) {
			if (TotalPay.SHIFT_STATUS_SHIFTTED.equals(total.getOverStatus())) {
				throw new BizException("MULTI_000992");// 撤单不允许跨班次。
			}
			if (TotalPay.STATUS_CANCELED.equals(total.getStatus())) {
				throw new BizException("MULTI_000991");
			}
		} else {
			if (TotalPay.STATUS_END.equals(total.getStatus())) {
				throw new BizException("MULTI_000993");// 完成或取消
			}
			if (TotalPay.STATUS_CANCELED.equals(total.getStatus())) {
				throw new BizException("MULTI_000990");// 完成或取消
			}
		}
		return total;
	}

	@Transactional(readOnly = false)
	@Override
	public void deletePays(String[] payIds, boolean isRevoke, String operator) {
		for (String payId : payIds) {
			this.deletePay(payId, isRevoke, operator);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void deletePay(String payId, boolean isRevoke, String operator) {
		TransactionLockUtils.lockUntilCompletion(payLock);
		Assert.hasLength(payId, "MULTI_001012");
		Pay pay = this.baseDAO.get(Pay.class, payId);
		if (pay == null || !Base.TRUE.equals(pay.getIsValid())) {
			// 没有找到，或者已经删除
			return;
		}
		// Pays of kind "1" or "2" cannot be deleted here.
		if ("1".equals(pay.getKindPayId())) {
			throw new BizValidateException("MULTI_000985");
		}
		if ("2".equals(pay.getKindPayId())) {
			// The message for kind "2" is the MULTI_000583 text used as a String.format pattern,
			// filled with the MULTI_100484 text, both looked up for the current language, shop
			// kind and entity.
			String format = new String(mapService.getSourceValue("MULTI_000583", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
			String temp = new String(mapService.getSourceValue("MULTI_100484", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
			throw new BizValidateException(String.format(format, temp));
		}
		TotalPay tp = assertTotalPayIsValid(pay.getTotalPayId(), isRevoke);
		if (!isRevoke) {
			// 撤单不考虑锁定时间
			this.freezeTimeService.assertFreezeTotalPay(tp);
		}
		pay.setIsValid(Base.FALSE);
		this.baseDAO.update(pay);// 先更新支付。
		this.baseDAO.update(tp);
		this.invalidatePayDetails(payId);// 再更新明细。
		// Refunds only when a card was used and the fee is non-zero, matching payByCard, which
		// charges only a non-zero fee.
		if (!StringUtil.isEmpty(pay.getCardId()) && pay.getFee().doubleValue() != 0) {
			// 作退卡处理
			this.customCardService.cancelPay(pay.getCardEntityId(), pay.getCardId(), pay.getId(), operator);
		}
	}

	@Override
	public Pay[] getPayByTotalPayId(String totalPayId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Pay.class);
		queryBuilder.eq("TOTALPAYID", totalPayId);
		List<Pay> list = this.baseDAO.query(Pay.class, queryBuilder);
		if (list == null || list.size() == 0) {
			return new Pay[0];
		}
		return list.toArray(new Pay[0]);
	}

	@Override
	public PayDetail[] getPayDetailByPayId(String payId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(PayDetail.class);
		queryBuilder.eq("PAYID", payId);
		List<PayDetail> list = this.baseDAO.query(PayDetail.class, queryBuilder);
		if (list == null || list.size() == 0) {
			return new PayDetail[0];
		}
		return list.toArray(new PayDetail[0]);
	}

	/**
	 * 根据TotalPayId取得所有Pay付款记录
	 * 
	 */
	@Override
	public List<Pay> getPays(String totalPayId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Pay.class);
		queryBuilder.eq("TOTALPAYID", totalPayId);
		return this.baseDAO.query(Pay.class, queryBuilder);
	}

	/**
	 * 根据总订单ID及支付方式ID查询支付记录
	 * 
	 * @param totalPayId 总订单ID
	 * @param kindPayId 支付方式ID
	 */
	@Override
	public Pay getPay(String totalPayId, String kindPayId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Pay.class);
		queryBuilder.eq("TOTALPAYID", totalPayId);
		queryBuilder.eq("KINDPAYID", kindPayId);
		List<Pay> list = this.baseDAO.query(Pay.class, queryBuilder);

		if (list != null && list.size() != 0) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public PayDetail getPayDetail(String payId, String kindPayDetailId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(PayDetail.class);
		queryBuilder.eq("PAYID", payId);
		queryBuilder.eq("KINDPAYDETAILID", kindPayDetailId);
		List<PayDetail> list = this.baseDAO.query(PayDetail.class, queryBuilder);

		if (list != null && list.size() != 0) {
			return list.get(0);
		}
		return null;
	}

	@Override
	@Transactional(readOnly = false)
	public RemoteResult payByCard(String kindPayId, String cardEntityId, String cardKind, String cardId, String entityId, String cardNo, double payAmount, double chargeAmount,
			String totalPayId, String cardPassword, String opUserId, String operator, List<PayDetailVO> details) {

		String cardShopId = cardEntityId;
		// A blank card entity, or one equal to the current entity, is stored as "0"; any other
		// card entity is stored as given.
		if (StringUtils.isBlank(cardEntityId)) {
			cardShopId = "0";
		} else {
			if (cardEntityId.equals(this.getCurrentEntityId())) {
				cardShopId = "0";
			} else {
				cardShopId = cardEntityId;
			}
		}

		// Any exception becomes a result with code 0 and the exception message, and what was saved
		// of the pay is rolled back; success returns code 1.
		try {

			this.assertTotalPayIsValid(totalPayId, false);

			Pay po = new Pay();
			po.setKindPayId(kindPayId);
			po.setPay(payAmount);
			po.setCharge(chargeAmount);
			po.setTotalPayId(totalPayId);
			po.setFee(NumberUtils.round(payAmount - chargeAmount));
			po.setOperator(operator);
			po.setOpUserId(opUserId);
			po.setPayTime(System.currentTimeMillis());
			po.setIsDealed(Base.FALSE);
			po.setCardEntityId(cardShopId);
			po.setCardId(cardId);
			this.baseDAO.save(po);

			if (details != null && details.size() > 0) {
				for (int i = 0; i < details.size(); i++) {
					this.saveOrUpdatePayDetail(po.getId(), details.get(i));
				}
			}
			// Runs after save so the charge refers to the new pay's id.
			this.payByCard(po, entityId, false, operator);
		} catch (Exception e) {
			// The exception is caught here, so only this flag keeps the transaction from
			// committing the saved pay and its details.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return new RemoteResult(0, e.getMessage(), null);
		}
		return new RemoteResult(1, null, null);

	}

	/**
	 * Uses the platform's entity id and falls back to the first valid Entity when none is set. If
	 * no entity exists, it returns the platform value unchanged.
	 */
	private String getCurrentEntityId() {

		if (StringUtil.isEmpty(Platform.getEntityId())) {
			// 当前未设置entityId时，取第一个有效的实体
			QueryBuilder queryBuilder = new QueryBuilder();
			queryBuilder.eq("ISVALID", Base.TRUE);
			List<Entity> list = this.baseDAO.query(Entity.class, queryBuilder);
			if (list != null && list.size() > 0) {
				return list.get(0).getId();
			}
		}
		return Platform.getEntityId();
	}

	@Override
	@Transactional(readOnly = false)
	public void clearPays(String totalPayId, String operator) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Pay.class);
		queryBuilder.eq("TOTALPAYID", totalPayId);
		List<Pay> list = this.baseDAO.query(Pay.class, queryBuilder);
		if (list != null && list.size() > 0) {
			for (Pay pay : list) {

				String payId = pay.getId();
				QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(PayDetail.class);
				builder.eq("PAYID", payId);
				List<PayDetail> existsPd = this.baseDAO.query(PayDetail.class, builder);
				if (existsPd != null && existsPd.size() > 0) {
					for (PayDetail pd : existsPd) {
						this.baseDAO.delete(PayDetail.class, pd.getId(), pd.getLastVer());
					}
				}

				this.baseDAO.delete(Pay.class, pay.getId(), pay.getLastVer());
				if (StringUtils.isNotBlank(pay.getCardId()) && pay.getFee() > 0) {
					// 作退卡处理
					this.customCardService.cancelPay(pay.getCardEntityId(), pay.getCardId(), pay.getId(), operator);
				}
			}
		}
	}

	private IBaseDAO baseDAO;
	private IFreezeTimeService freezeTimeService;
	private ICustomCardService customCardService;
	/**
	 * With Spring's default singleton scope, this one lock serializes savePay and deletePay across
	 * all orders, not per order.
	 */
	private final Lock payLock = new ReentrantLock();
}

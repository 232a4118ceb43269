/*
 * Turns payment records into PayVO print rows. adapt accepts one view-layer PayDetail, an array of
 * them, or an array of Pay; any other input yields null. Pay rows get extra data through the base
 * service inherited from AbstractAdapter: their valid pay-detail rows are queried to build a memo,
 * and a KindPay is resolved for the name, charge flag, kind and include flag. View details already
 * carry a kind-pay name, so for them the KindPay is used only for kind and include flag. A null,
 * missing, "1" or "2" kind-pay id resolves to one of three shared static KindPay objects without
 * fetching one.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.print.adapter.IPayAdapter;
import com.elnolin.eatery.print.vo.PayVO;
import com.elnolin.eatery.utils.ShortUtils;
import com.elnolin.eatery.view.bo.PayDetail;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends AbstractAdapter<PayVO[]> implements IPayAdapter {
	/**
	 * These three objects are shared by every adapter instance and set up once in the static
	 * block, which assigns only name, charge flag and include flag.
	 */
	private final static KindPay kindPayOne = new KindPay();
	private final static KindPay defaultKindPay = new KindPay();
	private final static KindPay kindPayTwo = new KindPay();

	static {
		kindPayOne.setName("MULTI_000984");
		kindPayOne.setIsCharge(KindPay.FALSE);
		kindPayOne.setIsInclude((short) 1);

		kindPayTwo.setName("MULTI_000925");
		kindPayTwo.setIsCharge(KindPay.FALSE);
		kindPayTwo.setIsInclude((short) 1);

		defaultKindPay.setName("MULTI_000941");
		defaultKindPay.setIsCharge(KindPay.FALSE);
		defaultKindPay.setIsInclude((short) 1);
	}

	@Override
	public final PayVO[] adapt(Object obj) {
		// A single view PayDetail is wrapped in a one-element array so both view forms share
		// toPayVOs; ShiftDetailAdapter relies on getting exactly one element back.
		if (obj instanceof PayDetail) {
			return toPayVOs(new PayDetail[] { (PayDetail) obj });
		} else if (obj instanceof PayDetail[]) {
			return toPayVOs((PayDetail[]) obj);
		} else if (obj instanceof Pay[]) {
			Pay[] pays = (Pay[]) obj;
			PayVO[] vos = new PayVO[pays.length];
			for (int i = 0; i < vos.length; i++) {
				vos[i] = new PayVO();
				vos[i].setCharge(pays[i].getCharge());
				// For a Pay, its pay amount fills the VO's fee and its fee fills realPay, as the
				// setter calls here show.
				vos[i].setFee(pays[i].getPay());

				com.elnolin.eatery.pay.bo.PayDetail[] details = queryDetails(pays[i]);

				// Trimmed non-blank memos are joined with "/"; for example, memos " a ", "" and
				// "b" give "a/b", and a pay with no details gets an empty memo, not null.
				StringBuffer memo = new StringBuffer();
				for (com.elnolin.eatery.pay.bo.PayDetail detail : details) {
					if (detail.getMemo() != null && detail.getMemo().trim().length() >0) {
						if (memo.length() >0)
							memo.append("/");
						memo.append(detail.getMemo().trim());
					}
				}
				vos[i].setMemo(memo.toString());

				// findKindPay as defined in this class never returns null, so the null branches
				// below only come into play if a subclass overrides it.
				KindPay kindPay = findKindPay(pays[i]);
				vos[i].setHasCharge(ShortUtils
						.nullToFalse(
								kindPay == null ? null : kindPay.getIsCharge())
						.shortValue());

				vos[i].setName(kindPay == null ? null : kindPay.getName());

				vos[i].setRealPay(pays[i].getFee());

				vos[i].setKind(kindPay == null ? null : kindPay.getKind());
				vos[i].setIsInclude(kindPay == null ? (short) 1 : kindPay
						.getIsInclude());

			}
			return vos;
		}
		return null;
	}

	/**
	 * View details carry their own kind-pay name, so the KindPay lookup here supplies only kind
	 * and include flag; memo and hasCharge are left unset.
	 */
	private PayVO[] toPayVOs(PayDetail[] details) {
		List<PayVO> vos = new ArrayList<>();
		for (PayDetail detail : details) {
			PayVO vo = new PayVO();
			vo.setCharge(detail.getCharge());
			vo.setFee(detail.getFee());
			vo.setName(detail.getKindPayName());
			vo.setRealPay(detail.getPay());

			KindPay kindPay = findKindPay(detail.getKindPayId());

			vo.setKind(kindPay == null ? null : kindPay.getKind());
			vo.setIsInclude(kindPay == null ? (short) 1 : kindPay
					.getIsInclude());

			vos.add(vo);
		}
		return vos.toArray(new PayVO[0]);
	}

	/**
	 * Filters on PAYID and ISVALID equal to Base.TRUE, and adds ENTITYID only when the pay has
	 * one. An empty or null result becomes an empty array, so the memo loop can iterate without a
	 * null check.
	 */
	protected com.elnolin.eatery.pay.bo.PayDetail[] queryDetails(Pay pay) {
		QueryBuilder builder = new QueryBuilder();
		builder.eq("PAYID", pay.getId());
		builder.eq("ISVALID", Base.TRUE);
		if (pay.getEntityId() != null)
			builder.eq("ENTITYID", pay.getEntityId());
		List<com.elnolin.eatery.pay.bo.PayDetail> details = this.getBaseService().query(
				com.elnolin.eatery.pay.bo.PayDetail.class, builder);
		if (details == null || details.size() == 0)
			return new com.elnolin.eatery.pay.bo.PayDetail[0];
		return details.toArray(new com.elnolin.eatery.pay.bo.PayDetail[0]);
	}

	protected KindPay findKindPay(Pay pay) {
		return findKindPay(pay.getKindPayId());
	}

	/**
	 * 如果信息缺失，默认使用系统默认的
	 */
	private KindPay findKindPay(String kindPayId) {
		// Ids "1" and "2" return fixed objects without a service call; any other id is fetched by
		// primary key. For example, id "7" with no stored row falls back to defaultKindPay.
		if (kindPayId == null)
			return defaultKindPay;
		if (kindPayId.equals("1"))
			return kindPayOne;
		if (kindPayId.equals("2"))
			return kindPayTwo;
		KindPay kindPay = (KindPay) this.getBaseService()
				.get(KindPay.class, kindPayId);
		if (kindPay == null)
			return defaultKindPay;
		return kindPay;
	}
}

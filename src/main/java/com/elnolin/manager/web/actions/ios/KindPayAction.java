/*
 * Struts actions that manage payment kinds: setters take request values, each action method calls
 * the kind-pay service and returns SUCCESS, and getters expose the results. list loads all KindPay
 * records and marks each with whether it has detail rows. save parses a JSON KindPay, works out a
 * detail flag and default detail rows from its kind, and hands all three to the service in one
 * call. batchRemove and sort finish by running list, so their response carries the refreshed list.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.vo.KindPayVO;
import com.elnolin.manager.service.IKindPayService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindPayAction extends ActionSupport {

	private static final long serialVersionUID = -2331938080005504445L;
	/**
	 * Parses the JSON request strings (kindPayStr, idsStr) into objects.
	 */
	private Gson gson = new Gson();

	@Autowired(required = true)
	private IKindPayService kindPayService;
	@Autowired(required = true)
	private IBaseService baseService;
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	private List<KindPay> kindPays;
	private List<KindPayVO> kindPayTypes;
	private List<KindPayDetail> extras;

	/**
	 * Request values filled by the setters; idsStr must hold a JSON array of id strings.
	 */
	private String kindPayId;
	private String idsStr;
	private String id;
	private String kindPayStr;

	//* ******************************** 结账方式 ********************************//

	/** 结账方式列表 */
	public String list() {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(KindPay.class);

		// Sort code ascending, then ties broken with the newest creation time first.
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByDesc("CREATETIME");
		this.kindPays = baseService.query(KindPay.class, queryBuilder);
		// One count query per payment kind; a null or zero count gives Base.FALSE, and a count of
		// 2 gives Base.TRUE.
		Integer count = 0;
		for (KindPay kp : this.kindPays) {
			count = this.kindPayService.getKindPayDetailCount(kp.getId());
			kp.setIsExtra(count != null && count > 0 ? Base.TRUE : Base.FALSE);
		}

		return SUCCESS;

	}

	public String listDetail() {
		// Uses the kindPayId set by setKindPayId; the result is read through getExtras.
		this.extras = this.kindPayService.findActiveKindPayDetails(this.kindPayId);

		return SUCCESS;
	}

	/** 保存结账方式 */
	public String save() {
		// kindPayStr must hold a JSON object; Gson returns null for null or empty input, and
		// getKind on the next line would then throw.
		KindPay payInput = this.gson.fromJson(this.kindPayStr, KindPay.class);

		// The flag and the details come from the same kind, so flag "1" appears exactly when
		// buildDetails returns entries.
		String flag = getDetailFlag(payInput.getKind());

		List<KindPayDetail> details = buildDetails(payInput.getKind());

		this.kindPayService.saveKindPayDetails(payInput, flag, details);

		return SUCCESS;
	}

	/**
	 * Returns "1" for CARD, CREDIT_ACCOUNT, VOUCHER and FREE_BILL and "0" otherwise; a null kind
	 * matches none of the equals checks and gives "0".
	 */
	private String getDetailFlag(Integer kind) {
		String flag = "0";
		if (KindPay.CARD.equals(kind) || KindPay.CREDIT_ACCOUNT.equals(kind)
				|| KindPay.VOUCHER.equals(kind) || KindPay.FREE_BILL.equals(kind)) {
			flag = "1";
		}

		return flag;
	}

	/** 在保存kindpay的时候自动创建对应的kindpaydetail */
	private List<KindPayDetail> buildDetails(Integer kind) {
		// Each entry is a new KindPayDetail with only a name and input mode set; any other kind,
		// or null, yields an empty list.
		List<KindPayDetail> res = new ArrayList<>();
		KindPayDetail detail = null;
		// CARD gives two entries with input mode FALSE, CREDIT_ACCOUNT three with TRUE, VOUCHER
		// one with FALSE, and FREE_BILL two, the first FALSE and the second TRUE.
		if (KindPay.CARD.equals(kind)) {
			// 银行
			detail = new KindPayDetail();
			detail.setName("银行");
			detail.setInputMode(Base.FALSE);
			res.add(detail);
			// 卡号
			detail = new KindPayDetail();
			detail.setName("卡号");
			detail.setInputMode(Base.FALSE);
			res.add(detail);
		} else if (KindPay.CREDIT_ACCOUNT.equals(kind)) {
			// 挂账单位
			detail = new KindPayDetail();
			detail.setName("挂账单位");
			detail.setInputMode(Base.TRUE);
			res.add(detail);
			// 挂账人
			detail = new KindPayDetail();
			detail.setName("挂账人");
			detail.setInputMode(Base.TRUE);
			res.add(detail);
			// 本店签字负责人
			detail = new KindPayDetail();
			detail.setName("本店签字负责人");
			detail.setInputMode(Base.TRUE);
			res.add(detail);
		} else if (KindPay.VOUCHER.equals(kind)) {
			// 赠券
			detail = new KindPayDetail();
			detail.setName("赠券");
			detail.setInputMode(Base.FALSE);
			res.add(detail);
		} else if (KindPay.FREE_BILL.equals(kind)) {
			// 免单原因
			detail = new KindPayDetail();
			detail.setName("免单原因");
			detail.setInputMode(Base.FALSE);
			res.add(detail);
			// 签字员工
			detail = new KindPayDetail();
			detail.setName("签字员工");
			detail.setInputMode(Base.TRUE);
			res.add(detail);
		}

		return res;
	}

	/** 修改结账方式 */
	public String update() {
		KindPay kindPayInput = this.gson.fromJson(this.kindPayStr, KindPay.class);
		// The record to save is the one named by getOrign_Id, copied into id before the call.
		kindPayInput.setId(kindPayInput.getOrign_Id());

		this.kindPayService.saveKindPay(kindPayInput);

		return SUCCESS;
	}

	/** 删除结账方式 */
	public String remove() {
		// Wraps the single id in an array so the batch removal can be reused; unlike batchRemove,
		// it returns without reloading the list.
		String[] kindPayIds = new String[] { this.id };
		this.kindPayService.removeKindPays(kindPayIds);

		return SUCCESS;
	}

	/** 批量删除结账方式 */
	public String batchRemove() {
		String[] kindPayIds = this.gson.fromJson(this.idsStr, String[].class);
		this.kindPayService.removeKindPays(kindPayIds);

		// Reruns list, so the response holds the remaining kinds with their isExtra flags
		// recomputed.
		return list();
	}

	/** 结账方式排序 */
	public String sort() {
		String[] kindPayIds = this.gson.fromJson(this.idsStr, String[].class);
		// The ids are passed to the service in the order they appear in the JSON array.
		this.kindPayService.sortKindPays(kindPayIds);

		return list();
	}

	//* ******************************** getters & setters ********************************//
	public List<KindPay> getKindPays() {
		return this.kindPays;
	}

	public void setKindPays(List<KindPay> kindPays) {
		this.kindPays = kindPays;
	}

	public List<KindPayVO> getKindPayTypes() {
		return this.kindPayTypes;
	}

	public void setKindPayTypes(List<KindPayVO> kindPayTypes) {
		this.kindPayTypes = kindPayTypes;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setKindPayStr(String kindPayStr) {
		this.kindPayStr = kindPayStr;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public List<KindPayDetail> getExtras() {
		return this.extras;
	}

	public void setExtras(List<KindPayDetail> extras) {
		this.extras = extras;
	}

	public void setId(String id) {
		this.id = id;
	}
}

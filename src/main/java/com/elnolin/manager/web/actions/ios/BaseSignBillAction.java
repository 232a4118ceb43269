/*
 * Lists, creates and edits sign-and-charge payment kinds and their signer options for the client.
 * list loads every payment kind with its active detail fields, plus all detail options in sort
 * order. save and update take the kind and signer lists as JSON strings posted in kindPayStr,
 * signersStr and signerIdsStr. save also attaches three default detail fields and a fixed option
 * key before handing everything to the payment-kind service. update first points the entity at its
 * original id.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.service.IKindPayService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 客户端基础设置
 */
public class BaseSignBillAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * One Gson instance decodes all three JSON request strings of this action.
	 */
	private Gson gson = new Gson();
	 
	@Autowired(required = true)
	private IKindPayService kindPayService;
	
	@Autowired(required = true)
	private IBaseService baseService;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	private List<KindPay> kindPays;
	
	private List<KindPayDetailOption> kindPayDetailOptions;

	private String kindPayStr;

	private String signersStr;

	private String signerIdsStr;


	public String list() {
		this.kindPays = this.kindPayService.findAllKindPays();
		KindPay kp = null;
		if (kindPays != null && !kindPays.isEmpty()) {
			for (int i = 0, n = kindPays.size(); i < n; i++) {
				kp = kindPays.get(i);
				// Each kind costs one more service call to load its active details, so the cost
				// grows with the number of kinds.
				kp.setKindPayDetails(this.kindPayService.findActiveKindPayDetails(kp.getId()));
			}
		}

		kindPayDetailOptions = queryKindPayDetailOption();
		
		return "success";
	}
	
	//返回所有的签字挂账选项
	public List<KindPayDetailOption> queryKindPayDetailOption() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindPayDetailOption.class);
		// Options are ordered by sort code, and ties by creation time.
		builder.orderByAsc("SORTCODE");
		builder.orderByAsc("CREATETIME");

		return this.baseService.query(KindPayDetailOption.class, builder);
	}
	
	

	public String save() {
		// Gson returns null for a null input string, so calling save without kindPayStr fails at
		// entity.getKind().
		KindPay entity = this.gson.fromJson(this.kindPayStr, KindPay.class);
		String[] signers = this.gson.fromJson(this.signersStr, String[].class);
		// The option key is always "1" for newly saved kinds.
		String kindPayDetailOptionKey = "1";
		List<KindPayDetail> details = createDefaultDetails(entity.getKind());
		this.kindPayService.saveKindPayDetailsWithOptions(entity, kindPayDetailOptionKey, details, signers);
		return "success";
	}


	public String update() {
		KindPay entity = this.gson.fromJson(this.kindPayStr, KindPay.class);
		// The id is replaced by the orign_Id value from the posted JSON, so the service updates
		// the existing record rather than a new one.
		entity.setId(entity.getOrign_Id());
		String[] signers = this.gson.fromJson(this.signersStr, String[].class);
		String[] signerIds = this.gson.fromJson(this.signerIdsStr, String[].class);
		this.kindPayService.saveKindPayOptions(entity, signers, signerIds);
		return "success";
	}

	/**
	 * Builds three fields in a fixed order: charged unit, charged person and in-store responsible
	 * signer. They get sort codes 0, 1 and 2, and every one is set to input mode Base.TRUE.
	 */
	private List<KindPayDetail> createDefaultDetails(Integer kind) {
		List<KindPayDetail> details = new ArrayList();
		KindPayDetail detail = null;

		detail = new KindPayDetail();
		detail.setName("挂账单位");
		detail.setInputMode(Base.TRUE);
		detail.setSortCode(0);
		details.add(detail);

		detail = new KindPayDetail();
		detail.setName("挂账人");
		detail.setInputMode(Base.TRUE);
		detail.setSortCode(1);
		details.add(detail);

		detail = new KindPayDetail();
		detail.setName("本店签字负责人");
		detail.setInputMode(Base.TRUE);
		detail.setSortCode(2);
		details.add(detail);

		return details;
	}

	public List<KindPay> getKindPays() {
		return this.kindPays;
	}
	
	public List<KindPayDetailOption> getKindPayDetailOptions(){
		return this.kindPayDetailOptions;
	}

	public void setKindPayStr(String kindPayStr) {
		this.kindPayStr = kindPayStr;
	}

	public void setSignersStr(String signersStr) {
		this.signersStr = signersStr;
	}

	public void setSignerIdsStr(String signerIdsStr) {
		this.signerIdsStr = signerIdsStr;
	}
}

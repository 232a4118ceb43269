/*
 * Struts action that prepares the unpaid sign-bill report. execute queries pay records for the
 * date range, pay kind and memo of the current entity, then builds the report params. These hold
 * the formatted start and end dates, a condition line of localized labels each followed by a
 * non-empty filter name, and a title of the first shop's name plus a localized suffix. The filter
 * fields are filled from request parameters through the setters before execute runs. Any exception
 * becomes an action error and the ERROR result.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.operations.service.IOperatorService;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SignBillNoDealReportAction extends ActionSupport{

	private List<Shop> shops;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Supplies the localized label texts; this is the only field injected by annotation, the other
	 * services arrive through setters.
	 */
	@Autowired
	private IMapService mapService;
	private IOperatorService operatorService;
	private IQueryBuilderFactory queryBuilderFactory;
	private IBaseService baseService;
	/**
	 * Built by execute; the filter text sits under the key spelled "contidion", so report
	 * templates must use that spelling.
	 */
	private Map<String,String> params;

	private Date startDate;
	private Date endDate;
	/**
	 * Passed to the query; the matching kindPayName serves only as display text in the condition
	 * line.
	 */
	private String kindPayId;
	private String kindPayName;
	private String kindPayDetailId;
	private String kindPayDetailName;
	private String kindPayDetailOptionId;
	private String kindPayDetailOptionName;
	private String shopName;
	private String memo;
	private List<SignBillPayVO> signBillPayVOs;
	private static final long serialVersionUID = 6421440830612653465L;
	
    /** 
	 * @see com.opensymphony.xwork2.ActionSupport#execute()
	 */
	@Override
	public String execute() {
		 
		try {			
			// Platform's entity id limits the query to the current entity; the display names below
			// feed only the condition text.
			signBillPayVOs = operatorService.querySignBillNoPay(startDate, endDate, kindPayId, memo,Platform.getEntityId());
			QueryBuilder qb= queryBuilderFactory.createQueryBuilder(Shop.class);
 			// This local list shadows the shops field, so getShops does not return it; shopName
 			// takes the first shop's name, or stays empty when none is found.
 			List<Shop> shops = baseService.query(Shop.class, qb);
			shopName = "";
			if(shops!=null&&shops.size()>0){
				shopName =  shops.get(0).getName();
			}
 			// Each non-empty name adds its localized label directly followed by its value, with no
 			// separator, so a pay kind Cash and memo VIP give the kind label, Cash, the memo
 			// label, VIP, run together.
 			StringBuffer condition = new StringBuffer();
			if(!StringUtil.isEmpty(kindPayName)){
				condition.append(new String(mapService.getSourceValue("MULTI_000471", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))) .append(this.kindPayName);
			}
			if(!StringUtil.isEmpty(kindPayDetailName)){ 
				condition.append(new String(mapService.getSourceValue("MULTI_000127", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))).append(this.kindPayDetailName);
			}
			if(!StringUtil.isEmpty(kindPayDetailOptionName)){
				condition.append(new String(mapService.getSourceValue("MULTI_000128", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))).append(this.kindPayDetailOptionName);
			}
			if(!StringUtil.isEmpty(memo)){
				condition.append(new String(mapService.getSourceValue("MULTI_000017", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))).append(this.memo);
 			}
			// Any exception, for example from a null startDate or endDate, is logged and the
			// method returns ERROR. params is then null or only partly filled.
			this.params = new HashMap<String, String>();
			// Both dates are formatted with the same DateUtils.DATE_FORMAT pattern.
			params.put("startDate", DateUtils.DATE_FORMAT.format(startDate));
			params.put("endDate", DateUtils.DATE_FORMAT.format(endDate));
			params.put("contidion", condition.toString());
			// The title is the shop name with a localized suffix appended; an empty shopName
			// yields the suffix alone.
			params.put("title", shopName+  new String(mapService.getSourceValue("MULTI_000108", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))    );
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			// ERROR lets the action configuration choose a different result from the report one.
			return ERROR;
		}  
		return SUCCESS;
	}

	 
	public void setOperatorService(IOperatorService operatorService) {
		this.operatorService = operatorService;
	}

 
	public List<Shop> getShops() {
		return shops;
	}

	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}

	public Map<String, String> getParams() {
		return params;
	}


	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public String getKindPayDetailId() {
		return kindPayDetailId;
	}

	public void setKindPayDetailId(String kindPayDetailId) {
		this.kindPayDetailId = kindPayDetailId;
	}

	public String getKindPayDetailOptionId() {
		return kindPayDetailOptionId;
	}

	public void setKindPayDetailOptionId(String kindPayDetailOptionId) {
		this.kindPayDetailOptionId = kindPayDetailOptionId;
	}



	public String getMemo() {
		return memo;
	}



	public void setMemo(String memo) {
		this.memo = memo;
	}




	public List<SignBillPayVO> getSignBillPayVOs() {
		return signBillPayVOs;
	}



	public void setSignBillPayVOs(List<SignBillPayVO> signBillPayVOs) {
		this.signBillPayVOs = signBillPayVOs;
	}



	public String getKindPayName() {
		return kindPayName;
	}



	public void setKindPayName(String kindPayName) {
		this.kindPayName = kindPayName;
	}



	public String getKindPayDetailName() {
		return kindPayDetailName;
	}



	public void setKindPayDetailName(String kindPayDetailName) {
		this.kindPayDetailName = kindPayDetailName;
	}



	public String getKindPayDetailOptionName() {
		return kindPayDetailOptionName;
	}



	public void setKindPayDetailOptionName(String kindPayDetailOptionName) {
		this.kindPayDetailOptionName = kindPayDetailOptionName;
	}



	/**  
	 * @return shopName  
	 */
	public String getShopName() {
		return shopName;
	}



	/**  
	 * @param shopName  
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}



	/**  
	 * @param queryBuilderFactory  
	 */
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}



	/**  
	 * @param baseService  
	 */
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}


	
}

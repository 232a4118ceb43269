/*
 * Serves the shop profile pages. Read methods load the current entity's shop detail, reservation
 * settings, tags, dictionary items and images into fields for the view. Write methods pass values
 * bound from the request to the shop service. The attachment and system services are autowired as
 * fields, while the shop and dictionary services come through setters, so both kinds must be
 * present before an action runs.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.ShopTag;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.ShopImg;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.service.ISystemService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ShopInfoAction extends ActionSupport {

	private static final long serialVersionUID = 6137760834525384370L;

	@Autowired(required = true)
	private IAttachmentService attachmentService;

	private IShopService shopService;
	@Autowired(required = true)
	private ISystemService systemService;

	private IDicService dicService;

	private ShopDetail shopDetail;

	private ReserveSet reserveSet;

	private ShopImg shopImg;
	
	/**
	 * 餐厅类型
	 */
	private List<DicSysItem> shopTypes;

	/**
	 * 平均价格类型
	 */
	private List<DicSysItem> avgPriceTypes;

	private Dic dic;

	private List<DicSysItem> dicSysItems;

	private List<ShopImg> shopImgs;

	/**
	 * 餐厅标签
	 */
	private List<ShopTag> shopTags;

	private String[] shopTagStrs;

	/**
	 * 顾客类别
	 */
	private Short customerKind;

	/**
	 * 图片地址
	 */
	private String filePath;

	/**
	 * 字典编码
	 */
	private String code;

	/**
	 * Bound from the request and passed, together with lastvers, to deleteShopImgsWithVersions in
	 * remove().
	 */
	private String[] ids;

	private Integer[] lastvers;


	public String find() {
		customerKind = this.shopService.getShopCustomerKind();
		shopDetail = this.systemService.findShopDetail(Platform.getEntityId());
		// filePath is resolved only when a detail exists and has a non-empty attachment id.
		// Otherwise it keeps whatever was bound from the request, usually null.
		if(shopDetail!=null&&!StringUtil.isEmpty(shopDetail.getAttachmentId())){
			filePath = this.attachmentService.getPicUrl(shopDetail.getAttachmentId());
		}
		return SUCCESS;
	}

	public String findNew() {
		// Loads per-spend dictionary items, the shop detail, the reserve settings and the tags in
		// one request for the newer edit form.
		this.avgPriceTypes = this.dicService.getDicSysItems("PER_SPEND",Platform.getSystemTypeId());
		this.shopDetail = this.systemService.findShopDetail(Platform.getEntityId());
		this.reserveSet = this.shopService.getReserveSet();
		this.shopTags = this.shopService.getShopTags();
		return SUCCESS;
	}

	public String listShopTypes() {
		shopTypes = this.dicService.getDicSysItems("SHOP_TYPE",Platform.getSystemTypeId());
		return SUCCESS;
	}
	
	public String listDicSysItems() {
		// The request-bound code selects the dictionary, and its sub-items are then read for that
		// dictionary object.
		dic = this.dicService.getDic(code, Platform.getSystemTypeId());
		dicSysItems = this.dicService.getSubDicItems(dic, Platform.getSystemTypeId());
		return SUCCESS;
	}
	
	public String updateLogo(){
		this.shopService.saveShopLogo(filePath);
		return SUCCESS;
	}

	public String update() {
		// shopDetail must be bound from the request. The spell is recomputed from a non-empty name
		// before saving so the two stay in step; a blank name leaves the submitted spell
		// unchanged.
		if(!StringUtil.isEmpty(shopDetail.getName())){
			shopDetail.setSpell(StringUtil.getSpell(shopDetail.getName()));
		}
		this.shopService.saveShopDetail(shopDetail);
		return SUCCESS;
	}

	public String updateNew() {
		// Same spell handling as update(), but the reserve settings and the selected tag strings
		// are saved together with the detail.
		if(!StringUtil.isEmpty(shopDetail.getName())){
			shopDetail.setSpell(StringUtil.getSpell(shopDetail.getName()));
		}
		this.shopService.saveShopDetailWithReserve(shopDetail, reserveSet, shopTagStrs);
		return SUCCESS;
	}

	public String updateIntroduce() {
		this.shopService.saveShopIntroduce(shopDetail);
		return SUCCESS;
	}
	
	public String img() {
		this.shopImgs = this.shopService.getShopImgs();
		// The loop needs a non-null list. Images without an attachment id keep their file path
		// unchanged.
		for (ShopImg shopImg : this.shopImgs) {
			if (!StringUtils.isEmpty(shopImg.getAttachmentId())) {
				shopImg.setFilePath(this.attachmentService
						.getThumbUrl(shopImg.getAttachmentId()));
				// String.replace removes every "_s" in the thumbnail URL, so "pic/a_s.jpg" becomes
				// "pic/a.jpg", and any other "_s" in the path is dropped too.
				shopImg.setFilePath(shopImg.getFilePath().replace("_s",  ""));
		    }
		}
		return SUCCESS;
	}
	public String updateImg() {
		// updateImg() and updateLogo() both read the same request-bound filePath field.
		this.shopService.saveShopImg(filePath);
		return SUCCESS;
	}
	
	public String remove() {
		this.shopService.deleteShopImgsWithVersions(ids,lastvers);
		return SUCCESS;
	}
	
	public void setShopService(IShopService shopService) {
		this.shopService = shopService;
	}

	public void setDicService(IDicService dicService) {
		this.dicService = dicService;
	}

	public ShopDetail getShopDetail() {
		return shopDetail;
	}

	public void setShopDetail(ShopDetail shopDetail) {
		this.shopDetail = shopDetail;
	}

	public List<DicSysItem> getShopTypes() {
		return shopTypes;
	}

	public List<DicSysItem> getAvgPriceTypes() {
		return avgPriceTypes;
	}

	public Dic getDic() {
		return dic;
	}

	public List<DicSysItem> getDicSysItems() {
		return dicSysItems;
	}

	public List<ShopTag> getShopTags() {
		return shopTags;
	}

	public void setShopTagStrs(String[] shopTagStrs) {
		this.shopTagStrs = shopTagStrs;
	}

	public Short getCustomerKind() {
		return customerKind;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public ReserveSet getReserveSet() {
		return reserveSet;
	}

	public void setReserveSet(ReserveSet reserveSet) {
		this.reserveSet = reserveSet;
	}

	public List<ShopImg> getShopImgs() {
		return shopImgs;
	}

	public void setShopImgs(List<ShopImg> shopImgs) {
		this.shopImgs = shopImgs;
	}

	public ShopImg getShopImg() {
		return shopImg;
	}

	public void setShopImg(ShopImg shopImg) {
		this.shopImg = shopImg;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public Integer[] getLastvers() {
		return lastvers;
	}

	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}

/*
 * Manages member card kinds as a Struts action. edit loads discount plans and dictionary items for
 * a form. list decorates each card kind with its discount plan, font style and cover image URL.
 * save and update turn the card mode into the member price, force ratio and ratio flags, then
 * persist through the card kind service together with selPlanId. listImg resolves a URL for each
 * system cover. A card kind reaches its discount plan through link rows, which findDiscountPlan
 * queries once per card.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.CardSysCover;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;
import com.elnolin.eatery.system.bo.ShopImg;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.IKindCardService;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.cashdesk.service.IDiscountPlanService;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindCardAction extends ActionSupport {	
	private static final long serialVersionUID = 2317192795881048891L;
	
	private Gson gson = new Gson();
	
	@Autowired(required=true)
	private IAttachmentService attachmentService;
	@Autowired(required=true)
	private IKindCardService kindCardService;
	@Autowired(required=true)
	private IDiscountPlanService discountPlanService;
	@Autowired(required=true)
	private IBaseService baseService;
	@Autowired(required=true)
	private IDicService dicService;
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	private List<DiscountPlan> discountPlans;
	private List<KindCard> kindCards;
	private List<ShopImg> shopImgs;
	private List<CardSysCover> cardSysCovers;
	private String id;
	private String code;
	private List<DicSysItem> items;
	private String idsStr;
	private String kindCardStr;
	private String previewImgFilePath;//预览图片路径
	private String selPlanId;
	
	
	public String edit(){
		discountPlans = discountPlanService.listDiscountPlans();
		// code selects the dictionary group, and the lookup is scoped to the platform's current
		// system type.
		items = dicService.getDicSysItems(code, Platform.getSystemTypeId());
		return "success";
	}
	
	public String list(){
		kindCards = kindCardService.listKindCards();
		DiscountPlan plan = null;
		if(kindCards!=null && kindCards.size()>0){
			for(KindCard card:kindCards){
				// Each card costs one link query plus one plan lookup, so the work in list grows
				// with the number of card kinds.
				plan = findDiscountPlan(card.getId());
				String planName = plan==null?null:plan.getName();
				card.setPlanId(plan==null?null:plan.getId());//赋值折扣计划Id
				// A card without a plan gets a null planId and an empty plan name.
				card.setPlanName(StringUtil.isEmpty(planName)?"":planName);
				
				if(!StringUtil.isEmpty(card.getStyle())){
					
					// The -1 limit keeps trailing empty parts. "A|B" sets font style B directly,
					// while "A|" (second part empty), "A" and "A|B|C" all fall back to a
					// CARD_STYLE dictionary lookup keyed by "A". If the dictionary has no entry,
					// the font style stays as loaded.
					String[] styleValues = card.getStyle().split("\\|",-1);
					if(styleValues.length ==2 && !StringUtil.isEmpty(styleValues[1])){
						card.setFontStyle(styleValues[1]);
					}else{
						DicSysItem item = dicService.getDicSysItem(Platform.getSystemTypeId(), "CARD_STYLE",styleValues[0]);
						if(item!=null){
							card.setFontStyle(item.getName());
						}
					}
					
				}
				
				
				if(StringUtil.isEmpty(card.getAttachmentId())){ //给默认图片
					// The cover list is reloaded for every card without an attachment, and the
					// sixth cover (index 5) supplies the default image. With five or fewer covers,
					// no file path is set.
					List<CardSysCover> tempCoverList = kindCardService.listCardSysCovers();
					if(tempCoverList!=null && tempCoverList.size()>5){
						String attId = tempCoverList.get(5).getAttachmentId();
						card.setFilePath(attachmentService.getPicUrl(attId));
					}
				}else{
					card.setFilePath(attachmentService.getPicUrl(card.getAttachmentId()));
				}
				
				// This runs for every card, so after the loop it holds the URL built from the last
				// card's attachment id, even when that id is empty.
				previewImgFilePath = attachmentService.getPicUrl(card.getAttachmentId());
			}
		}
		return "success";
	}
	
	/**
	 * 根据会员卡类型Id查询折扣计划
	 * @param kindCardId
	 */
	private DiscountPlan findDiscountPlan(String kindCardId){
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindCardDiscountPlan.class);
		builder.eq("KINDCARDID", kindCardId);
		List<KindCardDiscountPlan> plans = baseService.query(KindCardDiscountPlan.class, builder);
		if(plans!=null && plans.size()>0){
			// Only the first link row is used; any further plans linked to the same card kind are
			// not read.
			KindCardDiscountPlan plan = plans.iterator().next();
			return baseService.get(DiscountPlan.class, plan.getDiscountPlanId());
		}
		return null;
	}
	
	
	public String update(){
		// kindCardStr must be present, and its Orign_Id is the key of the stored card kind.
		KindCard kind = gson.fromJson(kindCardStr, KindCard.class);
		kind.setId(kind.getOrign_Id());
		
		// Edits are copied onto the stored entity rather than saving the parsed object, so any
		// field not copied below keeps its stored value. The card kind must be found, or the
		// setters below fail.
		KindCard data = kindCardService.findKindCardById(kind.getId());
		
		//change save values
		data.setName(kind.getName());
		data.setMode(kind.getMode());
		// Member price and discount plan modes reset the ratio to 100 and clear force ratio, and
		// ratio mode copies the client's ratio and force flag. Any other mode leaves these three
		// fields as stored.
		if(KindCard.MODE_MEMBERPRICE.equals(kind.getMode())){
			data.setIsMemberPrice(Base.TRUE);
			data.setIsForceRatio(Base.FALSE);
			data.setRatio(100d);
		}else if(KindCard.MODE_DISCOUNTPLAN.equals(kind.getMode())){
			data.setIsMemberPrice(Base.FALSE);
			data.setIsForceRatio(Base.FALSE);
			data.setRatio(100d);
		}else if(KindCard.MODE_RATIO.equals(kind.getMode())){
			data.setIsMemberPrice(Base.FALSE);
			data.setRatio(kind.getRatio());
			data.setIsForceRatio(kind.getIsForceRatio());
		}
		data.setIsApply(kind.getIsApply());
		data.setExchangeDegree(kind.getExchangeDegree());
		data.setIsMoneyRatio(kind.getIsMoneyRatio());
		data.setIsRatioPass(kind.getIsRatioPass());
		data.setIsRatioFeeDegree(kind.getIsRatioFeeDegree());
		data.setRatioExchangeDegree(kind.getRatioExchangeDegree());
		data.setIsPreFeeDegree(kind.getIsPreFeeDegree());
		data.setUpDegree(kind.getUpDegree());
		data.setUpKindCardId(kind.getUpKindCardId());
		data.setPledge(kind.getPledge());
		data.setMemo(kind.getMemo());
		
		data.setStyle(kind.getStyle());
		
		// An official cover keeps an attachment id, and a self cover stores the uploaded path in
		// filePath. Any other cover type leaves the stored cover untouched.
		if(KindCard.COVER_TYPE_OFFICAL.equals(kind.getCoverType())){
			data.setAttachmentId(kind.getAttachmentId());
		}else if(KindCard.COVER_TYPE_SELF.equals(kind.getCoverType())){
			data.setFilePath(kind.getSelfCoverPath());
		}
		
		// selPlanId goes to the service with the edited card and is null when the request did not
		// set it.
		kindCardService.updateKindCardWithPlan(data, selPlanId);
		
		return "success";
	}
	
	public String remove(){
		String[] ids = {id};
		
		kindCardService.deleteKindCards(ids);
		
		return "success";
	}
	
	public String batchRemove(){
		String[] ids = gson.fromJson(idsStr, String[].class);
		kindCardService.deleteKindCards(ids);
		
		return list();
	}
	
	
	public String save(){
		KindCard kind = gson.fromJson(kindCardStr, KindCard.class);
		
		// Password enforcement is always off for a newly saved card kind.
		kind.setIsForcePwd(Base.FALSE);
		// mode must be non-null here. For example, mode MEMBERPRICE ends with ratio 100, force
		// ratio off and member price on, while mode RATIO keeps the client's ratio and force flag
		// with member price off.
		if(!kind.getMode().equals(KindCard.MODE_RATIO)){	
			kind.setIsForceRatio(Base.FALSE);
			kind.setRatio(100d);
		}
		if(kind.getMode().equals(KindCard.MODE_MEMBERPRICE)){
			kind.setIsMemberPrice(Base.TRUE);
		}else{
			kind.setIsMemberPrice(Base.FALSE);
		}
		
		// Only a self cover gets filePath set here; an official cover relies on the attachment id
		// parsed from the JSON.
		if(KindCard.COVER_TYPE_SELF.equals(kind.getCoverType())){
			kind.setFilePath(kind.getSelfCoverPath());
		}
		
		kindCardService.saveKindCard(kind,selPlanId);	
		
		return "success";
	}
	
	public String listImg(){
		cardSysCovers = kindCardService.listCardSysCovers();
		if(cardSysCovers!=null && cardSysCovers.size()>0){
			for(CardSysCover item:cardSysCovers){
				// Each cover's file path is replaced by a URL built from its attachment id.
				item.setFilePath(attachmentService.getPicUrl(item.getAttachmentId()));
			}
		}
		return "success";
	}

	public List<KindCard> getKindCards() {
		return kindCards;
	}

	public List<ShopImg> getShopImgs() {
		return shopImgs;
	}

	public List<CardSysCover> getCardSysCovers() {
		return cardSysCovers;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setKindCardStr(String kindCardStr) {
		this.kindCardStr = kindCardStr;
	}

	public String getPreviewImgFilePath() {
		return previewImgFilePath;
	}

	public void setSelPlanId(String selPlanId) {
		this.selPlanId = selPlanId;
	}

	public List<DiscountPlan> getDiscountPlans() {
		return discountPlans;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<DicSysItem> getItems() {
		return items;
	}

	public void setId(String id) {
		this.id = id;
	}


	
	

	
}

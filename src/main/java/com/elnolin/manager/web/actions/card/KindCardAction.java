/*
 * XWork action that lists, finds, creates, edits and deletes KindCard records through
 * IKindCardService, and adds a discount plan name and a cover picture URL from IAttachmentService
 * to each listed card. Request parameters fill kindCard, id, ids and selPlanId through the setters
 * before an action method runs, and list(), find() and img() leave their results in fields the
 * view reads through getters. save() and update() allow only one appliable card by counting
 * ISAPPLY rows, while saveKindCard() and updateKindCard() call the cover service methods without
 * that check. Each create or edit path sets the ratio and member-price flags from the mode before
 * calling the service.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.CardSysCover;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;
import com.elnolin.eatery.system.bo.ShopImg;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.IKindCardService;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindCardAction extends ActionSupport {

	private static final long serialVersionUID = 4404912351298859185L;

	@Autowired(required = true)
	private IAttachmentService attachmentService;

	private IKindCardService kindCardService;
	private IBaseService baseService;
	private IQueryBuilderFactory queryBuilderFactory;

	
	private List<KindCard> kindCards;
	private KindCard kindCard;
	/**
	 * Single id read only by find(); remove() uses the ids array instead.
	 */
	private String id;
	private String ids[];

	/**
	 * Discount plan id passed with the card to every save and update service call.
	 */
	private String selPlanId;
	/**
	 * Set inside the list() loop on each pass, so after listing it holds the URL for the last card
	 * only.
	 */
	private String previewImgFilePath;
	private List<ShopImg> shopImgs;
	private List<CardSysCover> cardSysCovers;

	public String list() {
		kindCards = kindCardService.listKindCards();

		/*
		 * 列表信息中增加了显示 卡类的封面和优惠方案
		 */
		if (kindCards != null && kindCards.size() > 0) {
			for (KindCard kindCard : kindCards) {
				// A plan name that is missing or empty is stored as an empty string.
				String planName = findPlanName(kindCard.getId());
				kindCard.setPlanName(StringUtil.isEmpty(planName) ? "" : planName);
				// A card without its own attachment falls back to a system cover. The cover list
				// is fetched again for each such card, and the cover at index 5 is used only when
				// more than five covers exist. With five or fewer, the file path is left as it
				// was.
				if (StringUtil.isEmpty(kindCard.getAttachmentId())) {
					List<CardSysCover> list = kindCardService.listCardSysCovers();
					if(list != null && list.size() > 5){
						String attachmentId = list.get(5).getAttachmentId();
						kindCard.setFilePath(attachmentService.getPicUrl(attachmentId));
					}
				} else {
					kindCard.setFilePath(attachmentService.getPicUrl(kindCard.getAttachmentId()));
				}
				
				// Runs for every card, including one whose attachment id is empty.
				previewImgFilePath = attachmentService.getPicUrl(kindCard.getAttachmentId());
			}
		}

		return SUCCESS;
	}

	/**
	 * Returns the name of the discount plan linked to the card. It returns null when no link row
	 * exists or the linked plan is not found. With several link rows, only the first one the query
	 * returns is used.
	 */
	private String findPlanName(String kindCardId) {
		QueryBuilder kindCardDiscountPlanQuery = queryBuilderFactory.createQueryBuilder(KindCardDiscountPlan.class);
		kindCardDiscountPlanQuery.eq("KINDCARDID", kindCardId);
		List<KindCardDiscountPlan> kcplans = baseService.query(KindCardDiscountPlan.class, kindCardDiscountPlanQuery);
		String planName = null;
		if (kcplans != null && kcplans.size() > 0) {
			KindCardDiscountPlan kcplan = kcplans.iterator().next();
			DiscountPlan p = baseService.get(DiscountPlan.class, kcplan.getDiscountPlanId());
			planName = p == null ? null : p.getName();
		}
		return planName;
	}

	public String find() {
		kindCard = kindCardService.findKindCardById(id);
		return SUCCESS;
	}

	public String save() {

		// 如果创建的是（可申领卡），校验是否已经存在可申领卡，存在则拒绝
		if (Base.TRUE.equals(kindCard.getIsApply())) {
			QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindCard.class);
			qb.eq("ISAPPLY", Base.TRUE);
			// Counts all KindCard rows with ISAPPLY TRUE, so a single existing appliable card
			// blocks any new one.
			int count = baseService.count(KindCard.class, qb);
			if (count > 0) {
				throw new BizException("已发行过可申领卡，一个单位只能发布一种可申领卡");
			}
		}

		// 如果不是积分折价模式，则清除折扣率
		if (!kindCard.getMode().equals(KindCard.MODE_RATIO)) {
			// The mode must be set, since a null mode throws NullPointerException here. For
			// example, a member-price card sent with ratio 85 is stored with 100.0.
			kindCard.setIsForceRatio(Base.FALSE);
			kindCard.setRatio(100.0);
		}
		// 如果是会员价，则设置为会员价打折，否则为折扣卡模式
		if (kindCard.getMode().equals(KindCard.MODE_MEMBERPRICE)) {
			kindCard.setIsMemberPrice(Base.TRUE);
		} else {
			kindCard.setIsMemberPrice(Base.FALSE);
		}
		kindCardService.saveKindCard(kindCard, selPlanId);
		return SUCCESS;
	}

	/**
	 * 卡类信息修改，包括设置是否可为可申领卡
	 */
	public String update() {
		// Changes are copied onto the stored card, so any field not copied below keeps its saved
		// value.
		KindCard kCard = kindCardService.findKindCardById(kindCard.getId());
		// 如果是更变可申领卡设置信息，校验是否已经存在可申领卡
		if (Base.TRUE.equals(kindCard.getIsApply()) && Base.FALSE.equals(kCard.getIsApply())) {
			// The check runs only when the flag goes from FALSE to TRUE. A stored null isApply
			// fails Base.FALSE.equals and skips the check, and a card that is already appliable
			// can be saved again.
			QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindCard.class);
			qb.eq("ISAPPLY", Base.TRUE);
			int count = baseService.count(KindCard.class, qb);
			if (count > 0) {
				throw new BizException("已发行过可申领卡，一个单位只能发布一种可申领卡");
			}
		}
		kCard.setName(kindCard.getName());
		kCard.setMode(kindCard.getMode());
		// A mode that matches none of the three branches leaves the stored member-price,
		// forced-ratio and ratio values unchanged.
		if (KindCard.MODE_MEMBERPRICE.equals(kindCard.getMode())) {
			kCard.setIsMemberPrice(Base.TRUE);
			kCard.setIsForceRatio(Base.FALSE);
			kCard.setRatio(100.0);
		} else if (KindCard.MODE_DISCOUNTPLAN.equals(kindCard.getMode())) {
			kCard.setIsMemberPrice(Base.FALSE);
			kCard.setIsForceRatio(Base.FALSE);
			kCard.setRatio(100.0);
		} else if (KindCard.MODE_RATIO.equals(kindCard.getMode())) {
			kCard.setIsMemberPrice(Base.FALSE);
			kCard.setRatio(kindCard.getRatio());
			kCard.setIsForceRatio(kindCard.getIsForceRatio());
		}

		// Overwritten below by the isPreFeeDegree branch.
		kCard.setExchangeDegree(kindCard.getExchangeDegree());
		kCard.setIsMoneyRatio(kindCard.getIsMoneyRatio());
		kCard.setIsRatioPass(kindCard.getIsRatioPass());
		kCard.setUpDegree(kindCard.getUpDegree());
		kCard.setUpKindCardId(kindCard.getUpKindCardId());
		kCard.setPledge(kindCard.getPledge());
		kCard.setIsForcePwd(kindCard.getIsForcePwd());
		kCard.setIsPreFeeDegree(kindCard.getIsPreFeeDegree());
		// The exchange degree is kept only when isPreFeeDegree is TRUE; for example, 50.0 sent
		// with isPreFeeDegree FALSE or null is stored as 0.0. The ratio exchange degree follows
		// the same rule with isRatioFeeDegree.
		if (Base.TRUE.equals(kindCard.getIsPreFeeDegree())) {
			kCard.setExchangeDegree(kindCard.getExchangeDegree());
		} else {
			kCard.setExchangeDegree(0.0);
		}
		kCard.setIsRatioFeeDegree(kindCard.getIsRatioFeeDegree());
		if (Base.TRUE.equals(kindCard.getIsRatioFeeDegree())) {
			kCard.setRatioExchangeDegree(kindCard.getRatioExchangeDegree());
		} else {
			kCard.setRatioExchangeDegree(0.0);
		}

		kCard.setAttachmentId(kindCard.getAttachmentId());
		kCard.setMemo(kindCard.getMemo());
		kCard.setIsApply(kindCard.getIsApply());

		kindCardService.updateKindCardWithPlan(kCard, selPlanId);
		return SUCCESS;
	}

	/**
	 * 删除卡类
	 */
	public String remove() {
		kindCardService.deleteKindCards(ids);
		return SUCCESS;
	}

	/**
	 * Applies the same mode rules as save() but skips the single-appliable-card check, and passes
	 * the card to saveKindCardWithCover.
	 */
	public String saveKindCard() {
		// 如果不是积分折价模式，则清除折扣率
		if (!kindCard.getMode().equals(KindCard.MODE_RATIO)) {
			kindCard.setIsForceRatio(Base.FALSE);
			kindCard.setRatio(100.0);
		}
		// 如果是会员价，则设置为会员价打折，否则为折扣卡模式
		if (kindCard.getMode().equals(KindCard.MODE_MEMBERPRICE)) {
			kindCard.setIsMemberPrice(Base.TRUE);
		} else {
			kindCard.setIsMemberPrice(Base.FALSE);
		}
		kindCardService.saveKindCardWithCover(kindCard, selPlanId);
		return SUCCESS;
	}

	public String updateKindCard() {
		// Copies fewer fields than update(). The exchange degree is taken as sent, whatever
		// isPreFeeDegree holds, while the ratio exchange degree, attachment, memo and isApply keep
		// their stored values.
		KindCard kCard = kindCardService.findKindCardById(kindCard.getId());

		// 设置同上
		kCard.setName(kindCard.getName());
		kCard.setMode(kindCard.getMode());
		if (KindCard.MODE_MEMBERPRICE.equals(kindCard.getMode())) {
			kCard.setIsMemberPrice(Base.TRUE);
			kCard.setIsForceRatio(Base.FALSE);
			kCard.setRatio(100.0);
		} else if (KindCard.MODE_DISCOUNTPLAN.equals(kindCard.getMode())) {
			kCard.setIsMemberPrice(Base.FALSE);
			kCard.setIsForceRatio(Base.FALSE);
			kCard.setRatio(100.0);
		} else if (KindCard.MODE_RATIO.equals(kindCard.getMode())) {
			kCard.setIsMemberPrice(Base.FALSE);
			kCard.setRatio(kindCard.getRatio());
			kCard.setIsForceRatio(kindCard.getIsForceRatio());
		}

		kCard.setExchangeDegree(kindCard.getExchangeDegree());
		kCard.setIsMoneyRatio(kindCard.getIsMoneyRatio());
		kCard.setIsRatioPass(kindCard.getIsRatioPass());
		kCard.setUpDegree(kindCard.getUpDegree());
		kCard.setUpKindCardId(kindCard.getUpKindCardId());
		kCard.setPledge(kindCard.getPledge());
		kCard.setIsForcePwd(kindCard.getIsForcePwd());
		kindCardService.updateKindCardWithCover(kCard, selPlanId);
		return SUCCESS;
	}

	/**
	 * 加载封面选择区的系统封面CardSysCover
	 */
	public String img() {
		// Turns each system cover's attachment id into a picture URL for the cover picker. A null
		// or empty list is returned as it is.
		cardSysCovers = kindCardService.listCardSysCovers();
		if (cardSysCovers != null && cardSysCovers.size() > 0) {
			for (CardSysCover cardSysCover : cardSysCovers) {
				cardSysCover.setFilePath(attachmentService.getPicUrl(cardSysCover.getAttachmentId()));
			}
		}
		return SUCCESS;
	}

	public KindCard getKindCard() {
		return kindCard;
	}

	public void setKindCard(KindCard kindCard) {
		this.kindCard = kindCard;
	}

	public List<KindCard> getKindCards() {
		return kindCards;
	}

	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String getSelPlanId() {
		return selPlanId;
	}

	public void setSelPlanId(String selPlanId) {
		this.selPlanId = selPlanId;
	}

	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	public String getPreviewImgFilePath() {
		return previewImgFilePath;
	}

	public void setPreviewImgFilePath(String previewImgFilePath) {
		this.previewImgFilePath = previewImgFilePath;
	}

	public List<ShopImg> getShopImgs() {
		return shopImgs;
	}

	public void setShopImgs(List<ShopImg> shopImgs) {
		this.shopImgs = shopImgs;
	}

	public List<CardSysCover> getCardSysCovers() {
		return cardSysCovers;
	}

	public void setCardSysCovers(List<CardSysCover> cardSysCovers) {
		this.cardSysCovers = cardSysCovers;
	}

}

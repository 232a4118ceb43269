/*
 * Manages member card kinds as a Struts action. list loads every card kind and fills in, on each
 * card object, its linked discount plan, a font style and a cover picture URL; listImg fills in
 * cover URLs for the system covers. save and update decode a KindCard from JSON, set the fields
 * that depend on the mode, and pass the card with selPlanId to the card service. remove deletes
 * card kinds by a JSON id array, and plan links are read through the base service with a query
 * builder on KindCardDiscountPlan.
 */
package com.elnolin.manager.web.actions.android;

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
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 会员卡表，记录连锁中所有的会员卡种类，非代码表，无法定义会员卡>>管理
 */
public class KindCardAction extends ActionSupport {
    private static final long serialVersionUID = 2317192795881048891L;

    private Gson gson = new Gson();

    @Autowired(required = true)
    private IAttachmentService attachmentService;

    @Autowired(required = true)
    private IKindCardService kindCardService;

    @Autowired(required = true)
    private IBaseService baseService;
    @Autowired(required = true)
    private IDicService dicService;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * 名称：kindCards
     * 类型：List<KindCard> 类型<br>
     */
    private List<KindCard> kindCards;

    private List<ShopImg> shopImgs;

    /**
     * 名称：cardSysCovers
     * 类型：List<CardSysCover> 类型<br>
     */
    private List<CardSysCover> cardSysCovers;

    /**
     * 前台提交的ID数组(JSON)
     */
    private String idsStr;

    /**
     * 名称：kindCardStr
     * 类型：String 类型<br>
     */
    private String kindCardStr;

    /**
     * 进入编辑页面时，加载原有封面图片
     */
    private String previewImgFilePath;

    /**
     * 选中的折扣方案ID
     */
    private String selPlanId;

    /**
     * 方法名： list <br>
     * 功能描述：查式所有的会员卡<br>
     *
     * @return String
     */
    public String list() {
        kindCards = kindCardService.listKindCards();//提取所有会员卡.
        // Each card costs a plan query and may also need a dictionary lookup and a cover lookup,
        // so the work grows with the number of cards.
        if (kindCards != null && kindCards.size() > 0) {
            for (KindCard card : kindCards) {
                DiscountPlan discountPlan = findDiscountPlan(card.getId());
                String planName = discountPlan == null ? null : discountPlan.getName();
                // With no linked plan the id becomes null and the name becomes "", so the view
                // never sees a null name.
                card.setPlanId(discountPlan == null ? null : discountPlan.getId());
                card.setPlanName(StringUtil.isEmpty(planName) ? "" : planName);
                if (!StringUtil.isEmpty(card.getStyle())) {
                    // The limit -1 keeps a trailing empty part. "x|bold" gives font style "bold",
                    // while "x|" or "x" falls back to the CARD_STYLE dictionary entry for "x". A
                    // value with three parts also falls back, using its first part.
                    String[] array = card.getStyle().split("\\|", -1);
                    if (array.length == 2 && !StringUtil.isEmpty(array[1])) {
                        card.setFontStyle(array[1]);
                    } else {//兼容之前的方式
                        DicSysItem replaceCustomerTemplate = dicService.getDicSysItem(
                                Platform.getSystemTypeId(), "CARD_STYLE", array[0]);
                        // Without a dictionary match the font style stays unset.
                        if (replaceCustomerTemplate != null) {
                            card.setFontStyle(replaceCustomerTemplate.getName());
                        }
                    }
                }

                //判断会员卡是否使用默认封面
                if (StringUtil.isEmpty(card.getAttachmentId())) {
                    // A card without an attachment gets the sixth system cover (index 5). With
                    // five or fewer covers its file path stays unset, and the cover list is
                    // reloaded for every such card.
                    List<CardSysCover> cards = kindCardService.listCardSysCovers();
                    // 默认封面取第6个系统封面
                    if (cards != null && cards.size() > 5) {
                        String covers = cards.get(5).getAttachmentId();
                        card.setFilePath(attachmentService.getPicUrl(covers));
                    }
                } else {
                    card.setFilePath(attachmentService.getPicUrl(card.getAttachmentId()));
                }

                // This field is overwritten for each card, so after the loop it holds the picture
                // URL for the last card's attachment id.
                previewImgFilePath = attachmentService.getPicUrl(card.getAttachmentId());
            }
        }

        return SUCCESS;
    }

    /**
     * Returns the plan of the first KindCardDiscountPlan row found for the card, in the order the
     * query returns the rows, or null when the card has no link.
     */
    private DiscountPlan findDiscountPlan(String cardId) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindCardDiscountPlan.class);
        queryBuilder.eq("KINDCARDID", cardId);
        List<KindCardDiscountPlan> kindCardDiscountPlans = baseService.query(KindCardDiscountPlan.class, queryBuilder);
        if (kindCardDiscountPlans != null && kindCardDiscountPlans.size() > 0) {
            KindCardDiscountPlan kindCardDiscountPlan = kindCardDiscountPlans.iterator().next();
            return baseService.get(DiscountPlan.class, kindCardDiscountPlan.getDiscountPlanId());
        }
        return null;
    }

    /**
     * 方法名： update <br>
     * 功能描述：会员卡修改信息<br>
     *
     * @return String
     */
    public String update() {
        KindCard kindCard = gson.fromJson(kindCardStr, KindCard.class);
        // Edits are applied to the stored card, so fields not copied below, such as the forced
        // password flag, keep their saved values. The JSON must carry the id of an existing card.
        KindCard kindCardOld = kindCardService.findKindCardById(kindCard.getId());

        kindCardOld.setName(kindCard.getName());

        // The mode decides three linked fields. Member price turns the member price flag on with
        // ratio 100.0, and discount plan turns both flags off with ratio 100.0. Ratio takes the
        // ratio and the force flag from the input, and any other mode leaves the three stored
        // values unchanged.
        kindCardOld.setMode(kindCard.getMode());
        //修改会员卡时，设置其他默认值
        if (KindCard.MODE_MEMBERPRICE.equals(kindCard.getMode())) {
            kindCardOld.setIsMemberPrice(Base.TRUE);
            kindCardOld.setIsForceRatio(Base.FALSE);
            kindCardOld.setRatio(100.0);
        } else if (KindCard.MODE_DISCOUNTPLAN.equals(kindCard.getMode())) {
            kindCardOld.setIsMemberPrice(Base.FALSE);
            kindCardOld.setIsForceRatio(Base.FALSE);
            kindCardOld.setRatio(100.0);
        } else if (KindCard.MODE_RATIO.equals(kindCard.getMode())) {
            kindCardOld.setIsMemberPrice(Base.FALSE);
            kindCardOld.setRatio(kindCard.getRatio());
            kindCardOld.setIsForceRatio(kindCard.getIsForceRatio());
        }

        kindCardOld.setIsApply(kindCard.getIsApply());
        kindCardOld.setExchangeDegree(kindCard.getExchangeDegree());
        kindCardOld.setIsMoneyRatio(kindCard.getIsMoneyRatio());
        kindCardOld.setIsRatioPass(kindCard.getIsRatioPass());
        kindCardOld.setIsRatioFeeDegree(kindCard.getIsRatioFeeDegree());
        kindCardOld.setRatioExchangeDegree(kindCard.getRatioExchangeDegree());
        kindCardOld.setIsPreFeeDegree(kindCard.getIsPreFeeDegree());

        kindCardOld.setUpDegree(kindCard.getUpDegree());
        kindCardOld.setUpKindCardId(kindCard.getUpKindCardId());

        kindCardOld.setPledge(kindCard.getPledge());
        kindCardOld.setMemo(kindCard.getMemo());

        kindCardOld.setStyle(kindCard.getStyle());

        //修改卡时在，判断是否选择官方图片或者自定义封面
        if (KindCard.COVER_TYPE_OFFICAL.equals(kindCard.getCoverType())) {
            // An official cover replaces the attachment id, and a custom cover sets the file path
            // from selfCoverPath instead. Any other cover type keeps the stored cover.
            kindCardOld.setAttachmentId(kindCard.getAttachmentId());
        } else if (KindCard.COVER_TYPE_SELF.equals(kindCard.getCoverType())) {
        	kindCardOld.setFilePath(kindCard.getSelfCoverPath());
        }
        
        // 更新附加的折扣方案
        kindCardService.updateKindCardWithPlan(kindCardOld, selPlanId);

        return SUCCESS;
    }

    /**
     * 方法名： remove <br>
     * 功能描述：删除会员卡信息<br>
     *
     * @return String
     */
    public String remove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        kindCardService.deleteKindCards(ids);
        return SUCCESS;
    }

    /**
     * 方法名： save <br>
     * 功能描述：会员卡增加信息<br>
     *
     * @return String
     */
    public String save() {
        KindCard kindCard = gson.fromJson(kindCardStr, KindCard.class);

        // New cards never force a password.
        kindCard.setIsForcePwd(Base.FALSE);

        // mode must be present, as it is compared without a null check. Every mode except ratio is
        // stored with ratio 100.0 and no forced ratio, so a member price card sent with ratio 80
        // is saved at 100.0.
        if (!kindCard.getMode().equals(KindCard.MODE_RATIO)) {
            kindCard.setIsForceRatio(Base.FALSE);
            kindCard.setRatio(100.0);
        }

        // The member price flag is true only in the member price mode.
        if (kindCard.getMode().equals(KindCard.MODE_MEMBERPRICE)) {
            kindCard.setIsMemberPrice(Base.TRUE);
        } else {
            kindCard.setIsMemberPrice(Base.FALSE);
        }
        
        //保存自定义封面
        if (KindCard.COVER_TYPE_SELF.equals(kindCard.getCoverType())) {
        	// Only the custom cover type sets the file path; an official cover keeps the
        	// attachment id decoded from the JSON.
        	kindCard.setFilePath(kindCard.getSelfCoverPath());
        }
        
        // 保存卡及选中的折扣方案ID
        kindCardService.saveKindCard(kindCard, selPlanId);

        return SUCCESS;
    }

    /**
     * Fills each system cover's file path with its picture URL so that the covers can be shown for
     * selection.
     */
    public String listImg() {
        cardSysCovers = kindCardService.listCardSysCovers();

        //从CardSysCover表获取默认的封面列表
        if (cardSysCovers != null && cardSysCovers.size() > 0) {
            for (CardSysCover cover : cardSysCovers) {
                cover.setFilePath(attachmentService.getPicUrl(cover.getAttachmentId()));
            }
        }

        return SUCCESS;
    }

    /**
     * @return kindCards
     */
    public List<KindCard> getKindCards() {
        return kindCards;
    }

    /**
     * @return shopImgs
     */
    public List<ShopImg> getShopImgs() {
        return shopImgs;
    }

    /**
     * @return cardSysCovers
     */
    public List<CardSysCover> getCardSysCovers() {
        return cardSysCovers;
    }

    /**
     * @param idsStr 要设置的 idsStr
     */
    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    /**
     * @param kindCardStr 要设置的 kindCardStr
     */
    public void setKindCardStr(String kindCardStr) {
        this.kindCardStr = kindCardStr;
    }

    /**
     * @return previewImgFilePath
     */
    public String getPreviewImgFilePath() {
        return previewImgFilePath;
    }

	/**  
	 * @param selPlanId 要设置的 selPlanId  
	 */
	public void setSelPlanId(String selPlanId) {
		this.selPlanId = selPlanId;
	}


}

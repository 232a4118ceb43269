package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.bo.Page;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.ICustomerService;
import com.elnolin.manager.card.service.IKindCardService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 注销卡Action
 ******************************************************************************
 */
public class DestoryAction extends ActionSupport {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	// 卡类型Serivice
	private IKindCardService kindCardService;
	// 会员卡Service
	private ICardService cardService;
	// 会员Service
	private ICustomerService customerService;
	// 操作会员卡Service
	private ICardOperateService cardOperateService;

	// 会员卡列表
	private List<Card> cards;
	// 会员卡分页
	private Page<Card> page;
	// 当前页码索引
	private int currPage;
	// 会员卡
	private Card card;
	// 查询关键字
	private String keyword;
	/**
	 * Bound from the "id" request parameter and used by destory().
	 */
	private String cardId;

	/**
	 * 获取会员卡列表
	 * 
	 * @return
	 */
	public String list() {
		// Unlike the other card lists, this one shows only cards in STATUS_DESTORY.
		page = new Page<Card>();
		page.setShowPage(currPage);

		// 列出注销的会员卡信息
		cards = cardService.pageCardsByStatus(keyword, Card.STATUS_DESTORY, page);
		return SUCCESS;
	}

	/**
	 * 查询会员卡
	 * 
	 * @return
	 */
	public String find() {
		// 根据关键字查询会员卡
		Card target = new Card();
		// Every card matching the keyword is fetched, but only the first one is kept. card stays
		// null when nothing matches.
		target.setKeyword(keyword);
		List<Card> cards = cardService.queryCards(target);
		if (cards != null && cards.size() > 0) {
			card = cards.get(0);

			// The customer name is looked up only when the card has a non-blank customer ID.
			if (StringUtils.isNotBlank(card.getCustomerId())) {
				card.setCustomerName(customerService.findCustomerById(card.getCustomerId()).getName());
			}

			if (StringUtils.isNotBlank(card.getKindCardId())) {
				// A missing kind card leaves the name and pledge fields unset.
				KindCard kindCard = kindCardService.findKindCardById(card.getKindCardId());
				if (kindCard != null) {
					card.setKindCardName(kindCard.getName());
					card.setKindCardPledge(kindCard.getPledge());
				}
			}
		}

		return SUCCESS;
	}

	/**
	 * 注销卡
	 * 
	 * @return
	 */
	public String destory() {
		// 注销查询出来的会员卡
		cardOperateService.destroyCard(cardId);
		return SUCCESS;
	}

	/**
	 * @return the cards
	 */
	public List<Card> getCards() {
		return cards;
	}

	/**
	 * @return the card
	 */
	public Card getCard() {
		return card;
	}

	/**
	 * @return the page
	 */
	public Page<Card> getPage() {
		return page;
	}

	/**
	 * @param kindCardService
	 *            the kindCardService to set
	 */
	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	/**
	 * @param cardService
	 *            the cardService to set
	 */
	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	/**
	 * @param cardOperateService
	 *            the cardOperateService to set
	 */
	public void setCardOperateService(ICardOperateService cardOperateService) {
		this.cardOperateService = cardOperateService;
	}

	/**
	 * @param customerService
	 *            the customerService to set
	 */
	public void setCustomerService(ICustomerService customerService) {
		this.customerService = customerService;
	}

	/**
	 * @param currPage
	 *            the currPage to set
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	/**
	 * @param cardId
	 *            the cardId to set
	 */
	public void setId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
// End class DestoryAction

package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.bo.Page;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.ICustomerService;
import com.elnolin.manager.card.service.IKindCardService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 失效卡Action
 ******************************************************************************
 */
public class DeactivateAction extends ActionSupport {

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
	private Page page;
	// 当前页码索引
	private int currPage;
	// 查询关键字
	private String keyword;
	// 实付金额
	private double realPay;
	/**
	 * Bound from the "id" request parameter through setId and passed to the card operation
	 * together with realPay.
	 */
	private String cardId;
	// 会员
	private Customer customer;

	/**
	 * 获取会员卡列表
	 * 
	 * @return
	 */
	public String list() {
		// A new page is created per call. currPage defaults to 0 when it is absent.
		page = new Page();
		page.setShowPage(currPage);

		// 只列出正常的会员卡信息，其它卡不列
		Card card = new Card();
		card.setKeyword(keyword);
		card.setStatus(Card.STATUS_NORMAL);
		cards = cardService.searchCards(card, page);

		if (cards != null && cards.size() > 0) {
			for (Card card1 : cards) {
				// The customer lookup runs only when the card has a non-blank customer ID, and its
				// result is used directly to read the name.
				if (StringUtils.isNotBlank(card1.getCustomerId())) {
					card1.setCustomerName(customerService.findCustomerById(card1.getCustomerId()).getName());
				}

				// Kind-card name and pledge are filled only when the card references a kind card.
				if (StringUtils.isNotBlank(card1.getKindCardId())) {
					KindCard kindCard = kindCardService.findKindCardById(card1.getKindCardId());
					// 匹配不到对应的卡类型时，忽略当前操作
					if (kindCard != null) {
						card1.setKindCardName(kindCard.getName());
						card1.setKindCardPledge(kindCard.getPledge());
					}
				}
			}
		}
		return SUCCESS;
	}

	/**
	 * 失效卡
	 * 
	 * @return
	 */
	public String deactivate() {
		// 使查询出来的会员卡失效
		cardOperateService.deactivateCard(cardId, realPay);
		return SUCCESS;
	}

	/**
	 * @return the cards
	 */
	public List<Card> getCards() {
		return cards;
	}

	/**
	 * @return the page
	 */
	public Page getPage() {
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
	 * @param cardOperateService
	 *            the cardOperateService to set
	 */
	public void setCardOperateService(ICardOperateService cardOperateService) {
		this.cardOperateService = cardOperateService;
	}

	/**
	 * @return the customer
	 */
	public Customer getCustomer() {
		return customer;
	}

	/**
	 * @param customer
	 *            the customer to set
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * @param realPay
	 *            the realPay to set
	 */
	public void setRealPay(double realPay) {
		this.realPay = realPay;
	}

	/**
	 * @param cardId
	 *            the cardId to set
	 */
	public void setId(String cardId) {
		// The request parameter "id" carries the card ID used by deactivate().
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
// End class DeactivateAction

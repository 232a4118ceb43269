/*
 * Serves the lost-card screens. list pages through cards in the lost status that match keyword,
 * and find loads the first card matching keyword and fills in its customer and card-kind names.
 * lost passes id to the card operation service's cancelCard. Request values and services arrive
 * through setters before each action method runs.
 */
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

public class LostAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	private IKindCardService kindCardService;
	private ICardService cardService;
	private ICustomerService customerService;
	private ICardOperateService cardOperateService;
	private List<Card> cards;
	private Page<Card> page;
	private int currPage;
	private Card card;
	private String keyword;
	private String id;

	public String list() {
		// A new page is built on every call, with only the requested page number taken from
		// currPage.
		page = new Page<Card>();
		page.setShowPage(currPage);
		cards = cardService.pageCardsByStatus(keyword, Card.STATUS_LOST, page);
		return SUCCESS;
	}

	public String find() {
		Card before = new Card();
		before.setKeyword(keyword);

		// Only the first match is used; with no match, card stays null and SUCCESS is still
		// returned, so the view must handle an empty result.
		List<Card> cs = cardService.queryCards(before);
		if (cs != null && cs.size() > 0) {
			card = cs.get(0);
			// Customer and kind lookups run only when the card holds the matching id.
			if (StringUtils.isNotBlank(card.getCustomerId())) {
				card.setCustomerName(customerService.findCustomerById(card.getCustomerId()).getName());
			}
			if (StringUtils.isNotBlank(card.getKindCardId())) {
				KindCard kindCard = kindCardService.findKindCardById(card.getKindCardId());
				// The kind's name and pledge are copied onto the card; a missing kind leaves them
				// unset.
				if (kindCard != null) {
					card.setKindCardName(kindCard.getName());
					card.setKindCardPledge(kindCard.getPledge());
				}
			}
		}
		return SUCCESS;
	}

	public String lost() {
		cardOperateService.cancelCard(id);
		return SUCCESS;
	}

	public List<Card> getCards() {
		return cards;
	}

	public Card getCard() {
		return card;
	}

	public Page<Card> getPage() {
		return page;
	}

	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	public void setCardOperateService(ICardOperateService cardOperateService) {
		this.cardOperateService = cardOperateService;
	}

	public void setCustomerService(ICustomerService customerService) {
		this.customerService = customerService;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}

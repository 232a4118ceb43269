/*
 * Backs the card issuing and member binding screens. list() and listCustomer() turn request
 * parameters into a one-page search and leave the results in fields for the view. activate() and
 * connect() hand the posted card id and customer to the card-operation service. The services
 * arrive through setters and must be set before any action method runs, because every method calls
 * them without checks.
 */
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
 * （1）开卡 （2）绑定会员
 */
public class ActivateAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private IKindCardService kindCardService;
	private ICardService cardService;
	private ICustomerService customerService;
	private ICardOperateService cardOperateService;
	private List<Card> cards;
	private Card card;
	private List<Customer> customers;
	private Page page;
	private int currPage;
	private int status;
	private String keyword;
	private double realPay;
	private String id;
	private Customer customer;

	/**
	 * Builds a search Card from keyword and status, fetches one page, then adds display data to
	 * each card. Each card needs one customer lookup and one kind-card lookup. Because status is a
	 * primitive int, it is 0 when the parameter is absent, and it is narrowed to short for the
	 * search.
	 */
	public String list() {
		page = new Page();
		page.setShowPage(currPage);
		Card cardSearch = new Card();
		cardSearch.setKeyword(keyword);
		cardSearch.setStatus((short) status);
		cards = cardService.searchCards(cardSearch, page);
		// A null or empty page skips the enrichment loop, and cards is exposed exactly as the
		// service returned it.
		if (cards != null && cards.size() > 0) {
			for (Card card : cards) {
				// A blank customer id, or an id with no customer found, leaves customerName unset
				// rather than failing.
				if (StringUtils.isNotBlank(card.getCustomerId())) {
					Customer customer = customerService.findCustomerById(card
							.getCustomerId());
					if (customer != null) {
						card.setCustomerName(customer.getName());
					}
				}
				// The kind card supplies both the name and the pledge shown beside the card, and
				// both stay unset when the lookup finds nothing.
				if (StringUtils.isNotBlank(card.getKindCardId())) {
					KindCard kindCard = kindCardService
							.findKindCardById(card.getKindCardId());
					if (kindCard != null) {
						card.setKindCardName(kindCard.getName());
						card.setKindCardPledge(kindCard.getPledge());
					}
				}
			}
		}
		return SUCCESS;
	}

	/**
	 * Pages customers by keyword. The keyword is upper-cased first, so "abc" is searched as "ABC";
	 * a null keyword is passed through unchanged.
	 */
	public String listCustomer() {
		page = new Page();
		page.setShowPage(currPage);
		if (keyword != null) {
			keyword = keyword.toUpperCase();
		}
		Customer customerSearch = new Customer();
		customerSearch.setKeyword(keyword);
		customers = customerService.pageCustomers(customerSearch, page);
		return SUCCESS;
	}

	/**
	 * Keeps the issued card in the card field so the view can read it through getCard(). realPay
	 * is 0.0 when no amount parameter is posted.
	 */
	public String activate() {
		card = this.cardOperateService.issueCard(id, customer, realPay);
		return SUCCESS;
	}

	/**
	 * Binds the posted customer to card id, and nothing is kept for the view afterwards.
	 */
	public String connect() {
		cardOperateService.bindCustomer(id, customer);
		return SUCCESS;
	}

	public List<Card> getCards() {
		return cards;
	}

	public Page getPage() {
		return page;
	}

	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	public void setCustomerService(ICustomerService customerService) {
		this.customerService = customerService;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public void setCardOperateService(ICardOperateService cardOperateService) {
		this.cardOperateService = cardOperateService;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setRealPay(double realPay) {
		this.realPay = realPay;
	}

	public List<Customer> getCustomers() {
		return customers;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Card getCard() {
		return card;
	}

}

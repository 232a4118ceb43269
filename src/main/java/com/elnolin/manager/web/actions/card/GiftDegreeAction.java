package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.eatery.bo.Page;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.IDegreeFlowService;

import java.util.List;

/**
 * 发放积分Action
 ******************************************************************************
 */
public class GiftDegreeAction extends ActionSupport {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	// 会员卡Service
	private ICardService cardService;
	// 积分流水Service
	private IDegreeFlowService degreeFlowService;
	// 操作会员卡Service
	private ICardOperateService cardOperateService;

	// 会员卡列表
	private List<Card> cards;
	// 会员卡分页
	private Page<Card> page;
	// 当前页码索引
	private int currPage;
	// 查询关键字
	private String keyword;
	// 发行积分流水
	private DegreeFlow degreeFlow;

	// 获取会员卡ID
	private String cardId;
	// 会员卡积分流水
	private List<DegreeFlow> degreeFlows;

	/**
	 * 获取会员卡列表
	 * 
	 * @return
	 */
	public String list() {
		// Only cards in STATUS_NORMAL are listed. currPage is 0 when it is not sent.
		page = new Page<Card>();
		page.setShowPage(currPage);

		// 只列出正常的会员卡信息，其它卡不列
		cards = cardService.pageCardsByStatus(keyword, Card.STATUS_NORMAL, page);
		return SUCCESS;
	}

	/**
	 * 保存积分信息
	 * 
	 * @return
	 */
	public String save() {
		// 保存积分变动
		cardOperateService.saveDegreeFlow(degreeFlow);
		return SUCCESS;
	}

	/**
	 * 根据ID获取记录
	 * 
	 * @return String
	 */
	public String listDegreeFlow() {
		// This local shadows the degreeFlow field and serves only as a query template, so the
		// field bound for save() is left untouched.
		DegreeFlow degreeFlow = new DegreeFlow();
		degreeFlow.setCardId(cardId);
		// 查询会员卡所属的活动内容
		Card card = cardService.findCardById(cardId);
		// When no card matches, activeId stays unset and the query is not limited to an activity.
		if (card != null) {
			degreeFlow.setActiveId(card.getActiveId());
		}
		// 只查询赠送积分
		degreeFlow.setAction((short) 3);
		// Besides action 3, only records whose status equals Base.TRUE are returned.
		degreeFlow.setStatus(Base.TRUE);
		degreeFlows = degreeFlowService.listDegreeFlows(degreeFlow);
		return SUCCESS;
	}

	/**
	 * @return the degreeFlow
	 */
	public DegreeFlow getDegreeFlow() {
		return degreeFlow;
	}

	/**
	 * @return the degreeFlows
	 */
	public List<DegreeFlow> getDegreeFlows() {
		return degreeFlows;
	}

	/**
	 * @param degreeFlow
	 *            the degreeFlow to set
	 */
	public void setDegreeFlow(DegreeFlow degreeFlow) {
		this.degreeFlow = degreeFlow;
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
	public Page<Card> getPage() {
		return page;
	}

	/**
	 * @param cardOperateService
	 *            the cardOperateService to set
	 */
	public void setCardOperateService(ICardOperateService cardOperateService) {
		this.cardOperateService = cardOperateService;
	}

	/**
	 * @param cardService
	 *            the cardService to set
	 */
	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	/**
	 * @param degreeFlowService
	 *            the degreeFlowService to set
	 */
	public void setDegreeFlowService(IDegreeFlowService degreeFlowService) {
		this.degreeFlowService = degreeFlowService;
	}

	/**
	 * @param cardId
	 *            the cardId to set
	 */
	public void setId(String cardId) {
		// The request parameter "id" carries the card ID used by listDegreeFlow().
		this.cardId = cardId;
	}

	/**
	 * @param currPage
	 *            the currPage to set
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
// End class GiftDegreeAction

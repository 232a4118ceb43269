/*
 * Serves the card pickup pages through the injected IGetCardService. list picks a time window from
 * type and fetches pickup flows for subjectId. listSub pages sub-flows for an operator and
 * subject, then fills each one's card code. saveGetCard records a single card for an operator, and
 * saveBatchGetCard passes the code-range parameters through, reading error and success counts back
 * from the returned map. Request parameters must be bound through the setters before an action
 * method runs; getters expose the results to the view.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.IGetCardService;

import java.util.List;
import java.util.Map;

public class GetCardAction extends ActionSupport {

	private static final long serialVersionUID = -5310149866636418948L;

	private IGetCardService getCardService;

	private List<OperateFlow> operateFlows;

	private List<OperateSubFlow> operateSubFlows;

	private OperateSubFlow operateSubFlow;

	/**
	 * Bound from the "id" parameter through setId; used by list and listSub.
	 */
	private String subjectId;

	private String keyword;

	private String beginTime;

	private String endTime;

	/**
	 * Chooses list's time window: 1 this week, 2 last week, 3 this month, 4 last month, 5
	 * beginTime..endTime. Any other value, including the default 0, throws BizException.
	 */
	private int type;
	// 当前页
	private String currentPage;
	// 分页
	private Page<OperateSubFlow> page;

	private ICardService cardService;
	// 会员卡列表
	private List<Card> cards;

	private String cardId;

	private String operatorId;
	// 错误数量
	private Integer errorNum;
	// 批量领卡成功数量
	private Integer successNum;
	// 批量领卡起止卡号范围
	private String codeBegin;
	private String codeEnd;

	/**
	 * Passed unchanged to countGetCards together with codeBegin, codeEnd and the two *NotStr
	 * values; their meaning is left to the service.
	 */
	private String codeFirst;
	private String codeLast;
	private String inCodeNotStr;
	private String endCodeNotStr;

	public String listUser() {
		operateSubFlows = getCardService.listGetCardSubFlows();
		return SUCCESS;
	}

	public String list() {
		// Every branch passes a window as start and end milliseconds and the same constant 5.
		// Windows 1 and 3 end at the current time; windows 2 and 4 end at 23:59:59 of their last
		// day, so that whole day is included.
		if (type == 1) {
			// 本周
			operateFlows = getCardService.queryGetCardFlows(subjectId,
					DateUtil.convertString2Date(DateUtil.getMondayOFWeek())
							.getTime(), System.currentTimeMillis(),
					5);
		} else if (type == 2) {
			// 上周
			operateFlows = getCardService.queryGetCardFlows(subjectId,
					DateUtil.convertString2Date(DateUtil.getPreviousWeekday())
							.getTime(),
					DateUtil.convertString2Date(
							DateUtil.getPreviousWeekSunday() + " 23:59:59",
							"yyyy-MM-dd HH:mm:ss").getTime(),
					5);
		} else if (type == 3) {
			// 本月
			operateFlows = getCardService.queryGetCardFlows(subjectId,
					DateUtil.convertString2Date(DateUtil.getFirstDayOfMonth())
							.getTime(), System.currentTimeMillis(),
					5);
		} else if (type == 4) {
			// 上月
			operateFlows = getCardService.queryGetCardFlows(
					subjectId,
					DateUtil.convertString2Date(DateUtil.getPreviousMonthFirst())
							.getTime(),
					DateUtil.convertString2Date(
							DateUtil.getPreviousMonthEnd() + " 23:59:59",
							"yyyy-MM-dd HH:mm:ss").getTime(),
					5);
		} else if (type == 5) {
			// The custom range also appends 23:59:59, so endTime must be a date with no time part,
			// and its day counts fully. beginTime is parsed with convertString2Date's default
			// pattern.
			operateFlows = getCardService.queryGetCardFlows(
					subjectId,
					DateUtil.convertString2Date(beginTime).getTime(),
					DateUtil.convertString2Date(endTime + " 23:59:59",
							"yyyy-MM-dd HH:mm:ss").getTime(),
					5);
		} else {
			// 非法日期查询
			throw new BizException("MULTI_000082");
		}

		return SUCCESS;
	}

	public String listSub() {
		page = new Page<OperateSubFlow>();
		// A missing or non-numeric currentpage makes parseInt throw NumberFormatException before
		// any query runs.
		page.setShowPage(Integer.parseInt(currentPage));

		operateSubFlows = getCardService.pageGetCardSubFlows(operatorId,
				subjectId, page);

		if (operateSubFlows != null && operateSubFlows.size() > 0) {
			// The loop variable shadows the operateSubFlow field, which stays unchanged. Each row
			// costs one findCardById call, and a sub-flow whose card is not found throws
			// NullPointerException.
			for (OperateSubFlow operateSubFlow : operateSubFlows) {
				// 设置领卡流水对应的卡号
				operateSubFlow.setCardCode(cardService.findCardById(
						operateSubFlow.getCardId()).getCode());
			}
		}
		return SUCCESS;
	}

	public String saveGetCard() {
		getCardService.recordGetCard(operatorId, cardId);
		return SUCCESS;
	}

	public String saveBatchGetCard() {
		Map<String, Integer> returnMap = getCardService.countGetCards(codeBegin, codeEnd, codeFirst, codeLast,
				inCodeNotStr, endCodeNotStr, operatorId);
		// The service's map must use the keys "errorNum" and "successNum"; a missing key leaves
		// the matching count null for the view.
		errorNum = returnMap.get("errorNum");
		successNum = returnMap.get("successNum");
		return SUCCESS;
	}

	public String listGetCard() {
		// keyword is passed unchanged, with no case conversion.
		cards = getCardService.listGetCards(keyword);
		return SUCCESS;
	}

	/**
	 * @return the operateSubFlow
	 */
	public OperateSubFlow getOperateSubFlow() {
		return operateSubFlow;
	}

	/**
	 * @param operateSubFlow
	 *            the operateSubFlow to set
	 */
	public void setOperateSubFlow(OperateSubFlow operateSubFlow) {
		this.operateSubFlow = operateSubFlow;
	}

	/**
	 * @return the operateFlows
	 */
	public List<OperateFlow> getOperateFlows() {
		return operateFlows;
	}

	/**
	 * @param getCardService
	 *            the getCardService to set
	 */
	public void setGetCardService(IGetCardService getCardService) {
		this.getCardService = getCardService;
	}

	/**
	 * @param subjectId
	 *            the subjectId to set
	 */
	public void setId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @param beginTime
	 *            the beginTime to set
	 */
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the operateSubFlows
	 */
	public List<OperateSubFlow> getOperateSubFlows() {
		return operateSubFlows;
	}

	/**
	 * @return the page
	 */
	public Page<OperateSubFlow> getPage() {
		return page;
	}

	/**
	 * @param currentpage
	 *            the currentpage to set
	 */
	public void setCurrentpage(String currentpage) {
		this.currentPage = currentpage;
	}

	/**
	 * @param cardService
	 *            the cardService to set
	 */
	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	/**
	 * @return the cards
	 */
	public List<Card> getCards() {
		return cards;
	}

	/**
	 * @param cardId
	 *            the cardId to set
	 */
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * @param operatorId
	 *            the operatorId to set
	 */
	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	/**
	 * @return the errorNum
	 */
	public Integer getErrorNum() {
		return errorNum;
	}

	/**
	 * @return the successNum
	 */
	public Integer getSuccessNum() {
		return successNum;
	}

	/**
	 * @param codeBegin
	 *            the codeBegin to set
	 */
	public void setCodeBegin(String codeBegin) {
		this.codeBegin = codeBegin;
	}

	/**
	 * @param codeEnd
	 *            the codeEnd to set
	 */
	public void setCodeEnd(String codeEnd) {
		this.codeEnd = codeEnd;
	}

	/**
	 * @param codeFirst
	 *            the codeFirst to set
	 */
	public void setCodeFirst(String codeFirst) {
		this.codeFirst = codeFirst;
	}

	/**
	 * @param codeLast
	 *            the codeLast to set
	 */
	public void setCodeLast(String codeLast) {
		this.codeLast = codeLast;
	}

	public void setInCodeNotStr(String inCodeNotStr) {
		this.inCodeNotStr = inCodeNotStr;
	}

	public void setEndCodeNotStr(String endCodeNotStr) {
		this.endCodeNotStr = endCodeNotStr;
	}

}
// End class GetCardAction

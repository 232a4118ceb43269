/*
 * Handles returning issued cards: it looks cards up by code, changes their get status from 1 to 0
 * and records each return as an OperateFlow with one OperateSubFlow per card through
 * ICardFlowService. A return can target a single card id or a zero-padded numeric range of codes.
 * Before writing the new sub-flow, it finds the card's latest sub-flow with action 5, links to it
 * and sets that row's status to 0. Queries are built with QueryBuilder objects from the injected
 * factory and run through IBaseDAO, while flow listing is passed straight to IBackCardDao. Read
 * methods run in the class's read-only transaction, and the two writing methods declare writable
 * ones.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.IBackCardService;
import com.elnolin.manager.card.service.ICardFlowService;
import com.elnolin.manager.card.service.dao.IBackCardDao;
import com.elnolin.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002374")
public class BackCardServiceImpl implements IBackCardService {

	private IBaseDAO baseDAO;
	private ICardFlowService cardFlowService;
	private IQueryBuilderFactory queryBuilderFactory;
	private IBackCardDao backCardDao;

	@Autowired
	public void setCardFlowService(ICardFlowService cardFlowService) {
		this.cardFlowService = cardFlowService;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setBackCardDao(IBackCardDao backCardDao) {
		this.backCardDao = backCardDao;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(
			IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public List<Card> listBackCards(String keyword) {
		// Matches cards whose get status equals Card.GETSTATUS_RECEIVE and whose innerCode or code
		// equals the keyword exactly, oldest first.
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(Card.class);

		builder.eq("GETSTATUS", Card.GETSTATUS_RECEIVE);
		builder.orderByAsc("CREATETIME");
		// 转义单引号，防止拼接到SQL中被注入
		String code = StringUtils.replace(keyword, "'", "''");
		builder.addSql("(innerCode='" + code + "' or code='" + code
				+ "') ");

		return baseDAO.query(Card.class, builder);

	}

	@Override
	public List<OperateFlow> queryBackCardFlows(String entityId,
			long beginDate, long endDate, int status) {
		// Pure delegation to the DAO; no filtering or argument checks are added here.
		return backCardDao
				.queryBackCardFlows(entityId, beginDate, endDate, status);
	}

	@Override
	public List<OperateSubFlow> listBackCardSubFlows() {
		return backCardDao.listBackCardSubFlows();
	}

	@Override
	public List<OperateSubFlow> pageBackCardSubFlows(String cardId,
			String flowId, Page<OperateSubFlow> page) {

		// Filters the OPERATEFLOWID column by the flow id and the OPERATORID column by the cardId
		// argument, sorting rows by card and then by creation time.
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(OperateSubFlow.class);
		builder.eq("OPERATEFLOWID", flowId);
		builder.eq("OPERATORID", cardId);
		builder.orderByAsc("CARDID");
		builder.orderByAsc("CREATETIME");

		// The DAO pages from the caller's showPage and pageSize. The setters then write the
		// effective values and the total count back into the caller's Page, so the argument also
		// serves as an output while only the records are returned.
		Page<OperateSubFlow> pageResult = this.baseDAO.query(
				OperateSubFlow.class, builder, page.getShowPage(),
				page.getPageSize());
		page.setShowPage(pageResult.getShowPage());
		page.setPageSize(pageResult.getPageSize());
		page.setRecordCount(pageResult.getRecordCount());
		return pageResult.getRecords();
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002093")
	public void backCard(String cardId) {
		// Does nothing when the card is missing or its get status is not 1, so calling it twice
		// for one card writes only once.
		Card card = this.baseDAO.get(Card.class, cardId);
		if (card != null) {
			if (card.getGetStatus().intValue() == 1) {
				card.setGetStatus((short) 0);
				this.baseDAO.update(card);

				// The user record is loaded by the current platform user id and supplies the
				// flow's operator id and name.
				User user = this.baseDAO.get(User.class,
						Platform.getCurrentUser());

				String content = this.cardFlowService
						.formatFlowText(Platform.getCurrentUser());

				// One OperateFlow of type 6 is created per call, holding the card and the
				// formatted content; its id ties the sub-flow below to it.
				OperateFlow flow = this.cardFlowService.createOperateFlow(
						(short) 6, user.getId(),
						user == null ? null : user.getName(), card, null,
						content);

				QueryBuilder builder = this.queryBuilderFactory
						.createQueryBuilder(OperateSubFlow.class);
				builder.eq("CARDID", cardId);
				builder.eq("ACTION", (short) 5);
				builder.orderByDesc("CREATETIME");

				// Sorted newest first, so index 0 is the card's latest sub-flow with action 5.
				List<OperateSubFlow> getFlows = this.baseDAO.query(
						OperateSubFlow.class, builder);
				if (getFlows != null && getFlows.size() > 0) {
					OperateSubFlow getFlow = getFlows.get(0);

					// The new sub-flow keeps that earlier sub-flow's operator and references its
					// id, and the earlier row is then set to status 0. Without such a row, the
					// current user is the operator and no reference is stored.
					this.cardFlowService.createOperateSubFlow(
							(short) 6, getFlow.getOperatorId(),
							flow.getId(), card, getFlow.getId(), content);
					getFlow.setStatus((short) 0);
					this.baseDAO.update(getFlow);
				} else {
					this.cardFlowService.createOperateSubFlow(
							(short) 6, user.getId(),
							flow.getId(), card, null, content);
				}
			}
		}

	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002094")
	public Map<String, Integer> countBackCardsByStatus(String startCardCode,
			String endCardCode, String cardPrefix, String cardSuffix,
			String startsWithRule, String endWithRule) {

		OperateFlow flow = null;
		int errCount = 0;
		int successCount = 0;

		// The start code's length sets the padded width. With start 0098 and end 0102, i = 98
		// gives 0098 and i = 100 gives 0100, while codes longer than the start keep their length.
		// Both ends must parse as int, or parseInt throws NumberFormatException.
		int startLength = startCardCode.length();
		int startInt = Integer.parseInt(startCardCode);
		int endInt = Integer.parseInt(endCardCode);

		for (int i = startInt; i <= endInt; i++) {
			// The range size is checked on each pass, so a span over 200 codes throws on the first
			// pass before any card is written. When start is greater than end, the loop never runs
			// and both counts are 0.
			if (Integer.parseInt(endCardCode)
					- Integer.parseInt(startCardCode) + 1 > 200) {
				throw new BizException("MULTI_000407");
			}
			String cardNo = Integer.toString(i);
			int currentlength = cardNo.length();
			int diff = startLength - currentlength;
			if (diff > 0) {
				for (int j = 0; j < diff; j++) {
					cardNo = "0" + cardNo;
				}
			}

			// Excluded codes are skipped and counted in neither total.
			if (isCodeNotExcluded(startsWithRule, endWithRule, cardNo) == true) {
				// The searched code is prefix plus padded number plus suffix, so A, 0100 and X
				// give A0100X.
				String currentCode = cardPrefix + cardNo + cardSuffix;

				QueryBuilder builder = this.queryBuilderFactory
						.createQueryBuilder(Card.class);
				builder.eq("GETSTATUS", Card.GETSTATUS_RECEIVE);
				builder.eq("CODE", currentCode);
				builder.orderByDesc("CREATETIME");

				List<Card> list = this.baseDAO.query(Card.class, builder);
				// When no card with this code has the receive status, the code counts as an error;
				// otherwise only the newest match, at index 0, is used.
				if (list != null && list.size() > 0) {

					User user = this.baseDAO.get(User.class,
							Platform.getCurrentUser());
					String content = this.cardFlowService
							.formatFlowText(Platform.getCurrentUser());

					Card card = list.get(0);
					if (card.getGetStatus().intValue() == 1) {
						card.setGetStatus((short) 0);
						this.baseDAO.update(card);
						// The flow is created on the first success and shared by every later
						// sub-flow of this call, so a range yields one OperateFlow and many
						// sub-flows. If nothing succeeds, no flow is created.
						if (flow == null) {
							flow = this.cardFlowService.createOperateFlow(
									(short) 6, user.getId(),
									user == null ? null : user.getName(), card,
									null, content);
						}

						QueryBuilder builder2 = this.queryBuilderFactory
								.createQueryBuilder(OperateSubFlow.class);
						builder2.eq("CARDID", card.getId());
						builder2.eq("ACTION", (short) 5);
						builder2.orderByDesc("CREATETIME");

						List<OperateSubFlow> getFlows = this.baseDAO.query(
								OperateSubFlow.class, builder2);
						if (getFlows != null && getFlows.size() > 0) {
							OperateSubFlow getFlow = getFlows.get(0);

							this.cardFlowService.createOperateSubFlow(
									(short) 6,
									getFlow.getOperatorId(), flow.getId(),
									card, getFlow.getId(), content);
							getFlow.setStatus((short) 0);
							this.baseDAO.update(getFlow);
						} else {
							this.cardFlowService.createOperateSubFlow(
									(short) 6, user.getId(),
									flow.getId(), card, null, content);

						}
						successCount++;
					} else {

						errCount++;
					}
				} else {
					errCount++;
				}
			}
		}

		// The result always holds exactly the keys errorNum and successNum.
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("errorNum", errCount);
		map.put("successNum", successCount);

		return map;
	}

	/**
	 * 判断编码是否未命中排除规则（包含规则或结尾规则，逗号分隔）
	 */
	public boolean isCodeNotExcluded(String startsWithRule, String endWithRule,
			String cardNo) {

		// Each comma-separated item of startsWithRule is tested as a substring anywhere in cardNo,
		// not as a prefix, so rule 4,13 rejects 0143 because it contains 4.
		if (StringUtils.isNotEmpty(startsWithRule)) {
			String[] items = startsWithRule.split(",");
			for (int i = 0; i < items.length; i++) {
				if (containsPart(cardNo, items[i])) {
					return false;
				}
			}
		}

		// endWithRule items are tested as suffixes, so rule 8 rejects 0098. Empty items, as from
		// 4,,7, never match because the helpers return false for an empty rule.
		if (StringUtils.isNotEmpty(endWithRule)) {
			String[] items = endWithRule.split(",");
			for (int i = 0; i < items.length; i++) {
				if (endsWith(cardNo, items[i])) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 判断结尾
	 */
	private Boolean endsWith(String code, String rule) {
		if (StringUtils.isNotEmpty(rule)) {
			if (code.endsWith(rule)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断包含部分字符串
	 */
	private Boolean containsPart(String code, String rule) {
		if (StringUtils.isNotEmpty(rule)) {
			if (code.indexOf(rule) >= 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Long findLastGetCardTime(long curTimeMills, String outCardId) {
		// Returns the creation time of the card's newest sub-flow with action 5 that is strictly
		// earlier than curTimeMills, or null if there is none.
		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(OperateSubFlow.class);
		builder.eq("CARDID", outCardId);
		builder.eq("ACTION", (short) 5);
		builder.lt("CREATETIME", curTimeMills);
		builder.orderByDesc("CREATETIME");

		List<OperateSubFlow> getFlows = this.baseDAO.query(
				OperateSubFlow.class, builder);

		return getFlows.isEmpty() ? null : getFlows.get(0).getCreateTime();
	}
}

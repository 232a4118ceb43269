/*
 * Records that issued cards have been handed out and lists the related card and flow data. A card
 * is marked by switching its get status from 0 to 1, after which an operate flow of type 5 is
 * written under the current user and a sub flow under the given operator, both through the card
 * flow service. The bulk path walks a numeric code range, builds each code, filters it through the
 * exclusion rules, and reuses one operate flow for every card it marks in that call. Read methods
 * either delegate to the get-card DAO or build queries for the base DAO.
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
import com.elnolin.manager.card.service.ICardFlowService;
import com.elnolin.manager.card.service.IGetCardService;
import com.elnolin.manager.card.service.dao.IGetCardDao;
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
@ServiceDescription("MULTI_002382")
public class GetCardServiceImpl implements IGetCardService {

    private IBaseDAO baseDAO;

    private IQueryBuilderFactory queryBuilderFactory;

    private IGetCardDao getCardDao;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setGetCardDao(IGetCardDao getCardDao) {
        this.getCardDao = getCardDao;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    private ICardFlowService cardFlowService;

    @Autowired
    public void setCardFlowService(ICardFlowService cardFlowService) {
        this.cardFlowService = cardFlowService;
    }

    @Override
    public List<OperateSubFlow> listGetCardSubFlows() {
        return getCardDao.listGetCardSubFlows();
    }

    @Override
    public List<OperateFlow> queryGetCardFlows(String operatorId, long startTime,
                                               long endTime, int size) {
        return getCardDao.queryGetCardFlows(operatorId, startTime, endTime, size);
    }

    /**
     * Pages the sub flows of one operate flow for one operator, ordered by card and then creation
     * time, and writes the DAO's page state back into the caller's Page.
     */
    @Override
    public List<OperateSubFlow> pageGetCardSubFlows(String operatorId, String operateFlowId,
                                                    Page<OperateSubFlow> page) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(OperateSubFlow.class);
        qb.eq("OPERATEFLOWID", operateFlowId);
        qb.eq("OPERATORID", operatorId);
        qb.orderByAsc("CARDID");
        qb.orderByAsc("CREATETIME");
        Page<OperateSubFlow> pg = this.baseDAO.query(OperateSubFlow.class, qb, page.getShowPage(), page.getPageSize());
        page.setShowPage(pg.getShowPage());
        page.setPageSize(pg.getPageSize());
        page.setRecordCount(pg.getRecordCount());
        return pg.getRecords();
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002116")
    public void recordGetCard(String operatorId, String cardId) {
        Card card = (Card) this.baseDAO.get(Card.class, cardId);
        // A missing card, or one whose status is not 0, is left alone and nothing is logged. The
        // operate flow is logged under the logged-in user, while the sub flow carries the
        // operatorId argument.
        if (card != null && card.getGetStatus().intValue() == 0) {
            card.setGetStatus((short) 1);
            this.baseDAO.update(card);
            User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
            String flowText = cardFlowService.formatFlowText(Platform.getCurrentUser());
            OperateFlow operateFlow = cardFlowService
                    .createOperateFlow((short) 5, user.getId()
                            , user.getName(), card, null, flowText);
            cardFlowService.createOperateSubFlow((short) 5, operatorId
                    , operateFlow.getId(), card, null, flowText);
        }
    }

    @Override
    public List<Card> listGetCards(String code) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Card.class);
        qb.eq("GETSTATUS", Card.GETSTATUS_UNRECEIVE);
        qb.orderByAsc("CREATETIME");
        // 转义单引号
        String escapedCode = StringUtils.replace(code, "'", "''");
        qb.addSql("(innerCode='" + escapedCode + "' or code='" + escapedCode + "') ");
        return this.baseDAO.query(Card.class, qb);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002117")
    public Map<String, Integer> countGetCards(String startCode, String endCode,
                                              String prefixCode, String suffixCode,
                                              String excludeContain, String excludeEnd,
                                              String operatorId) {
        // operateFlow stays null until the first card is marked, so a call that marks nothing
        // writes no operate flow.
        OperateFlow operateFlow = null;
        int errorNum = 0;
        int successNum = 0;

        User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
        String flowText = cardFlowService.formatFlowText(Platform.getCurrentUser());

        // 以开始卡号长度为准，左侧补零
        int codeLength = startCode.length();
        // The range includes both ends. The size check runs on the first pass, so a range over 200
        // codes throws before any card is changed; e.g. 0001 to 0201 is 201 codes and fails, while
        // 0001 to 0200 passes.
        for (int i = Integer.parseInt(startCode); i <= Integer.parseInt(endCode); i++) {
            if (Integer.parseInt(endCode) - Integer.parseInt(startCode) + 1 > 200) {//最多起200行数据
                throw new BizException("MULTI_000408");
            }

            // Codes are left-padded with zeros to the length of startCode as typed; e.g. startCode
            // 0095 with i=100 gives 0100. Leading zeros in endCode play no part.
            int len = codeLength - Integer.toString(i).length();
            String code = Integer.toString(i);
            if (len > 0) {
                for (int j = 0; j < len; j++) {
                    code = "0" + code;
                }
            }
            // 不包含关键字，不以关键字结尾
            if (!isCodeAllowed(excludeContain, excludeEnd, code)) {
                continue;
            }
            // 补前缀尾缀
            code = prefixCode + code + suffixCode;

            QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Card.class);
            qb.eq("GETSTATUS", Card.GETSTATUS_UNRECEIVE);
            qb.eq("CODE", code);
            qb.orderByDesc("CREATETIME");
            List<Card> cards = this.baseDAO.query(Card.class, qb);
            if (cards != null && cards.size() > 0) {
                // When several unreceived cards share a code, only the newest by CREATETIME is
                // marked.
                Card card = cards.get(0);
                if (card.getGetStatus().intValue() == 0) {
                    card.setGetStatus((short) 1);
                    this.baseDAO.update(card);

                    if (operateFlow == null) {
                        operateFlow = cardFlowService
                                .createOperateFlow((short) 5, user.getId(), user.getName(), card, null, flowText);
                    }

                    cardFlowService.createOperateSubFlow((short) 5, operatorId, operateFlow.getId(), card, null, flowText);

                    successNum++;
                } else { // 卡已领
                    errorNum++;
                }
            } else { // 无此卡
                errorNum++;
            }
        }
        // The two counts are returned under the keys errorNum and successNum; codes skipped by the
        // exclusion rules count toward neither.
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("errorNum", errorNum);
        map.put("successNum", successNum);
        return map;
    }

    /**
     * 判断卡号是否包含某一关键字 参数为null 或者 ""的直接通过
     */
    public boolean isCodeAllowed(String excludeContain, String excludeEnd,
                                 String code) {

//		判断是否包括关键字
        if (org.apache.commons.lang.StringUtils.isNotEmpty(excludeContain)) {
            // Both lists are comma separated, and any single match rejects the code; e.g.
            // excludeContain 4,13 rejects 0140 because it contains 4, and excludeEnd 7 rejects
            // 0127. Empty entries, as in 4,,13, never match.
            String excludes[] = excludeContain.split(",");
            for (int count = 0; count < excludes.length; count++) {
                if (contains(code, excludes[count])) {
                    return false;
                }
            }
        }
//		判断是否以关键字结尾
        if (org.apache.commons.lang.StringUtils.isNotEmpty(excludeEnd)) {
            String excluded[] = excludeEnd.split(",");
            for (int count = 0; count < excluded.length; count++) {
                if (endsWith(code, excluded[count])) {
                    return false;
                }
            }
        }
        return true;
    }

    private Boolean endsWith(String code, String keyWord) {
        if (org.apache.commons.lang.StringUtils.isNotEmpty(keyWord)) {

            return code.endsWith(keyWord);
        } else {
            return false;
        }
    }

    /**
     * Follows the same empty-keyword rule as endsWith: it returns true only for a non-empty
     * keyword found anywhere in code.
     */
    private Boolean contains(String code, String keyWord) {
        if (org.apache.commons.lang.StringUtils.isNotEmpty(keyWord)) {
            if (code.indexOf(keyWord) >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}

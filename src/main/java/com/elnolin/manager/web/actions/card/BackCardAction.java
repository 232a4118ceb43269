/*
 * Drives the recycled-card statistics screens. list() turns a period code into a start and end
 * time in epoch milliseconds and asks the back-card service for operation flows. listSub() pages
 * the sub-flows and fills each with its card code and a get time taken from the card service and
 * the back-card service. saveBackCard() recycles one card, and saveBatchBackCard() recycles a code
 * range built from the six code fields, exposing the success and error counts. The request
 * parameter "id" fills userId, and "currentpage" fills currentPage.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.card.service.IBackCardService;
import com.elnolin.manager.card.service.ICardService;

import java.util.List;
import java.util.Map;

/**
 * 会员卡回收统计
 */
public class BackCardAction extends ActionSupport {

    private static final long serialVersionUID = 6342414001096807184L;

    private IBackCardService backCardService;

    private List<OperateFlow> operateFlows;

    private List<OperateSubFlow> operateSubFlows;

    private OperateSubFlow operateSubFlow;

    /**
     * Filled from the request parameter "id" through setId(), and used as the user filter in
     * list() and listSub().
     */
    private String userId;

    private String keyword;

    private String beginTime;

    private String endTime;

    private int type;

    /**
     * Kept as text and parsed with Integer.parseInt in listSub(), so it must be a numeric string
     * whenever that method runs.
     */
    private String currentPage;

    private Page<OperateSubFlow> page;
    
    private ICardService cardService;
    
    private List<Card> cards;
    
    private String cardId;
    
    /**
     * These are boxed so that they stay null until saveBatchBackCard() runs, and also stay null
     * when the service map lacks the key.
     */
    private Integer errorNum;
    
    private Integer successNum;
    
    /**
     * 卡批次起始数字
     */
    private String codeBegin;
    
    /**
     * 卡批次结束数字
     */
    private String codeEnd;
    
    /**
     * 卡编码固定名称的开头
     */
    private String codeFirst;
    
    /**
     * 卡编码固定名称的结尾
     */
    private String codeLast;
    
    /**
     * 卡号起始以及结束不包含的字符串
     */
    private String inCodeNotStr;
    private String endCodeNotStr;
    private String operatorId;
    
	public String listUser() {
        operateSubFlows = backCardService.listBackCardSubFlows();
        return SUCCESS;
    }

    /**
     * Each branch computes a [start, end] pair in epoch milliseconds and passes the same trailing
     * argument, 6. Types 1 and 3 end at the current time. Types 2, 4 and 5 append " 23:59:59" to
     * the last day and parse it with a seconds pattern, so that whole final day falls inside the
     * range.
     */
    public String list() {
        // 1.查询本周，2查询上周，3.查询本月，4.查询上月，5.根据指定日期
        if (type == 1) {
            // 本周 （周一到现在）
            operateFlows = backCardService.queryBackCardFlows(userId,
                    DateUtil.convertString2Date(
                            DateUtil.getMondayOFWeek()).getTime(), System.currentTimeMillis(),
                    6);
        } else if (type == 2) {
            // 上周（上周一到周日）
            operateFlows = backCardService.queryBackCardFlows(userId,
                    DateUtil.convertString2Date(DateUtil.getPreviousWeekday())
                            .getTime(),
                    DateUtil.convertString2Date(DateUtil.getPreviousWeekSunday()
                            + " 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime(),
                    6);
        } else if (type == 3) {
            // 本月（1号到现在）
            operateFlows = backCardService.queryBackCardFlows(userId,
                    DateUtil.convertString2Date(DateUtil.getFirstDayOfMonth()).getTime(),
                    System.currentTimeMillis(), 6);
        } else if (type == 4) {
            // 上月（1号到最后一天）
            operateFlows = backCardService.queryBackCardFlows(userId,
                    DateUtil.convertString2Date(DateUtil.getPreviousMonthFirst())
                            .getTime(),
                    DateUtil.convertString2Date(DateUtil.getPreviousMonthEnd()
                            + " 23:59:59", "yyyy-MM-dd HH:mm:ss")
                            .getTime(), 6);
        } else if (type == 5) {
            // 指定时间（开始日期到结束日期）
            operateFlows = backCardService.queryBackCardFlows(userId,
                    DateUtil.convertString2Date(beginTime).getTime(),
                    DateUtil.convertString2Date(endTime + " 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime(),
                    6);
        } else {
           // Any type outside 1 to 5, including the default 0 when no type parameter is sent,
           // raises this BizException instead of querying.
           throw new BizException("MULTI_000082");
        }
        return SUCCESS;
    }


    /**
     * Pages the sub-flows filtered by operatorId and userId. For each row, it fetches the card to
     * copy its code, and asks the back-card service for a get time based on the row's createTime
     * and card id. This costs two extra service calls per row.
     */
    public String listSub() {
        page = new Page();
        page.setShowPage(Integer.parseInt(currentPage));
        operateSubFlows = backCardService.pageBackCardSubFlows(operatorId, userId, page);
        if(operateSubFlows != null && operateSubFlows.size() > 0) {
        for (OperateSubFlow operateSubFlow : operateSubFlows) {
            // Relies on every sub-flow's card id resolving to a card, because the returned Card is
            // used directly.
            operateSubFlow.setCardCode(cardService.findCardById(operateSubFlow.getCardId())
                    .getCode());
            operateSubFlow.setGetTime(backCardService.findLastGetCardTime(operateSubFlow.getCreateTime(), operateSubFlow.getCardId()));
        }
        }
        return SUCCESS;
    }


    public String saveBackCard() {
        backCardService.backCard(cardId);
        return SUCCESS;
    }
    
    /**
     * Passes the six range fields to the service and reads two counts from the returned map under
     * the keys "errorNum" and "successNum".
     */
    public String saveBatchBackCard() {
        Map<String,Integer> map = backCardService.countBackCardsByStatus(codeBegin, codeEnd, codeFirst, codeLast, inCodeNotStr, endCodeNotStr);
        errorNum = map.get("errorNum");
        successNum = map.get("successNum");
        return SUCCESS;
    }
    
    /**
     * Lists recycled cards matching keyword, with no paging.
     */
    public String listBackCard() {
        cards = backCardService.listBackCards(keyword);
        return SUCCESS;

    }
    
    public OperateSubFlow getOperateSubFlow() {
        return operateSubFlow;
    }

    public void setOperateSubFlow(OperateSubFlow operateSubFlow) {
        this.operateSubFlow = operateSubFlow;
    }

    public Page<OperateSubFlow> getPage() {
        return page;
    }

    public void setPage(Page<OperateSubFlow> page) {
        this.page = page;
    }

    public List<OperateFlow> getOperateFlows() {
        return operateFlows;
    }

    public List<OperateSubFlow> getOperateSubFlows() {
        return operateSubFlows;
    }

    public List<Card> getCards() {
        return cards;
    }
    
    public Integer getErrorNum() {
        return errorNum;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public void setBackCardService(IBackCardService backCardService) {
        this.backCardService = backCardService;
    }

    /**
     * The parameter named "id" sets userId, not a field called id.
     */
    public void setId(String userId) {
        this.userId = userId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The lower-case 'p' makes Struts bind this to the request parameter "currentpage".
     */
    public void setCurrentpage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setCardService(ICardService cardService) {
        this.cardService = cardService;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCodeBegin(String codeBegin) {
        this.codeBegin = codeBegin;
    }

    public void setCodeEnd(String codeEnd) {
        this.codeEnd = codeEnd;
    }

    public void setCodeFirst(String codeFirst) {
        this.codeFirst = codeFirst;
    }

    public void setCodeLast(String codeLast) {
        this.codeLast = codeLast;
    }

    public void setInCodeNotStr(String inCodeNotStr) {
        this.inCodeNotStr = inCodeNotStr;
    }

    public void setEndCodeNotStr(String endCodeNotStr) {
        this.endCodeNotStr = endCodeNotStr;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

}

/*
 * Serves a card report over a date range plus a single-card detail view. execute queries
 * IR100004Service with the dates, opKind and spell and exposes the rows through getR100004s.
 * cardDetail loads the Card for cardId and copies its customer's name onto it. It then reads valid
 * OperateSubFlow records for that card, selected by ACTION values 1 and 7, to fill createTime and
 * activeTime. Errors in either method are logged and recorded as action errors, and SUCCESS is
 * returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.report.bo.R100004;
import com.elnolin.manager.report.service.IR100004Service;
import com.elnolin.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R100004Action extends AbstractJqGridAction<R100004> {

    private static final long          serialVersionUID = -4950645572019971079L;

    private Logger                     logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR100004Service            ir100004Service;

    private List<R100004>              reports;

    private String                     spell;
    private Integer                    opKind;

    private String                     cardId;
    private Card                       card;
    private Customer                   customer;
    /**
     * Both times default to "", which is what the view gets when no matching record exists.
     */
    private String                     createTime       = "";                          // 发卡时间
    private String                     activeTime       = "";                          // 激活时间

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public Integer getOpKind() {
        return opKind;
    }

    public void setOpKind(Integer opKind) {
        this.opKind = opKind;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    @Override
    public String execute() {
        try {
            // opKind and spell are passed as bound, so either may be null when the request omits
            // it.
            reports = ir100004Service.getReport(getEntityId(), getStartDate(), getEndDate(), opKind, spell);
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 查询明细action
     */
    public String cardDetail() {
        try {
            params = new HashMap<>();
            // 根据id获取card及Customer
            card = baseService.get(Card.class, cardId);
            if (card != null) {
                Customer bo = baseService.get(Customer.class, card.getCustomerId());
                if (bo != null) {
                    // The name is set on the Card object itself, so the view reads it from card;
                    // the customer field is not filled by this method.
                    card.setCustomerName(bo.getName());
                }
            }
            // temp is reused by both lookups, and only its opTime is read.
            OperateSubFlow temp = null;
            QueryBuilder builder1 = queryBuilderFactory.createQueryBuilder(OperateSubFlow.class);
            builder1.eq("CARDID", cardId);
            builder1.eq("ISVALID", OperateSubFlow.TRUE);
            // Only valid records with ACTION 1 count toward createTime; if several match, the
            // first one the query returns is used, since no order is set.
            builder1.eq("ACTION", 1);
            List<OperateSubFlow> list = baseService.query(OperateSubFlow.class, builder1);
            if (list != null && !list.isEmpty()) {
                temp = list.iterator().next();
                // opTime is handed to java.util.Date(long), which reads it as epoch milliseconds;
                // %1$tF %1$tT renders it as yyyy-MM-dd HH:mm:ss in the JVM's default time zone.
                createTime = String.format("%1$tF %1$tT", new java.util.Date(temp.getOpTime()));
            }

            // A second, independent query with ACTION 7 supplies activeTime; each time is filled
            // only when its own query finds a row.
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(OperateSubFlow.class);
            builder.eq("CARDID", cardId);
            builder.eq("ISVALID", OperateSubFlow.TRUE);
            builder.eq("ACTION", 7);
            List<OperateSubFlow> listresult = baseService.query(OperateSubFlow.class, builder);
            if (listresult != null && !listresult.isEmpty()) {
                temp = listresult.iterator().next();
                activeTime = String.format("%1$tF %1$tT", new java.util.Date(temp.getOpTime()));
            }

        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 返回列表数据
     */
    public List<R100004> getR100004s() {
        return reports;
    }

    public String input() {
        return INPUT;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

}

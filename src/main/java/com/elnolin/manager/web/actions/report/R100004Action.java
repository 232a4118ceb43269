/*
 * Backs a report page and a card detail view. execute sends the entity id, date range, opKind and
 * spell filter to the report service, keeps the rows for getR100004s, and puts only the two dates
 * in params. cardDetail loads the card named by cardId and copies its customer's name onto it. It
 * fills createTime and activeTime from the first valid OperateSubFlow rows with ACTION 1 and
 * ACTION 7. Both methods log any exception, add it as an action error and return "success".
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.report.bo.R100004;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.report.service.IR100004Service;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ParentPackage("jsp-default")
public class R100004Action extends AbstractReportAction {

    private static final long serialVersionUID = -4950645572019971079L;

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IQueryBuilderFactory queryBuilderFactory;

    private String endDate;

    private IR100004Service reportService;

    private Map<String, String> params;

    private List<R100004> records;

    private String startDate;

    private String spell;

    /**
     * A boxed Integer, so it stays null when the request sends none and reaches the service as
     * null.
     */
    private Integer opKind;

    private String cardId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    private Card card;
    private Customer customer;
    /**
     * Starts as "", so the view gets an empty string rather than null when no matching flow row
     * exists.
     */
    private String createTime = "";

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String activeTime = "";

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

        // params is created only after getReport returns, so a failing service call leaves
        // getParams returning null.
        try {
            // 取得当前的列表
            records = reportService.getReport(getEntityId(), getStartDate(), getEndDate(),opKind, spell);

            // 参数信息
            params = new HashMap<String, String>();
            params.put("startDate", this.startDate);
            params.put("endDate", this.endDate);

        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }

        return "success";
    }

    public String cardDetail() {

        try {
            // The card may be null; the flow queries below still run on cardId alone.
            card = baseService.get(Card.class, cardId);
            if (card != null) {
                // This customer is a local variable, so the customer field is not set here; only
                // the name is copied onto the card.
                Customer customer = baseService.get(Customer.class, card.getCustomerId());
                if (customer != null) {
                    card.setCustomerName(customer.getName());
                }
            }
            // Only the first row of the returned list is used, and which row that is depends on
            // the order the query returns.
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(OperateSubFlow.class);
            builder.eq("CARDID", cardId);
            builder.eq("ISVALID", OperateSubFlow.TRUE);
            builder.eq("ACTION", 1);
            List<OperateSubFlow> subFlows = baseService.query(OperateSubFlow.class, builder);

            if (subFlows != null && !subFlows.isEmpty()) {
                OperateSubFlow subFlow = subFlows.iterator().next();
                // opTime is read as epoch milliseconds. %1$tF %1$tT renders the one Date twice, as
                // year-month-day and then hour:minute:second, joined by a space.
                createTime = String.format("%1$tF %1$tT", new Date(subFlow.getOpTime().longValue()));
            }

            // A separate builder with ACTION 7 fills activeTime the same way. If this query
            // throws, createTime keeps the value set above.
            QueryBuilder builder1 = queryBuilderFactory.createQueryBuilder(OperateSubFlow.class);
            builder1.eq("CARDID", cardId);
            builder1.eq("ISVALID", OperateSubFlow.TRUE);
            builder1.eq("ACTION", 7);
            List<OperateSubFlow> subFlows1 = baseService.query(OperateSubFlow.class, builder1);
            if (subFlows1 != null && !subFlows1.isEmpty()) {
                OperateSubFlow subFlow = subFlows1.iterator().next();
                activeTime = String.format("%1$tF %1$tT", new Date(subFlow.getOpTime().longValue()));
            }


        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }

        return "success";
    }

    public String getEndDate() {
        return endDate;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<R100004> getR100004s() {
        return records;
    }

    public String getStartDate() {
        return startDate;
    }

    public String input() {
        return "input";
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIr100004Service(IR100004Service reportService) {
        this.reportService = reportService;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

}

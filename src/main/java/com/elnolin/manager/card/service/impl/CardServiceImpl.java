/*
 * Manages cards: querying and paging them, deleting unused ones, saving single cards or numbered
 * batches, and activating or destroying waiting cards. Every save and status change also writes
 * audit records through cardFlowService. saveCardWithFlows is the shared save path: it checks code
 * uniqueness, auto-activates normal cards, saves the card and adds create, receive and activate
 * flows plus degree and money flows. In a batch one OperatorFlowStack carries the header flows, so
 * all cards share one header per action and each card adds its own sub-flow. Methods that write
 * are marked readOnly = false over the class's read-only default.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserShop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICardFlowService;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.dao.ICardDao;
import com.elnolin.platform.system.ISystemSetting;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002379")
@Configurable(dependencyCheck = true)
public class CardServiceImpl implements ICardService {

    /**
     * Generic DAO used for gets, saves, counts, deletes, updates and query-builder searches.
     */
    private IBaseDAO baseDAO;

    /**
     * Used by the status paging, full listing and customer lookup methods.
     */
    private ICardDao cardDao;

    /**
     * Writes the audit flow records for saves and status changes.
     */
    private ICardFlowService cardFlowService;

    /**
     * Creates a fresh QueryBuilder for each card search and each uniqueness check.
     */
    private IQueryBuilderFactory queryBuilderFactory;
    /**
     * Tells getCurrentShopEntityId whether the system type is brand.
     */
    @Autowired(required = true)
    private ISystemSetting systemSetting;

    /**
     * Shared generator for the new activeId given to each card when it is activated.
     */
    private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

    /**
     * @param baseDAO
     *            the baseDAO to set
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * @param cardDao
     *            the cardDao to set
     */
    @Autowired(required = true)
    public void setCardDao(ICardDao cardDao) {
        this.cardDao = cardDao;
    }

    /**
     * @param queryBuilderFactory
     *            the queryBuilderFactory to set
     */
    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    /**
     * @param cardFlowService
     *            the cardFlowService to set
     */
    @Autowired
    public void setCardFlowService(ICardFlowService cardFlowService) {
        this.cardFlowService = cardFlowService;
    }

    /**
     * @see com.elnolin.manager.card.service.ICardService#queryCards(com.elnolin.card.bo.Card)
     */
    @Override
    public List<Card> queryCards(Card card) {
        // Filters are added only for the probe card's non-null fields, so an empty probe adds no
        // filter; results are newest first.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Card.class);
        if (card.getStatus() != null) {
            qb.eq("STATUS", card.getStatus());
        }
        if (card.getCustomerId() != null) {
            qb.eq("CUSTOMERID", card.getCustomerId());
        }
        if (card.getCode() != null) {
            qb.eq("CODE",card.getCode());
        }
        if (StringUtils.isNotBlank(card.getKeyword())) {
            // The keyword is passed through escapeSql and matched exactly, not as a pattern,
            // against either innerCode or code; a blank keyword adds no clause.
            qb.addSql("(innerCode='"+StringEscapeUtils.escapeSql(card.getKeyword())+"' or code='"+StringEscapeUtils.escapeSql(card.getKeyword())+"') ");
        }
        qb.orderByDesc("CREATETIME");
        return this.baseDAO.query(Card.class, qb);
    }

    @Override
    public List<Card> pageCards(Card card, Page<Card> page) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Card.class);
        // A status of -1 means any status, the same as null; getStatus below follows the same
        // rule.
        if (card.getStatus() != null && card.getStatus().shortValue() != -1) {
            qb.eq("STATUS", card.getStatus());
        }
        if (card.getGetStatus() != null && card.getGetStatus().shortValue() != -1) {
            qb.eq("GETSTATUS", card.getGetStatus());
        }
        if (StringUtils.isNotBlank(card.getKeyword())) {
            qb.addSql("(innerCode='"+StringEscapeUtils.escapeSql(card.getKeyword())+"' or code='"+StringEscapeUtils.escapeSql(card.getKeyword())+"') ");
        }
        qb.orderByDesc("CREATETIME");
        // The DAO returns its own Page; its showPage, pageSize and record count are copied back so
        // the caller's page shows what the query actually used.
        Page<Card> temp = this.baseDAO.query(Card.class, qb, page.getShowPage(), page.getPageSize());
        page.setShowPage(temp.getShowPage());
        page.setPageSize(temp.getPageSize());
        page.setRecordCount(temp.getRecordCount());
        return temp.getRecords();
    }

    @Override
    public List<Card> searchCards(Card card, Page<Card> page) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Card.class);
        if (card.getStatus() != null && card.getStatus().shortValue() != -1) {
            qb.eq("STATUS", card.getStatus());
        } else {
            // With no status chosen, only cards with status 0 or 1 are listed, whereas pageCards
            // lists every status.
            qb.addSql("(status=0 or status=1) ");
        }
        if (card.getGetStatus() != null && card.getGetStatus().shortValue() != -1) {
            qb.eq("GETSTATUS", card.getGetStatus());
        }
        if (StringUtils.isNotBlank(card.getKeyword())) {
            qb.addSql("(innerCode='"+StringEscapeUtils.escapeSql(card.getKeyword())+"' or code='"+StringEscapeUtils.escapeSql(card.getKeyword())+"') ");
        }
        qb.orderByDesc("CREATETIME");
        Page<Card> temp = this.baseDAO.query(Card.class, qb, page.getShowPage(), page.getPageSize());
        page.setShowPage(temp.getShowPage());
        page.setPageSize(temp.getPageSize());
        page.setRecordCount(temp.getRecordCount());
        return temp.getRecords();
    }

    /**
     * @see com.elnolin.manager.card.service.ICardService#findCardById(java.lang.String)
     */
    @Override
    public Card findCardById(String id) {
        return (Card) this.baseDAO.get(Card.class, id);
    }

    /**
     * Delete card data
     * 
     * @see com.elnolin.manager.card.service.ICardService#deleteCards(java.lang.String[])
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002107")
    @Override
    public void deleteCards(String[] ids) {
        if (ids != null && ids.length > 0) {
            for (String item : ids) {
                Card card = (Card) this.baseDAO.get(Card.class, item);
                // Only cards with status 0 may be deleted; the first card with another status
                // stops the loop with a BizException.
                if (card.getStatus().intValue() != 0) {
                    throw new BizException("MULTI_000477");
                }
                // The card's lastVer is passed along with its id to the delete.
                this.baseDAO.delete(Card.class, item, card.getLastVer());
            }
        }
    }

    /**
     * Save Card:
     * 1.Operation flow-Create and its sub-flow
     * 2.If card is received,then create Operation-Receive flow
     * 3.If card is activated,then create Operation-Active flow
     * 4.If card is activated,Save degree-flow,and save Money Pay flow
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002108")
    @Override
    public Card saveCard(Card card) {
        // Single save: the shop is resolved for the current user, a fresh flow stack is made, and
        // a null operatorId means the card's own operatorId is used for every sub-flow.
        return saveCardWithFlows(card, getCurrentShopEntityId(), null, null);
    }

    /**
     * Entity id of the current user's shop in a brand system, otherwise null.
     */
    private String getCurrentShopEntityId() {
        // Null unless the system is brand, the current user has a valid shop link in this entity,
        // and the first linked shop exists.
        String shopEntityId = null;
        if (SystemType.SYSTEM_TYPE_BRAND.equals(this.systemSetting.getSystemType())) {
            UserShop us = new UserShop();
            us.setUserId(Platform.getCurrentUser());
            us.setEntityId(Platform.getEntityId());
            us.setIsValid(Base.TRUE);
            List<UserShop> list = this.baseDAO.find(UserShop.class, us);
            if (list != null && list.size() > 0) {
                // Only the first link is used when the user is linked to several shops.
                Shop item = (Shop) this.baseDAO.get(Shop.class, list.get(0).getShopId());
                if (item != null) shopEntityId = item.getEntityId();
            }
        }
        return shopEntityId;
    }

    /**
     * Saves the card after checking that its code and inner code are unused,
     * and records the operation flows; flows already in operatorFlow are reused.
     */
    private Card saveCardWithFlows(Card card, String shopEntityId, OperatorFlowStack operatorFlow, String operatorId) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Card.class);
        qb.eq("CODE", card.getCode());
        // Any existing card with the same code rejects the save.
        if (this.baseDAO.count(Card.class, qb) > 0) {
            throw new BizException("MULTI_000413");
        }
        qb = this.queryBuilderFactory.createQueryBuilder(Card.class);
        qb.eq("INNERCODE", card.getInnerCode());
        // Inner code uniqueness is checked only when an inner code is given; an empty one skips
        // the check.
        if (StringUtils.isNotEmpty(card.getInnerCode()) && this.baseDAO.count(Card.class, qb) > 0) {
            throw new BizException("MULTI_000414");
        }
        // A card saved as normal is activated at once: active date now, no end date and a new
        // activeId, all set before save so the stored card and its flows share that activeId.
        if (Card.STATUS_NORMAL.equals(card.getStatus())) {// 现在是自动激活
            card.setActiveDate(System.currentTimeMillis());
            card.setEndDate(null);
            card.setActiveId((String) uuidGenerator.generate());
        }
        Card nCard = (Card) this.baseDAO.save(card);
        // A single save arrives with no stack and gets a fresh one, so its header flows belong to
        // this card alone.
        if (operatorFlow == null) {
            operatorFlow = new OperatorFlowStack(this);
        }
        // In a batch only the first card creates the header flow; later cards attach sub-flows to
        // it, so the header carries the first card's ids.
        if (operatorFlow.createFlow == null) {
            operatorFlow.createFlow = this.cardFlowService.createOperateFlow(
                (short) 1, card.getOperatorId(), card.getDisposeName(), card, null, shopEntityId);
        }
        // Every card gets its own create sub-flow, action 1, under the shared header.
        this.cardFlowService.createOperateSubFlow(
            (short) 1, card.getOperatorId(), operatorFlow.createFlow.getId(), card, null, shopEntityId);
        if (Card.GETSTATUS_RECEIVE.equals(card.getGetStatus())) {
            if (operatorFlow.receiveFlow == null) {
                operatorFlow.receiveFlow = this.cardFlowService.createOperateFlow(
                    (short) 5, card.getOperatorId(), card.getDisposeName(), card, null, shopEntityId);
            }
            // The receive sub-flow uses the batch operatorId when one is given, else the card's
            // own; every other flow always uses the card's operatorId.
            this.cardFlowService.createOperateSubFlow((short) 5, 
                operatorId==null ? card.getOperatorId():operatorId, operatorFlow.receiveFlow.getId(), card, null, shopEntityId);
        }
        if (Card.STATUS_NORMAL.equals(card.getStatus())) {// 自动激活
            if (operatorFlow.activeFlow == null) {
                operatorFlow.activeFlow = this.cardFlowService.createOperateFlow(
                    (short) 7, card.getOperatorId(), card.getDisposeName(), card, null, shopEntityId);
            }
            this.cardFlowService.createOperateSubFlow((short) 7, card.getOperatorId(), operatorFlow.activeFlow.getId(), card, null, shopEntityId);
            // degree, preFee and realBalance are unboxed for these comparisons, so on a normal
            // card they must be non-null.
            if (card.getDegree() > 0) {
                // Degree and money flows take nCard, the card as returned by save, and copy its
                // degree or balance.
                this.cardFlowService.createDegreeFlow(
                    (short) 3, card.getOperatorId(), card.getDisposeName(), nCard, card.getDegree().intValue(), null, null, shopEntityId);
            }
            // A money flow is written when either amount is positive: preFee 0 and realBalance 50
            // gives a flow with pay 50 and fee 0.
            if (card.getPreFee() > 0 || card.getRealBalance() > 0) {
                this.cardFlowService.createMoneyFlow((short) 1, card.getOperatorId(), card.getDisposeName(), nCard, card.getRealBalance(), card.getPreFee(), null, null, shopEntityId);
            }
        }
        return nCard;
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002109")
    @Override
    public int countCards(Card from) {
        // Updates from through baseDAO and returns the int that update gives back.
        return this.baseDAO.update(from);
    }

    @Override
    public List<Card> pageCardsByStatus(String entityId, Short status, Page<Card > page) {
        // The total is set before the slice is read; first is the 0-based row offset, so showPage
        // 2 with pageSize 10 gives 10.
        page.setRecordCount(cardDao.countCards(entityId, status));
        int first = (page.getShowPage() - 1) * page.getPageSize();
        return cardDao.pageCards(entityId, status, first, page.getPageSize());
    }

    @Override
    public List<Card> listAllCards() {
        return this.cardDao.listAllCards();
    }

    /* (non-Javadoc)
     * @see com.elnolin.manager.card.service.ICardService#listCardsByCustomer(java.lang.String)
     */
    @Override
    public List<Card> listCardsByCustomer(String customerId) {
        // Only entityId and customerId are given to findCards; its other two arguments are null.
        return this.cardDao.findCards(null, Platform.getEntityId(),
            customerId, null);
    }

    /**
     * Saves cards numbered from startNo to endNo (at most 200), padded with leading
     * zeros to the length of startNo and skipping numbers rejected by the filters.
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002110")
    @Override
    public void updateCardDetails(Card card, String startNo, String endNo, String prefix, String suffix,
            String containsPatterns, String suffixPatterns, String operatorId) {
        // The shop and the flow stack are resolved once and shared by every card in the batch, so
        // all cards hang their sub-flows off the same header flows.
        String shopEntityId = getCurrentShopEntityId();
        OperatorFlowStack operatorFlow = new OperatorFlowStack(this);
        String tempStr;
        // The width of startNo, leading zeros included, sets the padded width of every number.
        int tempL = startNo.length();
        int tempN = Integer.parseInt(startNo);
        for (int i = tempN; i <= Integer.parseInt(endNo); i++) {
            // A range of more than 200 numbers, such as 1 to 201, throws on the first pass, before
            // any card is saved.
            if((Integer.parseInt(endNo) - Integer.parseInt(startNo)+1) > 200) throw new BizException("MULTI_000406");
            // some logic for format number
            int tempL2 = tempL - Integer.toString(i).length();
            tempStr = Integer.toString(i);
            if (tempL2 > 0) {
                for (int j = 0; j < tempL2; j++) {
                    tempStr = "0" + tempStr;
                }
            }
            // The filters see the padded number before prefix and suffix are added, so
            // containsPatterns "4" skips "0140".
            if (!isNumberAllowed(containsPatterns, suffixPatterns, tempStr)) continue;
            tempStr = prefix + tempStr + suffix;
            // The same card object is reused for each number, with code and inner code both set to
            // the full string; a code already in use stops the batch with a BizException from
            // saveCardWithFlows.
            card.setCode(tempStr);
            card.setInnerCode(tempStr);
            this.saveCardWithFlows(card, shopEntityId, operatorFlow, operatorId);
        }
    }

    /**
     * @param containsFilter comma-separated parts the code must not contain
     * @param suffixFilter comma-separated parts the code must not end with
     * @param code the number to check
     * @return false if any filter matches
     */
    public boolean isNumberAllowed(String containsFilter, String suffixFilter, String code) {
        String[] tempArray;
        // Patterns are split on commas, and empty parts such as the middle one in "4,,13" match
        // nothing.
        if (StringUtils.isNotEmpty(containsFilter)) {
            tempArray = containsFilter.split(",");
            for (int i = 0; i < tempArray.length; i++) {
                if (isSubstringMatch(code, tempArray[i])) return false;
            }
        }
        // The suffix filter is reached only when no contains pattern matched.
        if (StringUtils.isNotEmpty(suffixFilter)) {
            tempArray = suffixFilter.split(",");
            for (int i = 0; i < tempArray.length; i++) {
                if (isSuffixMatch(code, tempArray[i])) return false;
            }
        }
        return true;
    }

    /**
     * Whether code ends with a non-empty sufix.
     */
    private Boolean isSuffixMatch(String code, String sufix) {
        if (!StringUtils.isNotEmpty(sufix)) return false;
        // The last occurrence must end exactly at the end of code: "0418" with "18" gives index 2
        // and 2+2 = 4, a match; "1801" gives index 0 and 0+2 = 2, no match.
        int lastIndex = code.lastIndexOf(sufix);
        if (lastIndex >= 0 && lastIndex + sufix.length() == code.length()) return true;
        else
            return false;
    }

    /**
     * Whether code contains a non-empty srcC.
     */
    private Boolean isSubstringMatch(String code, String srcC) {
        if (!StringUtils.isNotEmpty(srcC)) return false;
        if (code.indexOf(srcC) >= 0) {
            return true;
        } else
            return false;
    }

    @Override
    @Transactional(readOnly = false)
    public void updateCardsStatus(String[] cardIds, Boolean status, String shopEntityId) {
        if (cardIds != null && cardIds.length > 0) {
            User operatorVo = null;
            OperateFlow operationFlow;
            String operatorName = null ;
            // The operator name is read once for the current user and stays null when no user
            // record is found.
            operatorVo = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
            if (operatorVo != null) {
                operatorName = operatorVo.getName();
            }
            // One shop entity id, resolved for the current user, is used for all flows written
            // below.
            String shopEntityeStr = getCurrentShopEntityId();
            for (String cardId : cardIds) {
                Card card = (Card) this.baseDAO.get(Card.class, cardId);
                // Only existing, valid cards still in STATUS_WAIT change; any other id is skipped
                // without error.
                if (card != null && Base.TRUE.equals(card.getIsValid()) && Card.STATUS_WAIT.equals(card.getStatus())) {
                    // true activates the card: normal status, new active date and activeId, no end
                    // date, then flow 13 followed by flow 7, each with its own header and
                    // sub-flow.
                    if (status) {
                        card.setIsValid(Base.TRUE);
                        card.setStatus(Card.STATUS_NORMAL);
                        card.setActiveDate(System.currentTimeMillis());
                        card.setEndDate(null);
                        card.setActiveId((String) uuidGenerator.generate());
                        baseDAO.update(card);
                        operationFlow = cardFlowService.
                                createOperateFlow((short) 13, Platform.getCurrentUser(),
                                operatorName, card, null,
                                shopEntityeStr);
                        cardFlowService.createOperateSubFlow((short) 13, Platform.getCurrentUser(),
                                operationFlow.getId(), card, null,
                                shopEntityeStr);
                        operationFlow = cardFlowService.
                                createOperateFlow((short) 7, Platform.getCurrentUser(),
                                operatorName, card, null,
                                shopEntityeStr);
                        cardFlowService.createOperateSubFlow((short) 7, Platform.getCurrentUser(),
                                operationFlow.getId(), card, null,
                                shopEntityeStr);
                    } else {
                        // false marks the card invalid with STATUS_DESTORY and records a single
                        // flow 14 with its sub-flow.
                        card.setIsValid(Base.FALSE);
                        card.setStatus(Card.STATUS_DESTORY);
                        baseDAO.update(card);
                        operationFlow = cardFlowService.
                                createOperateFlow((short) 14, Platform.getCurrentUser(),
                                        operatorName, card, null,
                                shopEntityeStr);
                        cardFlowService.createOperateSubFlow((short) 14, Platform.getCurrentUser(),
                                operationFlow.getId(), card, null,
                                shopEntityeStr);
                    }
                }
            }
        }
    }

    /**
     * Holds the header flows of one save or batch, one each for create, activate and receive; null
     * means not yet created, and saveCardWithFlows fills each on first need.
     */
    static class OperatorFlowStack  {

         OperateFlow createFlow, activeFlow, receiveFlow;

        final CardServiceImpl cardService;
         OperatorFlowStack(CardServiceImpl service){
            cardService= service;
            createFlow=null;
            activeFlow=null;
            receiveFlow=null;
        }
    }
}

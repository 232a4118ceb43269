/*
 * Imports a list of cards in one write transaction and links each card to a kind card and,
 * optionally, a customer before saving it. For each card it finds or creates a KindCard by name
 * and, when a customer name is given, a Customer matched by name and mobile. It then rejects a
 * card whose CODE or INNERCODE already exists with a BizException, saves the card and writes
 * activation flows through the card flow service. Cards in normal status also get enable flows,
 * plus degree and money flows when those amounts are positive. A newly created kind card takes an
 * entity name resolved from the current entity's shop or brand.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Brand;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.EntityType;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.ICardFlowService;
import com.elnolin.manager.card.service.IImportExcelCardDataService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 导入表格数据
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ImportExcelCardDataServiceImpl implements IImportExcelCardDataService {

    @Autowired(required = true)
    private IBaseDAO baseDAO;

    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    private ICardFlowService cardFlowService;

    @Autowired(required = true)
    private ITypeService typeService;
    @Autowired(required = true)
    private ISystemService systemService;
    /**
     * Shared by every instance and caller for the life of the class. It is filled on the first
     * kind-card creation off the server that resolves a non-empty name. A null or empty result is looked up again
     * next time.
     */
    private static String cachedEntityName = null;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.elnolin.manager.card.service.IImportExcelCardDataService#importCards(java
     * .util.List)
     */
    @Override
    @Transactional(readOnly = false)
    public void importCards(List<Card> cards) {
        // flowText stays null for a null or empty list; otherwise it is built once from the
        // current user and shared by every flow written for every card in this call.
        String flowText = null;
        if (cards != null && cards.size() > 0) {
            flowText = cardFlowService.formatFlowText(Platform.getCurrentUser());
            for (Card card : cards) {
                // The kind card and customer are resolved before the code checks, so a kind card
                // or customer may be created for a card that is then rejected as a duplicate.
                card.setKindCardId(this.findOrCreateKindCard(card.getKindCardName()));

                if (!StringUtil.isEmpty(card.getCustomerName())) {
                    card.setCustomerId(this.findOrCreateCustomer(card));
                }

                // 校验卡号是否已存在
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Card.class);
                builder.eq("CODE", card.getCode());
                List<Card> listCard = baseDAO.query(Card.class, builder);
                // Any match stops the whole import at this card; cards earlier in the loop have
                // already been saved in this call.
                if (listCard != null && listCard.size() > 0) {
                    // 卡号已存在
                    throw new BizException("此卡号已存在:" + card.getCode());
                }

                // 校验内部卡号是否已存在
                builder = queryBuilderFactory.createQueryBuilder(Card.class);
                builder.eq("INNERCODE", card.getInnerCode());
                listCard = baseDAO.query(Card.class, builder);
                if (listCard != null && listCard.size() > 0) {
                    // 内部卡号已存在
                    throw new BizException("此内部卡号已存在:" + card.getInnerCode());
                }

                // The card is saved before any flow is written, because each flow call is passed
                // this card.
                baseDAO.save(card);

                // 写激活数据
                OperateFlow operateFlow = this.cardFlowService.createOperateFlow((short) 1, card.getOperatorId(),
                        card.getDisposeName(), card, null, flowText);
                // Activation writes a parent operate flow of type 1 and then a sub flow tied to it
                // by the parent's id, so the parent must be created first.
                this.cardFlowService.createOperateSubFlow((short) 1, card.getOperatorId(), operateFlow.getId(), card, null, flowText);

                // 有效卡导入
                if (Card.STATUS_NORMAL.equals(card.getStatus())) {
                    // 写启用流水
                    operateFlow = this.cardFlowService.createOperateFlow((short) 7, card.getOperatorId(), card.getDisposeName(), card,
                            null, flowText);
                    // Enabling repeats the parent-then-sub-flow pair with type 7.
                    this.cardFlowService.createOperateSubFlow((short) 7, card.getOperatorId(), operateFlow.getId(), card, null, flowText);

                    // A degree of zero or less writes no degree flow; for example, a degree of 150
                    // writes a type 3 degree flow of 150.
                    if (card.getDegree() > 0) {
                        // 写积分
                        this.cardFlowService.createDegreeFlow((short) 3, card.getOperatorId(), card.getDisposeName(), card,
                                card.getDegree().intValue(), null, null, flowText);
                    }

                    // The money flow is chosen by real balance alone and records both real balance
                    // and balance, so a card with a balance but zero real balance gets no money
                    // flow.
                    if (card.getRealBalance() > 0) {
                        // 写余额
                        this.cardFlowService.createMoneyFlow((short) 1, card.getOperatorId(), card.getDisposeName(), card,
                                card.getRealBalance(), card.getBalance(), null, null, flowText);
                    }
                }
            }
        }
    }

    /**
     * 按姓名和手机号查找顾客,未找到则创建
     */
    @Transactional(readOnly = false)
    private String findOrCreateCustomer(Card card) {
        // 按客户姓名过滤,未填手机号时取第一个,否则按手机号匹配
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Customer.class);
        // Only the name is filtered in the query; the mobile is compared in memory below.
        queryBuilder.eq("NAME", card.getCustomerName());
        List<Customer> listCustomers = baseDAO.query(Customer.class, queryBuilder);
        if (listCustomers != null && listCustomers.size() > 0) {

            // With no mobile on the card, the first customer with that name is used, whatever that
            // customer's mobile is.
            if (StringUtil.isEmpty(card.getMobile())) {
                return listCustomers.get(0).getId();
            }

            Customer existCustomer = null;
            for (Customer customerItem : listCustomers) {
                // The mobile must match exactly. For example, if two customers share the name with
                // mobiles A and B and the card has mobile C, no match is found and a new customer
                // is created.
                if (card.getMobile().equals(customerItem.getMobile())) {
                    existCustomer = customerItem;
                    return existCustomer.getId();
                }
            }
        }

        // 创建客户
        Customer customer = new Customer();
        customer.setMobile(card.getMobile());
        customer.setName(card.getCustomerName());
        // A sex of 1 stays 1; any other value is stored as 2.
        customer.setSex(card.getSex() == 1 ? (short) 1 : (short) 2);
        customer.setSpell(StringUtil.getSpell(card.getCustomerName()));
        customer.setBirthday(card.getBirth());
        baseDAO.save(customer);
        // The id is read after save, so it is the one the save assigned.
        return customer.getId();
    }

    /**
     * 查找数据库中的卡种,未找到,则添加
     *
     * @param name
     */
    @Transactional(readOnly = false)
    private String findOrCreateKindCard(String name) {
        KindCard kindCard = null;

        // 检测 是否已存在
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindCard.class);
        queryBuilder.eq("NAME", name);
        // If several kind cards share the name, the first one returned is used.
        List<KindCard> listKindCargs = this.baseDAO.query(KindCard.class, queryBuilder);
        // 不存在， 则新建， 基础信息全部填默认值。
        if (listKindCargs == null || listKindCargs.size() == 0) {
            kindCard = new KindCard();
            // The entity name is resolved only when a kind card must be created, and off the
            // server then kept in the static cache.
            if (typeService.isServer()) {
                // On the server the name is resolved again for every kind card created; it is not
                // cached.
                kindCard.setEntityName(resolveEntityName());
            } else {
                if (StringUtil.isEmpty(cachedEntityName)) {
                    cachedEntityName = resolveEntityName();
                }
                kindCard.setEntityName(cachedEntityName);
            }
            kindCard.setName(name);
            // A created kind card gets fixed defaults: ratio 100, exchange degree 1, pledge 0,
            // mode 3, valid for all shops, and the other flags false.
            kindCard.setRatio(100.00);
            kindCard.setIsMoneyRatio(Base.FALSE);
            kindCard.setIsRatioPass(Base.FALSE);
            kindCard.setIsMemberPrice(Base.FALSE);
            kindCard.setIsForceRatio(Base.FALSE);
            kindCard.setIsTotalShop(Base.TRUE);
            kindCard.setExchangeDegree(1.00);
            kindCard.setPledge(0.00);
            kindCard.setIsForcePwd(Base.FALSE);
            kindCard.setMode(new Integer(3));
            this.baseDAO.save(kindCard);
        } else {
            kindCard = listKindCargs.get(0);
        }
        return kindCard.getId();
    }

    /**
     * 取得门店名称或集团名称,创建基础卡种时使用
     */
    private String resolveEntityName() {
        String entityName = null;
        // On the server the current entity's type decides the name: a shop entity gives the shop
        // name, a brand entity gives the brand name, and any other type gives null. Off the server
        // the shop name is always used.
        if (typeService.isServer()) {
            Entity entity = (Entity) baseDAO.get(Entity.class, Platform.getEntityId());
            if (entity != null) {
                EntityType type = (EntityType) baseDAO.get(EntityType.class, entity.getEntityTypeId());
                if (type != null) {
                    if (EntityType.TYPE_SHOP.equals(type.getType())) {
                        entityName = getShopName();
                    } else if(EntityType.TYPE_BRAND.equals(type.getType())){
                        entityName = getBrandName();
                    }
                }else{
                    // A missing entity type returns null.
                    return null;
                }
            }else{
                // A missing entity also returns null.
                return null;
            }
        } else {
            entityName = getShopName();
        }
        return entityName;
    }

    private String getBrandName() {
        // Returns the name of the first valid brand for the current entity id, or null when there
        // is none.
        QueryBuilder qb = new QueryBuilder();
        qb.eq("ENTITYID", Platform.getEntityId());
        qb.eq("ISVALID", Base.TRUE);
        List<Brand> list = this.baseDAO.query(Brand.class, qb);
        if (list != null && !list.isEmpty()) {
            return list.get(0).getName();
        }
        return null;
    }

    private String getShopName() {
        // The shop detail name is preferred; if there is no detail or its name is empty, the first
        // valid Shop row is used instead.
        ShopDetail detail = systemService.findShopDetail(Platform.getEntityId());
        if (detail != null && !StringUtils.isEmpty(detail.getName())) {
            return detail.getName();
        } else {
            QueryBuilder qb = new QueryBuilder();
            // Only on the server is the shop query limited to the current entity id; off the
            // server the first valid shop of any entity is taken.
            if (typeService.isServer()) {
                qb.eq("ENTITYID", Platform.getEntityId());
            }
            qb.eq("ISVALID", Base.TRUE);
            List<Shop> list = this.baseDAO.query(Shop.class, qb);
            if (list != null && !list.isEmpty()) {
                return list.get(0).getName();
            }
        }
        return null;
    }
}

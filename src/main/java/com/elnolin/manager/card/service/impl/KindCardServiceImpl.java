/*
 * Manages card kinds, their recharge rules, their links to discount plans and their cover
 * attachments, all read and written through the shared baseDAO with builders from
 * queryBuilderFactory. Write methods override the class-level read-only transaction, so each save,
 * update or delete runs in one writable transaction. Saving or updating a kind card stamps it with
 * the current unit's name from getEntityName. When the card's mode is discount plan, a
 * KindCardDiscountPlan row is created, reused or removed to match. The cover variants either point
 * the card at an existing Attachment found by path or create a new one. Deleting a kind card is
 * refused while any Card still uses it; before removal, its direct lower kinds are detached and
 * its recharge rules deleted.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.CardSysCover;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyRule;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Brand;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.EntityType;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.HashFile;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.IKindCardService;
import com.elnolin.manager.card.service.dao.IKindCardDao;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 卡种服务实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002383")
public class KindCardServiceImpl implements IKindCardService {
    
    /**
     * Shared DAO for nearly every read and write here; filled by the setter injection below.
     */
    private IBaseDAO baseDAO;
    
    private IQueryBuilderFactory queryBuilderFactory;
    
    /**
     * Used only by listMoneyRules, which delegates its query here.
     */
    private IKindCardDao kindCardDao;
    
    /**
     * Used only by getShopName to read the shop detail record.
     */
    @Autowired(required = true)
    private ISystemService systemService;
    
    /**
     * Its isServer flag picks the entity-name lookup path, the way an attachment hash is computed
     * and whether shop lookup filters by entity.
     */
    @Autowired(required = true)
    private ITypeService typeService;
    
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }
    
    @Autowired(required = true)
    public void setKindCardDao(IKindCardDao kindCardDao) {
        this.kindCardDao = kindCardDao;
    }
    
    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory arg) {
        queryBuilderFactory = arg;
    }
    
    @Override
    public KindCard findKindCardById(String kindCardId) {
        // Plain primary-key lookup with no entity or validity filter added here.
        return baseDAO.get(KindCard.class, kindCardId);
    }
    
    @Override
    public List<KindCard> listKindCards() {
        // The builder gets no conditions, so every kind card the DAO returns is listed, oldest
        // CREATETIME first.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindCard.class);
        queryBuilder.orderByAsc("CREATETIME");
        return baseDAO.query(KindCard.class, queryBuilder);
    }
    
    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002118")
    public void deleteKindCards(String[] kindCardIds) {
        // 检查卡类型是否有绑定的会员,若有,不能删除
        if (kindCardIds != null && kindCardIds.length > 0) {
            // Ids are handled one at a time; an id with cards stops the loop with BizException
            // after earlier ids were already processed in the same transaction.
            for (String kindCardId : kindCardIds) {
                if (canDeleteKindCard(kindCardId)) {
                    // Every kind card is loaded without a filter, and direct lower kinds are
                    // picked out in memory by comparing upKindCardId.
                    QueryBuilder queryBuider = queryBuilderFactory
                            .createQueryBuilder(KindCard.class);
                    List<KindCard> kindCards = baseDAO.query(KindCard.class, queryBuider);
                    // 查找直接下级
                    for (KindCard kindCard : kindCards) {
                        String kindCardUpId = kindCard.getUpKindCardId();
                        if (kindCardId.equals(kindCardUpId)) {
                            // 把直接下级的卡的直接上级ID清空
                            kindCard.setUpKindCardId(null);
                            baseDAO.update(kindCard);
                        }
                    }
                    // 查询该卡种的充值规则
                    QueryBuilder queryBuider1 = queryBuilderFactory
                            .createQueryBuilder(MoneyRule.class);
                    // Recharge rules of this kind card are deleted before the card itself, each
                    // with its own lastVer version value.
                    queryBuider1.eq("KINDCARDID", kindCardId);
                    List<MoneyRule> list = baseDAO.query(MoneyRule.class, queryBuider1);
                    if (list != null && list.size() > 0) {
                        for (MoneyRule m : list) {
                            baseDAO.delete(MoneyRule.class, m.getId(), m.getLastVer());
                        }
                    }
                    // The card is re-read just before deletion so the delete call gets its current
                    // lastVer.
                    KindCard k = baseDAO.get(KindCard.class, kindCardId);
                    baseDAO.delete(KindCard.class, kindCardId, k.getLastVer());
                } else {
                    throw new BizException("MULTI_000258");
                }
            }
        }
    }
    
    /**
     * 当卡种没有绑定会员的才可以删除,否则不可以删除.
     *
     * @param kindCardId 卡种ID
     * @return true:可以删除, false:不可以删除
     */
    private boolean canDeleteKindCard(String kindCardId) {
        // Counts Card rows carrying this KINDCARDID; a single such card is enough to block
        // deletion.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Card.class);
        queryBuilder.eq("KINDCARDID", kindCardId);
        if (baseDAO.count(Card.class, queryBuilder) > 0) {
            return false;
        }
        return true;
    }
    
    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002119")
    public KindCard saveKindCard(KindCard kindCard, String discountPlanId) {
        // The entity name is set before saving so the stored row carries it.
        kindCard.setEntityName(getEntityName());
        // The returned object is kept because its id is what the discount-plan link records.
        KindCard retKindCard = baseDAO.save(kindCard);
        // getMode must be non-null here, since equals is called on it.
        if (kindCard.getMode().equals(KindCard.MODE_DISCOUNTPLAN)) {
            // The plan id is checked after the kind card was already saved in this transaction, so
            // the exception is raised with that save pending.
            if (StringUtil.isEmpty(discountPlanId))
                throw new BizException("MULTI_000282");
            DiscountPlan dp = baseDAO.get(DiscountPlan.class, discountPlanId);
            // findMemberName throws if the plan is not found and the card has an entity id.
            String memberName = findMemberName(kindCard, dp);
            KindCardDiscountPlan kcdp = new KindCardDiscountPlan();
            kcdp.setEntityId(kindCard.getEntityId());
            kcdp.setKindCardId(retKindCard.getId());
            kcdp.setDiscountPlanId(discountPlanId);
            kcdp.setMemberName(memberName);
            kcdp.setKindCardName(kindCard.getName());
            baseDAO.save(kcdp);
        }
        return retKindCard;
    }
    
    /**
     * Picks the member name stored on the link: a fixed message code when the card has no entity
     * id or shares the plan's entity, otherwise the name of the first Member of the card's entity,
     * or null when none is found. Example: card entity E1 with plan entity E1 gives the code,
     * while plan entity E2 gives the first E1 member's name.
     */
    private String findMemberName(KindCard kindCard, DiscountPlan dp) {
        String memberName = null;
        // When the entity id is empty, a null plan passes this check and the next test
        // short-circuits on the empty id, so dp.getEntityId is not reached.
        if (dp == null && !StringUtil.isEmpty(kindCard.getEntityId())) {
            throw new BizException("MULTI_000282");
        }
        if (StringUtil.isEmpty(kindCard.getEntityId())
                || kindCard.getEntityId().equals(dp.getEntityId())) {
            memberName = "MULTI_000019";
        } else {
            Member m = new Member();
            m.setEntityId(kindCard.getEntityId());
            // Query by example: a Member carrying only the entity id matches the members of that
            // entity.
            List<Member> findList = baseDAO.find(Member.class, m);
            if (findList != null && findList.size() > 0) {
                Member member2 = findList.get(0);
                memberName = member2.getName();
            }
        }
        return memberName;
    }
    
    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002120")
    public int updateKindCardWithPlan(KindCard kindCard, String discountPlanId) {
        // Rejects an upgrade target that would lead back to this card before anything is written.
        checkUpgradeLoop(kindCard.getId(), kindCard.getUpKindCardId());
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindCardDiscountPlan.class);
        queryBuilder.eq("KINDCARDID", kindCard.getId());
        // Existing links of this kind card drive whether a link is updated, created or deleted
        // below.
        List<KindCardDiscountPlan> kcdpList = baseDAO.query(KindCardDiscountPlan.class, queryBuilder);
        if (kindCard.getMode().equals(KindCard.MODE_DISCOUNTPLAN)) {
            // discountPlanId is not checked for emptiness here; a missing plan is caught only by
            // findMemberName, and only when the card has an entity id.
            DiscountPlan dp = baseDAO.get(DiscountPlan.class, discountPlanId);
            String memberName = findMemberName(kindCard, dp);
            if (kcdpList != null && kcdpList.size() > 0) {
                // Only the first existing link is repointed at the new plan; any further links are
                // left unchanged.
                KindCardDiscountPlan kcdp = kcdpList.iterator().next();
                kcdp.setDiscountPlanId(discountPlanId);
                kcdp.setMemberName(memberName);
                baseDAO.update(kcdp);
            } else {
                KindCardDiscountPlan kcdp = new KindCardDiscountPlan();
                kcdp.setEntityId(kindCard.getEntityId());
                kcdp.setKindCardId(kindCard.getId());
                kcdp.setDiscountPlanId(discountPlanId);
                kcdp.setMemberName(memberName);
                kcdp.setKindCardName(kindCard.getName());
                baseDAO.save(kcdp);
            }
        } else {//不等于打折方案模式
            // Leaving discount-plan mode deletes every link of this kind card.
            if (kcdpList != null && kcdpList.size() > 0) {
                for (KindCardDiscountPlan kcdp : kcdpList) {
                    baseDAO.delete(KindCardDiscountPlan.class, kcdp.getId(), kcdp.getLastVer());
                }
            }
        }
        // An existing entity name is kept; it is recomputed only when empty.
        if (StringUtil.isEmpty(kindCard.getEntityName())) {
            kindCard.setEntityName(getEntityName());
        }
        // Returns whatever count the DAO's update reports.
        return baseDAO.update(kindCard);
    }
    
    /**
     * Follows the chain of upgrade targets upward from the proposed one and throws if it reaches
     * kindCardId. Example: A upgrades to B and B to C; setting C's target to A checks A, then B,
     * then finds B's target is C and throws. The walk ends at an empty target or a missing card.
     */
    private void checkUpgradeLoop(String kindCardId, String upKindCardId) {
        if (!StringUtil.isEmpty(upKindCardId)) {
            if (upKindCardId.equals(kindCardId)) {
                throw new BizException("卡自动升级设置错误，出现升级循环!");
            }
            KindCard kc = baseDAO.get(KindCard.class, upKindCardId);
            if (kc != null) {
                checkUpgradeLoop(kindCardId, kc.getUpKindCardId());
            }
        }
    }
    
    @Override
    public MoneyRule findMoneyRuleById(String moneyRuleId) {
        return baseDAO.get(MoneyRule.class, moneyRuleId);
    }
    
    @Override
    public List<MoneyRule> listMoneyRules() {
        // The entity id comes from the Platform context, so only rules visible to the current unit
        // through kindCardDao are listed.
        String entityId = Platform.getEntityId();
        return kindCardDao.queryMoneyRules(entityId);
    }
    
    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002121")
    public void deleteMoneyRules(String[] ids) {
        // A null or empty array does nothing; each rule is re-read first to pass its current
        // lastVer to delete.
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                MoneyRule mr = baseDAO.get(MoneyRule.class, id);
                baseDAO.delete(MoneyRule.class, id, mr.getLastVer());
            }
        }
    }
    
    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002122")
    public MoneyRule saveMoneyRule(MoneyRule moneyRule) {
        // Duplicate check on kind card plus condition. A null field drops its filter, so a rule
        // with no kind card id clashes with any rule having the same condition, and with both null
        // any existing rule blocks the save.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MoneyRule.class);
        if (moneyRule.getKindCardId() != null) {
            queryBuilder.eq("KINDCARDID", moneyRule.getKindCardId());
        }
        if (moneyRule.getCondition() != null) {
            queryBuilder.eq("CONDITION", moneyRule.getCondition());
        }
        if (baseDAO.count(MoneyRule.class, queryBuilder) > 0) {
            throw new BizException(String.format("充值金额【%s】已添加,不能保存."
                    , String.valueOf(moneyRule.getCondition())));
        }
        return baseDAO.save(moneyRule);
    }
    
    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002123")
    public int updateMoneyRule(MoneyRule moneyRule) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MoneyRule.class);
        if (moneyRule.getKindCardId() != null) {
            queryBuilder.eq("KINDCARDID", moneyRule.getKindCardId());
        }
        if (moneyRule.getCondition() != null) {
            queryBuilder.eq("CONDITION", moneyRule.getCondition());
        }
        // Excluding the rule's own id lets an unchanged rule be updated without clashing with
        // itself.
        queryBuilder.ne("ID", moneyRule.getId());
        if (baseDAO.count(MoneyRule.class, queryBuilder) > 0) {
            throw new BizException(String.format("充值金额【%s】已添加,不能更新保存."
                    , String.valueOf(moneyRule.getCondition())));
        }
        return baseDAO.update(moneyRule);
    }
    
    @Override
    public List<MoneyRule> listMoneyRulesByRule(MoneyRule moneyRule) {
        // Both filters are optional, as in saveMoneyRule; results are ordered by CONDITION,
        // largest first.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MoneyRule.class);
        if (moneyRule.getKindCardId() != null) {
            queryBuilder.eq("KINDCARDID", moneyRule.getKindCardId());
        }
        if (moneyRule.getCondition() != null) {
            queryBuilder.eq("CONDITION", moneyRule.getCondition());
        }
        queryBuilder.orderByDesc("CONDITION");
        return baseDAO.query(MoneyRule.class, queryBuilder);
    }
    
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002119")
    @Override
    public void saveKindCardWithCover(KindCard kindCard, String discountPlanId) {
        // getIsApply must be non-null. Only one kind card may be applicable, so any existing
        // ISAPPLY row blocks a new one.
        if (kindCard.getIsApply().equals(Base.TRUE)) {//可申领卡
            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindCard.class);
            queryBuilder.eq("ISAPPLY", Base.TRUE);
            if (baseDAO.count(KindCard.class, queryBuilder) > 0) {
                throw new BizException("已发行过可申领卡，一个单位只能发布一种可申领卡.");
            }
        }
        kindCard.setEntityName(getEntityName());
        // A blank file path skips all attachment work and takes the plain save branch at the end.
        if (StringUtils.isNotBlank(kindCard.getFilePath())) {
            // An existing attachment whose path contains this path string is reused instead of
            // creating another.
            if (this.countAttachments(kindCard.getFilePath()) > 0) {
                QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Attachment.class);
                qb.addSql("path like '%" + StringUtils.replace(kindCard.getFilePath(), "'", "''") + "%'");
                // The first match of the substring search is taken; a path such as a.png also
                // matches x/a.png, so which row wins depends on the DAO's order.
                Attachment a = baseDAO.query(Attachment.class, qb).get(0);
                kindCard.setAttachmentId(a.getId());
                KindCard retKindCard = baseDAO.save(kindCard);
                if (kindCard.getMode().equals(KindCard.MODE_DISCOUNTPLAN)) {
                    if (StringUtil.isEmpty(discountPlanId))
                        throw new BizException("MULTI_000282");
                    DiscountPlan dp = baseDAO.get(DiscountPlan.class, discountPlanId);
                    String memberName = findMemberName(kindCard, dp);
                    KindCardDiscountPlan kcdp = new KindCardDiscountPlan();
                    kcdp.setEntityId(kindCard.getEntityId());
                    kcdp.setKindCardId(retKindCard.getId());
                    kcdp.setDiscountPlanId(discountPlanId);
                    kcdp.setMemberName(memberName);
                    kcdp.setKindCardName(kindCard.getName());
                    baseDAO.save(kcdp);
                }
            } else {
                // The new attachment gets a fresh random main id, not the kind card's id.
                String uuID = UUIDGenerator.randomUUID().toString();
                Attachment attachment = new Attachment();
                // The path is stored lowercased and trimmed, while the LIKE lookups use the path
                // as given.
                attachment.setPath(kindCard.getFilePath().toLowerCase().trim());
                attachment.setTableName("KINDCARD");
                attachment.setMainId(uuID);
                // On a server the validation hash is taken over the attachment URL plus the path;
                // otherwise it is taken over the local file, whose location localAttachmentPath
                // checks first.
                if (typeService.isServer()) {
                    attachment.setValidateCode(HashFile.getHash(Platform
                            .getGetAttachmentUrl() + "/" + kindCard.getFilePath()));
                } else {
                    attachment.setValidateCode(HashFile.getHashFile(
                            localAttachmentPath(kindCard.getFilePath())));
                }
                // The attachment is saved before the card so its id exists to be stored on the
                // card.
                baseDAO.save(attachment);
                kindCard.setAttachmentId(attachment.getId());
                KindCard retKindCard = baseDAO.save(kindCard);
                if (kindCard.getMode().equals(KindCard.MODE_DISCOUNTPLAN)) {
                    if (StringUtil.isEmpty(discountPlanId))
                        throw new BizException("MULTI_000282");
                    DiscountPlan dp = baseDAO.get(DiscountPlan.class, discountPlanId);
                    String memberName = findMemberName(kindCard, dp);
                    KindCardDiscountPlan kcdp = new KindCardDiscountPlan();
                    kcdp.setEntityId(kindCard.getEntityId());
                    kcdp.setKindCardId(retKindCard.getId());
                    kcdp.setDiscountPlanId(discountPlanId);
                    kcdp.setMemberName(memberName);
                    kcdp.setKindCardName(kindCard.getName());
                    baseDAO.save(kcdp);
                }
            }
        } else {
            // Without a cover file this matches saveKindCard apart from the applicable-card check
            // above.
            KindCard retKindCard = baseDAO.save(kindCard);
            if (kindCard.getMode().equals(KindCard.MODE_DISCOUNTPLAN)) {
                if (StringUtil.isEmpty(discountPlanId))
                    throw new BizException("MULTI_000282");
                DiscountPlan dp = baseDAO.get(DiscountPlan.class, discountPlanId);
                String memberName = findMemberName(kindCard, dp);
                KindCardDiscountPlan kcdp = new KindCardDiscountPlan();
                kcdp.setEntityId(kindCard.getEntityId());
                kcdp.setKindCardId(retKindCard.getId());
                kcdp.setDiscountPlanId(discountPlanId);
                kcdp.setMemberName(memberName);
                kcdp.setKindCardName(kindCard.getName());
                baseDAO.save(kcdp);
            }
        }
    }
    
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002120")
    @Override
    public void updateKindCardWithCover(KindCard kindCard, String discountPlanId) {
        Attachment attachment = null;
        if (kindCard.getIsApply().equals(Base.TRUE)) {//可申领卡
            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindCard.class);
            queryBuilder.eq("ISAPPLY", Base.TRUE);
            // Excluding this card's own id lets an applicable card be updated without clashing
            // with itself.
            queryBuilder.ne("ID", kindCard.getId());
            if (baseDAO.count(KindCard.class, queryBuilder) > 0) {
                throw new BizException("已发行过可申领卡，一个单位只能发布一种可申领卡.");
            }
        }
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindCardDiscountPlan.class);
        builder.eq("KINDCARDID", kindCard.getId());
        // Discount-plan links are synced the same way as in updateKindCardWithPlan, before cover
        // handling.
        List<KindCardDiscountPlan> kcdpList = baseDAO.query(KindCardDiscountPlan.class, builder);
        if (kindCard.getMode().equals(KindCard.MODE_DISCOUNTPLAN)) {
            // As in updateKindCardWithPlan, an empty plan id is caught only through
            // findMemberName.
            DiscountPlan dp = baseDAO.get(DiscountPlan.class, discountPlanId);
            String memberName = findMemberName(kindCard, dp);
            if (kcdpList != null && kcdpList.size() > 0) {
                KindCardDiscountPlan kcdp = kcdpList.iterator().next();
                kcdp.setDiscountPlanId(discountPlanId);
                kcdp.setMemberName(memberName);
                baseDAO.update(kcdp);
            } else {
                KindCardDiscountPlan kcdp = new KindCardDiscountPlan();
                kcdp.setEntityId(kindCard.getEntityId());
                kcdp.setKindCardId(kindCard.getId());
                kcdp.setDiscountPlanId(discountPlanId);
                kcdp.setMemberName(memberName);
                kcdp.setKindCardName(kindCard.getName());
                baseDAO.save(kcdp);
            }
        } else {//不等于打折方案模式
            if (kcdpList != null && kcdpList.size() > 0) {
                for (KindCardDiscountPlan kcdp : kcdpList) {
                    baseDAO.delete(KindCardDiscountPlan.class, kcdp.getId(), kcdp.getLastVer());
                }
            }
        }
        if (StringUtils.isNotBlank(kindCard.getFilePath())) {
            // A matching attachment is reused; the card is written at once and written again by
            // the final update.
            if (this.countAttachments(kindCard.getFilePath()) > 0) {
                QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Attachment.class);
                qb.addSql("path like '%" + StringUtils.replace(kindCard.getFilePath(), "'", "''") + "%'");
                // Takes the first row of the same substring path search used for counting.
                attachment = baseDAO.query(Attachment.class, qb).get(0);
                kindCard.setAttachmentId(attachment.getId());
                baseDAO.update(kindCard);
            } else {
                // A new attachment is built and hashed as in saveKindCardWithCover.
                String uuID = UUIDGenerator.randomUUID().toString();
                attachment = new Attachment();
                attachment.setPath(kindCard.getFilePath().toLowerCase().trim());
                attachment.setTableName("KINDCARD");
                attachment.setMainId(uuID);
                if (typeService.isServer()) {
                    attachment.setValidateCode(HashFile.getHash(Platform
                            .getGetAttachmentUrl() + "/" + kindCard.getFilePath()));
                } else {
                    attachment.setValidateCode(HashFile.getHashFile(
                            localAttachmentPath(kindCard.getFilePath())));
                }
                baseDAO.save(attachment);
                // The new attachment id reaches the database through the final update of the card.
                kindCard.setAttachmentId(attachment.getId());
            }
        }
        // Fills the entity name only if the incoming card lacks one.
        if (StringUtil.isEmpty(kindCard.getEntityName())) {
            kindCard.setEntityName(getEntityName());
        }
        baseDAO.update(kindCard);
    }
    
    /**
     * Builds the file path under the data root's files folder and rejects it unless its canonical
     * form lies strictly inside that folder. Example: covers/a.png resolves inside and passes,
     * while ../conf/x resolves to a sibling of files and throws. Adding the separator to the
     * prefix also rejects a sibling folder whose name merely starts with files.
     */
    private String localAttachmentPath(String filePath) {
        String path = Platform.getDataRoot() + "/files/" + filePath;
        try {
            String base = new File(Platform.getDataRoot() + "/files").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!target.startsWith(base + File.separator)) {
                throw new BizException("附件路径无效");
            }
        } catch (IOException e) {
            throw new BizException("附件路径无效");
        }
        // The uncanonicalized path is returned; it is used only after the check passed.
        return path;
    }
    
    /**
     * Counts attachments whose path contains filePath anywhere, using the same LIKE pattern as the
     * lookups in the cover methods.
     */
    private Integer countAttachments(String filePath) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Attachment.class);
        // 转义单引号，防止路径破坏SQL
        qb.addSql("path like '%" + StringUtils.replace(filePath, "'", "''") + "%'");
        return baseDAO.count(Attachment.class, qb);
    }
    
    @Override
    public List<CardSysCover> listCardSysCovers() {
        // All system covers, ordered by id.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(CardSysCover.class);
        queryBuilder.orderByAsc("ID");
        return baseDAO.query(CardSysCover.class, queryBuilder);
    }
    
    /**
     * On a server, resolves the current entity's type and returns the shop or brand name to match;
     * any other type, or a missing entity or type, gives null. Off the server the shop name is
     * always used.
     */
    private String getEntityName() {
        String entityName = null;
        if (typeService.isServer()) {
            String entityId = Platform.getEntityId();
            Entity e = baseDAO.get(Entity.class, entityId);
            if (e != null) {
                EntityType et = baseDAO.get(EntityType.class, e.getEntityTypeId());
                if (et != null) {
                    if (EntityType.TYPE_SHOP.equals(et.getType())) {
                        entityName = getShopName();
                    } else if (EntityType.TYPE_BRAND.equals(et.getType())) {
                        entityName = getBrandName();
                    }
                }
            }
        } else {
            entityName = getShopName();
        }
        return entityName;
    }
    
    
    /**
     * Built with new QueryBuilder instead of the factory; returns the name of the first valid
     * brand of the current entity, or null.
     */
    private String getBrandName() {
        QueryBuilder bc = new QueryBuilder();
        bc.eq("ENTITYID", Platform.getEntityId());
        bc.eq("ISVALID", Base.TRUE);
        List<Brand> list = baseDAO.query(Brand.class, bc);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0).getName();
    }
    
    private String getShopName() {
        // 单店可能没有上报店铺详细信息，直接获取店铺表
        ShopDetail shopDetail = systemService.findShopDetail(Platform
                .getEntityId());
        // An empty shop detail name counts as missing and falls through to the shop table.
        if (shopDetail != null && !StringUtils.isEmpty(shopDetail.getName())) {
            return shopDetail.getName();
        } else {
            QueryBuilder bc = new QueryBuilder();
            // Only on a server is the shop query limited to the current entity; elsewhere the
            // first valid shop found is used.
            if (typeService.isServer()) {
                bc.eq("ENTITYID", Platform.getEntityId());
            }
            bc.eq("ISVALID", Base.TRUE);
            List<Shop> sList = baseDAO.query(Shop.class, bc);
            if (sList == null || sList.isEmpty()) {
                return null;
            }
            return sList.get(0).getName();
        }
    }
}

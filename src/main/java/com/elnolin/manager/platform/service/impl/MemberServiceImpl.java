/*
 * Routes member-card queries, payments, cancellations and point operations either to local card
 * tables or to a remote card system reached over Hessian. A card entity id counts as local when it
 * is "0" or equals the current platform entity id. On the local path the operator name is looked
 * up, the card is checked to be valid, money and degree flow records are written, and the card is
 * changed and updated. On the remote path the member system for the entity is looked up first.
 * Then a root URL is taken from the cluster service, or from a local properties file when that
 * lookup fails, and a proxy is built to call with the MD5-encoded entity id. Local pay and cancel
 * paths skip requests whose payId already has a flow of the same action.
 */
package com.elnolin.manager.platform.service.impl;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.card.service.ICardClientManager;
import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.Module;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.platform.service.IMemberService;
import com.elnolin.manager.platform.service.dao.IMembereDAO;
import com.elnolin.protocol.cluster.server.IRootUrlService;
import com.elnolin.query.QueryBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * The class-level transaction is read-only, so each public method that writes cards or flows
 * overrides it with readOnly = false.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002396")
public class MemberServiceImpl implements IMemberService {

    private static final Logger logger = LoggerFactory.getLogger(MemberServiceImpl.class);
    @Autowired(required = true)
    private IBaseDAO baseDAO;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;
    @Autowired(required = true)
    private IMembereDAO membereDAO;
    @Autowired(required = true)
    private SystemConfigData systemConfigData;

    /**
     * One Hessian factory is shared by all instances and all calls, and it is set up once in the
     * static block before any proxy is created.
     */
    private static HessianProxyFactory hessianFactory;
    private static String cardClientManagerUrlFormat;
    private static String rootUrlServiceUrlFormat;

    static {
        hessianFactory = new HessianProxyFactory();
        // Chunked POST is turned off, so each Hessian request is sent with its full body at once.
        hessianFactory.setChunkedPost(false);

        // There is no slash before "remote", so a card service root must end with "/" to give a
        // well-formed URL.
        cardClientManagerUrlFormat = "%sremote/hessian/cardClientManager";
        // This format adds the slash itself, so the cluster URL from configuration is expected
        // without a trailing slash.
        rootUrlServiceUrlFormat = "%s/remote/hessian/rootUrlService";
    }

    /**
     * 获取当前企业中的会员系统
     */
    @Override
    public List<Member> getMembers() {
        // The list from the DAO is changed in place below, so it must be a mutable list.
        List<Member> members = membereDAO.getAllMembers();

        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Module.class);
        queryBuilder.eq("CODE", "SELF_MEMBER");
        List<Module> modules = baseDAO.query(Module.class, queryBuilder);

        // The local pseudo-member is added only when a module with code SELF_MEMBER exists and at
        // least one EntityModule links any entity to it.
        if (modules != null && modules.size() > 0) {
            String moduleId = modules.get(0).getId();

            queryBuilder = queryBuilderFactory.createQueryBuilder(EntityModule.class);
            queryBuilder.eq("MODULEID", moduleId);

            List<EntityModule> entityModules = baseDAO.query(EntityModule.class, queryBuilder);
            if (entityModules != null && entityModules.size() > 0) {
                // Id and entity id "0" are what isLocalEntity treats as local, so choosing this
                // entry sends later calls down the database path.
                Member localMember = new Member();
                localMember.setId("0");
                localMember.setCode("0");
                localMember.setIsValid(Base.TRUE);
                localMember.setLastVer(1);
                localMember.setName("本店会员");
                localMember.setEntityId("0");
                // It is inserted at index 0, so the local system comes first in the returned list.
                members.add(0, localMember);
            }
        }

        return members;
    }

    /**
     * 根据会员卡号和会员卡系统ID 获取会员卡及卡主的详细信息
     */
    @Override
    public List<CardDetail> getCardDetails(String cardEntityId, String code, String name) {

        // Spring's Assert throws IllegalArgumentException with this message when the id is null.
        Assert.notNull(cardEntityId, "会员卡系统ID不能为空!");

        // At least one of code and name must contain non-whitespace text, because the search needs
        // some condition.
        if (!StringUtils.hasText(code) && !StringUtils.hasText(name)) {
            throw new BizValidateException("会员卡号和查询条件两者不能都为空!");
        }

        if (isLocalEntity(cardEntityId)) {
            // The local path returns an empty list when nothing matches, while the remote path
            // below returns null in that case.
            List<CardDetail> cardDetails = this.findLocalCardDetails(code, name);
            return cardDetails;
        }

        //获取会员卡系统
        Member member = this.findMemberByEntity(cardEntityId);
        //会员卡接口
        ICardClientManager cardClientManager = this.getCardClientManager(cardEntityId);
        //查询会卡
        List<CardDetail> cardDetails = cardClientManager.findCard(cardEntityId, encodeCardId(cardEntityId), code, name);
        // An empty or null remote result becomes null, so callers must check for null and not only
        // for emptiness.
        if (cardDetails == null || cardDetails.isEmpty()) {
            return null;
        }

        //赋值会员卡
        for (CardDetail cardDetail : cardDetails) {
            // Each remote card detail gets the Member row looked up for this entity, which tells
            // the caller which system it came from.
            cardDetail.setMember(member);
        }

        return cardDetails;
    }

    /**
     * 按支付金额兑换积分
     */
    @Override
    @Transactional(readOnly = false)
    public void rechargeMember(String cardEntityId, String cardId, Double pay, String payId, String operatorId) {

        // The messages are code keys, not literal text.
        Assert.notNull(cardEntityId, "MULTI_000563");
        Assert.notNull(cardId, "MULTI_000564");
        Assert.notNull(payId, "MULTI_000197");
        Assert.notNull(operatorId, "MULTI_000185");

        // On the local path the operator name is resolved first, so an unknown operator id fails
        // before the card is touched.
        if (isLocalEntity(cardEntityId)) {
            //如果是本地企业,直接查询数据库
            String operatorName = getOperatorName(operatorId);
            //兑换积分
            this.exchangeLocalDegree(cardId, pay, payId, operatorId, operatorName);

        } else {
            //获取会员卡系统
            Member member = this.findMemberByEntity(cardEntityId);
            //会员卡接口
            ICardClientManager cardClientManager = this.getCardClientManager(cardEntityId);
            //兑换积分
            cardClientManager.ratioDegree(cardEntityId, encodeCardId(cardEntityId), getCurrentEntityId(), cardId, pay, payId, operatorId, getOperatorName(operatorId));
        }
        return;
    }

    /**
     * 如果是本地会员系统,执行兑换积分
     */
    private void exchangeLocalDegree(String cardId, Double pay, String payId, String operatorId, String operatorName) {

        // Parameters of this private method are not checked by the public Assert calls, so it
        // checks the operator id itself.
        if (operatorId == null) {
            throw new BizException("MULTI_000638");
        }

        Card card = getValidCard(cardId);
        KindCard kindCard = null;
        if (!StringUtil.isEmpty(card.getKindCardId())) {
            kindCard = baseDAO.get(KindCard.class, card.getKindCardId());
        }

        Double exchangeDegree = 0D;
        // Points from spending are earned when the kind's IsRatioFeeDegree flag is unset or TRUE,
        // at RatioExchangeDegree money units per point; a null ratio becomes 0, which turns
        // earning off.
        if (kindCard != null && (kindCard.getIsRatioFeeDegree() == null || Base.TRUE.equals(kindCard.getIsRatioFeeDegree()))) {
            // 未设置时默认兑换积分
            exchangeDegree = NumberUtils.nullToZero(kindCard.getRatioExchangeDegree());
        }

        if (exchangeDegree > 0) {
            // For example, pay 100 with a ratio of 10 gives num 10, and intValue then drops any
            // fraction before it is added to the card's points.
            Double num = NumberUtils.div(pay, exchangeDegree, 0);
            Double degree = card.getDegree() + num.intValue();
            // Action 1 marks earned points, and the record stores the card's new point total so
            // the flow history reads as a running balance.
            saveDegreeFlow((short) 1, num, degree, payId, operatorId, operatorName, card, null);
            card.setDegree(degree);
        }

        // The upgrade check runs after points are added, so the points just earned can lift the
        // card to a higher kind.
        if (kindCard != null) {
            //升级卡kindCard
            upgradeKindCard(card, kindCard);
        }

        // The card is written once at the end, after the point and kind changes have both been
        // applied.
        baseDAO.update(card);

    }

    /**
     * 会员卡支付
     */
    @Override
    @Transactional(readOnly = false)
    public void updateMemberCard(String cardEntityId, String cardId, String pwd, Double pay, String payId,
                                 String operatorId, Short operAction) {

        // The password must not be null here, though the local path would treat null as an empty
        // string.
        Assert.notNull(cardEntityId, "会员卡系统ID不能为空!");
        Assert.notNull(cardId, "会员卡ID不能为空");
        Assert.notNull(pwd, "会员卡密码不能为空!");
        Assert.notNull(payId, "会员卡服务器提示:支付记录ID不能为空!");
        Assert.notNull(operatorId, "会员卡服务器提示:操作员ID不能为空!");

        // operAction is passed through as the money-flow action and is also the key for the
        // duplicate check on the local path.
        if (isLocalEntity(cardEntityId)) {
            //如果是本地企业,直接查询数据库
            String operatorName = getOperatorName(operatorId);
            //会员支付
            this.payLocalByMoneyFlow(cardId, pwd, pay, payId, operatorId, operatorName, operAction);

        } else {
            //获取会员卡系统
            Member member = this.findMemberByEntity(cardEntityId);
            //会员卡接口
            ICardClientManager cardClientManager = this.getCardClientManager(cardEntityId);
            //支付
            cardClientManager.payByMoneyFlow(cardEntityId, encodeCardId(cardEntityId), getCurrentEntityId(), cardId, pwd, pay,
                payId, operatorId, getOperatorName(operatorId), operAction);
        }
        return;
    }

    /**
     * 会员支付撤单
     */
    @Override
    @Transactional(readOnly = false)
    public void bindMemberCard(String cardEntityId, String cardId, String payId, String operatorId) {

        // On the local path this reverses the action-2 money flows and the earned points recorded
        // under payId.
        Assert.notNull(cardEntityId, "会员卡系统ID不能为空!");
        Assert.notNull(cardId, "会员卡ID不能为空!");
        Assert.notNull(payId, "会员卡服务器提示:支付记录ID不能为空!");
        Assert.notNull(operatorId, "会员卡服务器提示:操作员ID不能为空!");

        if (isLocalEntity(cardEntityId)) {
            //如果是本地企业,直接查询数据库
            String operatorName = getOperatorName(operatorId);
            //撤单本地存储
            this.cancelLocalPay(cardId, payId, operatorId, operatorName);

        } else {
            //获取会员卡系统
            Member member = this.findMemberByEntity(cardEntityId);
            //会员卡接口
            ICardClientManager cardClientManager = this.getCardClientManager(cardEntityId);
            cardClientManager.cancelPay(cardEntityId, encodeCardId(cardEntityId), getCurrentEntityId(),
                cardId, payId, operatorId, getOperatorName(operatorId));
        }

    }

    /**
     * 扣费后取消账单，恢复金额及积分
     */
    @Override
    @Transactional(readOnly = false)
    public void unbindMemberCard(String cardEntityId, String cardId, String accountId, String operatorId) {

        // accountId is passed to the local path as the bill id, and it matches money flows of the
        // sign-bill pay action.
        Assert.notNull(cardEntityId, "会员卡系统ID不能为空!");
        Assert.notNull(cardId, "会员卡ID不能为空!");
        Assert.notNull(accountId, "会员卡服务器提示:挂帐记录ID不能为空!");
        Assert.notNull(operatorId, "会员卡服务器提示:操作员ID不能为空!");

        if (isLocalEntity(cardEntityId)) {
            //如果是本地企业,直接查询数据库
            String operatorName = getOperatorName(operatorId);
            //撤单本地存储
            this.cancelLocalSignBill(cardId, accountId, operatorId, operatorName);

        } else {
            //获取会员卡系统
            Member member = this.findMemberByEntity(cardEntityId);
            //会员卡接口
            ICardClientManager cardClientManager = this.getCardClientManager(cardEntityId);
            cardClientManager.cancelSignBillPay(cardEntityId, encodeCardId(cardEntityId), getCurrentEntityId(), cardId, accountId, operatorId, getOperatorName(operatorId));
        }

    }

    /**
     * 撤销兑换的积分
     */
    @Override
    @Transactional(readOnly = false)
    public void freezeMemberCard(String cardEntityId, String cardId, String billId, String operatorId) {

        // Only points are reversed here; balance and pay amount are left unchanged.
        Assert.notNull(cardEntityId, "会员卡系统ID不能为空!");
        Assert.notNull(cardId, "会员卡ID不能为空!");
        Assert.notNull(billId, "会员卡服务器提示:账单记录ID不能为空!");
        Assert.notNull(operatorId, "会员卡服务器提示:操作员ID不能为空!");

        if (isLocalEntity(cardEntityId)) {
            //如果是本地企业,直接查询数据库
            String operatorName = getOperatorName(operatorId);
            //积分撤销
            this.revertDegreeFlows(cardId, billId, operatorId, operatorName);

        } else {
            //获取会员卡系统
            Member member = this.findMemberByEntity(cardEntityId);
            //会员卡接口
            ICardClientManager cardClientManager = this.getCardClientManager(cardEntityId);

            //积分撤销
            cardClientManager.cancelRatioDegree(cardEntityId, encodeCardId(cardEntityId), getCurrentEntityId(), cardId, billId, operatorId, getOperatorName(operatorId));

        }

        return;
    }

    /**
     * 卡积分撤销
     */
    @Transactional(readOnly = false)
    private void revertDegreeFlows(String cardId, String payId, String operatorId, String operatorName) {

        // Parameters of this private method are not checked by the public Assert calls, so it
        // checks the operator id itself.
        if (operatorId == null) {
            throw new BizException("MULTI_000638");
        }

        Card card = getValidCard(cardId);
        // degree holds the running sum of the points being reversed, so each reversal record shows
        // the balance after all reversals so far.
        Double degree = 0D;
        List<DegreeFlow> dfs = findDegreeFlows(cardId, payId);
        if (dfs != null && dfs.size() > 0) {
            for (DegreeFlow df : dfs) {
                degree += df.getNum();
                // For example, with card degree 50 and active flows of 10 and 5, the reversal
                // records show 40 and then 35, and the card ends at 35; results are rounded to
                // cents and never go below 0.
                saveDegreeFlow((short) 2, (double) df.getNum(), Math.max(roundToCents(card.getDegree() - degree), 0D),
                    payId, operatorId, operatorName, card, df.getId());
                // Setting status 0 stops findDegreeFlows, which filters on STATUS 1, from
                // returning this flow again, so a repeated call reverses nothing more.
                df.setStatus((short) 0); // 作废
                baseDAO.update(df);
            }
        }

        // card.getDegree() has not changed inside the loop, so subtracting the full sum once here
        // gives the same value as the last record.
        card.setDegree(Math.max(roundToCents(card.getDegree() - degree), 0D));
        baseDAO.update(card);
    }

    /**
     * 如果是本地的只需要查数据,并扣除金额
     */
    @Transactional(readOnly = false)
    private void payLocalByMoneyFlow(String cardId, String pwd, Double pay, String payId, String operatorId,
                                     String operatorName, Short oper_action) {
        // Parameters of this private method are not checked by the public Assert calls, so it
        // checks the operator id itself.
        if (operatorId == null) {
            throw new BizException("操作员不能为空!");
        }

        Card card = getValidCard(cardId);

        // A null password is treated as an empty string, so it is hashed and compared like any
        // other input.
        if (pwd == null) {
            pwd = "";
        }
        // The input is upper-cased before hashing, so the stored value must be the MD5 of the
        // upper-cased password.
        String md5pwd = MD5.encode(pwd.toUpperCase());
        if (!md5pwd.equals(card.getPwd())) {
            throw new BizException("您输入的卡密码不正确!");
        }
        // This check runs before the duplicate check, so a repeated request throws here if the
        // balance has since fallen below pay.
        if (card.getBalance() < pay) {
            throw new BizException("您卡内的余额不足,操作失败!");
        }

        // 避免重复请求，先查询一次。实际可能还会有潜在的超卖风险
        // 实际情况是存在同一时间不同的瞬间并发行为进入
        int count = this.countMoneyFlows(cardId, payId, oper_action);
        if (count > 0) {
            return; // 提前返回
        }

        KindCard kindCard = null;
        if (!StringUtil.isEmpty(card.getKindCardId())) {
            kindCard = baseDAO.get(KindCard.class, card.getKindCardId());
        }
        // 兑换积分
        Double exchangeDegree = 0D;
        // Prepaid spending uses the IsPreFeeDegree flag and ExchangeDegree, which are separate
        // from the ratio fields used by exchangeLocalDegree; an unset flag counts as enabled.
        if (kindCard != null && (kindCard.getIsPreFeeDegree() == null || Base.TRUE.equals(kindCard.getIsPreFeeDegree()))) {
            //未设置时默认兑换积分
            exchangeDegree = NumberUtils.nullToZero(kindCard.getExchangeDegree());
        }

        if (exchangeDegree > 0) {
            Double num = NumberUtils.div(pay, exchangeDegree, 0);
            Double degree = card.getDegree() + num.intValue();
            // Points are recorded under the same payId as the payment, so the cancel paths can
            // find and reverse them by payId.
            saveDegreeFlow((short) 1, num, degree, payId, operatorId, operatorName, card, null);
            card.setDegree(degree);
        }

        // The balance check above means pay does not exceed the balance, and the result is also
        // clamped at 0.
        Double balance = Math.max(card.getBalance() - pay, 0D);
        // The new balance is stored on the flow record before it is set on the card, so the record
        // shows the balance after this payment.
        saveMoneyFlow((short) oper_action, pay, balance, payId, operatorId, operatorName, card, null);
        card.setBalance(balance);
        // payAmount keeps a running total of money spent, and the cancel paths reduce it.
        card.setPayAmount(card.getPayAmount() + pay);

        // The upgrade runs after the point change, so this payment's points count toward the next
        // kind.
        if (kindCard != null) {
            //升级卡kindCard
            upgradeKindCard(card, kindCard);
        }

        baseDAO.update(card);
    }

    /**
     * 如果是本地的只需要查数据,并恢复金额及积分 (单笔撤销)
     */
    @Transactional(readOnly = true)
    private void cancelLocalPay(String cardId, String payId, String operatorId, String operatorName) {
        // Parameters of this private method are not checked by the public Assert calls, so it
        // checks the operator id itself.
        if (operatorId == null) {
            throw new BizException("MULTI_000638");
        }

        Card card = getValidCard(cardId);

        // 避免重复请求，先查询一次。实际可能还会有潜在的超卖风险
        // 实际情况是存在同一时间不同的瞬间并发行为进入
        int count = this.countMoneyFlows(cardId, payId, (short) 4);
        if (count > 0) {
            return; // 提前返回
        }

        Double fees = 0D;
        // Action 2 flows are looked up by payId whatever their status, since findMoneyFlows does
        // not filter on status.
        List<MoneyFlow> mfs = findMoneyFlowsByPayId(cardId, payId);
        if (mfs != null && mfs.size() > 0) {
            for (MoneyFlow mf : mfs) {
                fees += mf.getFee();
                // The record's balance is the card balance plus the refunds so far; for example,
                // with balance 20 and flows of 30 and 10 the records show 50 and 60, and the card
                // ends at 60.
                saveMoneyFlow((short) 4, mf.getFee(), card.getBalance() + fees, payId, operatorId, operatorName, card, mf.getId());
                mf.setStatus((short) 0); // 不可用
                baseDAO.update(mf);
            }
        }

        //卡积分撤销
        Double degree = 0D;
        // Only earned and still active point flows for this payId are reversed, the same way as in
        // revertDegreeFlows.
        List<DegreeFlow> dfs = findDegreeFlows(cardId, payId);
        if (dfs != null && dfs.size() > 0) {
            for (DegreeFlow df : dfs) {
                degree += df.getNum();
                saveDegreeFlow((short) 2, (double) df.getNum(), Math.max(roundToCents(card.getDegree() - degree), 0D),
                    payId, operatorId, operatorName, card, df.getId());
                df.setStatus((short) 0); // 作废
                baseDAO.update(df);
            }
        }

        // The card fields are changed only after both loops, because the loops read the unchanged
        // balance and points as their base.
        card.setBalance(card.getBalance() + fees);
        // Pay amount is clamped at 0, so a refund larger than the recorded spending cannot make it
        // negative.
        card.setPayAmount(Math.max(card.getPayAmount() - fees, 0D));
        card.setDegree(Math.max(roundToCents(card.getDegree() - degree), 0D));
        baseDAO.update(card);
    }

    /**
     * 如果是本地的只需要查数据,并恢复金额及积分 撤销本店挂帐消费记录
     */
    @Transactional(readOnly = true)
    private void cancelLocalSignBill(String cardId, String billId, String operatorId, String operatorName) {
        // Parameters of this private method are not checked by the public Assert calls, so it
        // checks the operator id itself.
        if (operatorId == null) {
            throw new BizException("MULTI_000638");
        }

        Card card = getValidCard(cardId);


        // 避免重复请求，先查询一次。实际可能还会有潜在的超卖风险
        // 实际情况是存在同一时间不同的瞬间并发行为进入
        int backCount = this.countMoneyFlows(cardId, billId, MoneyFlow.ACTION_SIGNBILL_BACK);
        if (backCount > 0) {
            return; // 提前返回
        }

        Double fees = 0D;
        List<MoneyFlow> mfs = findMoneyFlows(cardId, billId, MoneyFlow.ACTION_SIGNBILL_PAY);
        if (mfs != null && mfs.size() > 0) {
            for (MoneyFlow mf : mfs) {
                fees += mf.getFee();
                // Each refund record points to the original sign-bill payment flow through
                // relationId, and its balance is the card balance plus the refunds so far.
                saveMoneyFlow(MoneyFlow.ACTION_SIGNBILL_BACK, mf.getFee(), card.getBalance() + fees, billId, operatorId, operatorName, card, mf.getId());
                mf.setStatus((short) 0); // 不可用
                baseDAO.update(mf);
            }
        }

        Double degree = 0D;
        // Points earned under the bill id are reversed the same way as in cancelLocalPay.
        List<DegreeFlow> dfs = findDegreeFlows(cardId, billId);
        if (dfs != null && dfs.size() > 0) {
            for (DegreeFlow df : dfs) {
                degree += df.getNum();
                saveDegreeFlow((short) 2, (double) df.getNum(), Math.max(roundToCents(card.getDegree() - degree), 0D),
                    billId, operatorId, operatorName, card, df.getId());
                df.setStatus((short) 0); // 作废
                baseDAO.update(df);
            }
        }

        // The balance is restored and the pay amount reduced by the total refunded, and the points
        // are lowered, in a single card update.
        card.setBalance(card.getBalance() + fees);
        card.setPayAmount(Math.max(card.getPayAmount() - fees, 0D));
        card.setDegree(Math.max(roundToCents(card.getDegree() - degree), 0D));
        baseDAO.update(card);
    }

    /**
     * 根据支付ID,查找兑换积分的流水数据
     */
    private List<DegreeFlow> findDegreeFlows(String cardId, String payId) {
        // Only action 1 (earned) and status 1 (active) flows match, so flows already reversed and
        // reversal records themselves are left out.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(DegreeFlow.class);
        queryBuilder.eq("ACTION", (short) 1);
        queryBuilder.eq("STATUS", (short) 1);
        queryBuilder.eq("CARDID", cardId);
        queryBuilder.eq("PAYID", payId);
        List<DegreeFlow> list = baseDAO.query(DegreeFlow.class, queryBuilder);
        if (list != null && list.size() > 0) {
            return list;
        }
        // An empty result comes back as null, and every caller checks for null before looping.
        return null;
    }

    /**
     * 根据支付ID,查找金额流水数据
     */
    private List<MoneyFlow> findMoneyFlowsByPayId(String cardId, String payId) {
        // Action 2 is the money action this path treats as an ordinary card payment.
        return findMoneyFlows(cardId, payId, (short) 2);
    }

    /**
     * 根据支付ID，类型 查找金额流水数据
     */
    private List<MoneyFlow> findMoneyFlows(String cardId, String payId, Short action) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MoneyFlow.class);
        // No status filter is applied, so flows already marked 0 are returned as well.
        queryBuilder.eq("ACTION", action);
        queryBuilder.eq("CARDID", cardId);
        queryBuilder.eq("PAYID", payId);
        List<MoneyFlow> list = baseDAO.query(MoneyFlow.class, queryBuilder);
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }


    /**
     * 保留2位小数
     */
    private Double roundToCents(Double d) {
        // Rounds half up to two decimals, for example 3.456 becomes floor(345.6 + 0.5) / 100 =
        // 3.46.
        return Math.floor((d * 100.0) + 0.5) / 100.0;
    }

    /**
     * 升级到更高级的会员卡card,kindCard
     */
    private void upgradeKindCard(Card card, KindCard kindCard) {

        // An invalid kind never upgrades; a null kind returns at once.
        if (kindCard == null || Base.FALSE == kindCard.getIsValid()) {
            return;
        }

        // The upgrade needs a threshold, a next kind id, and card points at or above that
        // threshold.
        if (kindCard.getUpDegree() != null && kindCard.getUpDegree() <= card.getDegree()
            && kindCard.getUpKindCardId() != null) {

            KindCard upkindCard = baseDAO.get(KindCard.class, kindCard.getUpKindCardId());
            // 存在且为可用状态才跳级
            if (upkindCard != null && Base.TRUE.equals(upkindCard.getIsValid())) {
                // Only the card's kind id is changed; the caller saves the card.
                card.setKindCardId(upkindCard.getId());
                // 递归验证是否为更高级会员
                upgradeKindCard(card, upkindCard);
            }
        }
    }

    /**
     * 储存金额流水
     */
    private void saveMoneyFlow(short oper_action, Double pay, Double balance, String payId,
                               String operatorId, String operatorName, Card card, String relationId) {

        MoneyFlow mf = new MoneyFlow();
        // The action decides how the record is read: a payment, a cancel, or a sign-bill action.
        mf.setAction((short) oper_action);
        mf.setConsumeDate(System.currentTimeMillis());
        mf.setCardId(card.getId());
        mf.setActiveId(card.getActiveId());
        mf.setCustomerId(card.getCustomerId());
        mf.setOperatorId(operatorId);
        mf.setDisposeName(operatorName);
        mf.setPay(pay);
        // Pay and fee are set to the same amount, and the cancel paths add up fee to find the
        // refund.
        mf.setFee(pay);
        mf.setBalance(balance);
        mf.setPayId(payId);
        // New flows start as status 1; the cancel paths later set the originals to 0.
        mf.setStatus((short) 1);  // 可用
        // relationId is null for original flows and holds the original flow's id on a reversal.
        mf.setRelationId(relationId);  // 关联金额流水id
        baseDAO.save(mf);
    }

    /**
     * 储存积分流水
     */
    private void saveDegreeFlow(short oper_action, Double num, Double degree, String payId,
                                String operatorId, String operatorName, Card card, String relationId) {

        DegreeFlow df = new DegreeFlow();
        df.setAction((short) oper_action);
        df.setConsumeDate(System.currentTimeMillis());
        df.setCardId(card.getId());
        df.setActiveId(card.getActiveId());
        df.setCustomerId(card.getCustomerId());
        df.setOperatorId(operatorId);
        df.setDisposeName(operatorName);
        df.setPayId(payId);
        // Points are stored as a whole number, so any fraction in num is dropped and a null num is
        // stored as 0.
        df.setNum(num == null ? 0 : num.intValue());
        // degree is the card's point total after this change, not the amount of the change.
        df.setDegree(degree);
        df.setStatus((short) 1);
        df.setRelationId(relationId);
        baseDAO.save(df);
    }

    /**
     * 查询相同payid的数据条数
     */
    private int countMoneyFlows(String cardId, String payId, short actionType) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MoneyFlow.class);
        // The count ignores status, so it also sees flows already marked unusable.
        queryBuilder.eq("ACTION", actionType);
        queryBuilder.eq("CARDID", cardId);
        queryBuilder.eq("PAYID", payId);
        // The pay and cancel paths use this as an idempotency guard that skips a request whose
        // payId already has this action.
        return baseDAO.count(MoneyFlow.class, queryBuilder);
    }

    /**
     * 获取一张有效的会员卡
     */
    private Card getValidCard(String cardId) {
        // Each local operation starts here, so a missing, deleted or non-normal card stops it
        // before anything is written.
        Card card = baseDAO.get(Card.class, cardId);
        if (card == null) {
            throw new BizException("找不到卡信息!");
        }
        if (Base.FALSE == card.getIsValid()) {
            throw new BizException("该卡已被删除!");
        }
        if (!Card.STATUS_NORMAL.equals(card.getStatus())) {
            throw new BizException("该卡非正常状态,不能使用!");
        }

        return card;
    }

    /**
     * <p>获取操作员名称</p>
     */
    private String getOperatorName(String operatorId) {
        // An operator id that matches no User raises a validation error, which stops the operation
        // before it changes anything.
        User operator = baseDAO.get(User.class, operatorId);
        if (operator == null) {
            throw new BizValidateException("当前操作员无效,请重试!");
        }
        return operator.getName();
    }

    /**
     * <p>获取当前企业id</p>
     */
    private String getCurrentEntityId() {
        // When the platform has no entity id, the first valid Entity row is used, which gives a
        // single-entity setup a usable id.
        String entityId = Platform.getEntityId();
        if (StringUtil.isEmpty(entityId)) {
            QueryBuilder queryBuilder = new QueryBuilder();
            queryBuilder.eq("ISVALID", Base.TRUE);
            List<Entity> entities = baseDAO.query(Entity.class, queryBuilder);
            if (entities != null && entities.size() > 0) {
                Entity entity = entities.get(0);
                return entity.getId();
            }
        }
        // Returns the platform value as it is, which can be null or empty when no valid entity
        // exists.
        return entityId;
    }

    /**
     * 查询本地会员卡系统的数据
     **/
    private List<CardDetail> findLocalCardDetails(String code, String name) {

        // Starts with an empty list so that an empty search gives an empty list and not null.
        List<CardDetail> cardDetails = new ArrayList<CardDetail>();
        List<Card> list = membereDAO.findCards(code, name);
        if (list != null && list.size() > 0) {
            // One pseudo-member is built and shared by every detail in this result.
            Member localMemeber = this.getLocalMember();
            //构造CardDetail对象
            for (Card card : list) {
                CardDetail cardDetail = this.toCardDetail(card);
                cardDetail.setMember(localMemeber);
                cardDetails.add(cardDetail);
            }
        }
        return cardDetails;
    }

    /**
     * 为保持跟远程企业数据查询一致,构造查询到的数据
     */
    private CardDetail toCardDetail(Card card) {
        Customer customer = null;
        CardDetail cardDetail = null;
        // Customer stays null for cards that have no customer.
        if (card.getCustomerId() != null) {
            customer = baseDAO.get(Customer.class, card.getCustomerId());
        }
        KindCard kindCard = baseDAO.get(KindCard.class, card.getKindCardId());

        //隐藏安全数据
        card.setPwd("******");
        cardDetail = new CardDetail(card, customer, null, kindCard);
        return cardDetail;
    }

    /**
     * 构造本地虚拟会员卡系统
     */
    private Member getLocalMember() {
        // Id and entity id "0" match the local entry in getMembers and isLocalEntity, though name
        // and code are left unset here.
        Member member = new Member();
        member.setId("0");
        member.setEntityId("0");
        member.setLastVer(1);
        return member;
    }

    private Member findMemberByEntity(String entityId) {
        // A valid member system must exist for the entity; otherwise a validation error with a
        // code key is thrown.
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("ENTITYID", entityId);
        queryBuilder.eq("ISVALID", Base.TRUE);
        List<Member> members = baseDAO.query(Member.class, queryBuilder);
        if (members != null && !members.isEmpty()) {
            // When several rows match, the first one returned is used.
            return members.iterator().next();
        }
        throw new BizValidateException("MULTI_000562");
    }

    /**
     * 加密会员卡系统ID。两侧统一加密规则
     */
    private String encodeCardId(String logicEntityId) {
        // The entity id plus a fixed suffix is hashed with MD5, and the remote side must apply the
        // same rule to accept the call.
        return MD5.encode(new StringBuilder(logicEntityId).append("ELNOLIN").toString());
    }

    /**
     * 判断当前企业是否是本地会员系统
     */
    private Boolean isLocalEntity(String cardEntityId) {
        // Null is never local; "0" is the local pseudo-member id, and the platform's own entity id
        // also counts as local.
        if (cardEntityId != null && (cardEntityId.equals("0") || cardEntityId.equals(Platform.getEntityId()))) {
            return true;
        }
        return false;
    }

    /**
     * <p>
     * 获取client manager
     * </p>
     */
    private ICardClientManager getCardClientManager(String cardEntityId) {
        ICardClientManager clientManager = null;
        String root = null;
        String config = null;
        // A failing root lookup is only logged, so the saved address below can still be used.
        try {
            //获取远程会员卡系统地址
            root = getRootUrlService(cardEntityId).getCardServiceRootUrl(cardEntityId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        //本地保存的地址
        config = loadCardServiceUrl(cardEntityId);

        // The address from the cluster wins; the saved file value is used only when the lookup
        // returned nothing.
        if (StringUtil.isEmpty(root)) {
            if (StringUtil.isEmpty(config)) {
                // 获取不到会员卡系统地址,并且本地文件中也没有保存地址,则提示调用会员卡父系统接口失败
                throw new com.elnolin.eatery.exception.BizValidateException("查询会员卡系统服务失败,请与软件提供商联系!");
            } else {
                //以本地文件为准
                root = config;
            }
        } else {
            //如果本地地址与远程最新地址不一致,保存新地址
            if (!root.equals(config)) {
                // 保存远程企业的地址
                saveCardServiceUrl(cardEntityId, root);
            }
        }

        // The root is placed directly in front of "remote", so it needs a trailing slash.
        String cardServiceUrl = String.format(cardClientManagerUrlFormat, root);
        try {
            // Creating the proxy only builds a client, and a remote error shows up on the first
            // method call.
            clientManager = (ICardClientManager) hessianFactory.create(ICardClientManager.class,
                cardServiceUrl);

        } catch (MalformedURLException e) {
            logger.error("getCardClientManager(String) - 获取会员卡服务失败 - cardEntityId=" + cardEntityId + ", root=" + root
                    + ", serviceUrl=" + cardServiceUrl,
                e);
            throw new BizException("获取会员卡服务失败 !");
        }

        return clientManager;
    }

    /**
     * <p>
     * 获取root url service
     * </p>
     */
    private IRootUrlService getRootUrlService(String cardEntityId) {

        IRootUrlService rootUrlService = null;

        // The cluster URL comes from system configuration and is the same for every card entity.
        String serviceUrl = String.format(rootUrlServiceUrlFormat, systemConfigData.getClusterUrl());
        try {
            rootUrlService = (IRootUrlService) hessianFactory.create(IRootUrlService.class, serviceUrl);
        } catch (MalformedURLException e) {
            logger.error(
                "getRootUrlService(String) - 获取会员卡服务失败 - cardEntityId=" + cardEntityId + ", root=" + systemConfigData.getClusterUrl()
                    + ", serviceUrl=" + serviceUrl,
                e);
            throw new BizException("获取会员卡服务失败 !");
        }

        return rootUrlService;
    }

    /**
     * configFilePath路径中保存了使用会员卡服务的企业id及对应的私有地址
     *
     * @param cardEntityId
     * @param root
     */
    private void saveCardServiceUrl(String cardEntityId, String root) {

        // The whole file is read, one key is changed, and the whole file is written back, so other
        // entities' saved addresses are kept.
        Properties prop = readCardServiceUrls();
        prop.setProperty(cardEntityId, root);//所有属性对都应该是String对象

        OutputStream os = null;
        try {
            // 以规定的文件路径来加载输出流
            os = new FileOutputStream(this.configFilePath);
            // customer request 为此属性列表的注释
            prop.store(os, "customer request");
        } catch (Exception e) {
            // Write failures are logged and not thrown, so the call still goes ahead with the
            // fresh root address.
            logger.error("save msg error:{}", e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 读取配置文件中的数据
     *
     * @param cardEntityId
     */
    private String loadCardServiceUrl(String cardEntityId) {
        // An empty saved value is turned into null, so callers only need one check.
        String out = readCardServiceUrls().getProperty(cardEntityId);
        return StringUtil.isEmpty(out) ? null : out;
    }

    /** The saved card service roots by card entity id; empty when the file is missing or unreadable. */
    private Properties readCardServiceUrls() {

        Properties prop = new Properties();
        InputStream fis = null;
        try {
            fis = new FileInputStream(this.configFilePath);
            prop.load(fis);
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            // Errors other than a missing file are logged, and the properties read so far are
            // still returned.
            logger.error("read msg error:{}", e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return prop;
    }

    /**
     * The relative path is resolved against the process's working directory, and both reading and
     * saving use it.
     */
    private String configFilePath = "./cardconnect.properties";
}

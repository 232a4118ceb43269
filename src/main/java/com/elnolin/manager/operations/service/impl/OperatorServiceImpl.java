/*
 * Back-office operations on settled bills: sign bills that group pays, date and hide changes on
 * bills with an operation log per order, pays added to or withdrawn from a bill, and a data clear
 * that is also queued as a wait command. The class holds no state between calls; every method
 * works through the injected DAOs and the member service. Pay changes always adjust the bill's
 * received amount before updateSpecialFee, because the special fee is derived from that amount.
 * Member card calls follow the bill updates, so the card side sees amounts that are already
 * settled.
 */
package com.elnolin.manager.operations.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.constants.ISystemConstants;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.operations.vo.AccountInfo;
import com.elnolin.eatery.operations.vo.AccountPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.WaitOrderList;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.OpLog;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SignBill;
import com.elnolin.eatery.work.bo.SignBillDetail;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.operations.service.IOperatorService;
import com.elnolin.manager.operations.service.dao.IOperatorDAO;
import com.elnolin.manager.platform.service.IMemberService;
import com.elnolin.query.QueryBuilder;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class default is a read-only transaction, so each method that writes declares readOnly =
 * false itself.
 */
@Service("operatorServiceImpl")
@ServiceDescription("MULTI_002393")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class OperatorServiceImpl implements IOperatorService {

	/**
	 * Generic get, save, update, delete and query access used for most entity writes here.
	 */
	private IBaseDAO baseDAO;
	private ITypeService typeService;

	/**
	 * Builds the QueryBuilder criteria passed to baseDAO.query; each lookup creates a fresh
	 * builder.
	 */
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Holds the report queries and the bulk clear that go beyond single-entity access.
	 */
	private IOperatorDAO operatorDAO;
	
	/**
	 * Freezes, binds, unbinds, recharges and updates member cards whenever a bill or pay carries
	 * card data.
	 */
	@Autowired(required = true)
	private IMemberService memberService;

	@Autowired(required = true)
	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(
			IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setOperatorDAO(IOperatorDAO operatorDAO) {
		this.operatorDAO = operatorDAO;
	}

	@Override
	@OperationDescription(function = "MULTI_002145")
	@Transactional(readOnly = false)
	public void clearOperatorData(String fromdate, String todate,
			int invoice) {
		// 保存清除数据的等待命令
		WaitOrderList waitOrder = new WaitOrderList();
		// The command stored here is the same one dealWaitOrder checks for when it replays the
		// clear.
		waitOrder.setCmd(ISystemConstants.CMD_CLEARDATA);
		// The wait command records whether this node runs as server, using the same public/private
		// choice as getOpLog.
		waitOrder.setIsServer(typeService.isServer() ? ISystemConstants.PUBLIC_CLOUD
				: ISystemConstants.PRIVATE_CLOUD);
		waitOrder.setParam1(fromdate);
		waitOrder.setParam2(todate);
		// The invoice flag is stored as text; dealWaitOrder reads it back with Integer.parseInt.
		waitOrder.setParam3(invoice + "");
		// The command is saved before the local clear runs; both happen in one transaction.
		baseDAO.save(waitOrder);
		// 清除数据
		operatorDAO.clearData(Platform.getEntityId(), fromdate, todate,
				invoice);
	}

	/**
	 * The memo text is split into several memo terms for the DAO query, the same way
	 * querySignBillPay does it.
	 */
	@Override
	public List<SignBillPayVO> querySignBillNoPay(Date start, Date end,
			String kindpayId, String memo, String entityId) {

		// A blank kindpayId becomes null.
		if (kindpayId != null && kindpayId.trim().trim().length() == 0) {
			kindpayId = null;
		}
		String[] memos = null;
		if (memo != null && memo.trim().length() > 0) {
			// Memos are split on single spaces, so two spaces in a row give an empty one, e.g. "a  b"
			// gives "a", "", "b".
			memos = memo.trim().split(" ");
		}

		// With no memo, null is passed rather than an empty list.
		return operatorDAO.querySignBillNoPay(start, end, kindpayId, memos !=
				null
				? Arrays.asList(memos) : null, entityId);
	}

	/**
	 * Takes no pay-kind filter; the memo handling is the same as querySignBillNoPay, so a blank
	 * memo passes null.
	 */
	@Override
	public List<SignBill> querySignBillPay(Date start, Date end,
			String memo, String entityId) {
		String[] memos = null;
		if (memo != null && memo.trim().length() > 0) {
			memos = memo.trim().split(" ");
		}

		return operatorDAO.querySignBillPay(start, end, memos != null ?
				Arrays.asList(memos) : null, entityId);
	}

	@Override
	@OperationDescription(function = "MULTI_002146")
	@Transactional(readOnly = false)
	public SignBill paySignBill(SignBill signBill, String[] payIds,String cardEntityId,String cardId,String password) {
        // Pay mode "4" is the only mode that keeps the card fields; any other mode clears them so
        // a stale card is not stored with the bill.
        if(signBill.getPayModeId().equals("4")){
            // 设置关联的会员卡信息
        	signBill.setCardEntityId(cardEntityId);
        	signBill.setCardId(cardId);
        }else{
        	signBill.setCardEntityId(null);
        	signBill.setCardId(null);
        }

		// The sign bill is saved first so its id is known before the detail rows that point to it
		// are written.
		baseDAO.save(signBill);

		// One detail object is reused for all pays; only payId, totalPayId and the cleared id
		// change on each pass.
		SignBillDetail signBillDetail = new SignBillDetail();
		signBillDetail.setSignBillId(signBill.getId());

		for (String payId : payIds) {
			signBillDetail.setPayId(payId);
			// The id is cleared before each save so the reused object does not carry the id of the
			// previous row.
			signBillDetail.setId(null);

			Pay pay = baseDAO.get(Pay.class, payId);
			// Marking the pay as dealt is what deleteSignBills reverses when the sign bill is
			// removed.
			pay.setIsDealed(Pay.TRUE);
			baseDAO.update(pay);

			signBillDetail.setTotalPayId(pay.getTotalPayId());
			baseDAO.save(signBillDetail);
        }
		// The card is charged with the bill's real fee only after all pays are linked, and the
		// sign bill id is passed as the reference.
		if(signBill.getPayModeId().equals("4")){
	          //更新会员卡的余额变化记录
			memberService.updateMemberCard(cardEntityId, cardId, password, signBill.getRealFee(), signBill.getId(), Platform.getCurrentUser(), MoneyFlow.ACTION_SIGNBILL_PAY);
		}
		return signBill;
	}
	
	@Override
	@OperationDescription(function = "MULTI_002147")
	@Transactional(readOnly = false)
	public void deleteSignBills(String[] ids) {
		// Each id is handled in turn: detail rows first, then the bill, then the card unbind for
		// mode "4".
		for (String signBillId : ids) {
			SignBill signBill = baseDAO.get(SignBill.class, signBillId);
			
			// 将为关联的支付设定为未处理
			// 删除该结账单
			QueryBuilder qbPayDetail = queryBuilderFactory
					.createQueryBuilder(SignBillDetail.class);
			qbPayDetail.eq("SIGNBILLID", signBillId);
			List<SignBillDetail> signBillDetail = baseDAO.query(
					SignBillDetail.class, qbPayDetail);

			if (signBillDetail != null && signBillDetail.size() > 0) {
				for (SignBillDetail paydetail : signBillDetail) {
					// Details are deleted with their version, the same way as the bill itself.
					baseDAO.delete(SignBillDetail.class, paydetail.getId(),
							paydetail.getLastVer());

					Pay pay = baseDAO.get(Pay.class, paydetail.getPayId());
					// A pay that can no longer be found is skipped; its detail row is still
					// deleted.
					if (pay != null) {
						// Resetting the flag returns the pay to the not-dealt state that
						// paySignBill changed.
						pay.setIsDealed(Pay.FALSE);

						baseDAO.update(pay);
					}

				}
			}

			baseDAO.delete(SignBill.class, signBill.getId(),
					signBill.getLastVer());
			
			// The card fields come from the bill loaded before deletion, since the row is gone at
			// this point.
			if(signBill.getPayModeId().equals("4")){
				memberService.unbindMemberCard(signBill.getCardEntityId(),
						signBill.getCardId(), signBillId, Platform.getCurrentUser());
			}
		}
	}

	@Override
	public List<SignBillPayDetailVO> querySignBillPayDetails(String signBillId) {

		return operatorDAO.querySignBillPayDetails(signBillId);
	}

	@Override
	@OperationDescription(function = "MULTI_002148")
	@Transactional(readOnly = false)
	public void saveSignBill(SignBill signBill) {
		// The bill is written as given; no detail rows, pays or card data are touched.
		baseDAO.update(signBill);
	}

	@Override
	public List<AccountInfo> queryAccountInfo(String entityId, String currDate)
	{
		return operatorDAO.queryAccountInfo(entityId, currDate);
	}

	@Override
	public List<KindPay> queryAccountKindPays(String entityId, String currDate)
	{
		return operatorDAO.queryAccountKindPays(entityId, currDate);
	}

	@Override
	public List<AccountPayDetailVO> queryAccountKindPayFees(String entityId , String currDate)
	{

		return operatorDAO.queryAccountKindPayFees(entityId, currDate);
	}

	/**
	 * Builds an operation log entry for the current user and entity; the caller sets memo and
	 * action and saves it. The user's name is read from the User row on each call.
	 */
	private OpLog getOpLog() {
		OpLog opLog = new OpLog();
		opLog.setModuleName("MULTI_000174");
		opLog.setEntityId(Platform.getEntityId());
		opLog.setCreateTime(System.currentTimeMillis());
		opLog.setOperatorId(Platform.getCurrentUser());

		User user = baseDAO.get(User.class, Platform.getCurrentUser());
		opLog.setOperatorName(user.getName());
		opLog.setOpPosition(typeService.isServer() ? ISystemConstants.PUBLIC_CLOUD
				: ISystemConstants.PRIVATE_CLOUD);
		return opLog;
	}

	/**
	 * signBillIds is not read; only totalPayIds drive the changes. A null array returns at once,
	 * an empty one loops zero times.
	 */
	@Override
	@Transactional(readOnly = false)
	public void batchUpdateSignBillTime(String[] signBillIds, String totalPayIds[], Date currDate) {

		if (totalPayIds == null) {
			return;
		}
		for (String string : totalPayIds) {

			QueryBuilder qbPayDetail = queryBuilderFactory
					.createQueryBuilder(Order.class);
			qbPayDetail.eq("TOTALPAYID", string);
			List<Order> orders = baseDAO.query(Order.class, qbPayDetail);
			if (orders != null && orders.size() > 0) {
				// Each order keeps its old date long enough to be written into the log text before
				// it is overwritten.
				for (Order order : orders) {

					Date oldDate = order.getCurrDate();
					order.setCurrDate(currDate);
					baseDAO.update(order);

					// 记录日志
					String memo = "MULTI_000397" + order.getInnerCode() + "MULTI_000113"
							+ DateUtils.DATE_FORMAT.format(oldDate) + "MULTI_000152" + DateUtils.DATE_FORMAT.format(currDate);

					OpLog opLog = getOpLog();
					opLog.setMemo(memo);
					opLog.setAction(memo);

					baseDAO.save(opLog);

				}

			}

			// The bill itself gets the new date after its orders, with no null check on the
			// lookup.
			TotalPay totalPay = baseDAO.get(TotalPay.class, string);
			totalPay.setCurrDate(currDate);
			baseDAO.update(totalPay);

		}

	}

	/**
	 * Like batchUpdateSignBillTime, but sets the hide flag on each order and bill; a null or empty
	 * id array ends the call with no writes.
	 */
	@Override
	@Transactional(readOnly = false)
	public void batchUpdateSignBillStatus(String[] signBillIds,
			String[] totalPayIds, Short isHide) {

		if (totalPayIds == null || totalPayIds.length == 0) {

			return;
		}
		String memo = null;
		OpLog opLog = null;

		for (String string : totalPayIds) {

			QueryBuilder qbPayDetail = queryBuilderFactory
					.createQueryBuilder(Order.class);
			qbPayDetail.eq("TOTALPAYID", string);
			List<Order> orders = baseDAO.query(Order.class, qbPayDetail);
			if (orders != null && orders.size() > 0) {
				for (Order order : orders) {

					// Each order is loaded again by id before it is changed, rather than updating
					// the row returned by the query.
					order = baseDAO.get(Order.class, order.getId());

					// 设置订单状态
					order.setIsHide(isHide);
					
					baseDAO.update(order);

					// 记录日志
					memo = "MULTI_000397" + order.getInnerCode()
							+ "MULTI_000112"+(isHide.equals(Base.FALSE) ? "MULTI_000389" : "MULTI_000421");

			
					opLog = getOpLog();
					opLog.setMemo(memo);
					opLog.setAction(memo);

					baseDAO.save(opLog);

				}

			}

			TotalPay totalPay = baseDAO.get(TotalPay.class, string);
			totalPay.setIsHide(isHide);
			baseDAO.update(totalPay);
		}
	}

	/**
	 * Returns every Pay row whose TOTALPAYID matches, in the order the query gives.
	 */
	@Override
	public List<Pay> queryPayList(String totalPayId) {
		QueryBuilder qbPay = queryBuilderFactory
				.createQueryBuilder(Pay.class);
		qbPay.eq("TOTALPAYID", totalPayId);
		return baseDAO.query(Pay.class, qbPay);
	}
	
	@OperationDescription(function = "MULTI_002149")
	@Transactional(readOnly = false)
	@Override
	public void clearWaitOrder(String payId) {
		Pay pay = baseDAO.get(Pay.class, payId);
		// A pay that is missing or flagged invalid is refused with the same error as a missing
		// bill.
		if (pay == null || Base.FALSE.equals(pay.getIsValid())) {
			throw new BizException("MULTI_000117");
		}
		TotalPay totalPay = baseDAO.get(TotalPay.class, pay.getTotalPayId());
		if (totalPay == null) {
			throw new BizException("MULTI_000117");
		}
		// If the bill is linked to a card, the card is frozen before any amounts change.
		if(!StringUtil.isEmpty(totalPay.getCardId())){
			memberService.freezeMemberCard(totalPay.getCardEntityId(), totalPay.getCardId(), 
					totalPay.getId(), totalPay.getOperator());
		}
		
		baseDAO.delete(Pay.class, pay.getId(), pay.getLastVer());

		// The list is read after the delete, so it holds only the pays that remain.
		List<Pay> payList = queryPayList(pay.getTotalPayId());
		Double feeAmount =0d;
		// When pays remain, the removed fee is subtracted from the received amount, e.g. 150
		// received minus a 50 fee gives 100; when none remain the amount is set to 0.
		if(payList!=null && payList.size()!=0){
			for (Pay payNode : payList) {
				// feeAmount totals only the remaining pays that carry a card id.
				if(!StringUtil.isEmpty(payNode.getCardId())){
					feeAmount += payNode.getFee();
				}
			}
			totalPay.setRecieveAmount(NumberUtils.add(totalPay.getRecieveAmount(), 
					-1.0 * pay.getFee()));
		}else{
			totalPay.setRecieveAmount(0d);
			
		}
		baseDAO.update(totalPay);
		// Runs after the bill update so the special fee uses the new received amount.
		updateSpecialFee(totalPay);
		
		// The bill's result amount minus the card-paid fees still on it, e.g. 200 - 80 = 120; the
		// card is recharged only when this is above zero.
		Double residueAmount =totalPay.getResultAmount() - feeAmount;
		if(!StringUtil.isEmpty(totalPay.getCardId()) ){
			if(residueAmount >0){
				//会员卡余额还原
				memberService.rechargeMember(totalPay.getCardEntityId(), totalPay.getCardId(), residueAmount,
						totalPay.getId(), Platform.getCurrentUser());
			}
		}
		// A pay made by card with a non-zero fee has its card bound again under the deleted pay's
		// id.
		if(!StringUtil.isEmpty(pay.getCardId()) && pay.getFee()!=0d){
			memberService.bindMemberCard(pay.getCardEntityId(), pay.getCardId(), pay.getId(), Platform.getCurrentUser());
		}
		
	}

	private void updateSpecialFee(TotalPay totalPay){
		SpecialFee specialFee = findSpecialFee(totalPay.getId());
		Double specialFeeAmout=NumberUtils.add(totalPay.getRecieveAmount(),-1.0 * totalPay.getDiscountAmount());
		if(specialFee!=null){
			specialFee.setFee(specialFeeAmout);
			baseDAO.update(specialFee);
		}else{
			specialFee= new SpecialFee();
			specialFee.setTotalpayId(totalPay.getId());
			specialFee.setOrderId(null);
			specialFee.setKind(SpecialFee.KIND_PL);
			specialFee.setFee(specialFeeAmout);
			baseDAO.save(specialFee);
		}
	}
	private SpecialFee findSpecialFee(String totalPayId){
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(SpecialFee.class);
		qb.eq("TOTALPAYID", totalPayId);
		qb.eq("KIND", SpecialFee.KIND_PL);
		List<SpecialFee> specialFees = baseDAO.query(SpecialFee.class, qb);
		if(specialFees!=null && !specialFees.isEmpty()){
			return specialFees.iterator().next();
		}
		return null;
	}

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "保存支付信息")
    public void savePay(Pay pay,String operator,PayDetail[] details) {
        // The bill id is checked before the lookup; both a blank id and a missing bill give the
        // same error.
        if(StringUtil.isEmpty(pay.getTotalPayId())){
            throw new BizException("当前订单账单找不到！");
        }
        TotalPay totalPay = baseDAO.get(TotalPay.class, pay.getTotalPayId());
        if(totalPay==null){
            throw new BizException("当前订单账单找不到！");
        }
        if(!StringUtil.isEmpty(totalPay.getCardId())){
            // 设置关联的冻结会员信息
            memberService.freezeMemberCard(totalPay.getCardEntityId(),totalPay.getCardId(),totalPay.getId(),totalPay.getOperator());
        }
        //验证支付方式，卡类支付方式必须使用卡支付
        KindPay kindPay = preparePay(pay, Platform.getCurrentUser());
        // preparePay has already set fee = pay - charge, and that fee is kept here before any
        // later change to the pay.
        boolean isCard =Base.TRUE.equals(kindPay.getIsCard());
        double preCardCharge =pay.getFee();
        if(isCard){
            if(StringUtil.isEmpty(pay.getCardId())){
                throw new BizException("支付类型是卡的,必须使用卡支付!");
            }
        }else{
            // A pay kind that is not a card clears the card id, so a card number sent with a cash
            // pay is not stored.
            pay.setCardId(null);
        }

        //验证支付账单是否已经存在
        List<Pay> payList = queryPayList(pay.getTotalPayId());
        Pay finalPay = null;
        Double reaminCharge=0d;
        // The loop stops at the first pay of the same kind, so reaminCharge counts card-paid fees
        // only up to and including that pay.
        for (Pay payNode : payList) {
            if(!StringUtil.isEmpty(payNode.getCardId())){
                reaminCharge +=payNode.getFee();
            }
            if(payNode.getKindPayId().equals(pay.getKindPayId())){
                finalPay =payNode;
                break;
            }
        }
        //如果是卡付费抛弃上一次付费
        if(isCard &&finalPay!=null){
            baseDAO.delete(Pay.class, finalPay.getId(),finalPay.getLastVer());
            memberService.bindMemberCard(finalPay.getCardEntityId(), finalPay.getCardId(), finalPay.getId(),Platform.getCurrentUser());
            totalPay.setRecieveAmount(NumberUtils.add(totalPay.getRecieveAmount(), -1.0 * finalPay.getFee()));
            finalPay = null;
        }
        if (finalPay == null) {
            pay.setOperator(Platform.getCurrentUser());
            // 设置操作人
            pay.setOpUserId(Platform.getCurrentUser());
            pay.setEntityId(Platform.getEntityId());
            // 设置支付金额
            pay.updatePay();
            pay.setPayTime(System.currentTimeMillis());

            baseDAO.save(pay);
            // The new fee is added to the received amount, e.g. 100 received plus a fee of 80
            // gives 180.
            totalPay.setRecieveAmount(NumberUtils.add(pay.getFee(),
                    totalPay.getRecieveAmount()));
            baseDAO.update(totalPay);
            savePayDetails(pay.getId(), details);
        } else {
            // Only non-card kinds reach an update here, since the card branch has already cleared
            // finalPay.
            if(!isCard){
                //非卡支付修改收款金额
                Double money = NumberUtils.add(NumberUtils.add(totalPay.getRecieveAmount(), -1.0 * finalPay.getFee()),
                        pay.getFee());
                finalPay.setOpUserId(Platform.getCurrentUser());
                finalPay.setPay(pay.getPay());
                finalPay.setCharge(pay.getCharge());
                finalPay.setCardId(pay.getCardId());
                finalPay.updatePay();

                baseDAO.update(finalPay);


                totalPay.setRecieveAmount(money);
                baseDAO.update(totalPay);
                savePayDetails(finalPay.getId(), details);
            }
        }
        // Runs on every path, including when nothing changed, so the special fee always follows
        // the current received amount.
        updateSpecialFee(totalPay);

        // The card is updated with the fee taken before the save; a zero fee skips the card call.
        if(isCard&&preCardCharge!=0d){
            // 设置关联的会员信息
            memberService.updateMemberCard(pay.getCardEntityId(),pay.getCardId(),operator,preCardCharge,pay.getId(),Platform.getCurrentUser(),(short) 2);
        }
        // Same rule as in clearWaitOrder: the card is recharged with the result amount minus the
        // counted card fees, only when positive.
        Double balance = totalPay.getResultAmount() - reaminCharge;
        if (!StringUtil.isEmpty(totalPay.getCardId())) {
            if (balance > 0) {
                // 会员卡余额还原
                memberService.rechargeMember(totalPay.getCardEntityId(),
                        totalPay.getCardId(), balance, totalPay.getId(),
                        Platform.getCurrentUser());
            }
        }
    }

    @Transactional(readOnly = false)
    private void savePayDetails(String payId, PayDetail[] details){
        QueryBuilder query = queryBuilderFactory.createQueryBuilder(PayDetail.class);
        query.eq("PAYID", payId);
        List<PayDetail> exists = baseDAO.query(PayDetail.class, query);
        Map<String, PayDetail> existMap = new HashMap<String, PayDetail>();
        if(exists!=null && !exists.isEmpty()){
            for (PayDetail detail : exists) {
                // When two stored rows share a key, the later one replaces the earlier in the map,
                // so the earlier one is neither updated nor marked invalid.
                existMap.put(detail.getKindPayDetailId(), detail);
            }
        }
        
        if(details!=null && details.length>0){
            for (PayDetail payDetail : details) {
                if(existMap.containsKey(payDetail.getKindPayDetailId())){
                    PayDetail pd = existMap.get(payDetail.getKindPayDetailId());
                    // Removing the key marks the row as matched; a second incoming detail with the
                    // same key is then saved as a new row.
                    existMap.remove(payDetail.getKindPayDetailId());
                    if(!StringUtil.isEquals(payDetail.getKindPayDetailOptionId(), pd.getKindPayDetailOptionId()) 
                            || !StringUtil.isEquals(payDetail.getMemo(), pd.getMemo())){
                        pd.setKindPayDetailOptionId(payDetail.getKindPayDetailOptionId());
                        pd.setMemo(payDetail.getMemo());
                        baseDAO.update(pd);
                    }
                }else{
                    payDetail.setPayId(payId);
                    payDetail.setCreateTime(System.currentTimeMillis());
                    baseDAO.save(payDetail);
                }
            }
        }
        if(!existMap.isEmpty()){
            for (PayDetail payDetail : existMap.values()) {
                payDetail.setIsValid(Base.FALSE);
                baseDAO.update(payDetail);
            }
        }
    }

    
    /**
     * Fills in the pay's defaults and fee and returns its KindPay so the caller can read the card
     * flag.
     */
    private KindPay preparePay(Pay pay,String operatorId) {
        if(pay.getCharge()==null){
            pay.setCharge(0d);
        }
        pay.setPayTime(System.currentTimeMillis());
        pay.setIsValid(Base.TRUE);
        pay.setOperator(operatorId);
        KindPay kindPay = baseDAO.get(KindPay.class, pay.getKindPayId());
        // A pay kind whose charge flag is not TRUE drops any change given, so the fee is the full
        // amount.
        if(!Base.TRUE.equals(kindPay.getIsCharge())){
            pay.setCharge(0d);
        }
        // 设置实际支付金额
        pay.setFee(NumberUtils.round(pay.getPay()
                - NumberUtils.nullToZero(pay.getCharge())));
        return kindPay;
    }

	@Override
	@Transactional(readOnly = false)
	public void dealWaitOrder(WaitOrderList list) {

		// Only the clear command does any work, and it uses the wait order's own entity id rather
		// than the current one.
		if (list.getCmd().intValue() == ISystemConstants.CMD_CLEARDATA.intValue()) {
			String fromdate = list.getParam1();
			String todate = list.getParam2();
			int invoice = Integer.parseInt(list.getParam3());
			operatorDAO.clearData(list.getEntityId(), fromdate, todate,
					invoice);

		}
		// The wait order is deleted whatever its command, so a command with another value is
		// dropped without running.
		baseDAO.delete(WaitOrderList.class, list.getId(), list.getLastVer());
	}

}

/*
 * Builds and saves the card's audit records: operate flows, their sub-flows, money flows and
 * degree flows. Each record copies the card's id, activeId and customerId, takes the platform
 * entity id from Platform and the shop entity id from the caller, and is persisted through
 * baseDAO. CardServiceImpl first calls createOperateFlow and then passes that flow's id to
 * createOperateSubFlow, so one header flow can group many sub-flows. formatFlowText looks up a
 * shop entity id of the kind these methods take as shopEntityId.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.security.bo.UserShop;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICardFlowService;
import com.elnolin.platform.system.ISystemSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002376")
@Configurable(dependencyCheck = true)
public class CardFlowService implements ICardFlowService {
	/**
	 * Persists every record built here; set through setBaseDAO.
	 */
	private IBaseDAO baseDAO;
	/**
	 * Read by formatFlowText to tell whether the system type is brand.
	 */
	@Autowired(required=true)
	private ISystemSetting systemSetting;
	/**
	 * @param baseDAO the baseDAO to set
	 */
	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	/**
	 * @see com.elnolin.manager.card.service.ICardFlowService#createOperateFlow(
		short, java.lang.String, java.lang.String, com.elnolin.card.bo.Card, java.lang.String,java.lang.String)
	 */
	@Override
	public OperateFlow createOperateFlow(short action, String operatorId,
			String disposeName, Card card, String memo, String shopEntityId) {
		// A missing card is rejected with a BizException before anything is built, since every
		// field below is copied from it.
		if(card==null){
			throw new BizException("MULTI_000303");
		}
		OperateFlow operateFlow = new OperateFlow();
		operateFlow.setAction(action);
		operateFlow.setDisposeName(disposeName);
		operateFlow.setOperatorId(operatorId);
		operateFlow.setCardId(card.getId());
		operateFlow.setActiveId(card.getActiveId());
		operateFlow.setCustomerId(card.getCustomerId());
		// Stamped with the current time in epoch milliseconds.
		operateFlow.setConsumeDate(System.currentTimeMillis());
		operateFlow.setShopEntityId(shopEntityId);
		operateFlow.setEntityId(Platform.getEntityId());
		operateFlow.setMemo(memo);
		// The built instance is returned, not the value save gives back.
		baseDAO.save(operateFlow);
		return operateFlow;
	}
	/**
	 * insert sub-flow into database
	 * @see com.elnolin.manager.card.service.ICardFlowService#createOperateSubFlow
	 * (short, java.lang.String, java.lang.String, com.elnolin.card.bo.Card, 
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public OperateSubFlow createOperateSubFlow(short action,String operatorId,
			String operateFlowId, Card card, String relationId,String shopEntityId){
		// Linked to its header only through operateFlowId; no consume date is set on a sub-flow,
		// and its status starts at 1.
		OperateSubFlow subFlow=new OperateSubFlow();
		subFlow.setOperateFlowId(operateFlowId);
		subFlow.setAction(action);
		subFlow.setOperatorId(operatorId);
		subFlow.setCardId(card.getId());
		subFlow.setActiveId(card.getActiveId());
		subFlow.setCustomerId(card.getCustomerId());
		subFlow.setRelationId(relationId);
		subFlow.setStatus((short)1);
		subFlow.setShopEntityId(shopEntityId);
		subFlow.setEntityId(Platform.getEntityId());
		// Returns save's result cast to OperateSubFlow, unlike createOperateFlow.
		return (OperateSubFlow) this.baseDAO.save(subFlow);
	}
	
	/* (non-Javadoc)
	 * @see com.elnolin.manager.card.service.ICardFlowService#createMoneyFlow
	 * (short, java.lang.String, java.lang.String, com.elnolin.card.bo.Card, 
	 * java.lang.Double, java.lang.Double, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public MoneyFlow createMoneyFlow(short action, String operatorId,
			String disposeName, Card card, Double pay, Double fee,
			String payId, String relationId,String shopEntityId) {
		MoneyFlow moneyFlow = new MoneyFlow();
		moneyFlow.setAction(action);
		moneyFlow.setConsumeDate(System.currentTimeMillis());
		moneyFlow.setCardId(card.getId());
		moneyFlow.setActiveId(card.getActiveId());
		moneyFlow.setCustomerId(card.getCustomerId());
		moneyFlow.setOperatorId(operatorId);
		moneyFlow.setDisposeName(disposeName);
		// pay and fee are stored exactly as the caller passes them.
		moneyFlow.setPay(pay);
		moneyFlow.setFee(fee);
		// Balance is a snapshot of whatever the passed card holds at call time; CardServiceImpl
		// passes the card returned by save.
		moneyFlow.setBalance(card.getBalance());
		moneyFlow.setPayId(payId);
		moneyFlow.setStatus((short)1);
		moneyFlow.setRelationId(relationId);
		moneyFlow.setShopEntityId(shopEntityId);
		moneyFlow.setEntityId(Platform.getEntityId());
		return (MoneyFlow) this.baseDAO.save(moneyFlow);
	}
	
	/**
	 * Create new degree data
	 * @see com.elnolin.manager.card.service.ICardFlowService#createDegreeFlow(
	 * short, java.lang.String, java.lang.String, com.elnolin.card.bo.Card, 
	 * java.lang.Integer, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DegreeFlow createDegreeFlow(short action, String operatorId,
			String disposeName, Card card, Integer num, String payId, String relationId,String shopEntityId){
		DegreeFlow degreeFlow = new DegreeFlow();
		degreeFlow.setAction(action);
		degreeFlow.setConsumeDate(System.currentTimeMillis());
		degreeFlow.setCardId(card.getId());
		degreeFlow.setActiveId(card.getActiveId());
		degreeFlow.setCustomerId(card.getCustomerId());
		degreeFlow.setOperatorId(operatorId);
		degreeFlow.setDisposeName(disposeName);
		// num is stored as given, while degree below records the card's current degree at call
		// time.
		degreeFlow.setNum(num);
		degreeFlow.setDegree(card.getDegree());
		degreeFlow.setPayId(payId);
		degreeFlow.setStatus((short)1);
		degreeFlow.setRelationId(relationId);
		degreeFlow.setShopEntityId(shopEntityId);
		degreeFlow.setEntityId(Platform.getEntityId());
		return (DegreeFlow) baseDAO.save(degreeFlow);
	}
	/**
	 * Entity id of the user's shop in a brand system, otherwise null.
	 */
	@Override
	public String formatFlowText(String userId){
		// Stays null outside a brand system, when the user has no valid shop link, or when the
		// linked shop is not found.
		String shopEntityId=null;
		if(SystemType.SYSTEM_TYPE_BRAND.equals(this.systemSetting.getSystemType())){
			UserShop us=new UserShop();
			us.setUserId(userId);
			us.setEntityId(Platform.getEntityId());
			us.setIsValid(Base.TRUE);
			// Query by example: matches valid UserShop rows for this user in the current platform
			// entity.
			List<UserShop> list=this.baseDAO.find(UserShop.class,us);
			if(list!=null&&list.size()>0){
				// Only the first link is used when a user is linked to several shops.
				Shop item=(Shop)this.baseDAO.get(Shop.class,list.get(0).getShopId());
				if(item!=null) shopEntityId=item.getEntityId();
			}
		}
		return shopEntityId;
	}
}

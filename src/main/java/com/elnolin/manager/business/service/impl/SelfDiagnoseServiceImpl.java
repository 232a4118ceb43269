/*
 * Builds the items of a shop self-diagnosis report. Each check, review or score method asks
 * ISelfDiagnoseServiceDao for a count, flag or summary, wraps the result in a SelfDiagnoseVO and
 * adds it to the list the caller passes in. An item's action id comes from the Action whose code
 * matches for the current system type, or else from a fixed fallback id. Its content is built from
 * message keys, numbers and templates that mapService resolves for the current language, shop kind
 * and entity. Score methods also update the shared ScoreInfoVO: they either set its warning flag
 * and put the item at the head of the list, or add a configured number of points. Because inserts
 * at index 0 push earlier head items down, the caller's call order decides the final ordering; the
 * remaining methods hand detail queries to the DAO or query tables through QueryBuilder.
 */
package com.elnolin.manager.business.service.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.operations.vo.SelfDiagnoseVO;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.OpLog;
import com.elnolin.eatery.work.vo.AntiBillDetailVO;
import com.elnolin.eatery.work.vo.AreaFeeVO;
import com.elnolin.eatery.work.vo.BookMenuVO;
import com.elnolin.eatery.work.vo.ChangeMenuVO;
import com.elnolin.eatery.work.vo.CustomMenuVO;
import com.elnolin.eatery.work.vo.CustomerCardPayVO;
import com.elnolin.eatery.work.vo.CustomerDiscountVO;
import com.elnolin.eatery.work.vo.DeadLineVO;
import com.elnolin.eatery.work.vo.DiscountVO;
import com.elnolin.eatery.work.vo.GiftMenuDetailVO;
import com.elnolin.eatery.work.vo.MenuProfitVO;
import com.elnolin.eatery.work.vo.MenuRawInfoVO;
import com.elnolin.eatery.work.vo.MenuSettingVO;
import com.elnolin.eatery.work.vo.MenuTimeMenuVO;
import com.elnolin.eatery.work.vo.ModifyDetailVO;
import com.elnolin.eatery.work.vo.RawPaperInfoVO;
import com.elnolin.eatery.work.vo.RawStoreVO;
import com.elnolin.eatery.work.vo.RawUseMenuVO;
import com.elnolin.eatery.work.vo.ReserveInfoVO;
import com.elnolin.eatery.work.vo.ReserveStatusVO;
import com.elnolin.eatery.work.vo.ReturnMenuSumVO;
import com.elnolin.eatery.work.vo.ReturnMenuVO;
import com.elnolin.eatery.work.vo.ScoreInfoVO;
import com.elnolin.eatery.work.vo.SignInfoVO;
import com.elnolin.eatery.work.vo.TotalProfitVO;
import com.elnolin.eatery.work.vo.WareHouseRawVO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.business.constants.SelfTestConstants;
import com.elnolin.manager.business.constants.SelfTestConstants.SettingConst.RawPaperInfo;
import com.elnolin.manager.business.constants.SelfTestConstants.SettingConst.RuleInfo;
import com.elnolin.manager.business.service.ISelfDiagnoseService;
import com.elnolin.manager.business.service.dao.ISelfDiagnoseServiceDao;
import com.elnolin.query.QueryBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional( readOnly=true)
@ServiceDescription("MULTI_002373")
public class SelfDiagnoseServiceImpl implements ISelfDiagnoseService { 
	
	/**
	 * Supplies the counts, flags, summaries and detail lists that the methods below turn into
	 * report items or return unchanged.
	 */
	@Autowired(required=true)
	private ISelfDiagnoseServiceDao selfDiagnoseServiceDao;
		
	/**
	 * Generic DAO, used here for the Action lookup in findActionByCode, the ProducePlan count in
	 * checkAccountBinding and the operation-log query in getOpLogsByFilter.
	 */
	@Autowired(required=true)
	private IBaseDAO baseDao;
	
	/**
	 * Creates the QueryBuilder objects that baseDao runs; every query below starts from a freshly
	 * created builder, so no conditions carry over between calls.
	 */
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	/**
	 * Resolves a message template by key for the current language, shop kind and entity; the
	 * returned text holds placeholders such as %n1 that the methods fill in with replaceAll or
	 * String.format.
	 */
	@Autowired(required=true)
	private IMapService mapService;
	
	/**
	 * Adds up to two medium-warning items for the period and log type, one for each positive
	 * count; a null or zero count adds nothing. Each content is a message key with the count
	 * appended, so a count of 4 gives the key followed by 4.
	 */
	@Override
	public void reviewDailyFlow(List<SelfDiagnoseVO> list,Date beginTime,Date endTime,Integer oplogType){
		
		 Integer antiBills = selfDiagnoseServiceDao.countAntiBillNum(beginTime,endTime,oplogType);
		 if(antiBills != null && antiBills > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("1_1");
		 	item.setMobileDetail(true);
		 	item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			item.setMemo("MULTI_000285");
			item.setContent("MULTI_000400"+antiBills);
			list.add(item);	
		 }
		 
		// Checked independently of the first count, so either item can appear without the other,
		// and both keep the order in which they are checked.
		Integer giftMenus = selfDiagnoseServiceDao.countGiftNum(beginTime, endTime, oplogType);
		if(giftMenus != null && giftMenus > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("1_2");
			item.setMobileDetail(true);
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			item.setMemo("MULTI_000286");
			item.setContent("MULTI_000399"+giftMenus);
			list.add(item);	
		}
	}
	
	/**
	 * Adds one medium item when countDiscountNum is positive. Like the other review items with
	 * numeric action ids, it is marked for mobile detail and opened with the view operation.
	 */
	@Override
	public void reviewCashFlow(List<SelfDiagnoseVO> list,Date beginTime,Date endTime,Integer oplogType){
		
		Integer maxPercentDiscounts = selfDiagnoseServiceDao.countDiscountNum(beginTime,endTime,oplogType);
		if(maxPercentDiscounts != null && maxPercentDiscounts > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("2");
			item.setMobileDetail(true);
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			item.setMemo("MULTI_000273");
			item.setContent("MULTI_000134" + maxPercentDiscounts);
			list.add(item);	
		}
	}
	
	/**
	 * Same pattern using countChangeMenuNum and fixed action id 3; unlike the neighbouring
	 * reviews, this item gets no memo.
	 */
	@Override
	public void reviewStaffShift(List<SelfDiagnoseVO> list,Date beginTime,Date endTime,Integer oplogType){	
		
		Integer useChangeMenus = selfDiagnoseServiceDao.countChangeMenuNum(beginTime,endTime,oplogType);
		if(useChangeMenus != null && useChangeMenus > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("3");
			item.setMobileDetail(true);
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			item.setContent("MULTI_000087" + useChangeMenus);
			list.add(item);
		}
	}

	/**
	 * Only review in this group whose DAO count takes just the period and no oplogType.
	 */
	@Override
	public void reviewMenuTurnover(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
	
		Integer vipMenus = selfDiagnoseServiceDao.countMenuSoldNum(beginTime, endTime);
		if(vipMenus != null && vipMenus > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("4");
			item.setMobileDetail(true);
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			item.setMemo("MULTI_000274");
			item.setContent("MULTI_000488" + vipMenus);
			list.add(item);	
		}
	}
	
	/**
	 * Positive countReturnMenuNum adds a medium item with fixed action id 5, a memo key and the
	 * count appended to the content key.
	 */
	@Override
	public void reviewCustomerFlow(List<SelfDiagnoseVO> list,Date beginTime,Date endTime,Integer oplogType){
		
		Integer returnMenus = selfDiagnoseServiceDao.countReturnMenuNum(beginTime, endTime,oplogType);
		if(returnMenus != null && returnMenus > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("5");
			item.setMobileDetail(true);
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			item.setMemo("MULTI_000461");
			item.setContent("MULTI_000460" + returnMenus);
			list.add(item);	
		}
	}
	
	/**
	 * Builds the content from a template instead of a key plus number. %n1 takes the row count and
	 * %f1 takes ratioFee, written as 0.0 when ratioFee is null, so the placeholder never stays in
	 * the text. For example, num 3 and ratioFee 12.5 give 3 and 12.5 in those places.
	 */
	@Override
	public void reviewTableUsage(List<SelfDiagnoseVO> list,Date beginTime,Date endTime,Integer oplogType){
		
		ReturnMenuVO returnMenu = selfDiagnoseServiceDao.queryReturnMenu(beginTime, endTime,oplogType);
		if(returnMenu != null && returnMenu.getNum() != null && returnMenu.getNum() > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("6");
			item.setMobileDetail(true);
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			String mesg = new String(mapService.getSourceValue("MULTI_000346", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			if(returnMenu.getRatioFee() != null){
				item.setContent(mesg.replaceAll("%n1", String.valueOf(returnMenu.getNum()))
									.replaceAll("%f1", String.valueOf(returnMenu.getRatioFee())));
			}else{
				item.setContent(mesg.replaceAll("%n1", String.valueOf(returnMenu.getNum()))
						.replaceAll("%f1", "0.0"));
			}
			list.add(item);
		}
	}
	
	/**
	 * When getTailDeal returns any values, adds one forward item whose content is the key followed
	 * by the values joined with commas; [2, 5] gives the key then "2,5". The action is ZERO_PARA
	 * when it exists, else fallback 2_1.
	 */
	@Override
	public void checkCouponState(List<SelfDiagnoseVO> list) {
		
		List<Integer> cuontNames = selfDiagnoseServiceDao.getTailDeal();
		if(cuontNames != null && cuontNames.size() > 0){
			 SelfDiagnoseVO item = new SelfDiagnoseVO();
			 Action dealContent = findActionByCode("ZERO_PARA");
			 if(dealContent != null){
				 item.setActionId(dealContent.getId());
			 }else{
				 item.setActionId("2_1");
			 }
			 item.setOperation("forward");
			 String mesg = "MULTI_000403";
			 for (int i = 0; i < cuontNames.size(); i++) {
				if(i!=0){
					mesg += ",";
				}
				mesg += cuontNames.get(i);
			}
			 item.setContent(mesg);	
			 list.add(item);
		}
	}
	
	/**
	 * Always adds an item, whatever getRemainderDeal returns. It shares the ZERO_PARA action with
	 * checkCouponState but falls back to 2_2, and the DAO string is appended to the key.
	 */
	@Override
	public void checkSeatLayout(List<SelfDiagnoseVO> list) {
		
		String mesg = selfDiagnoseServiceDao.getRemainderDeal();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action dealContent = findActionByCode("ZERO_PARA");
		if(dealContent != null){
			item.setActionId(dealContent.getId());
		}else{
			item.setActionId("2_2");
		}
		item.setOperation("forward");
		item.setContent("MULTI_000207"+mesg);
		list.add(item);
	}
	
	/**
	 * Calls countCustomerDiscountNum with type 1; reviewDiscountUse calls the same count with type
	 * 0. Neither item gets a warn level or the mobile-detail flag.
	 */
	@Override
	public void reviewOrderVolume(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		Integer type = 1;
		Integer discountUseNum = selfDiagnoseServiceDao.countCustomerDiscountNum(beginTime, endTime, type);
		if(discountUseNum != null && discountUseNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("7");
			item.setOperation("view");
			item.setContent("MULTI_000467" +discountUseNum);
			list.add(item);
		}
	}

	/**
	 * Type 0 of the same customer-discount count, reported under fixed action id 8 with its own
	 * content key.
	 */
	@Override
	 public void reviewDiscountUse(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer type = 0;
		Integer discountUseNum = selfDiagnoseServiceDao.countCustomerDiscountNum(beginTime, endTime, type);
		if(discountUseNum != null && discountUseNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("8");
			item.setOperation("view");
			item.setContent("MULTI_000036" +discountUseNum);
			list.add(item);
		}
	}
	
	/**
	 * A positive countReserveNum for the period adds a view item with fixed action id 9 and the
	 * count appended to its key.
	 */
	@Override
	public void reviewRefundRate(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer refundRates = selfDiagnoseServiceDao.countReserveNum(beginTime, endTime);
		if(refundRates != null && refundRates > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("9");
			item.setOperation("view");
			item.setContent("MULTI_000465"+refundRates);
			list.add(item);
		}
	}
	
	/**
	 * Type 3 with the flag true are the same arguments getCustomMenus passes to queryCustomMenus,
	 * so the detail list lines up with this count.
	 */
	@Override
	public void reviewWasteLoss(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer type = 3;
		Integer wasteWorkNum = selfDiagnoseServiceDao.countCustomMenuNum(beginTime, endTime,type,true);
		if(wasteWorkNum != null && wasteWorkNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("10");
			item.setOperation("view");
			item.setContent("MULTI_000494" + wasteWorkNum);
			list.add(item);
		}
	}
	
	/**
	 * Type 4 with the flag false matches the arguments getCustomMenuSums uses for its detail list.
	 */
	@Override
	public void reviewPeakHours(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer type = 4;
		Integer peakWorkNum = selfDiagnoseServiceDao.countCustomMenuNum(beginTime, endTime,type,false);
		if(peakWorkNum != null && peakWorkNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("11");
			item.setOperation("view");
			item.setContent("MULTI_000496"+peakWorkNum);
			list.add(item);
		}
	}
	
	/**
	 * Always adds a forward item with a fixed memo. Its content is one key followed by a second
	 * key, chosen by whether getMultiOrder is true; the action is SYSTEM_SETTING, else fallback
	 * 2_3.
	 */
	@Override
	public void checkPaymentGateway(List<SelfDiagnoseVO> list){
		
		Boolean openMultiOrder = selfDiagnoseServiceDao.getMultiOrder();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action checkPaymentGateway =  findActionByCode("SYSTEM_SETTING");
		if(checkPaymentGateway != null){
			item.setActionId(checkPaymentGateway.getId());
		}else{
			item.setActionId("2_3");
		}
		item.setOperation("forward");
		item.setMemo("MULTI_000376");
		String mesg = "MULTI_000267";
		if(openMultiOrder){
			mesg += "MULTI_000458";
		}else{
			mesg += "MULTI_000042";
		}
		item.setContent(mesg);
		list.add(item);
	}
	
	/**
	 * Adds a view item with fixed action id 23 when getMenuNumPriceChangAble is positive;
	 * getMenuNumPriceChangAbleDetail returns the rows behind it.
	 */
	@Override
	public void checkPrintQueue(List<SelfDiagnoseVO> list){
		
		Integer canCharge = selfDiagnoseServiceDao.getMenuNumPriceChangAble();
		if(canCharge != null && canCharge > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("23");
			item.setOperation("view");
			String mesg = "MULTI_000228";
			item.setContent(mesg+canCharge);
			list.add(item);
		}
	}
	
	/**
	 * Joins the strings from getUserPriceChange with commas after the key, for example ["a", "b"]
	 * gives the key then "a,b". This item gets no operation, unlike the other items that look up
	 * an Action.
	 */
	@Override
	public void checkOrderSync(List<SelfDiagnoseVO> list){
		
		List<String> changePrice = selfDiagnoseServiceDao.getUserPriceChange();
		if(changePrice != null && changePrice.size() > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action checkOrderSync = findActionByCode("IS_PRICE");
			if(checkOrderSync != null){
				item.setActionId(checkOrderSync.getId());
			}else{
				item.setActionId("2_4");
			}
			String mesg = "MULTI_000214";
			for (int i = 0; i < changePrice.size(); i++) {
				if(i != 0){
					mesg += ",";
				}
				mesg += changePrice.get(i);
			}
			item.setContent(mesg);
			list.add(item);
		}
	}

	/**
	 * Acts only when isMenuLimitReached is false. It then sets the warning flag on score, marks
	 * the item low and puts it at the head of the list. When the limit is reached, nothing is
	 * added and the score is left alone.
	 */
	@Override
	public void scoreTrendByPeriod(List<SelfDiagnoseVO> list,ScoreInfoVO score,Date beginDate,Date endDate){
		
		Boolean reachMenuLimit = selfDiagnoseServiceDao.isMenuLimitReached(beginDate, endDate);
		if(!reachMenuLimit){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action ADA = findActionByCode("ZM_EXPENSE");
			if(ADA != null){
				item.setActionId(ADA.getId());
			}else{
				item.setActionId("2_5");
			}
			item.setOperation("forward");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			score.setHasWarningItem(true);
			item.setContent("MULTI_000160");
			list.add(0,item);
		}
	}
	
	/**
	 * A positive countRawUseNum adds a forward item linked to the DATA_CLEAR action, with fallback
	 * 2_6 and the count appended to the key.
	 */
	@Override
	public void reviewRefundReasons(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer exchangeMenuNum= selfDiagnoseServiceDao.countRawUseNum(beginTime,endTime);
		if(exchangeMenuNum != null && exchangeMenuNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action checkShiftHandover = findActionByCode("DATA_CLEAR");
			if(checkShiftHandover != null){
				item.setActionId(checkShiftHandover.getId());
			}else{
				item.setActionId("2_6");
			}
			item.setOperation("forward");
			item.setContent("MULTI_000336"+exchangeMenuNum);
			list.add(item);
		}
	}
	
	/**
	 * Same shape using countSeatTurnNum and the ACCOUNT_OPERATION action, with fallback 2_7.
	 */
	@Override
	public void reviewVipSpend(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer useChangeTableNum= selfDiagnoseServiceDao.countSeatTurnNum(beginTime,endTime);
		if(useChangeTableNum != null && useChangeTableNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action checkUseChange = findActionByCode("ACCOUNT_OPERATION");
			if(checkUseChange != null){
				item.setActionId(checkUseChange.getId());
			}else{
				item.setActionId("2_7");
			}
			item.setOperation("forward");
			item.setContent("MULTI_000463" + useChangeTableNum);
			list.add(item);
		}
	}
	
	/**
	 * A positive countNewMenuNum adds a high-level item with fixed action id 12. It is appended at
	 * the end, not placed at the head, and the score is not touched.
	 */
	@Override
	public void reviewPromotionEffect(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer VIPChangeTableNum= selfDiagnoseServiceDao.countNewMenuNum(beginTime,endTime);
		if(VIPChangeTableNum != null && VIPChangeTableNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("12");
			item.setOperation("view");
			String mesg = "MULTI_000439"+VIPChangeTableNum;
				item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	/**
	 * A positive getCustomerNum adds a high-level forward item tied to ZM_CUSTOMER, with fallback
	 * 2_8.
	 */
	@Override
	public void checkCashDrawer(List<SelfDiagnoseVO> list){
		
		Integer cashboxNum = selfDiagnoseServiceDao.getCustomerNum();
		if(cashboxNum != null && cashboxNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action checkMember = findActionByCode("ZM_CUSTOMER");
			if(checkMember != null){
				item.setActionId(checkMember.getId());
			}else{
				item.setActionId("2_8");
			}
			item.setOperation("forward");
			String mesg = "MULTI_000200" + cashboxNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	/**
	 * A positive countSignedInNum for the period adds a high-level view item with fixed action id
	 * 13.
	 */
	@Override
	public void reviewMemberGrowth(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		Integer inputSum= selfDiagnoseServiceDao.countSignedInNum(beginTime,endTime);
		if(inputSum != null && inputSum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("13");
			item.setOperation("view");
			String mesg = "MULTI_000198" + inputSum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setContent(mesg);
			list.add(item);
		}
	}

	/**
	 * 无桌台区域时拼装告警并放入列表头部；否则加分
	 */
	@Override
	public void scoreMenuSales(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// The Action is looked up and set before the branch, so both the warning item and the
		// success item link to ZM_SEAT or to the 2_9 fallback.
		Integer scoreMenuSalesNum= selfDiagnoseServiceDao.getAreaNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action checkDesk = findActionByCode("ZM_SEAT");
		if(checkDesk != null){
			item.setActionId(checkDesk.getId());
		}else{
			item.setActionId("2_9");
		}
		item.setOperation("forward");
		// Zero areas gives a low warning at the head, sets the warning flag and adds no points.
		// Any other count appends a high-level item and adds seatCapacity, so a score of 40
		// becomes 40 plus seatCapacity.
		if(scoreMenuSalesNum == 0){
			score.setHasWarningItem(true);
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000289");
			String mesg = "MULTI_000291";	
			item.setContent(mesg);
			list.add(0,item);
		}else{
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setMemo("MULTI_000377");
			score.setScore(score.getScore()+SelfTestConstants.SettingConst.SeatInfo.seatCapacity);
			String mesg = "MULTI_000290"+scoreMenuSalesNum;
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	/**
	 * 无桌台时拼装告警并放入列表头部；否则加分
	 */
	@Override
	public void scoreDishQuality(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// Counts through getSeatNum and otherwise follows scoreMenuSales. The fallback is 2_10,
		// and seatQuota points are added when the count is nonzero.
		Integer dishesTasteNum= selfDiagnoseServiceDao.getSeatNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action seatNum = findActionByCode("ZM_SEAT");
		if(seatNum != null){
			item.setActionId(seatNum.getId());
		}else{
			item.setActionId("2_10");
		}
		item.setOperation("forward");
		if(dishesTasteNum == 0){
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000289");
			score.setHasWarningItem(true);
			String mesg = "MULTI_000492";
			item.setContent(mesg);
			list.add(0,item);
		}else{
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setMemo("MULTI_000385");
			String mesg = "MULTI_000491"+dishesTasteNum;
			item.setContent(mesg);
			score.setScore(score.getScore()+SelfTestConstants.SettingConst.SeatInfo.seatQuota);
			list.add(item);
		}
	}
	
	/**
	 * A positive getRoleNum adds a forward item for ZM_RANK, with fallback 2_11, a memo and no
	 * warn level.
	 */
	@Override
	public void checkSupplyStock(List<SelfDiagnoseVO> list){
		
		Integer dishesVisualNum= selfDiagnoseServiceDao.getRoleNum();
		if(dishesVisualNum != null && dishesVisualNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatNum = findActionByCode("ZM_RANK");
			if(seatNum != null){
				item.setActionId(seatNum.getId());
			}else{
				item.setActionId("2_11");
			}
			item.setOperation("forward");
			String mesg = "MULTI_000476" + dishesVisualNum;
			item.setMemo("MULTI_000384");
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	@Override
	public void reviewChannelMix(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// Adds an item whenever the DAO returns a summary for paperLevelSeven, even if all of its
		// counts are zero. Its template has six placeholders, %n1 to %n6, filled from getNum,
		// getAmount, getPassNum, getUnPassNum, getUnAuditNum and getUnSubmitNum in that order.
		RawPaperInfoVO paperInfo = selfDiagnoseServiceDao.queryRawPaperInfo(beginTime, endTime, RawPaperInfo.paperLevelSeven);
		if(paperInfo != null){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("PAPER_IN");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_12");
			}
			item.setOperation("forward");	
			item.setMemo("MULTI_000029");
			String mesg = new String(mapService.getSourceValue("MULTI_000309", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent(mesg.replaceAll("%n1", String.valueOf(paperInfo.getNum()))
								.replaceAll("%n2", String.valueOf(paperInfo.getAmount()))
								.replaceAll("%n3", String.valueOf(paperInfo.getPassNum()))
								.replaceAll("%n4", String.valueOf(paperInfo.getUnPassNum()))
								.replaceAll("%n5", String.valueOf(paperInfo.getUnAuditNum()))
								.replaceAll("%n6", String.valueOf(paperInfo.getUnSubmitNum())));
			list.add(item);
		}
	}

	@Override
	public void reviewTakeoutOrders(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// Unlike reviewChannelMix, the content is a per-level key followed by the shared
		// MULTI_000154 template. That template has five placeholders and no amount: %n1 to %n5
		// take getNum, getPassNum, getUnPassNum, getUnAuditNum and getUnSubmitNum.
		RawPaperInfoVO paperInfo = selfDiagnoseServiceDao.queryRawPaperInfo(beginTime, endTime, RawPaperInfo.paperLevelOne);
		if(paperInfo != null){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("PAPER_GET");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_13");
			}
			item.setOperation("forward");	
			item.setMemo("MULTI_000027");
			String mesg = "MULTI_000175";
			String mesg1 = new String(mapService.getSourceValue("MULTI_000154", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			// Replacement runs on the joined string, so the leading key passes through unchanged
			// as long as it contains no %n text.
			item.setContent((mesg+mesg1 ).replaceAll("%n1", String.valueOf(paperInfo.getNum()))
								.replaceAll("%n2", String.valueOf(paperInfo.getPassNum()))
								.replaceAll("%n3", String.valueOf(paperInfo.getUnPassNum()))
								.replaceAll("%n4", String.valueOf(paperInfo.getUnAuditNum()))
								.replaceAll("%n5", String.valueOf(paperInfo.getUnSubmitNum())));
			list.add(item);
		}
	}

	@Override
	public void reviewDeliveryTimes(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// Same as reviewTakeoutOrders, but for paperLevelTwo, the PAPER_OUT action and fallback
		// 2_14.
		RawPaperInfoVO paperInfo = selfDiagnoseServiceDao.queryRawPaperInfo(beginTime, endTime, RawPaperInfo.paperLevelTwo);
		if(paperInfo != null){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("PAPER_OUT");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_14");
			}
			item.setOperation("forward");	
			item.setMemo("MULTI_000030");
			String mesg = "MULTI_000350";
			String mesg1 = new String(mapService.getSourceValue("MULTI_000154", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent((mesg+mesg1 ).replaceAll("%n1", String.valueOf(paperInfo.getNum()))
					.replaceAll("%n2", String.valueOf(paperInfo.getPassNum()))
					.replaceAll("%n3", String.valueOf(paperInfo.getUnPassNum()))
					.replaceAll("%n4", String.valueOf(paperInfo.getUnAuditNum()))
					.replaceAll("%n5", String.valueOf(paperInfo.getUnSubmitNum())));
			list.add(item);
		}
	}

	@Override
	public void reviewLaborCost(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// Same as reviewTakeoutOrders, but for paperLevelThree, the PAPER_LOSE action and fallback
		// 2_15.
		RawPaperInfoVO paperInfo = selfDiagnoseServiceDao.queryRawPaperInfo(beginTime, endTime, RawPaperInfo.paperLevelThree);
		if(paperInfo != null){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("PAPER_LOSE");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_15");
			}
			item.setOperation("forward");	
			item.setMemo("MULTI_000022");
			String mesg = "MULTI_000016";
			String mesg1 = new String(mapService.getSourceValue("MULTI_000154", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent((mesg+mesg1 ).replaceAll("%n1", String.valueOf(paperInfo.getNum()))
					.replaceAll("%n2", String.valueOf(paperInfo.getPassNum()))
					.replaceAll("%n3", String.valueOf(paperInfo.getUnPassNum()))
					.replaceAll("%n4", String.valueOf(paperInfo.getUnAuditNum()))
					.replaceAll("%n5", String.valueOf(paperInfo.getUnSubmitNum())));
			list.add(item);
		}
	}

	@Override
	public void reviewWasteRate(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// Same as reviewTakeoutOrders, but for paperLevelFour, the PAPER_CHANGE action and
		// fallback 2_16.
		RawPaperInfoVO paperInfo = selfDiagnoseServiceDao.queryRawPaperInfo(beginTime, endTime, RawPaperInfo.paperLevelFour);
		if(paperInfo != null){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("PAPER_CHANGE");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_16");
			}
			item.setOperation("forward");	
			item.setMemo("MULTI_000025");
			String mesg = "MULTI_000125";
			String mesg1 = new String(mapService.getSourceValue("MULTI_000154", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent((mesg+mesg1 ).replaceAll("%n1", String.valueOf(paperInfo.getNum()))
					.replaceAll("%n2", String.valueOf(paperInfo.getPassNum()))
					.replaceAll("%n3", String.valueOf(paperInfo.getUnPassNum()))
					.replaceAll("%n4", String.valueOf(paperInfo.getUnAuditNum()))
					.replaceAll("%n5", String.valueOf(paperInfo.getUnSubmitNum())));
			list.add(item);
		}
	}

	@Override
	public void reviewSupplierCost(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// Same as reviewTakeoutOrders, but for paperLevelFive, the PAPER_BUY action and fallback
		// 2_17.
		RawPaperInfoVO paperInfo = selfDiagnoseServiceDao.queryRawPaperInfo(beginTime, endTime, RawPaperInfo.paperLevelFive);
		if(paperInfo != null){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("PAPER_BUY");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_17");
			}
			item.setOperation("forward");	
			item.setMemo("MULTI_000023");
			String mesg = "MULTI_000044";
			String mesg1 = new String(mapService.getSourceValue("MULTI_000154", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent((mesg+mesg1 ).replaceAll("%n1", String.valueOf(paperInfo.getNum()))
					.replaceAll("%n2", String.valueOf(paperInfo.getPassNum()))
					.replaceAll("%n3", String.valueOf(paperInfo.getUnPassNum()))
					.replaceAll("%n4", String.valueOf(paperInfo.getUnAuditNum()))
					.replaceAll("%n5", String.valueOf(paperInfo.getUnSubmitNum())));
			list.add(item);
		}
	}

	@Override
	public void reviewInventoryTurns(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// Same as reviewTakeoutOrders, but for paperLevelSix, the PAPER_STORE action and fallback
		// 2_18.
		RawPaperInfoVO paperInfo = selfDiagnoseServiceDao.queryRawPaperInfo(beginTime, endTime, RawPaperInfo.paperLevelSix);
		if(paperInfo != null){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("PAPER_STORE");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_18");
			}
			item.setOperation("forward");	
			item.setMemo("MULTI_000028");
			String mesg = "MULTI_000262";
			String mesg1 = new String(mapService.getSourceValue("MULTI_000154", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent((mesg+mesg1 ).replaceAll("%n1", String.valueOf(paperInfo.getNum()))
					.replaceAll("%n2", String.valueOf(paperInfo.getPassNum()))
					.replaceAll("%n3", String.valueOf(paperInfo.getUnPassNum()))
					.replaceAll("%n4", String.valueOf(paperInfo.getUnAuditNum()))
					.replaceAll("%n5", String.valueOf(paperInfo.getUnSubmitNum())));
			list.add(item);
		}
	}
	
	@Override
	public void scoreServiceSpeed(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// Counts through getEmployeeNum and follows the scoreMenuSales pattern. The action is
		// ZM_WORKER with fallback 2_20, and employeeCapacity points are added for a nonzero count.
		Integer ServicesSpeedNum= selfDiagnoseServiceDao.getEmployeeNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action serviceSpeed = findActionByCode("ZM_WORKER");
		if(serviceSpeed != null){
			item.setActionId(serviceSpeed.getId());
		}else{
			item.setActionId("2_20");
		}
		item.setOperation("forward");
		if(ServicesSpeedNum == 0){
			String mesg = "MULTI_000444";
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000442");
			item.setContent(mesg);
			score.setHasWarningItem(true);
			list.add(0,item);
		}else{
			String mesg = "MULTI_000443"+ServicesSpeedNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setMemo("MULTI_000381");
			item.setContent(mesg);
			list.add(item);
			score.setScore(score.getScore()+SelfTestConstants.SettingConst.EmployeeInfo.employeeCapacity);
		}
	}
	
	@Override
	public void checkReceiptTemplates(List<SelfDiagnoseVO> list){
		
		// Always adds an item. With a deadline, endType 0 or 1 appends one of two keys, any other
		// endType appends neither, and toNormalTime() is appended after that. With no deadline, a
		// third key is appended instead.
		DeadLineVO setDeadLine = selfDiagnoseServiceDao.getDeadLine();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action settlementTimeout = findActionByCode("OPEN_TIME");
		if(settlementTimeout != null){
			item.setActionId(settlementTimeout.getId());
		}else{
			item.setActionId("2_21");
		}
		item.setOperation("forward");
		String mesg = "MULTI_000425";
		if(setDeadLine != null){
			if(setDeadLine.getEndType().equals(0)){
				mesg += "MULTI_000120";
			}else if(setDeadLine.getEndType().equals(1)){
				mesg += "MULTI_000099";
			}
			mesg += setDeadLine.toNormalTime();
		}else{
			mesg += "MULTI_000100";
		}
		item.setContent(mesg);
		list.add(item);
	}
	
	@Override
	public void scoreMarginLevel(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// Zero getKindPayNum gives a head warning without a memo. Otherwise the points come from
		// BusinessConst.FeeCalculateInfo.feeLevel, whereas the other score methods use
		// SettingConst values.
		Integer addCostNum = selfDiagnoseServiceDao.getKindPayNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action marginLevel = findActionByCode("KIND_PAY");
		if(marginLevel != null){
			item.setActionId(marginLevel.getId());
		}else{
			item.setActionId("2_22");
		}
		item.setOperation("forward");
		if(addCostNum == 0){
			String mesg = "MULTI_000140";
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setContent(mesg);
			score.setHasWarningItem(true);
			list.add(0,item);
		}else{
			String mesg = "MULTI_000139" + addCostNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setContent(mesg);
			score.setScore(score.getScore()+SelfTestConstants.BusinessConst.FeeCalculateInfo.feeLevel);
			list.add(item);
		}
	}
	
	@Override
	public void scoreCostLevel(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// Counts kinds of raw items through getKindRawNum. The action is ZM_RAW with fallback
		// 2_23, and rawLimit points are added for a nonzero count.
		Integer costLevelNum = selfDiagnoseServiceDao.getKindRawNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action costLevel = findActionByCode("ZM_RAW");
		if(costLevel != null){
			item.setActionId(costLevel.getId());
		}else{
			item.setActionId("2_23");
		}
		item.setOperation("forward");
		if(costLevelNum == 0){
			String mesg = "MULTI_000451";
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000449");
			score.setHasWarningItem(true);;
			item.setContent(mesg);
			list.add(0,item);
		}else{
			String mesg = "MULTI_000450"+ costLevelNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setMemo("MULTI_000382");
			score.setScore(score.getScore()+SelfTestConstants.SettingConst.RawInfo.rawLimit);
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	@Override
	public void scoreProfitLevel(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// Uses getRawNum and shares the ZM_RAW action with scoreCostLevel, but falls back to 2_24
		// and adds rawQuota points instead.
		Integer profitLevelNum = selfDiagnoseServiceDao.getRawNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action profitLevel = findActionByCode("ZM_RAW");
		if(profitLevel != null){
			item.setActionId(profitLevel.getId());
		}else{
			item.setActionId("2_24");
		}
		item.setOperation("forward");
		if(profitLevelNum == 0){
			String mesg = "MULTI_000455";
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000453");
			score.setHasWarningItem(true);
			item.setContent(mesg);
			list.add(0,item);
		}else{
			String mesg = "MULTI_000454" +profitLevelNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setMemo("MULTI_000383");
			item.setContent(mesg);
			score.setScore(score.getScore() + SelfTestConstants.SettingConst.RawInfo.rawQuota);
			list.add(item);
		}
	}

	@Override
	public void scoreCustomerReturn(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// Uses getKindMenuNum with the ZM_MENU action and fallback 2_25, and adds menuQuota points
		// for a nonzero count.
		Integer customerReturnNum= selfDiagnoseServiceDao.getKindMenuNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action menuSetting = findActionByCode("ZM_MENU");
		if(menuSetting != null){
			item.setActionId(menuSetting.getId());
		}else{
			item.setActionId("2_25");
		}
		item.setOperation("forward");
		if(customerReturnNum == 0){
			String mesg = "MULTI_000050";
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000049");
			item.setContent(mesg);
			score.setHasWarningItem(true);
			list.add(0,item);
		}else{
			String mesg = "MULTI_000156"+customerReturnNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setMemo("MULTI_000369");
			item.setContent(mesg);
			score.setScore(score.getScore()+SelfTestConstants.SettingConst.MenuInfo.menuQuota);
			list.add(item);
		}
	}
	
	@Override
	public void scoreTableTurnover(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// Uses getMenuNum with the same ZM_MENU action, but falls back to 2_26 and adds
		// menuCapacity points.
		Integer tableTurnoverNum= selfDiagnoseServiceDao.getMenuNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action menuSetting = findActionByCode("ZM_MENU");
		if(menuSetting != null){
			item.setActionId(menuSetting.getId());
		}else{
			item.setActionId("2_26");
		}
		item.setOperation("forward");
		if(tableTurnoverNum == 0){
			String mesg = "MULTI_000067";
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000065");
			item.setContent(mesg);
			score.setHasWarningItem(true);
			list.add(0,item);
		}else{
			String mesg = "MULTI_000157"+tableTurnoverNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnHigh);
			item.setMemo("MULTI_000370");
			item.setContent(mesg);
			score.setScore(score.getScore()+SelfTestConstants.SettingConst.MenuInfo.menuCapacity);
			list.add(item);
		}
	}
	
	@Override
	public void checkShiftHandover(List<SelfDiagnoseVO> list){
		
		// Acts only when getMultiBook is true. The item gets no operation, and its content has no
		// leading key.
		Boolean multiBook = selfDiagnoseServiceDao.getMultiBook();
		if(multiBook){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action shiftHandover = findActionByCode("MANY_BOOK");
			if(shiftHandover != null){
				item.setActionId(shiftHandover.getId());
			}else{
				item.setActionId("2_27");
			}
			List<BookMenuVO> books = selfDiagnoseServiceDao.getMenuNumOfMultiBook();
			String mesg = "";
			// Each book adds its name, a key, its menu count and a second key, with commas between
			// books. Books A with 5 and B with 7 give A, key, 5, key, a comma, then B, key, 7,
			// key.
			for (int i = 0; i < books.size(); i++) {
				if(i!=0){
					mesg += ",";
				}
				mesg += books.get(i).getBookName();
				mesg += "MULTI_000005";
				mesg += books.get(i).getMenuNum();
				mesg += "MULTI_000149";
			}
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	@Override
	public void checkStaffRoster(List<SelfDiagnoseVO> list){
		
		// Always adds an item with the getMakeNum count appended to the key, including a count of
		// zero.
		Integer staffRosterNum= selfDiagnoseServiceDao.getMakeNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action assess = findActionByCode("MENU_MAKE");
		if(assess != null){
			item.setActionId(assess.getId());
		}else{
			item.setActionId("2_28");
		}
		item.setOperation("forward");
		item.setContent("MULTI_000505"+staffRosterNum);
		item.setMemo("MULTI_000386");
		list.add(item);
	}
	
	@Override
	public void checkPrinterStatus(List<SelfDiagnoseVO> list){
		
		// Always adds an item with the getSpecNum count appended, linked to MENU_SPEC or the 2_29
		// fallback.
		Integer printConnet = selfDiagnoseServiceDao.getSpecNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action assess = findActionByCode("MENU_SPEC");
		if(assess != null){
			item.setActionId(assess.getId());
		}else{
			item.setActionId("2_29");
		}
		item.setOperation("forward");
		String mesg = "MULTI_000167"+printConnet;
		item.setMemo("MULTI_000375");
		item.setContent(mesg);
		list.add(item);
	}
	
	@Override
	public void checkDeviceOnline(List<SelfDiagnoseVO> list){
		
		// The item is built before the check but added only when getTwoAccountMenuNum is positive;
		// getTwoAccountMenuNumDetail returns the matching menus.
		Integer posOffLine = selfDiagnoseServiceDao.getTwoAccountMenuNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("15");
		item.setOperation("view");
		if(posOffLine != null && posOffLine > 0){
			item.setContent("MULTI_000318" + posOffLine);
			list.add(item);
		}
	}
	
	@Override
	public void checkPosLogs(List<SelfDiagnoseVO> list){
		
		// Same pattern as checkDeviceOnline, using getDeactivatedMenuNum with fixed action id 16;
		// getDeactivatedMenuNumDetail returns the rows.
		Integer postDate = selfDiagnoseServiceDao.getDeactivatedMenuNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("16");
		item.setOperation("view");	
		if(postDate != null && postDate > 0){
			item.setContent("MULTI_000345" + postDate);
			list.add(item);
		}
	}
	
	@Override
	public void checkKitchenQueue(List<SelfDiagnoseVO> list){
		
		// The MENU_TIME lookup runs even when the count is zero and the item is then dropped, so
		// every call costs one Action query.
		Integer borroVersion = selfDiagnoseServiceDao.getMenuTimeNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action nowVersion = findActionByCode("MENU_TIME");
		if(nowVersion != null){
			item.setActionId(nowVersion.getId());
		}else{
			item.setActionId("2_30");
		}
		item.setOperation("forward");
		
		if(borroVersion != null && borroVersion > 0){
			String mesg = "MULTI_000159"+borroVersion;
			item.setMemo("MULTI_000379");
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	
	@Override
	public void reviewReserveRate(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// A positive countOutputDeviceNum over the period adds a view item with fixed action id
		// 14.
		Integer outputTerminal = selfDiagnoseServiceDao.countOutputDeviceNum(beginTime, endTime);
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("14");
		item.setOperation("view");
		if(outputTerminal != null && outputTerminal > 0){
			item.setContent("MULTI_000183" + outputTerminal);
			list.add(item);
		}
	}
	
	@Override
	public void checkMenuSync(List<SelfDiagnoseVO> list){
		
		// Always adds an item. %n1 and %n2 take getSettingNum and getUnSettingNum from the picture
		// summary; getMenuWithPicInfoDetail and getMenuWithOutPicInfoDetail return the two row
		// sets.
		MenuSettingVO menuPicInfo = selfDiagnoseServiceDao.getMenuPicInfo();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("17");
		item.setOperation("view");
		String mesg = new String(mapService.getSourceValue("MULTI_000316", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		item.setMemo("MULTI_000373");
		item.setContent(mesg.replaceAll("%n1", String.valueOf(menuPicInfo.getSettingNum()))
							.replaceAll("%n2", String.valueOf(menuPicInfo.getUnSettingNum())));
		list.add(item);
	}
	
	@Override
	public void checkLicenseStatus(List<SelfDiagnoseVO> list){
		
		// Same shape as checkMenuSync for the introduction summary, with id 19; the matching
		// detail lists are getMenuWithIntroduceInfoDetail and getMenuWithOutIntroduceInfoDetail.
		MenuSettingVO menuIntroduceInfo = selfDiagnoseServiceDao.getMenuIntroduceInfo();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("19");
		item.setOperation("view");
		String mesg = new String(mapService.getSourceValue("MULTI_000315", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		item.setMemo("MULTI_000371");
		item.setContent(mesg.replaceAll("%n1", String.valueOf(menuIntroduceInfo.getSettingNum()))
							.replaceAll("%n2", String.valueOf(menuIntroduceInfo.getUnSettingNum())));
		list.add(item);
	}
	
	/**
	 * 菜品说明的设置情况，与图片(17)、介绍(19)两项同样处理；明细见18
	 */
	@Override
	public void checkMenuExplainInfo(List<SelfDiagnoseVO> list){
		
		// Placeholders take the explanation summary's set and unset counts; the detail lists are
		// getMenuWithExplainInfoDetail and getMenuWithOutExplainInfoDetail.
		MenuSettingVO menuExplainInfo = selfDiagnoseServiceDao.getMenuExplainInfo();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("18");
		item.setOperation("view");
		String mesg = new String(mapService.getSourceValue("MULTI_000317", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		item.setMemo("MULTI_000372");
		item.setContent(mesg.replaceAll("%n1", String.valueOf(menuExplainInfo.getSettingNum()))
							.replaceAll("%n2", String.valueOf(menuExplainInfo.getUnSettingNum())));
		list.add(item);
	}
	
	
	@Override
	public void checkTaxSettings(List<SelfDiagnoseVO> list){
		
		// A positive getOutPutDeviceNum adds a forward item for CASH_OUTPUT with fallback 2_31.
		// The Action lookup runs before the count check.
		Integer taxSettings = selfDiagnoseServiceDao.getOutPutDeviceNum();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action costSpace = findActionByCode("CASH_OUTPUT");
		if(costSpace != null){
			item.setActionId(costSpace.getId());
		}else{
			item.setActionId("2_31");
		}
		item.setOperation("forward");
		
		if(taxSettings != null && taxSettings > 0 ){
			String mesg = "MULTI_000158" + taxSettings;
			item.setMemo("MULTI_000374");
			item.setContent(mesg);
			list.add(item);
		}
	}
	

	@Override
	public void checkRoleRights(List<SelfDiagnoseVO> list){
		
		List<String> areas = selfDiagnoseServiceDao.getAreaWithFee();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("27");
		item.setOperation("view");
				
		if(areas != null && areas.size() > 0){
			// This template is a java.util.Formatter pattern filled with the number of areas. The
			// names then follow, the first after a colon and the rest after commas, so areas [A,
			// B] give the formatted text followed by ":A,B".
			String mesg = new String(mapService.getSourceValue("MULTI_000171", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent(String.format(mesg, areas.size()));
			for (int i = 0; i < areas.size(); i++) {
				if(i==0){
					item.setContent(item.getContent()+":");
				}else{
					item.setContent(item.getContent()+",");
				}
				item.setContent(item.getContent()+areas.get(i));
			}
			list.add(item);
		}
	}
	
	@Override
	public void checkBackupTime(List<SelfDiagnoseVO> list){
		
		// A positive getMenuNumWithoutPermit fills %n1 of its template;
		// getMenuNumWithoutPermitDetail returns the menus behind it.
		Integer backupTime = selfDiagnoseServiceDao.getMenuNumWithoutPermit();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("24");
		item.setOperation("view");
				
		if(backupTime != null && backupTime > 0){
			String mesg = new String(mapService.getSourceValue("MULTI_000041", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent(mesg.replaceAll("%n1", String.valueOf(backupTime)));		
			list.add(item);
		}
	}
	
	@Override
	public void checkTerminalVersion(List<SelfDiagnoseVO> list){
		
		// A positive getMenuNumAsGift appends its count to the key under fixed action id 21.
		Integer describingNum = selfDiagnoseServiceDao.getMenuNumAsGift();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("21");
		item.setOperation("view");		
		if(describingNum != null && describingNum > 0){
			item.setContent("MULTI_000229" + describingNum);
			list.add(item);
		}
	}
	
	@Override
	public void checkSettlementQueue(List<SelfDiagnoseVO> list){
		// Adds a low-level item only when getUsedRawInfo, trimmed, equals "1". For example " 1 "
		// qualifies, while "0", "11" or null do not. The item is appended, not placed at the head,
		// and no score is involved.
		String settlementTime = selfDiagnoseServiceDao.getUsedRawInfo();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action settlementTimeout = findActionByCode("ZM_RAW");
		if(settlementTimeout != null){
			item.setActionId(settlementTimeout.getId());
		}else{
			item.setActionId("2_32");
		}
		item.setOperation("forward");
		if(settlementTime != null && settlementTime.trim().equals("1")){
			String mesg = "MULTI_000354";
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setContent(mesg);	
			list.add(item);
		}
	}
	
	@Override
	public void checkNetworkLatency(List<SelfDiagnoseVO> list){
		
		// A positive count puts a low-level item at the head of the list. Unlike the score
		// methods, it takes no ScoreInfoVO and sets no warning flag.
		Integer networkLatencyNum = selfDiagnoseServiceDao.getMenuNumWihtoutConfig();
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		item.setActionId("20");
		item.setOperation("view");
				
		if(networkLatencyNum != null && networkLatencyNum > 0){
			String mesg = "MULTI_000241" + networkLatencyNum;
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setMemo("MULTI_000068");
			item.setContent(mesg);
			list.add(0, item);
		}
	}
	
	/**
	 * 按不满足的分类数扣分，得分最低为0
	 */
	@Override
	public void scoreCategoryMix(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		Integer kinds = selfDiagnoseServiceDao.getKindMenuWithoutTriply();
		Integer scores = RuleInfo.ruleCapacity;
		
		// Points are only added inside this branch, so when kinds is zero neither an item nor any
		// points are added.
		if(kinds > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("25");
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			score.setHasWarningItem(true);
			// Each kind found costs baseLevel points from ruleCapacity, floored at zero before
			// being added. If ruleCapacity were 10 and baseLevel 3, two kinds would add 4 points,
			// and four kinds would give -2, clamped to 0.
			scores -= (kinds * SelfTestConstants.baseLevel);
			scores = scores > 0 ? scores : 0;
			score.setScore(score.getScore() + scores);
			item.setContent("MULTI_000237" + kinds);
			list.add(0, item);
		}
	}

	@Override
	public void checkAccountBinding(List<SelfDiagnoseVO> list){
		
		// The builder gets no conditions, so the count covers whatever ProducePlan rows baseDao
		// returns for an unfiltered builder. The item is always added, with a count of zero
		// included.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(ProducePlan.class);
		
		Integer bindedNum =baseDao.count(ProducePlan.class,builder);
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		Action settlementTimeout = findActionByCode("PRODUCE_PLAN");
		if(settlementTimeout != null){
			item.setActionId(settlementTimeout.getId());
		}else{
			item.setActionId("2_33");
		}
		item.setOperation("forward");
		item.setContent("MULTI_001152"+bindedNum);
		list.add(item);
		
	}
	
	@Override
	public void scoreStaffPerformance(List<SelfDiagnoseVO> list,ScoreInfoVO score){
		
		// A positive getRuleWithoutTriply sets the warning flag and puts a low item at the head
		// without changing the score; getRuleWithoutTriplyDetail lists the rows.
		Integer rules = selfDiagnoseServiceDao.getRuleWithoutTriply();
		if(rules != null && rules > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("26");
			item.setOperation("view");
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			score.setHasWarningItem(true);
			item.setContent("MULTI_000239" + rules);
			list.add(0, item);
		}
	}
	
	@Override
	public void reviewEmployeeAttendance(List<SelfDiagnoseVO> list,Date beginTime,Date endTime){
		
		// When the period's sign count is positive, adds a forward item for SIGN_BILL with
		// fallback 2_34; %n1 takes the count and %n2 the amount.
		SignInfoVO signBill = selfDiagnoseServiceDao.querySignInfo(beginTime, endTime);
		if(signBill.getSignNum() != null && signBill.getSignNum() > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("SIGN_BILL");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_34");
			}
			item.setOperation("forward");		
			item.setContent(new String(mapService.getSourceValue("MULTI_000024", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId())).replaceAll("%n1", String.valueOf(signBill.getSignNum()))
														.replaceAll("%n2", String.valueOf(signBill.getSignAmount())));
			list.add(item);
		}
	}

	/**
	 * 统计数为0时拼装告警并放入列表头部，得分大于10时扣10分
	 */
	@Override
	public void scoreTrendRange(List<SelfDiagnoseVO> list,ScoreInfoVO score,Date beginTime,Date endTime){
		
		Integer modifyNum = selfDiagnoseServiceDao.countModifyNum(beginTime,endTime);
		// Acts only on a count of exactly zero; a positive count changes neither the list nor the
		// score.
		if(modifyNum.equals(0)){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action stockBill = findActionByCode("COUNT_PAPER_STORE");
			if(stockBill != null){
				item.setActionId(stockBill.getId());
			}else{
				item.setActionId("2_35");
			}
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setOperation("forward");
			item.setContent("MULTI_000032");
			item.setMemo("MULTI_000031");
			score.setHasWarningItem(true);
			// Deducts 10 only when the score is above 10, so it never goes negative. A score of 25
			// becomes 15 and 11 becomes 1, while a score of 10 or less is left unchanged.
			if(score.getScore().intValue() > 10){
				score.setScore(score.getScore().intValue() - 10);
			}
			list.add(0, item);	
		}
	}
	
	/**
	 * 提示距下月1日的天数，不超过3天时标记告警级别
	 */
	@Override
	public void remindMonthEnd(List<SelfDiagnoseVO> list){
		
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		// Moves the calendar to the first of next month, keeping the current time of day. A
		// December date rolls to January of the next year because Calendar is lenient by default.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)+1);
		
		// The difference is divided by one day as a double and truncated. The second new Date() is
		// read a moment after the first, so the difference falls just short of whole days and
		// usually loses one. On the 29th of a 31-day month the target is 3 days ahead, but days
		// comes out as 2, and on the last day it is 0.
		long days = (long)((calendar.getTime().getTime() - new Date().getTime())/(1000*60*60*24d));
		// The medium warning is set for 0 to 3 days.
		if(days <= 3L && days >= 0){
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
		}
		String offLine = new String(mapService.getSourceValue("MULTI_000215", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		// The fixed id "---" is used and no operation is set, so this reminder is always added
		// with only the day count in its template.
		item.setActionId("---");
		item.setContent(offLine.replaceAll("%n1", String.valueOf(days)));
		list.add(item);
	}
	
	@Override
	public void checkTableBinding(List<SelfDiagnoseVO> list){
		
		// Adds an item only when the unpaid summary exists and its count is positive. A null
		// amount is written as 0.0 (String.valueOf(0d)) so %n2 never remains in the text.
		SignInfoVO signBill = selfDiagnoseServiceDao.getSignBillNoPay();
		if(signBill != null && signBill.getSignNum() != null && signBill.getSignNum() > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			Action seatPaper = findActionByCode("SIGN_BILL");
			if(seatPaper != null){
				item.setActionId(seatPaper.getId());
			}else{
				item.setActionId("2_36");
			}
			item.setOperation("forward");		
			item.setContent(new String(mapService.getSourceValue("MULTI_000352", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId())).replaceAll("%n1", String.valueOf(signBill.getSignNum())));
			if(signBill.getSignAmount() == null){
				item.setContent(item.getContent().replaceAll("%n2", String.valueOf(0d)));
			}else{
				item.setContent(item.getContent().replaceAll("%n2", String.valueOf(signBill.getSignAmount())));
			}
			list.add(item);
		}
	}
	
	@Override
	public void checkBackupJobs(List<SelfDiagnoseVO> list){
		
		// A positive getMenuNumNotOut adds a view item with fixed action id 22;
		// getMenuNumNotOutDetail returns the menus.
		Integer printNum = selfDiagnoseServiceDao.getMenuNumNotOut();
		if(printNum != null && printNum > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("22");
			item.setOperation("view");
			item.setContent("MULTI_000035" + printNum);
			list.add(item);
		}
	}
	
	/**
	 * 按当前时间与起止日期的先后判断每个时段的状态
	 */
	@Override
	public void checkMenuPricing(List<SelfDiagnoseVO> list){
		
		List<MenuTimeMenuVO> dates = selfDiagnoseServiceDao.getMenuTimeMenuNum();
		if(dates != null && dates.size() > 0){
			// Adds one item per returned row rather than one for the whole list, each with action
			// id "0000" and no operation.
			for (MenuTimeMenuVO date : dates) {
				SelfDiagnoseVO item = new SelfDiagnoseVO();
				item.setActionId("0000");
				Date curDate = new Date();
				String name = "";
				// The current time is taken again for each row. A non-null start date in the
				// future picks the first state, and only otherwise is a non-null end date in the
				// past checked. Any other row, including one with no dates, gets the third state.
				if(date.getStartDate()!=null && curDate.before(date.getStartDate())){
					name = "MULTI_000178";
					item.setMemo("MULTI_000179");
				}else if(date.getEndDate()!=null && curDate.after(date.getEndDate())){
					name = "MULTI_000410";
					item.setMemo("MULTI_000411");
				}else{
					name = "MULTI_000468";
					item.setMemo("MULTI_000469");
				}
				// Content looks like "name:count" followed by a key and the state in brackets, for
				// example lunch, 12, key, then "(state)".
				item.setContent(date.getMenuTimeName() + ":" + date.getNum() + "MULTI_000150" + "(" + name + ")");
				list.add(item);
			}
		}
	}
	
	@Override
	public void checkRawNoInventory(List<SelfDiagnoseVO> list){
		
		List<WareHouseRawVO> raws = selfDiagnoseServiceDao.getRawNumNoInventory();
		if(raws != null && raws.size() > 0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("28");
			item.setOperation("view");
			String mesg = "MULTI_000151";
			// Each warehouse adds "name:count" plus a key after the leading key, with commas
			// between warehouses, so two warehouses give key, W1:3, key, a comma, then W2:5, key.
			for (int i = 0; i < raws.size(); i++) {
				if(i!=0){
					mesg+=",";
				}
				mesg +=(raws.get(i).getWareHouseName()+":"+raws.get(i).getRawNum()+"MULTI_000479");
			}
			item.setContent(mesg);
			list.add(item);
		}
	}
	
	@Override
	public void reviewMultiKeyRecords(List<SelfDiagnoseVO> list,String moduleName,String keyWord,String title,String memo,Date beginTime,Date endTime){
		
		// Generic period check for any module and keyword pair. The item keeps the module, the
		// keyword and the period as epoch milliseconds, so it carries the filter that produced the
		// count, and title is used as the content prefix before the number.
		Integer num = selfDiagnoseServiceDao.countMenuByArea(moduleName, keyWord, beginTime, endTime);
		if(num!=null && num>0){
			SelfDiagnoseVO item = new SelfDiagnoseVO();
			item.setActionId("opLog");
			item.setOperation("view");
			item.setModuleName(moduleName);
			item.setWarnLevel(SelfTestConstants.WarnConst.warnMedium);
			item.setKeyWord(keyWord);
			item.setStartDate(beginTime.getTime());
			item.setEndDate(endTime.getTime());
			item.setContent(title + num);
			list.add(item);
		}
	}
	
	/**
	 * 添加一项内容
	 */
	@Override
	public void addDiagnoseItem(List<SelfDiagnoseVO> list,SelfDiagnoseVO item){
		// A null item is ignored; otherwise it is appended to the end of the list.
		if(item != null){
			list.add(item);
		}
	}
	
	/**
	 * 评分存在告警项时，将该项放到列表头部
	 */
	@Override
	public void addScoredDiagnoseItem(List<SelfDiagnoseVO> list,SelfDiagnoseVO item, ScoreInfoVO score){
		// When score is null or has no warning, the item is not added at all, not even at the end
		// of the list.
		if(score != null && score.getHasWarningItem()){
			list.add(0,item);
		}
	}
	
	/**
	 * 获取各菜毛利
	 */
	@Override
	public List<MenuProfitVO> getMenuProfits(String month,String kindMenuId,String keyword){
		// Returns the DAO's per-menu profit rows for the given month, kind and keyword without
		// further processing.
		return selfDiagnoseServiceDao.queryMenuProfits(month, kindMenuId, keyword);
	}
	
	/**
	 * 根据编码获取毛利率诊断项；编码不含"-"时返回空的诊断项
	 */
	@Override
	public SelfDiagnoseVO getDiagnoseItemByCode(String code){
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		// The total-profit query runs before the dash check, so codes without a dash also hit the
		// DAO before the empty item is returned.
		TotalProfitVO vo = selfDiagnoseServiceDao.queryTotalProfit(code);
		if(code.indexOf("-") != -1) {
			if(vo.getStatus().equals(0)){
				String mesg1 = new String(mapService.getSourceValue("MULTI_000001", Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(),
						Platform.getEntityId()));
				// Status 0 fills %n1 with the code, each dash replaced literally by a key, and %n2
				// with the profit formatted as a percentage, so 0.3456 shows as 34.56%. Statuses 1
				// and 2 and any other status each use their own template with a low warning and no
				// profit.
				item.setContent(mesg1.replace("%n1",code.replace("-", "MULTI_000252")).replace("%n2", new DecimalFormat("##.00%").format(vo.getProfit())));
			}else if(vo.getStatus().equals(1)) {
				String mesg2 = new String(mapService.getSourceValue("MULTI_000026", Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(),
						Platform.getEntityId()));
				item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
				item.setContent(mesg2.replace("%n1",code.replace("-", "MULTI_000252")));
			}else if(vo.getStatus().equals(2)) {
				String mesg3 = new String(mapService.getSourceValue("MULTI_000313", Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(),
						Platform.getEntityId()));
				item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
				item.setContent(mesg3.replace("%n1",code.replace("-", "MULTI_000252")));
			}else {
				String mesg = new String(mapService.getSourceValue("MULTI_000365", Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(),
						Platform.getEntityId()));
				item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
				item.setContent(mesg.replace("%n1",code.replace("-", "MULTI_000252")));
			}
		}
		return item;
	}
	
	/**
	 * 获取当月总毛利诊断项
	 */
	@Override
	public SelfDiagnoseVO getCurrentTotalProfit(){
		SelfDiagnoseVO item = new SelfDiagnoseVO();
		TotalProfitVO totalProfit = selfDiagnoseServiceDao.getCurrentTotalProfit();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		// Only statuses 1 and 5 fill the item. Status 1 shows the current month in yyyy-MM form
		// and the profit as a percentage, status 5 shows the month with a low warning, and any
		// other status returns an empty item.
		if(totalProfit.getStatus().equals(1)){				   
			String mesg1 = new String(mapService.getSourceValue("MULTI_000121", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setContent(mesg1.replace("%n1",sdf.format(new Date())).replace("%n2", new DecimalFormat("##.00%").format(totalProfit.getProfit())));
		}else if(totalProfit.getStatus().equals(5)){
			String mesg5 = new String(mapService.getSourceValue("MULTI_000333", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId()));
			item.setWarnLevel(SelfTestConstants.WarnConst.warnLow);
			item.setContent(mesg5.replace("%n1",sdf.format(new Date())));
		}
		return item;
	}

	/**
	 * Detail lists behind the count checks each call the DAO method of the same name; this one
	 * backs the getMenuNumAsGift count in checkTerminalVersion.
	 */
	@Override
	public List<Menu> getMenuNumAsGiftDetail() {
		return selfDiagnoseServiceDao.getMenuNumAsGiftDetail();
	}
	
	@Override
	public List<Menu> getMenuNumWithoutPermitDetail() {
		return selfDiagnoseServiceDao.getMenuNumWithoutPermitDetail();
	}
	
	@Override
	public List<Menu> getMenuNumPriceChangAbleDetail() {
		return selfDiagnoseServiceDao.getMenuNumPriceChangAbleDetail();
	}
	
	@Override
	public List<Menu> getMenuNumNotOutDetail() {
		return selfDiagnoseServiceDao.getMenuNumNotOutDetail();
	}
	
	@Override
	public List<KindMenu> getKindMenuWithoutTriplyDetail() {
		return selfDiagnoseServiceDao.getKindMenuWithoutTriplyDetail();
	}
	
	/**
	 * Backs scoreStaffPerformance, and its rows are typed as ProducePlan.
	 */
	@Override
	public List<ProducePlan> getRuleWithoutTriplyDetail() {
		return selfDiagnoseServiceDao.getRuleWithoutTriplyDetail();
	}
	
	/**
	 * 按编码查找当前系统类型下的Action，不存在时返回null
	 * @param code
	 * @return
	 */
	public Action findActionByCode(String code){
		
		// Runs a fresh query on every call, so each check that links an Action costs one query.
		// Rows must match both CODE and the current SYSTEMTYPEID; when several match, the first in
		// query order wins.
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(Action.class);
		queryBuilder.eq("CODE", code);
		queryBuilder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
		List<Action> actions = baseDao.query(Action.class, queryBuilder);
		
		if(actions!=null&&actions.size()>0){
			return actions.get(0);
		}
		return null;
	}
	
	/**
	 * The ByShop, ByTable and ByStaff variants below call queryDeletedModifyDetails,
	 * queryRefundModifyDetails and queryChangedModifyDetails respectively.
	 */
	@Override
	public List<ModifyDetailVO> getModifyDetails(Date start, Date end, Integer oplogType) {
		return selfDiagnoseServiceDao.queryModifyDetails(start, end, oplogType);
	}
	
	@Override
	public List<ModifyDetailVO> getModifyDetailsByShop(Date start, Date end, Integer oplogType) {
		return selfDiagnoseServiceDao.queryDeletedModifyDetails(start, end, oplogType);
	}
	
	@Override
	public List<ModifyDetailVO> getModifyDetailsByTable(Date start, Date end, Integer oplogType) {
		return selfDiagnoseServiceDao.queryRefundModifyDetails(start, end, oplogType);
	}
	
	/**
	 * Takes the same start, end and oplogType arguments that reviewDailyFlow passes to
	 * countAntiBillNum.
	 */
	@Override
	public List<AntiBillDetailVO> getAntiBillDetails(Date start, Date end, Integer oplogType) {
		return selfDiagnoseServiceDao.queryAntiBillDetails(start, end, oplogType);
	}
	
	@Override
	public List<GiftMenuDetailVO> getGiftMenuDetails(Date start, Date end, Integer oplogType) {
		return selfDiagnoseServiceDao.queryGiftMenuDetails(start, end, oplogType);
	}
	
	@Override
	public List<ModifyDetailVO> getModifyDetailsByStaff(Date start, Date end, Integer oplogType) {
		return selfDiagnoseServiceDao.queryChangedModifyDetails(start, end, oplogType);
	}
	
	@Override
	public List<ChangeMenuVO> getChangeMenus(Date start, Date end) {
		return selfDiagnoseServiceDao.queryChangeMenus(start, end);
	}
	
	@Override
	public List<ReturnMenuSumVO> getReturnMenuSums(Date start, Date end, Integer oplogType) {
		return selfDiagnoseServiceDao.queryReturnMenuSums(start, end, oplogType);
	}
	
	@Override
	public List<ReturnMenuVO> getReturnMenus(Date start, Date end, Integer oplogType, String menuId) {
		return selfDiagnoseServiceDao.queryReturnMenuDetails(start, end, oplogType, menuId);
	}
	
	/**
	 * A null type here and type 0 in getDiscounts go to the same queryDiscountDetails call;
	 * getDiscountsByShop uses a separate queryDiscounts.
	 */
	@Override
	public List<DiscountVO> getDiscountsByStaff(Date start, Date end) {
		return selfDiagnoseServiceDao.queryDiscountDetails(start, end, null);
	}
	
	@Override
	public List<DiscountVO> getDiscounts(Date start, Date end) {
		return selfDiagnoseServiceDao.queryDiscountDetails(start, end, 0);
	}
	
	@Override
	public List<DiscountVO> getDiscountsByShop(Date start, Date end) {
		return selfDiagnoseServiceDao.queryDiscounts(start, end);
	}
	
	/**
	 * Type 3 with the flag true mirrors reviewWasteLoss, while getCustomMenuSums uses type 4 with
	 * false like reviewPeakHours.
	 */
	@Override
	public List<CustomMenuVO> getCustomMenus(Date start, Date end) {
		return selfDiagnoseServiceDao.queryCustomMenus(start, end, 3, true);
	}
	
	@Override
	public List<CustomMenuVO> getCustomMenuSums(Date start, Date end) {
		return selfDiagnoseServiceDao.queryCustomMenus(start, end, 4, false);
	}
	
	@Override
	public List<CustomerDiscountVO> getCustomerDiscounts(Date start, Date end) {
		return selfDiagnoseServiceDao.queryCustomerDiscounts(start, end);
	}
	
	@Override
	public List<CustomerCardPayVO> getCustomerCardPays(Date start, Date end) {
		return selfDiagnoseServiceDao.queryCustomerCardPays(start, end);
	}

	@Override
	public List<ReserveStatusVO> getReserveStatuses(Date start, Date end) {
		return selfDiagnoseServiceDao.queryReserveStatuses(start, end);
	}
	
	@Override
	public List<Menu> getTwoAccountMenuNumDetail() {
		return selfDiagnoseServiceDao.getTwoAccountMenuNumDetail();
	}
	
	@Override
	public List<Menu> getDeactivatedMenuNumDetail() {
		return selfDiagnoseServiceDao.getDeactivatedMenuNumDetail();
	}
	
	@Override
	public List<Menu> getMenuWithPicInfoDetail() {
		return selfDiagnoseServiceDao.getMenuWithPicInfoDetail();
	}
	
	@Override
	public List<Menu> getMenuWithOutPicInfoDetail() {
		return selfDiagnoseServiceDao.getMenuWithOutPicInfoDetail();
	}
	
	@Override
	public List<Menu> getMenuWithExplainInfoDetail() {
		return selfDiagnoseServiceDao.getMenuWithExplainInfoDetail();
	}
	
	@Override
	public List<Menu> getMenuWithOutExplainInfoDetail() {
		return selfDiagnoseServiceDao.getMenuWithOutExplainInfoDetail();
	}
	
	@Override
	public List<Menu> getMenuWithIntroduceInfoDetail() {
		return selfDiagnoseServiceDao.getMenuWithIntroduceInfoDetail();
	}
	
	@Override
	public List<Menu> getMenuWithOutIntroduceInfoDetail() {
		return selfDiagnoseServiceDao.getMenuWithOutIntroduceInfoDetail();
	}
	
	@Override
	public List<AreaFeeVO> getAreaWithFeeDetail() {
		return selfDiagnoseServiceDao.getAreaWithFeeDetail();
	}

	@Override
	public List<RawStoreVO> getRawNumNoInventoryDetail() {
		return selfDiagnoseServiceDao.getRawNumNoInventoryDetail();
	}
	
	/**
	 * The status is passed to the DAO as given, with no default or check here.
	 */
	@Override
	public List<ReserveInfoVO> getReserveInfos(Date start, Date end, Integer status) {
		return selfDiagnoseServiceDao.queryReserveInfos(start, end, status);
	}
	
	@Override
	public List<RawUseMenuVO> getRawUseByMenu(String menuId, String month) {
		return selfDiagnoseServiceDao.queryRawUseMenus(menuId, month);
	}
	
	@Override
	public List<MenuRawInfoVO> getMenuRawInfos(String menuId) {
		return selfDiagnoseServiceDao.queryMenuRawInfos(menuId);
	}
	
	@Override
	public List<Menu> getMenuNumWihtoutConfigDetail() {
		return selfDiagnoseServiceDao.getMenuNumWihtoutConfigDetail();
	}

	@Override
	public List<OpLog> getOpLogsByFilter(OpLog log){
	
		// Both bounds are exclusive, so OPTIME must fall after the start and before the end.
		// ACTION is matched with like and MODULENAME exactly, each only when set, and results come
		// newest first by CREATETIME rather than OPTIME.
		QueryBuilder opLogBuilder = queryBuilderFactory.createQueryBuilder(OpLog.class);
		opLogBuilder.lt("OPTIME", log.getOpDateEnd());
		opLogBuilder.gt("OPTIME", log.getOpDateStart());
		if(log.getAction()!=null)
			opLogBuilder.like("ACTION", log.getAction());
		if(log.getModuleName()!=null)
			opLogBuilder.eq("MODULENAME", log.getModuleName());
		opLogBuilder.orderByDesc("CREATETIME");
		
		List<OpLog> opLogs = baseDao.query(OpLog.class, opLogBuilder);
		return opLogs;
	}

	/**
	 * Accessors for three of the injected beans; setting one replaces it for all later calls on
	 * this instance.
	 */
	public ISelfDiagnoseServiceDao getSelfDiagnoseServiceDao() {
		return selfDiagnoseServiceDao;
	}

	public void setSelfDiagnoseServiceDao(ISelfDiagnoseServiceDao selfDiagnoseServiceDao) {
		this.selfDiagnoseServiceDao = selfDiagnoseServiceDao;
	}

	public IBaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(IBaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public IQueryBuilderFactory getQueryBuilderFactory() {
		return queryBuilderFactory;
	}

	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}
}

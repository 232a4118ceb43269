/*
 * Keeps SMS bookkeeping for entities in three stores: a per-entity balance in SMSStatus, a queue
 * of SMSWaitSend rows and an SMSHistory log. A direct send deducts the balance and logs a success.
 * Failing a queued message logs a failure and removes the queue row. Queueing splits content into
 * 255-character rows. Daily notifications build a text from business pay summaries, queue one
 * message per contact with a non-empty mobile, and move that contact's next send time to tomorrow.
 * Entity "0" is exempt from balance accounting.
 */
package com.elnolin.manager.sms.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.constants.ISMSConstants;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.security.bo.LinkMan;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.sms.bo.SMSHistory;
import com.elnolin.eatery.sms.bo.SMSStatus;
import com.elnolin.eatery.sms.bo.SMSWaitSend;
import com.elnolin.eatery.sms.vo.SmsHistoryVO;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.vo.SumKindPayVO;
import com.elnolin.eatery.work.vo.SumSpecialFeeVO;
import com.elnolin.eatery.work.vo.SumTotalPayVO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.business.service.IBusinessService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.manager.sms.service.ISmsDealService;
import com.elnolin.manager.sms.service.dao.ISmsDAO;
import com.elnolin.query.QueryBuilder;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002434")
public class SmsDealServiceImpl implements ISmsDealService {

	/**
	 * Pattern "0.##" prints at most two decimals and drops trailing zeros, e.g. 12.50 gives "12.5"
	 * and 3.0 gives "3". Callers clone it because DecimalFormat is not synchronized and this bean
	 * is shared.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("0.##");

	private IBaseDAO baseDAO;
	
	private ISmsDAO smsDAO;
	
	/**
	 * systemService and mapService are field-injected. systemService supplies shop detail names
	 * and mapService supplies the label texts placed into summaries.
	 */
	@Autowired(required = true)
	private ISystemService systemService;
	@Autowired(required = true)
	private IMapService mapService;
	private IBusinessService businessService;
	private IQueryBuilderFactory queryBuilderFactory;
	

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}


	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	@Autowired(required = true)
	public void setBusinessService(IBusinessService businessService) {
		this.businessService = businessService;
	}
	
	@Autowired(required = true)
	public void setSmsDAO(ISmsDAO smsDAO) {
		this.smsDAO = smsDAO;
	}
	


	@Override
	public List<SmsHistoryVO> listSmsHistories(Date startDate, Date endDate,
			String keyword, String shopId) {
		return smsDAO.listSmsHistories(startDate, endDate, keyword, shopId);		

	}

	
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002330")
	@Override
	public void sendSms(String entityId, String mobile, String content, String linkManId, Short smsKind) {
		// The balance is deducted before the success history is saved. Nothing is put into the
		// SMSWaitSend queue on this path.
		deductSmsStatus(entityId,content);
		this.saveSmsHistory(entityId,content,mobile,linkManId,null,smsKind,SMSHistory.SEND_SUCCESS,SMSHistory.CAUSE_COMMON);
	}

	/**
	 * Lowers the entity's balance by the number of SMS units the content takes. It does nothing
	 * for entity "0" or when the entity has no valid SMSStatus row.
	 */
	private void deductSmsStatus(String entityId,String content){
		if(entityId.equals("0"))return;
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ENTITYID", entityId);
		builder.eq("ISVALID", Base.TRUE);
		List<SMSStatus> smsStatus = baseDAO.query(SMSStatus.class, builder);
		
		if(smsStatus.size()>0){
			// 每65个字符计一条短信
			int smsNum = (int)Math.ceil(content.length()/65.0);
			SMSStatus sms = smsStatus.get(0);
			int curNum = sms.getNum()-smsNum;   
			// The balance is clamped at zero, so a balance of 1 charged 3 units becomes 0.
			sms.setNum(curNum>0?curNum:0);
			baseDAO.updateWithoutModify(sms);
		}
		
	}


	@Override
	public boolean isMobileValid(String moible) {
		boolean result = true;
		// A mobile is rejected only when StringUtil.isEmpty says it is empty; no format is
		// checked.
		if(StringUtil.isEmpty(moible)){
			result =  false;
		}
		return result;
	}
	
	@Override
	public List<SMSWaitSend> queryWaitSends(SMSWaitSend sendTimes,Page<SMSWaitSend> page) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(SMSWaitSend.class);
		// Newest rows come first, and the keyword filters MOBILE with a like match.
		builder.orderByDesc("CREATETIME");
		builder.like("MOBILE",sendTimes.getKeyword());
		Page<SMSWaitSend> rePage = baseDAO.query(SMSWaitSend.class,builder,page.getShowPage(),page.getPageSize());
		// The paging values are written back into the caller's page so it sees the record count
		// and the page actually shown; only the records are returned.
		page.setShowPage(rePage.getShowPage());
		page.setPageSize(rePage.getPageSize());
		page.setRecordCount(rePage.getRecordCount());
		return rePage.getRecords();
	}
	

	@Override
	public int getRemainingSmsCount(String entityId){
		// Entity "0" reports a fixed 10000, in line with deductSmsStatus skipping it. Other
		// entities get num from their first valid SMSStatus row, or 0 when there is none.
		if( entityId!=null && entityId.equals("0")){
			return 10000;
		}
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ENTITYID", entityId);
		builder.eq("ISVALID", Base.TRUE);
		List<SMSStatus> smsStatus = baseDAO.query(SMSStatus.class, builder);
		if(smsStatus.size()>0){
			return smsStatus.get(0).getNum();
		}else{
			return 0;
		}
	}
 
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002333")
	public void failWaitSends(String[] ids, short reason) {
		for (String id : ids) {
			SMSWaitSend sendTime = (SMSWaitSend) baseDAO.get(SMSWaitSend.class, id);
			// Only valid queue rows are failed; rows whose isValid is not TRUE stay in the queue
			// untouched.
			if(Base.TRUE.equals(sendTime.getIsValid())){
				// The history keeps the queue row's id as smsSendId, and it is saved before the
				// row is deleted with the lastVer just read.
				this.saveSmsHistory(sendTime.getEntityId(), sendTime.getContent(), sendTime.getMobile(), sendTime.getLinkmanId(), sendTime.getId(), sendTime.getKind(), SMSHistory.SEND_FAIL,reason);				
				baseDAO.delete(SMSWaitSend.class, id, sendTime.getLastVer());
			}
		}
	}

	
	/**
	 * Builds one history record from the given values. The smsSendId is null for direct sends and
	 * holds the queue id for failed queued ones.
	 */
	private void saveSmsHistory(String entityId,String content,String mobile,String linkManId,String smsSendId,short kind,short smsResult,short cause){
		SMSHistory smsHistory = new SMSHistory();
		smsHistory.setContent(content);
		smsHistory.setEntityId(entityId);
		smsHistory.setMobile(mobile);
		smsHistory.setLinkmanId(linkManId);
		smsHistory.setKind(kind);
		smsHistory.setSmsSendId(smsSendId);
		smsHistory.setSendResult(smsResult);
		smsHistory.setCause(cause);
		baseDAO.saveWithoutModify(smsHistory);
	}
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002334")
	public void queueWaitSend(SMSWaitSend sendTime) {
		// Content containing the literal "MULTI_000498:0" is dropped without queueing anything.
		if(sendTime.getContent().contains("MULTI_000498:0"))return;
		// 内容按255个字符拆分后分别入队
		int length = 255;
		// The content is split into 255-character chunks: 600 chars give sz 3 and substrings
		// [0,255), [255,510), [510,600). Empty content gives sz 0, so no row is saved.
		int sz = (int)Math.ceil(sendTime.getContent().length()/(length+0.0));
		for(int i=0; i<sz; i++){
			int curLen = (i+1)*length;
			// The end of the last chunk is clamped to the content length.
			if((i+1)*length > sendTime.getContent().length()) curLen = sendTime.getContent().length();
			SMSWaitSend temp = new SMSWaitSend();
			temp.setEntityId(sendTime.getEntityId());
			// A missing kind defaults to AD_KIND for each chunk.
			temp.setKind(sendTime.getKind()==null?ISMSConstants.AD_KIND:sendTime.getKind());
			temp.setMobile(sendTime.getMobile());
			temp.setLinkmanId(sendTime.getLinkmanId());
			temp.setSendTime(sendTime.getSendTime());
			temp.setContent(sendTime.getContent().substring(i*length, curLen));
			// Whitespace-only chunks are skipped, so fewer than sz rows may be saved.
			if(StringUtils.isNotBlank(temp.getContent())){
				baseDAO.saveWithoutModify(temp);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void queueSms(String entityId, Short kind, String mobile, String content) {
		// Uses the same marker check and 255-character split as queueWaitSend, but the kind is
		// stored as given even when null, no contact id is set, and the send time is 0.
		if(content.contains("MULTI_000498:0"))return;
		int length = 255;
		int sz = (int)Math.ceil(content.length()/(length+0.0));
		for(int i=0; i<sz; i++){
			int curLen = (i+1)*length;
			if((i+1)*length > content.length()) curLen = content.length();
			SMSWaitSend temp = new SMSWaitSend();
			temp.setEntityId(entityId);
			temp.setKind(kind);
			temp.setMobile(mobile);
			temp.setSendTime(0l);
			temp.setContent(content.substring(i*length, curLen));
			if(StringUtils.isNotBlank(temp.getContent())){
				baseDAO.saveWithoutModify(temp);
			}
		}

	}

	@Override
	@Transactional(readOnly = false)
	public void sendLinkManNotifications(List<LinkMan> linkMans, Date stat, String entityId) {
		// It returns early when there are no contacts or the entity has no valid Shop. In those
		// cases nothing is queued and no next send time changes.
		if(linkMans == null || linkMans.size() <= 0)return;
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ENTITYID", entityId);
		builder.eq("ISVALID", Base.TRUE);
		List<Shop> shops = baseDAO.query(Shop.class, builder);
		if (shops == null || shops.size() <= 0)return;
		Shop shop = shops.get(0);
		// The summary is empty when there are no pay totals or the original amount is not
		// positive. Then nothing is sent and no one is rescheduled.
		String totalPayStr = getTotalPaySummary(entityId, stat);
		if (!StringUtil.isEmpty(totalPayStr)) {
			// Passing true makes each notified contact's next send time move to tomorrow.
			sendNotifications(shop, linkMans, stat, totalPayStr, this.getKindPayText(entityId, stat), true);
		}
		
	}
	
	/**
	 * 重置下次发送时间
	 */
	private void resetNextSmsTimes() {
		// Only contacts with no NEXTSMSTIME are touched. At 15:xx, receiveTime 9 gets 0, while
		// receiveTime 20 gets today 20:00:00.000. receiveTime 15 also gets today 15:00, because
		// only the hour is compared.
		QueryBuilder builder = new QueryBuilder();
		builder.isNull("NEXTSMSTIME");
		List<LinkMan> list = baseDAO.query(LinkMan.class, builder);
		for (LinkMan linkMan : list) {
			Calendar now = Calendar.getInstance();
			if (LinkMan.ISSMS_YESTERDAY.equals(linkMan.getDateKind())||linkMan.getReceiveTime()<now.get(Calendar.HOUR_OF_DAY)) {
				linkMan.setNextSMSTime(0l);
			} else {
				now.set(Calendar.HOUR_OF_DAY, linkMan.getReceiveTime());
				now.set(Calendar.MINUTE, 0);
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MILLISECOND, 0);
				linkMan.setNextSMSTime(now.getTimeInMillis());
			}
			baseDAO.updateWithoutModify(linkMan);
		}
	}
	@SuppressWarnings("unused")
	private List<LinkMan> getSMSLinkmanList(){
		resetNextSmsTimes();
		QueryBuilder builder = new QueryBuilder();
		builder.isNotNull("MOBILE");
		builder.eq("ISSMS", Base.TRUE);
		builder.eq("ISVALID", Base.TRUE);
		builder.lt("NEXTSMSTIME", (new Date()).getTime());
		List<LinkMan> list = baseDAO.query(LinkMan.class, builder);
		return list;
	}
	/**
	 * Builds the daily totals text for one entity and day, passing the date as both bounds and
	 * reading only the first summary row. It returns "" when that row is missing or the original
	 * amount is not positive.
	 */
	public String getTotalPaySummary(String entityId, Date date) {
		StringBuffer sb = new StringBuffer();
		DecimalFormat decimalFormat = (DecimalFormat) this.decimalFormat.clone();
		List<SumTotalPayVO> list = businessService.getSumTotalPays(entityId, date, date);
		if (list != null && list.size() > 0) {
			SumTotalPayVO totalVO = list.get(0);
			// 原价（即点菜价格总额）
			double sourceAmount = totalVO.getSourceAmount() == null ? 0:totalVO.getSourceAmount();//点菜价格总额
			double ratioAmount = totalVO.getRatioAmount() == null ? 0:totalVO.getRatioAmount();
			double recieveAmount = totalVO.getRecieveAmount() == null ? 0:totalVO.getRecieveAmount();

			if(sourceAmount>0){
				double serverFee = 0, leastFee = 0, pricelist = 0;
				List<SumSpecialFeeVO> vos = businessService.getSumSpecialFees(entityId, date, date);
				// Fees are summed by kind, with null fees counting as 0; fee kinds other than the
				// three checked are ignored.
				for (SumSpecialFeeVO vo : vos) {
					if (SpecialFee.KIND_FEE.equals(vo.getKind())) {
						serverFee += vo.getFee() == null ? 0 : vo.getFee();
					} else if (SpecialFee.KIND_LEAST.equals(vo.getKind())) {
						leastFee += vo.getFee() == null ? 0 : vo.getFee();
					} else if (SpecialFee.KIND_PL.equals(vo.getKind())) {
						pricelist += vo.getFee() == null ? 0 : vo.getFee();
					}
				}
				
				String totalpayStr = new String(mapService.getSourceValue("MULTI_000498",
								Platform.getCurrentLanguage(),
								Platform.getCurrentShopKind(), entityId));
				// Each segment is a label from mapService followed by the amount, and segments are
				// joined by commas. For example, source 100, ratio 90, service fee 10 and received
				// 100 give four segments, leaving out the zero least-fee and price-list parts.
				sb.append(totalpayStr).append(decimalFormat.format(sourceAmount));
				// The ratio segment appears only when the two doubles differ exactly.
				if(sourceAmount!=ratioAmount){
	
					String curpayStr = new String(mapService.getSourceValue("MULTI_000464",
									Platform.getCurrentLanguage(),
									Platform.getCurrentShopKind(), entityId));
					sb.append(",").append(curpayStr).append(decimalFormat.format(ratioAmount));
				}
				if (serverFee != 0) {
					String servicefeeStr = new String(mapService.getSourceValue("MULTI_000138",
									Platform.getCurrentLanguage(),
									Platform.getCurrentShopKind(), entityId));
					sb.append(",").append(servicefeeStr).append(decimalFormat.format(serverFee));
				}
				if (leastFee != 0) {
					String leastfeeStr = new String(mapService.getSourceValue("MULTI_000500",
									Platform.getCurrentLanguage(),
									Platform.getCurrentShopKind(), entityId));
					sb.append(",").append(leastfeeStr).append(decimalFormat.format(leastFee));
				}
				if (pricelist != 0) {
					String pricelistStr = new String(mapService.getSourceValue("MULTI_000339",
									Platform.getCurrentLanguage(),
									Platform.getCurrentShopKind(), entityId));
					sb.append(",").append(pricelistStr).append(decimalFormat.format(pricelist));
				}
				// The received-amount segment is always the last one appended.
				String realRecieveStr = new String(mapService.getSourceValue("MULTI_000321",
								Platform.getCurrentLanguage(),
								Platform.getCurrentShopKind(), entityId));
				sb.append(",").append(realRecieveStr).append(decimalFormat.format(recieveAmount));
			}
		}
		return sb.toString();
	}


	/**
	 * 得到付款方式的SMS内容
	 */
	public String getKindPayText(String entityId,Date date) {
		// Lists each payment kind with a positive fee as name plus amount. The first entry is
		// prefixed with ":" and later ones with ",", so cash 50 and card 30.5 give
		// ":cash50,card30.5". It returns "" when no fee is positive.
		StringBuffer sb = new StringBuffer();
		String str = null;
		DecimalFormat decimalFormat = (DecimalFormat) this.decimalFormat.clone();
		List<SumKindPayVO> vos = businessService.getSumKindPays(entityId,date);
		for (SumKindPayVO vo : vos) {
			if((vo.getFee()!=null && vo.getFee()>0)){
				str = vo.getName();
				// Kinds whose isInclude equals FALSE get the literal "MULTI_000002" appended to
				// the name.
				if(Base.FALSE.equals(vo.getIsInclude()))str += "MULTI_000002";
				if (sb.length() == 0) {
					sb.append(":").append(str).append(decimalFormat.format(vo.getFee()));
				} else {
					sb.append(",").append(str).append(decimalFormat.format(vo.getFee()));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 更新下次发送时间
	 * 
	 * @param linkMan
	 */
	private void scheduleNextSmsTime(LinkMan linkMan) {
		// Sets the next send to tomorrow at receiveTime:00:00.000 whatever the current time of day
		// is, and saves it at once.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, linkMan.getReceiveTime());
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		linkMan.setNextSMSTime(calendar.getTimeInMillis());
		baseDAO.updateWithoutModify(linkMan);
	}

	/**
	 * Replaces the name on the passed Shop object with the ShopDetail name when that name is
	 * non-empty; otherwise the shop's own name is kept.
	 */
	private void refreshShopName(Shop shop){
		if(shop == null) return ;
		ShopDetail shopDetail = systemService.findShopDetail(shop.getEntityId());
		if(null != shopDetail && !StringUtils.isEmpty(shopDetail.getName())){
			shop.setName(shopDetail.getName());
		}
	}
	
	private void sendNotifications(Shop shop, List<LinkMan> linkMans,
			Date stat, String totalPayStr, String kindpayStr,
			boolean isUpdateNextTime) {
		refreshShopName(shop);
		// The head is shop name, the date formatted yyyy-MM-dd and the totals text, concatenated
		// with no separators.
		String head = shop.getName()
				+ DateUtil.convertDate2String(stat, "yyyy-MM-dd") + totalPayStr;
		for (LinkMan linkMan : linkMans) {
			// Contacts with an empty mobile are neither queued nor rescheduled.
			if(!this.isMobileValid(linkMan.getMobile()))continue;
			String msg = head;
			// Only contacts whose smsKind is SMSKIND_ALL also get the payment-kind breakdown.
			if (LinkMan.SMSKIND_ALL.equals(linkMan.getSmsKind())) {
				msg += kindpayStr;
			}
			SMSWaitSend sendTime = new SMSWaitSend();
			sendTime.setKind(ISMSConstants.NOTIFY_KIND);
			sendTime.setEntityId(linkMan.getEntityId());
			sendTime.setMobile(linkMan.getMobile());
			sendTime.setLinkmanId(linkMan.getId());
			sendTime.setContent(msg);
			sendTime.setSendTime(0l);
			// queueWaitSend applies the marker check and the 255-character split to this
			// NOTIFY_KIND message with send time 0.
			queueWaitSend(sendTime);
			if (isUpdateNextTime) {
				scheduleNextSmsTime(linkMan);
			}
		}
	}
	

	@Override
	public Page<SMSHistory> querySmsHistories(SMSHistory smsHistory, int curPage, int pageSize){
		// Uses the same newest-first order and MOBILE like filter as queryWaitSends, but returns
		// the DAO's page directly.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(SMSHistory.class);
		builder.orderByDesc("CREATETIME");
		builder.like("MOBILE",smsHistory.getKeyword());
		Page<SMSHistory> page = baseDAO.query(SMSHistory.class, builder, curPage, pageSize);
		return page;
	}
}

/*
 * Struts action that sends SMS to shop customers at once, schedules them as SMSWaitSend rows for a
 * later time, and lists or cancels queued and sent messages for the current platform entity. Each
 * sending method first checks the allowed hours with isWithinSendHours and then checks that the
 * entity still has SMS credit. It then looks each customer up and fills the template through
 * buildContent. Immediate sends go out through smsSendService and are recorded with
 * smsDealService, while scheduled sends are queued through smsDealService. Request parameters
 * arrive through the setters before a method runs, and results go back through message,
 * canSendNum, page and the list getters.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Customer;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.constants.ISMSConstants;
import com.elnolin.eatery.constants.ISystemConstants;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.sms.bo.SMSHistory;
import com.elnolin.eatery.sms.bo.SMSWaitSend;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.card.service.ICustomerService;
import com.elnolin.manager.sms.service.ISmsDealService;
import com.elnolin.manager.sms.service.ISmsSendService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendSmsAction extends ActionSupport{

	
	private static final Logger log = LoggerFactory.getLogger(SendSmsAction.class);
	private static final long serialVersionUID = -2119040882115070911L;
	public void setSmsService(ISmsSendService smsSendService) {
		this.smsSendService = smsSendService;
	}
	
	/**
	 * 判断时间是否在允许发送短信的时间范围内
	 * @param time
	 * @return
	 */
	private boolean isWithinSendHours(Date time) {
		Calendar c=Calendar.getInstance();
		c.setTime(time);
		// Uses the hour in the JVM's default time zone: hours 8 through 21 pass, so 21:59 is
		// allowed while 07:59 and 22:00 are refused.
		if(c.get(Calendar.HOUR_OF_DAY)>=8 && c.get(Calendar.HOUR_OF_DAY)<22)
			return true;
		return false;
	}

	/**
	 * Sends to the single customerId at once. On success message stays empty. When there is no
	 * credit, MULTI_000319 is put in message instead of throwing. The sending hours, an unknown
	 * customer and an invalid mobile all throw BizException.
	 */
	public String send(){
		Date now=new Date();
		message="";
		if(!isWithinSendHours(now))
			throw new BizException("MULTI_000097");
		// The send goes ahead only when the remaining SMS count is above zero, and the count is
		// read again before each part below.
		if("0".equals("1") || smsDealService.getRemainingSmsCount(Platform.getEntityId()) > 0){
			Customer c=customerService.findCustomerById(customerId);
			if(c==null || c.getMobile()==null || !smsDealService.isMobileValid(c.getMobile()))
				throw new BizException("MULTI_000133");
			// The filled text goes out in 255-character parts: 600 characters give
			// ceil(600/255.0)=3 parts, covering 0–255, 255–510 and 510–600. Empty text gives zero
			// parts, so nothing is sent and SUCCESS is still returned.
			String content=buildContent(this.content,c);
			int loop=(int)Math.ceil(content.length()/255.0);
			int end=0;
			for(int i=0;i<loop;i++){
				end=(i+1)*255;
				if((i+1)*255>content.length()) 
					end=content.length();
				String sendContent=content.substring(i*255,end);
				// If the credit runs out between parts, the remaining parts are skipped without
				// any message, and earlier parts stay sent.
				if("0".equals("1") || smsDealService.getRemainingSmsCount(Platform.getEntityId()) > 0){
					// A part is recorded through sendSms only after sendMessage accepts it. A
					// refused part throws MULTI_000132, and any earlier parts have already gone
					// out.
					if(!smsSendService.sendMessage(c.getMobile(), sendContent, Platform.getEntityId()))
						throw new BizException("MULTI_000132");
					smsDealService.sendSms(Platform.getEntityId(), c.getMobile(), sendContent, c.getId(), ISMSConstants.AD_KIND);
					// Waits one second between parts. An interrupt is only logged and the loop
					// goes on.
					try {Thread.sleep(1000);} catch (InterruptedException e) {log.error(e.getMessage(),e);}
				}
			}
			return SUCCESS;
		}else
			message="MULTI_000319";
		return SUCCESS;
	}
	/**
	 * Queues the whole filled text as one SMSWaitSend row; unlike sendBatchOnTime, it is not split
	 * into parts. sendTime must parse as yyyy-MM-dd HH:mm, fall within the sending hours and not
	 * lie in the past (MULTI_000126).
	 */
	public String sendOnTime(){
		Date date=DateUtil.convertString2Date(sendTime, "yyyy-MM-dd HH:mm");
		message="";
		if(!isWithinSendHours(date))
			throw new BizException("MULTI_000097");
		if(date.getTime()<(new Date().getTime()))
			throw new BizException("MULTI_000126");
		if("0".equals("1") || smsDealService.getRemainingSmsCount(Platform.getEntityId()) > 0){
			Customer c=customerService.findCustomerById(customerId);
			if(c==null || c.getMobile()==null || !smsDealService.isMobileValid(c.getMobile()))
				throw new BizException("MULTI_000133");
			SMSWaitSend s=new SMSWaitSend();
			s.setMobile(c.getMobile());
			s.setSendTime(date.getTime());
			s.setContent(buildContent(this.content,c));
			s.setLinkmanId(c.getId());
			s.setEntityId(Platform.getEntityId());
			smsDealService.queueWaitSend(s);
		}else
			message="MULTI_000319";
		return SUCCESS;
	}
	/**
	 * %XM becomes the customer name, or empty when the name is null. %CH becomes MULTI_000387 for
	 * SEX_MALE, MULTI_000261 for SEX_FEMALE, and empty otherwise. The result is trimmed, and with
	 * no customer only the trim is applied.
	 */
	private String buildContent(String templateContent,Customer c){
		if(c==null) return templateContent.trim();
		String result=templateContent;
		if(result.contains("%XM")){
			result=result.replace("%XM",c.getName()==null?"":c.getName());
		}if(result.contains("%CH")){
			result=result.replaceAll("%CH", ISystemConstants.SEX_MALE.equals(c.getSex())?"MULTI_000387":ISystemConstants.SEX_FEMALE.equals(c.getSex())?"MULTI_000261":"");
		}
		return result.trim();
	}
	/**
	 * Sends to every id in customerIds and sums up the outcome in message instead of throwing for
	 * each customer. A customer counts as sent when at least one of its parts was accepted by
	 * sendMessage.
	 */
	public String sendBatch(){
		int successNum=0;
		message="";
		if(!isWithinSendHours(new Date()))
			throw new BizException("MULTI_000097");
		if("0".equals("1") || smsDealService.getRemainingSmsCount(Platform.getEntityId()) > 0){
			if(this.customerIds!=null && this.customerIds.length>0){
				for(String id:this.customerIds){
					boolean isSendOk=false;
					Customer c=customerService.findCustomerById(id);
					// Ids with no customer record are neither counted nor listed. Customers with a
					// missing or invalid mobile are listed as failures.
					if(c!=null && c.getMobile()!=null && smsDealService.isMobileValid(c.getMobile())){
						String content=buildContent(this.content,c);
						int loop=(int)Math.ceil(content.length()/255.0);
						int end=0;
						for(int i=0;i<loop;i++){
							end=(i+1)*255;
							if((i+1)*255>content.length()) 
								end=content.length();
							String sendContent=content.substring(i*255,end);
							if("0".equals("1") || smsDealService.getRemainingSmsCount(Platform.getEntityId()) > 0){
								if(smsSendService.sendMessage(c.getMobile(), sendContent, Platform.getEntityId())){
									smsDealService.sendSms(Platform.getEntityId(), c.getMobile(), sendContent, c.getId(), ISMSConstants.AD_KIND);
									isSendOk=true;
								}
								try {Thread.sleep(50);} catch (InterruptedException e) {log.error(e.getMessage(),e);}
							}
						}
					}
					if(isSendOk){
						successNum++;
					}else if(c!=null)
						message+=c.getName()+"("+c.getMobile()+") ";
				}
			}
			// Example: two sent and one failed give MULTI_000155, 2, ';', a newline, 'name(mobile)
			// ' and MULTI_000418. With no failures, message is still the "" literal assigned at
			// the start, so the == test matches and only MULTI_000155 plus the count remains.
			if(message.length()>0) message+="MULTI_000418";
			message="MULTI_000155"+successNum+(message==""?"":";\n"+message);
		}else
			message="MULTI_000319";
		return SUCCESS;
	}
	/**
	 * Scheduled form of sendBatch: each part of a customer's text is queued as its own SMSWaitSend
	 * row with the same sendTime. Credit is checked once up front rather than per part, and the
	 * summary is built as in sendBatch.
	 */
	public String sendBatchOnTime(){
		int successNum=0;
		message="";
		Date date=DateUtil.convertString2Date(sendTime, "yyyy-MM-dd HH:mm");
		if(!isWithinSendHours(date))
			throw new BizException("MULTI_000097");
		if(date.getTime()<(new Date().getTime()))
			throw new BizException("MULTI_000126");
		if("0".equals("1") || smsDealService.getRemainingSmsCount(Platform.getEntityId()) > 0){
			if(this.customerIds!=null && this.customerIds.length>0){
				for(String id:this.customerIds){
					boolean isSendOk=false;
					Customer c=customerService.findCustomerById(id);
					if(c!=null && c.getMobile()!=null && smsDealService.isMobileValid(c.getMobile())){
						String content=buildContent(this.content,c);
						int loop=(int)Math.ceil(content.length()/255.0);
						int end=0;
						for(int i=0;i<loop;i++){
							end=(i+1)*255;
							if((i+1)*255>content.length()) 
								end=content.length();
							String sendContent=content.substring(i*255,end);
							SMSWaitSend s=new SMSWaitSend();
							s.setMobile(c.getMobile());
							s.setSendTime(date.getTime());
							s.setLinkmanId(c.getId());
							s.setContent(sendContent);
							s.setEntityId(Platform.getEntityId());
							smsDealService.queueWaitSend(s);
						}
						// A valid customer counts as sent even when its text was empty and no row
						// was queued.
						isSendOk=true;
					}
					if(isSendOk){
						successNum++;
					}else if(c!=null)
						message+=c.getName()+"("+c.getMobile()+") ";
				}
			}
			if(message.length()>0) message+="MULTI_000418";
			message="MULTI_000155"+successNum+(message==""?"":";\n"+message);
		}else
			message="MULTI_000319";
		return SUCCESS;
	}
	
	public String findCanSendNum(){
		this.canSendNum=smsDealService.getRemainingSmsCount(Platform.getEntityId());
		return SUCCESS;
	}
	
	/**
	 * Loads one page (currPage) of queued messages for the entity, filtered by keyword when it is
	 * given. It then looks up each row's customer, one lookup per row, to set the linkman name.
	 * MULTI_000362 is used when the customer is not found.
	 */
	public String listSmsWaitSend(){
		SMSWaitSend query=new SMSWaitSend();
		query.setEntityId(Platform.getEntityId());
		if(StringUtils.isNotEmpty(this.keyword))
			query.setKeyword(this.keyword);
		page=new Page();
		page.setShowPage(this.currPage);
		this.smsWaitSends=smsDealService.queryWaitSends(query, page);
		Customer c=null;
		if(smsWaitSends!=null && smsWaitSends.size()>0){
			for(SMSWaitSend sendS:smsWaitSends){
				String linkmanId=sendS.getLinkmanId();
				c=customerService.findCustomerById(linkmanId);
				if(c!=null){
					sendS.setLinkManName(c.getName());
				}else {
					sendS.setLinkManName("MULTI_000362");
				}
			}
		}
		return SUCCESS;
	}
	
	public String listSmsHistory(){
		SMSHistory query=new SMSHistory();
		query.setEntityId(Platform.getEntityId());
		if(StringUtils.isNotEmpty(this.keyword))
			query.setKeyword(this.keyword);
		page=new Page();
		page.setShowPage(this.currPage);
		// The Page returned by the service replaces the one built above, which only supplies its
		// page size. The history rows are reached through getPage.
		page=smsDealService.querySmsHistories(query, this.currPage, page.getPageSize());
		return SUCCESS;
	}
	
	public String removeBatchSmsWaitSend(){
		// Marks the queued messages in ids as failed, using the user-cancel cause from SMSHistory
		// converted to short.
		smsDealService.failWaitSends(this.ids,SMSHistory.CAUSE_USERCANCEL.shortValue());
		return SUCCESS;
	}
	
	
	private ISmsDealService smsDealService;
	private ICustomerService customerService;
	private ISmsSendService smsSendService;
	private String sendTime;
	private String content;
	private String message;
	private String customerId;
	private String[] customerIds;
	private int canSendNum;
	private Page page;
	private String keyword;
	private String currentpage;
	private String[] ids;
	private List<SMSHistory> smsHistorys;
	private List<SMSWaitSend> smsWaitSends;
	private int currPage;
	
	/**
	 * @param smsDealService the smsDealService to set
	 */
	public void setSmsSendService(ISmsDealService smsDealService) {
		this.smsDealService = smsDealService;
	}
	/**
	 * @param customerService the customerService to set
	 */
	public void setCustomerService(ICustomerService customerService) {
		this.customerService = customerService;
	}
	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param customerIds the customerIds to set
	 */
	public void setCustomerIds(String[] customerIds) {
		this.customerIds = customerIds;
	}
	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	/**
	 * @return the canSendNum
	 */
	public int getCanSendNum() {
		return canSendNum;
	}
	/**
	 * @return the page
	 */
	public Page getPage() {
		return page;
	}
	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	/**
	 * @param ids the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}
	/**
	 * @return the smsHistorys
	 */
	public List<SMSHistory> getSmsHistorys() {
		return smsHistorys;
	}
	/**
	 * @return the smsWaitSends
	 */
	public List<SMSWaitSend> getSmsWaitSends() {
		return smsWaitSends;
	}
	/**
	 * @return the currPage
	 */
	public int getCurrPage() {
		return currPage;
	}
	/**
	 * @param currPage the currPage to set
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}
	/**
	 * @return the currentpage
	 */
	public String getCurrentpage() {
		return currentpage;
	}
	/**
	 * @param currentpage the currentpage to set
	 */
	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}
	
}

package com.elnolin.manager.sms.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.security.bo.LinkMan;
import com.elnolin.eatery.sms.bo.SMSHistory;
import com.elnolin.eatery.sms.bo.SMSWaitSend;
import com.elnolin.eatery.sms.vo.SmsHistoryVO;

import java.util.Date;
import java.util.List;

/**
 * Short-message service for one entity. Messages are either written straight to history (sendSms)
 * or queued as SMSWaitSend rows; failing a queued row moves it into history.
 */
public interface ISmsDealService {

	/**
	 * 短信队列中的短信全部发送失败
	 * 
	 * @param ids
	 *            需要失败的短信
	 * @param reason
	 *            失败的原因
	 */
	public void failWaitSends(String[] ids, short reason);
	

	/**
	 * 根据条件检索短信历史列表
	 * 
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            截止日期
	 * @param keyword
	 *            查询过滤条件
	 * @return 符合条件的短信历史列表
	 */
	public List<SmsHistoryVO> listSmsHistories(Date startDate, Date endDate, String keyword, String shopId);

	/**
	 * 直接发送短信
	 * 
	 * @param entityId
	 *            商户
	 * @param content
	 *            内容
	 * @param mobile
	 *            手机号码
	 * @param smsKind
	 *            短信类型
	 */
	public void sendSms(String entityId, String mobile, String content, String linkManId, Short smsKind);
	
	/**
	 * 发送短信通知
	 * 
	 * @param linkMans
	 */
	public void sendLinkManNotifications(List<LinkMan> linkMans, Date stat, String entityId);

	/**
	 * Queues a prepared message. Content over 255 characters becomes several queue rows, and
	 * content containing the MULTI_000498:0 marker is not queued at all.
	 */
	public void queueWaitSend(SMSWaitSend send);

	/**
	 * 将短信放入发送队列
	 * 
	 * @param shopKind
	 *            短信类型
	 * @param mobile
	 *            手机号码
	 * @param content
	 *            内容
	 */
	public void queueSms(String shopId, Short shopKind, String mobile, String content);

	/**
	 * 当前剩余短信数
	 * 
	 * @return
	 */
	public int getRemainingSmsCount(String entityId);

	
	/**
	 * 是否合法的手机号码
	 * 
	 * @param moible
	 * @return
	 */
	public boolean isMobileValid(String moible);
	
	/**
	 * 获取队列中的短信
	 * @param sendTimes 查询条件信息
	 * @param page 
	 * @return 未发送的短信队列信息
	 */
	public List<SMSWaitSend> queryWaitSends(SMSWaitSend sendTimes, Page<SMSWaitSend> page);
	
	/**
	 * 找出符合条件的短信发送历史
	 * @param smsHistory
	 * @param curPage
	 * @param pageSize
	 * @return
	 */
	public Page<SMSHistory> querySmsHistories(SMSHistory smsHistory, int curPage, int pageSize);
}

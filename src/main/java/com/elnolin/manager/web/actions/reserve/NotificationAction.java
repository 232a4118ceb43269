/*
 * Struts (XWork) action behind the booking-notice admin pages. list, save, update and remove each
 * make one call to INotificationService and return SUCCESS, while inputs and results pass through
 * the bean properties. list also fills display fields on each notification: a formatted send date,
 * and a card-kind name looked up through IBaseService. listKindCards builds the card-kind choices
 * for the form, headed by an "0" entry that list shows as "全部".
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.reserve.bo.Notification;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.IKindCardService;
import com.elnolin.manager.reserve.service.INotificationService;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订须知Action
 */
public class NotificationAction extends ActionSupport {

	private static final long     serialVersionUID    = -2054890908842866162L;

	private IBaseService baseService;

	private INotificationService       notificationService;

	private IKindCardService kindCardService;

	/**
	 * Filled by list(), which then changes each item in place to add its display date and
	 * card-kind name.
	 */
	private List<Notification> notifications;

	private Notification             notification;

	/**
	 * Passed unchanged, together with lastvers, to deleteNotifications; this action does not check
	 * that the two arrays match.
	 */
	private String[] ids;

	private Integer[] lastvers;

	/**
	 * Filled only by listKindCards(), always with the synthetic "0" entry at index 0.
	 */
	private List<KindCard> kindCards;

	/**
	 * 基础服务层
	 * @param baseService
	 */
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * 预订须知Service
	 * 
	 * @param notificationService
	 */
	public void setNotificationService(INotificationService notificationService) {
		this.notificationService = notificationService;
	}

	/**
	 * 卡类型Service
	 * @param kindCardService
	 */
	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	/**
	 * 预订须知列表
	 * 
	 * @return
	 */
	public String list() {

		// The loop below expects a non-null list from the service.
		notifications = notificationService.findAllNotifications();

		for (Notification notification : notifications) {
			// A missing send date leaves the display time null instead of formatting it; otherwise
			// the pattern gives a zero-padded year-month-day string.
			if (notification.getSendDate() == null) {
				notification.setTime(null);
			} else {
				notification.setTime(DateUtils.format(notification.getSendDate(),"yyyy-MM-dd"));
			}
			//查询卡类型
			if("0".equals(notification.getKindCardId())) {
				notification.setKindCardName("全部");
			}else if(!StringUtil.isEmpty(notification.getKindCardId())) {
				// One lookup per notification; if no KindCard has this id, the name stays unset.
				KindCard kindCard=baseService.get(KindCard.class,notification.getKindCardId());
				if(kindCard!=null) {
					notification.setKindCardName(kindCard.getName());
				}
			}

		}
		return SUCCESS;
	}

	/**
	 * 保存预订须知信息
	 * 
	 * @return
	 */
	public String save() {
		// The bound notification goes straight to the service; this action does no validation.
		notificationService.saveNotification(notification);
		return SUCCESS;
	}

	/**
	 * 修改预订须知信息
	 * 
	 * @return
	 */
	public String update() {
		notificationService.updateNotification(notification);
		return SUCCESS;
	}

	public String remove() {
		// Deletion gets both ids and lastvers as submitted; how they are matched is up to the
		// service.
		notificationService.deleteNotifications(ids, lastvers);
		return SUCCESS;
	}

	public String listKindCards() {
		this.kindCards=kindCardService.listKindCards();

		// A null service result becomes an empty list so the insert below can always run.
		if(kindCards==null) {
			kindCards=new ArrayList<>();
		}
		// The synthetic "不限" choice with id "0" goes in at index 0 so it is listed first; list()
		// shows this id as "全部".
		KindCard kindCard=new KindCard();
		kindCard.setId("0");
		kindCard.setName("不限");
		kindCard.setIsValid(Base.TRUE);
		kindCard.setLastVer(1);
		kindCards.add(0,kindCard);
		return SUCCESS;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public Integer[] getLastvers() {
		return lastvers;
	}

	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}

	public void setNotifications(List<Notification> notifications) {
		this.notifications = notifications;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public List<KindCard> getKindCards() {
		return kindCards;
	}
}

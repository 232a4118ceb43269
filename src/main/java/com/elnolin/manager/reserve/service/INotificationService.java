/*
 * Declares listing, creation, update and batch deletion of Notification records;
 * NotificationServiceImpl implements it.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.reserve.bo.Notification;

import java.util.List;

public interface INotificationService {
    List<Notification> findAllNotifications();

    void saveNotification(Notification notification);

    void updateNotification(Notification notification);

    void deleteNotifications(String[] ids, Integer[] types);
}

/*
 * Persists Notification records through the injected IBaseDAO, with queries built by
 * IQueryBuilderFactory. The class runs read-only by default. The delete, save and update methods
 * open write transactions, and each carries an OperationDescription code. Save and update copy
 * only name, memo and kindCardId from the caller's object, so other fields the caller sets are not
 * persisted.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.eatery.reserve.bo.Notification;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.reserve.service.INotificationService;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "优惠信息管理")
public class NotificationServiceImpl implements INotificationService {

    private IBaseDAO baseDAO;
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * With required = true, Spring fails at startup if no IBaseDAO bean is available.
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Override
    public List<Notification> findAllNotifications() {
        // No conditions are added to the builder before the query runs.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Notification.class);
        return baseDAO.query(Notification.class, qb);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002137")
    public void deleteNotifications(String[] ids, Integer[] dataVersions) {
        if (ids == null || ids.length == 0) {
            return;
        }

        // dataVersions is read at the same index as ids, so it must be at least as long. Each id
        // is deleted with its own version value.
        for (int i = 0; i < ids.length; i++) {
            baseDAO.delete(Notification.class, ids[i], dataVersions[i]);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002139")
    public void saveNotification(Notification notification) {
        // A fresh entity is built instead of saving the argument, and sendDate is always set to
        // the current time.
        Notification nt = new Notification();
        nt.setName(notification.getName());
        nt.setMemo(notification.getMemo());
        nt.setKindCardId(notification.getKindCardId());

        nt.setSendDate(new Date());

        baseDAO.save(nt);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002140")
    public void updateNotification(Notification notification) {
        // Loads the stored row and overwrites three fields, so the stored sendDate and other
        // values are kept.
        Notification nt = (Notification) baseDAO.get(Notification.class, notification.getId());

        nt.setName(notification.getName());
        nt.setMemo(notification.getMemo());
        nt.setKindCardId(notification.getKindCardId());

        baseDAO.update(nt);
    }

}

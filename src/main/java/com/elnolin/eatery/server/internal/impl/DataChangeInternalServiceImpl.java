/*
 * Serves change-log queries for show menus and purges old change records. Menu queries pass
 * straight to IDataChangeDAO. Purging also clears the process-wide ObjectChangedRegist singleton,
 * which DataChangeListenerRunnable marks as change notices arrive.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.eatery.offline.service.impl.ObjectChangedRegist;
import com.elnolin.eatery.server.dao.IDataChangeDAO;
import com.elnolin.eatery.server.internal.IDataChangeInternalService;
import com.elnolin.eatery.view.bo.ShowMenuVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据变更日志Internal服务
 **/
@Repository
@Configurable(dependencyCheck = true)
public class DataChangeInternalServiceImpl implements IDataChangeInternalService {
    private IDataChangeDAO dataChangeDAO;

    /**
     * Obtained once from getInstance, so this service and the UDP listener thread share the same
     * registry.
     */
    private ObjectChangedRegist changeRegist = ObjectChangedRegist.getInstance();

    @Autowired
    public void setDataChangeDAO(IDataChangeDAO dataChangeDAO) {
        this.dataChangeDAO = dataChangeDAO;
    }

    @Transactional(readOnly = false)
    @Override
    public final void purgeExpiredChanges() {
        // The cutoff is one hour back (3600 × 1000 = 3,600,000 ms); the DAO and the registry get
        // the same value, so both drop the same period.
        long beforeTime = System.currentTimeMillis() - 3600 * 1000;
        dataChangeDAO.markDataChanged(beforeTime);
        this.changeRegist.clearBefore(beforeTime);
    }

    @Override
    public final List<ShowMenuVO> listChangedMenus(List<String> shopMenuIds) {
        return dataChangeDAO.queryChangedShowMenus(shopMenuIds);
    }

    @Override
    public final List<ShowMenuVO> listRemovedMenus(List<String> shopMenuIds) {
        return dataChangeDAO.queryRemovedShowMenus(shopMenuIds);
    }
}

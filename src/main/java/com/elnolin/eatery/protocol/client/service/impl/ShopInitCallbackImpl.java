/*
 * Records shop initialization progress as ShopInit rows: on start it saves a row with the begin
 * time and the inited flag false, and on end it saves a second row with the end time and the flag
 * true. It then restarts the service from a background thread. Both callbacks run in writable
 * transactions, overriding the class-level read-only default.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.protocol.client.handler.InitializeCallback;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.ShopInit;
import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.eatery.utils.SystemUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("initializeCallback")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ShopInitCallbackImpl implements InitializeCallback {
    private IBaseDAO baseDAO;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Transactional(readOnly = false)
    @Override
    public void onInitializeStart() {
        ShopInit shopInit = new ShopInit();
        shopInit.setBeginTime(System.currentTimeMillis());
        shopInit.setIsInited(Base.FALSE);
        baseDAO.save(shopInit);
    }

    @Transactional(readOnly = false)
    @Override
    public void onInitializeEnd() {
        // A new ShopInit is created rather than updating the start row, so the end row carries no
        // begin time.
        ShopInit shopInit = new ShopInit();
        shopInit.setEndTime(System.currentTimeMillis());
        shopInit.setIsInited(Base.TRUE);
        baseDAO.save(shopInit);

        // The restart runs on its own thread so onInitializeEnd returns without waiting, and it
        // begins no sooner than 500 ms after the thread starts.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SleepUtils.sleep(500L);
                SystemUtil.restartService();
            }
        });
        thread.start();

    }


}

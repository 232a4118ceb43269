/*
 * Exposes a MenuBalanceDataCache through the service interface and keeps it current from internal
 * messages. The constructor builds the cache, which loads stock immediately, and then registers
 * this object with the ListenerRegister singleton. On message code 21 it reloads the cache and
 * only afterwards dispatches code 22. Because of that order, listeners reacting to 22 read
 * refreshed stock.
 */
package com.elnolin.embed.cash.cache.impl;

import android.os.Message;

import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.embed.cash.cache.IMenuBalanceCacheService;
import com.elnolin.embed.cash.cache.MenuBalanceDataCache;
import com.elnolin.embed.listener.IInternalMessageListener;
import com.elnolin.embed.listener.ListenerRegister;
import com.elnolin.embed.service.IBaseService;

/**
 * Description :菜品实际库存服务
 */
public class MenuBalanceCacheServiceImpl implements IMenuBalanceCacheService, IInternalMessageListener {

    private IBaseService baseService;

    private MenuBalanceDataCache menuBalanceDataCache;

    private ListenerRegister listenerRegister = ListenerRegister.getInstance();

    public MenuBalanceCacheServiceImpl(IBaseService baseService) {
        this.baseService = baseService;
        menuBalanceDataCache = new MenuBalanceDataCache(this.baseService);
        // Registering after the cache is built means an incoming message never finds the cache
        // field unset.
        listenerRegister.registInternalListener(this);
    }

    @Override
    public MenuBalance getMenuBalanceByMenuId(String menuId) {
        return menuBalanceDataCache.getMenuBalanceByMenuId(menuId);
    }

    @Override
    public void refreshMenuBalanceDataCache() {
        menuBalanceDataCache.reload();
    }

    @Override
    public void onMessageReceive(Message message) {
        // 21: 菜品库存变化；刷新后广播 22: 库存缓存已更新
        if (message.what == 21) {
            // Any message code other than 21 is ignored.
            this.refreshMenuBalanceDataCache();

            Message msg = new Message();
            msg.what = 22;
            // If the register delivers this message back to this listener, the code check skips
            // it.
            listenerRegister.dispatchMessage(msg);
        }
    }
}

/*
 * Wraps an ISystemService so that each call except getOpenTimePlan catches any Throwable, passes
 * it to the injected IExceptionHandler and returns a fallback. The fallback is null for objects,
 * lists and strings, and false for the boolean permission check. No locks, transactions or change
 * messages are involved; every method makes a single delegation.
 */
package com.elnolin.embed.service.proxy;

import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.service.ISystemService;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.vo.LoginResult;

import java.util.List;

public class SystemServiceProxy implements ISystemService {
    /**
     * Delegate that does the real work. The constructor stores it without checking for null.
     */
    private ISystemService systemService;
    private IExceptionHandler exceptionHandler;

    public SystemServiceProxy(ISystemService systemService, IExceptionHandler exceptionHandler) {
        this.systemService = systemService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public OpenTimePlan getOpenTimePlan() {
        // Not wrapped in try/catch, so unlike the other methods, any exception from the delegate
        // reaches the caller directly.
        return systemService.getOpenTimePlan();
    }

    @Override
    public List<DicItem> getDicItems(String code) {
        try {
            return systemService.getDicItems(code);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public List<DiscountPlan> getDiscountPlans() {
        try {
            return systemService.getDiscountPlans();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public LoginResult login(String username, String password) {
        try {
            // A failed login returns null, the same value the caller would see if the delegate
            // itself returned null. Callers can only treat null as no result.
            return systemService.login(username, password);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public LoginResult loginByCard(String cardNo) {
        try {
            return systemService.loginByCard(cardNo);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public CheckPermissionResult checkPermission(String userId, String permissions, String shopId) {
        try {
            // The permissions string and shopId are passed through as given. Any error becomes a
            // null result.
            return systemService.checkPermission(userId, permissions, shopId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public CheckPermissionResult checkPermissionByCard(String cardNo, String permissionCode) {
        try {
            return systemService.checkPermissionByCard(cardNo, permissionCode);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public boolean isUserHasPermission(String userId, String permissionCode) {
        try {
            // Returning false on failure makes a thrown error look like a denied permission. Only
            // the exception handler sees the difference.
            return systemService.isUserHasPermission(userId, permissionCode);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return false;
        }
    }

    @Override
    public String getMechantName() {
        try {
            // Returns null if the delegate throws.
            return systemService.getMechantName();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }
}

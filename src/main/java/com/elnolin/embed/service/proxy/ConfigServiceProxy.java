/*
 * Wraps an IConfigService so that configuration lookups, business-date calculations, permission
 * checks, fee plans and the mantissa chain all go to the delegate, with any Throwable handed to
 * the handler. If the handler returns, each method falls back to a fixed value: null for objects
 * and strings, false for booleans, and 0 for the Short lookup. These fallbacks do not use the
 * caller's default arguments, so a failed lookup does not yield defaultValue or defaultBoolean.
 * reload returns nothing, so after the handler returns its failure is not visible through this
 * method.
 */
package com.elnolin.embed.service.proxy;

import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.eatery.amount.MantissaChain;
import com.elnolin.embed.service.internal.IConfigService;

import java.util.Date;

public class ConfigServiceProxy implements IConfigService {
    private IConfigService configService;
    private IExceptionHandler exceptionHandler;

    public ConfigServiceProxy(IConfigService configService, IExceptionHandler exceptionHandler) {
        this.configService = configService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void reload() {
        try {
            configService.reload();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    @Override
    public String getConfigByCode(String code, String defaultValue) {
        try {
            return configService.getConfigByCode(code, defaultValue);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        // The fallback is null rather than defaultValue, so callers still need a null check even
        // when they pass a default.
        return null;
    }

    @Override
    public boolean getConfigBoolean(String configCode) {
        try {
            return configService.getConfigBoolean(configCode);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return false;
    }

    @Override
    public Date getCurrentBizDate() {
        try {
            return configService.getCurrentBizDate();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public OpenTimePlan getOpenTimePlan() {
        try {
            return configService.getOpenTimePlan();
        } catch (Throwable throwable) {
            exceptionHandler.handlerException(throwable);
        }
        return null;
    }

    @Override
    public Date getBizDateByTime(Date optDate) {
        try {
            return configService.getBizDateByTime(optDate);
        } catch (Throwable throwable) {
            exceptionHandler.handlerException(throwable);
        }
        return null;
    }

    @Override
    public Short getConfigShortByCode(String code, Short defaultValue) {
        try {
            return configService.getConfigShortByCode(code, defaultValue);
        } catch (Throwable throwable) {
            exceptionHandler.handlerException(throwable);
        }
        // The int constant 0 is narrowed and boxed to a Short of value 0. On failure this method
        // therefore returns 0 rather than null, though the delegate itself may return null.
        return 0;
    }

    @Override
    public boolean isUserHasPermission(String userId, String permissionCode) {
        try {
            return configService.isUserHasPermission(userId, permissionCode);
        } catch (Throwable throwable) {
            exceptionHandler.handlerException(throwable);
        }
        // A failed check reports false, the same answer as for a user without the permission.
        return false;
    }

    @Override
    public boolean getConfigBoolean(String configCode, boolean defaultBoolean) {
        try {
            return configService.getConfigBoolean(configCode, defaultBoolean);
        } catch (Throwable throwable) {
            exceptionHandler.handlerException(throwable);
        }
        // Returns false here even when defaultBoolean is true.
        return false;
    }

    @Override
    public FeePlan getCurrentFeePlan(String areaId) {
        try {
            return configService.getCurrentFeePlan(areaId);
        } catch (Throwable throwable) {
            exceptionHandler.handlerException(throwable);
        }
        return null;
    }

    @Override
    public MantissaChain getMantissaChain() {
        try {
            return configService.getMantissaChain();
        } catch (Throwable throwable) {
            exceptionHandler.handlerException(throwable);
        }
        return null;
    }
}

/*
 * Declares lookups for configuration values by code, the business date and its mapping from a
 * time, open-time, per-area fee and mantissa plans, and permission checks; reloading comes from
 * IReloadable.
 */
package com.elnolin.embed.service.internal;

import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.amount.MantissaChain;
import com.elnolin.embed.service.IReloadable;

import java.util.Date;

public interface IConfigService extends IReloadable {
    String getConfigByCode(String code, String defaultValue);

    boolean getConfigBoolean(String code);

    Date getCurrentBizDate();

    OpenTimePlan getOpenTimePlan();

    Date getBizDateByTime(Date time);

    Short getConfigShortByCode(String code, Short shortDefaultValue);

    boolean isUserHasPermission(String userId, String permissionCode);

    /**
     * Overload taking an explicit fallback for an absent value.
     */
    boolean getConfigBoolean(String code, boolean defaultValue);

    FeePlan getCurrentFeePlan(String areaId);

    MantissaChain getMantissaChain();

}

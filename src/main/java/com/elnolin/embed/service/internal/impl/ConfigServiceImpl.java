/*
 * Holds the device's system parameters, open-time plan and tail-rounding chain in memory,
 * refreshed as a whole by reload. reload must run before the getters return stored values; until
 * then, config getters fall back to their defaults, the plan is null and the chain is empty. The
 * business-date methods use the cached plan, and getCurrentFeePlan queries the store on every
 * call. Permission checks are delegated to ISystemService.
 */
package com.elnolin.embed.service.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.amount.MantissaChain;
import com.elnolin.eatery.amount.MantissaSimple;
import com.elnolin.eatery.pay.bo.TailDeal;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ISystemService;
import com.elnolin.embed.service.internal.IConfigService;
import com.elnolin.embed.util.OpenTimeUtils;
import com.elnolin.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 系统参数：reload 读入每个参数项（CONFIGITEM，按 CODE）的值（CONFIG 的值，为空时取参数项的默认值）、
 * 营业时间方案和尾数处理规则（TAILDEAL）；营业日期按营业时间方案推算。
 */
public class ConfigServiceImpl implements IConfigService {

	private IBaseService baseService;

	private ISystemService systemService;

	/**
	 * Each reload replaces these references rather than mutating them, and volatile lets readers
	 * on other threads see the new objects.
	 */
	private volatile Map<String, String> configs = new HashMap<String, String>();

	private volatile OpenTimePlan openTimePlan;

	private volatile MantissaChain mantissaChain = new MantissaChain();

	public ConfigServiceImpl(IBaseService baseService, ISystemService systemService) {
		this.baseService = baseService;
		this.systemService = systemService;
	}

	@Override
	public void reload() {
		Map<String, String> values = new HashMap<String, String>();
		List<ConfigItem> items = baseService.query(ConfigItem.class,
				QueryBuilder.newInstance().eq(Base.ISVALID, Base.TRUE));
		for (ConfigItem item : items) {
			List<Config> list = baseService.query(Config.class,
					QueryBuilder.newInstance().eq("CONFIGITEMID", item.getId()).eq(Base.ISVALID, Base.TRUE));
			// Only the first valid CONFIG row per item is used. An empty or null value falls back
			// to the item's default, e.g. value "" with default "0" stores "0".
			String value = list.isEmpty() ? null : list.get(0).getValue();
			values.put(item.getCode(), StringUtils.isEmpty(value) ? item.getDefaultValue() : value);
		}
		MantissaChain chain = new MantissaChain();
		// Rules are added in SORTCODE order, so the chain keeps that order.
		List<TailDeal> tailDeals = baseService.query(TailDeal.class,
				QueryBuilder.newInstance().eq(Base.ISVALID, Base.TRUE).orderByAsc("SORTCODE"));
		for (TailDeal tailDeal : tailDeals) {
			chain.add(new MantissaSimple(tailDeal.getVal(), tailDeal.getDealVal()));
		}
		// The new values are published only after every query above has finished, so a failing
		// query leaves the previous settings in place.
		configs = values;
		mantissaChain = chain;
		openTimePlan = systemService.getOpenTimePlan();
	}

	@Override
	public String getConfigByCode(String code, String defaultValue) {
		String value = configs.get(code);
		// Only a missing code yields the default. A stored empty string is returned as is.
		return value == null ? defaultValue : value;
	}

	/**
	 * "1" is on; an unset code is off.
	 */
	@Override
	public boolean getConfigBoolean(String code) {
		return getConfigBoolean(code, false);
	}

	@Override
	public boolean getConfigBoolean(String code, boolean defaultValue) {
		String value = configs.get(code);
		// Only "1", ignoring surrounding spaces, is true. "true" or "yes" are false, while an
		// unset code gives defaultValue.
		return value == null ? defaultValue : "1".equals(value.trim());
	}

	@Override
	public Short getConfigShortByCode(String code, Short shortDefaultValue) {
		String value = configs.get(code);
		// A non-numeric or out-of-range value throws NumberFormatException from Short.valueOf.
		return StringUtils.isBlank(value) ? shortDefaultValue : Short.valueOf(value.trim());
	}

	@Override
	public Date getCurrentBizDate() {
		// A null plan is passed on as is when reload has not found one.
		return OpenTimeUtils.getBizDate(openTimePlan, 0);
	}

	@Override
	public OpenTimePlan getOpenTimePlan() {
		return openTimePlan;
	}

	/**
	 * The business date (midnight) the time belongs to: times after the plan's end time belong to
	 * the next business day (see OpenTimeUtils).
	 */
	@Override
	public Date getBizDateByTime(Date time) {
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		OpenTimePlan plan = openTimePlan;
		// Without a plan or end time, the date is just the calendar day of the time.
		if (plan != null && plan.getEndTime() != null) {
			int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			// With end 22:00 (1320) and 23:00 (1380), the offset is 1, so the time belongs to the
			// next day. With a TYPE_TOMORROW end of 02:00 (120), 01:30 (90) gives 0−1, the
			// previous day, while 03:00 (180) gives 1−1, the same day.
			int offset = minute >= plan.getEndTime() ? 1 : 0;
			if (OpenTimePlan.TYPE_TOMORROW.equals(plan.getEndType())) {
				offset--;
			}
			c.add(Calendar.DATE, offset);
		}
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	@Override
	public boolean isUserHasPermission(String userId, String permissionCode) {
		return systemService.isUserHasPermission(userId, permissionCode);
	}

	/**
	 * The fee plan (minimum spend, service fee) of the area now: its first valid AREAFEEPLAN whose
	 * date range (when isDate), time of day in minutes (when isTime) and weekdays (Calendar's
	 * DAY_OF_WEEK numbers, when given) hold now. The caller passes the area id.
	 */
	@Override
	public FeePlan getCurrentFeePlan(String areaId) {
		List<AreaFeePlan> plans = baseService.query(AreaFeePlan.class,
				QueryBuilder.newInstance().eq("AREAID", areaId).eq(Base.ISVALID, Base.TRUE));
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and a plan's WeekDay text is
		// matched by substring, e.g. "23" accepts Monday and Tuesday.
		String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		for (AreaFeePlan plan : plans) {
			if (Base.TRUE.equals(plan.getIsDate())
					&& ((plan.getStartDate() != null && plan.getStartDate().after(now))
							|| (plan.getEndDate() != null && plan.getEndDate().before(now)))) {
				continue;
			}
			if (Base.TRUE.equals(plan.getIsTime())
					&& ((plan.getStartTime() != null && plan.getStartTime() > minute)
							|| (plan.getEndTime() != null && plan.getEndTime() < minute))) {
				continue;
			}
			if (StringUtils.isNotBlank(plan.getWeekDay()) && !plan.getWeekDay().contains(weekday)) {
				continue;
			}
			// A plan whose linked fee plan is missing or invalid is skipped, and the next plan is
			// tried.
			FeePlan feePlan = baseService.get(FeePlan.class, plan.getFeePlanId());
			if (feePlan != null && Base.TRUE.equals(feePlan.getIsValid())) {
				return feePlan;
			}
		}
		return null;
	}

	@Override
	public MantissaChain getMantissaChain() {
		return mantissaChain;
	}
}

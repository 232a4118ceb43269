/*
 * Loads the system type record at startup and copies its ids, the machine MAC string, and app or
 * shop file-server settings into Platform's static fields. Spring calls afterPropertiesSet after
 * the required setters and the cacheClient field are injected. It reads the type code from the
 * ISystemSetting, tries the cache, falls back to the database and caches what it finds there. If
 * the setting returns null or no SystemType row matches, Platform is left untouched. getApp and
 * getShop each return the first valid row, for server and non-server modes.
 */
package com.elnolin.platform.system.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.App;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.mac.IMac;
import com.elnolin.platform.system.ISystemInitService;
import com.elnolin.platform.system.ISystemSetting;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统初始化类
 * 
 * 系统初始化时加载系统参数，在Platform类中存放，缓存到jvm内存中
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SystemInitServiceImpl implements ISystemInitService, InitializingBean {
	/**
	 * Its getSystemType value selects the SystemType row; a null value skips initialization
	 * entirely.
	 */
	private ISystemSetting systemSetting;
	private IBaseDAO baseDAO;
	private IQueryBuilderFactory queryBuilderFactory;
	private ITypeService typeService;
	private IMac mac;
	/**
	 * Injected straight into the field rather than by setter; Spring still fills it before
	 * afterPropertiesSet runs.
	 */
	@Autowired(required = true)
	private ICacheClient cacheClient;

	@Autowired(required = true)
	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setSystemSetting(ISystemSetting systemSetting) {
		this.systemSetting = systemSetting;
	}

	@Autowired(required = true)
	public void setMac(IMac mac) {
		this.mac = mac;
	}

	/**
	 * 获取应用
	 * 
	 * @return App
	 */
	private App getApp() {
		// Uses a plain QueryBuilder rather than the factory, filtering only on ISVALID equal to
		// Base.TRUE.
		QueryBuilder b = new QueryBuilder();
		b.eq("ISVALID", Base.TRUE);
		List<App> apps = this.baseDAO.query(App.class, b);
		// With several valid rows, the first in the DAO's result order wins; null when the list is
		// empty or null.
		if (apps != null && apps.size() > 0) {
			return apps.get(0);
		}
		return null;
	}

	/**
	 * 获取店铺
	 * 
	 * @return Shop
	 */
	private Shop getShop() {
		QueryBuilder b = new QueryBuilder();
		b.eq("ISVALID", Base.TRUE);
		List<Shop> shops = this.baseDAO.query(Shop.class, b);
		// Same first-row rule as getApp; null when no valid shop exists.
		if (shops != null && shops.size() > 0) {
			return shops.get(0);
		}
		return null;
	}

	@Override
	public void afterPropertiesSet() {
		SystemType type = null;
		// getSystemType is called again below for the key and the query, so it must return the
		// same value each time.
		if (this.systemSetting.getSystemType() == null) {
			return;
		}
		// 缓存类型 2
		type = this.cacheClient.get(String.format("systemType_%d", this.systemSetting.getSystemType()), 2);

		// On a cache miss the database is queried by TYPE, and the first match is cached under the
		// same key format for the row's own expire time.
		if (type == null) {
			QueryBuilder sqb = this.queryBuilderFactory.createQueryBuilder(SystemType.class);
			sqb.eq("TYPE", this.systemSetting.getSystemType());
			List<SystemType> types = this.baseDAO.query(SystemType.class, sqb);

			if (types != null && types.size() > 0) {
				type = types.get(0);
				String key = String.format("systemType_%d", type.getType());
				this.cacheClient.set(key, type.getCacheExpireTime(), type, 2);
			} else {
				// No matching row: return before any Platform setter, so those static values keep
				// whatever they held before.
				return;
			}
		}
		// type is non-null here, from cache or database; these three values are set in both server
		// and non-server modes.
		Platform.setStaticSystemTypeId(type.getId());
		Platform.setEntityTypeId(type.getEntityTypeId());
		Platform.setMacString(this.mac.getMacAsString());
		// In server mode file server, app id and default language come from the first valid App;
		// otherwise only the local file server comes from the first valid Shop. A missing row
		// leaves those values unset.
		if (this.typeService.isServer()) {
			App app = getApp();
			if (app != null) {
				Platform.setFileServer(app.getFileServerIP());
				Platform.setAppId(app.getId());
				Platform.setDefaultLanguage(app.getLang());
			}
		} else {
			Shop shop = getShop();
			if (shop != null) {
				Platform.setLocolFileServer(shop.getFileServer());
			}
		}

	}

}

/*
 * Connects local users to a remote secretary service reached over Hessian. Each public method
 * builds a proxy from the configured ZM root. Listing statuses and registering a mobile first
 * resolve the current entity's shop or brand id from the local database and send it along. Listing
 * then marks each remote status with whether the matching local user is still valid, and
 * registration turns failure codes into exceptions. The enable, disable, cancel and activate calls
 * return the remote boolean unchanged.
 */
package com.elnolin.manager.secretary.service.impl;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.bo.Base;
import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.security.bo.Brand;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.secretary.service.IBrandSecretaryService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.zm.secretary.service.ISecretaryService;
import com.elnolin.zm.secretary.vo.BossStatus;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 品牌小秘书相关接口
 * 
 * 
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class BrandSecretaryServiceImpl implements IBrandSecretaryService {
	private static final Logger logger = LoggerFactory
			.getLogger(BrandSecretaryServiceImpl.class);

	/**
	 * The ZM root fills this format after it is given a trailing slash, so a root of base becomes
	 * base/remote/hessian/secretaryService.
	 */
	private static String secretaryUrlFormat = "%sremote/hessian/secretaryService";
	private static Short noneStatus = 0;
	private static Short normalStatus = 1;

	/**
	 * These are the target statuses that disable, enable and cancel pass to checkBossStatus.
	 */
	private static Short disableStatus = 0;
	private static Short enableStatus = 1;
	private static Short cancelStatus = 2;

	/**
	 * getBrandId compares the platform type with this value by int value to choose the Shop
	 * lookup.
	 */
	public static Integer brandPlatformType = 1;

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required = true)
	private SystemConfigData systemConfigData;

	
	/**
	 * One factory is shared by all instances, so its settings apply to every proxy it creates. Its
	 * proxies come from the class loader of the service's interface, not from the web app that
	 * happened to load this class first.
	 */
	private static HessianProxyFactory hessianProxyFactory = new HessianProxyFactory(
			ISecretaryService.class.getClassLoader());

	static {
		// Requests are sent with a known length instead of chunked transfer encoding. This is set
		// once at class load, before any proxy exists.
		hessianProxyFactory.setChunkedPost(false);
	}

	/**
	 * 获取品牌秘书服务
	 */
	private ISecretaryService getSecretaryService() {
		String root = systemConfigData.getZmUrl();
		
		// A root that is null, empty or only whitespace stops the remote call with a validation
		// error before any proxy is made.
		if (!StringUtils.hasText(root)) {
			throw new BizValidateException("未配置ZM服务");
		}
		if (!root.substring(root.length() - 1).equals("/")) {
			root += "/";
		}
		String serviceUrl = String.format(secretaryUrlFormat, root);
		try {
			// A new proxy is created on each call from the current configured root. A malformed
			// address is logged with both the root and the full URL and rethrown as a business
			// error.
			ISecretaryService secretaryService = (ISecretaryService) hessianProxyFactory
					.create(ISecretaryService.class, serviceUrl);
			return secretaryService;
		} catch (MalformedURLException e) {
			logger.error("getSecretaryService() - 查询路由信息失败 - , root=" + root
					+ ", serviceUrl=" + serviceUrl, e);
			throw new BizException("查询路由信息失败");
		}
	}

	@Override
	public List<BossStatus> listBossStatuses(String userId, Short minStatus,
			Short maxStatus) {
		

		String brandId = getBrandId();
		
		if(brandId ==null){
			throw new BizException("查询实体信息失败！");
		}
		
		List<BossStatus> bossStatuses = getSecretaryService().queryBossStatuses(
				userId, minStatus, maxStatus,brandId);
		// A null or empty remote result becomes a new empty list, so callers never get null.
		if (bossStatuses == null || bossStatuses.size() == 0) {
			return new ArrayList<BossStatus>();
		}
		for (BossStatus status : bossStatuses) {
			User user = (User) baseDAO.get(User.class, status.getUserId());
			// userStatus is false when the user row is missing, and otherwise true unless its
			// isValid equals Base.FALSE.
			status.setUserStatus(user == null ? false : !user.getIsValid().equals(
					Base.FALSE));
		}

		return bossStatuses;
	}

	@Override
	public boolean registerMobile(String userId, String mobile,
			String verifyCode) {
		
		String brandId = getBrandId();
		
		if(brandId ==null){
			throw new BizException("查询实体信息失败！");
		}
		
		int res = getSecretaryService().updateBossStatus(userId, mobile,
				verifyCode, brandId, Platform.getSystemTypeId());
		// Result 3 raises the already-registered error that names the mobile, and 2 raises the
		// generic failure. Any other code, such as 0 or 1, returns true.
		if (res == 3) {
			throw new BizException(String.format("当前手机号[%s]已注册！", mobile));
		} else if (res == 2) {
			throw new BizException("注册失败！");
		}
		return true;
	}

	private String getBrandId() {
		// A null platform type, or one equal to brandPlatformType, looks up Shop rows for the
		// current entity, and any other type looks up Brand rows. The id of the first row returned
		// is used, with no ordering set, and null means no row matched.
		if (Platform.getPlatformType() == null
				|| Platform.getPlatformType().intValue() == brandPlatformType
						.intValue()) {
			// 查询商户
			QueryBuilder queryBuilder = queryBuilderFactory
					.createQueryBuilder(Shop.class);
			queryBuilder.eq("ENTITYID", Platform.getEntityId());
			List<Shop> list = baseDAO.query(Shop.class, queryBuilder);
			if(null != list && list.size() > 0){
				return list.iterator().next().getId();
			}
		} else {
			QueryBuilder queryBuilder = queryBuilderFactory
					.createQueryBuilder(Brand.class);
			queryBuilder.eq("ENTITYID", Platform.getEntityId());
			List<Brand> list = baseDAO.query(Brand.class, queryBuilder);
			if(null != list && list.size() > 0){
				return list.iterator().next().getId();
			}
		}
		
		return null;
	}

	/**
	 * @see IBrandSecretaryService#enableSecretary(String)
	 */
	@Override
	public boolean enableSecretary(String userId) {
		// Passes the user and enableStatus (1) to the remote checkBossStatus and returns its
		// result as is. Disable and cancel below differ only in the status they send.
		return getSecretaryService().checkBossStatus(userId, enableStatus);
	}

	/**
	 * @see IBrandSecretaryService#cancelSecretary(String)
	 */
	@Override
	public boolean cancelSecretary(String userId) {
		return getSecretaryService().checkBossStatus(userId, cancelStatus);
	}

	/**
	 * @see IBrandSecretaryService#disableSecretary(String)
	 */
	@Override
	public boolean disableSecretary(String userId) {

		return getSecretaryService().checkBossStatus(userId, disableStatus);
	}

	/**
	 * @see IBrandSecretaryService#activateSecretary(String)
	 */
	@Override
	public boolean activateSecretary(String userId) {
		// Returns the remote hasBossStatus answer for the user, with no local lookup.
		return getSecretaryService().hasBossStatus(userId);
	}

}

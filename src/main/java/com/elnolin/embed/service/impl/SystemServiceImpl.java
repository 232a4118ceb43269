/*
 * Backs the device's staff login and permission checks with the local store. login and loginByCard
 * look up valid users through IBaseService and wrap the outcome with success or failure.
 * checkPermissionByCard resolves the card with loginByCard and then runs checkPermission, which
 * calls isUserHasPermission once per code. Permission checks read the user from ICacheService and
 * count role grants with PERMISSION_SQL. The open-time plan, discount plans and dictionary items
 * are passed straight through from the store or cache.
 */
package com.elnolin.embed.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.ISystemService;
import com.elnolin.embed.support.OneCallback;
import com.elnolin.embed.util.MD5;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 系统服务：员工登录（工号+密码或卡号）、权限、字典、营业时间方案。
 * <p>
 * A password is stored as the MD5 of its upper-cased, trimmed text (as the back office saves it).
 * A permission is held by a super user, or through one of the user's roles (USERROLE, ROLEACTION)
 * granting the ACTION with the code.
 */
public class SystemServiceImpl implements ISystemService {

	/**
	 * Counts USERROLE→ROLEACTION→ACTION rows that are all valid for the user and code; any count
	 * above zero grants the permission.
	 */
	private static final String PERMISSION_SQL = "select count(*) from USERROLE ur, ROLEACTION ra, ACTION a"
			+ " where ur.ROLEID=ra.ROLEID and ra.ACTIONID=a.ID and ur.USERID=? and a.CODE=?"
			+ " and ur.ISVALID=1 and ra.ISVALID=1 and a.ISVALID=1";

	private IBaseService baseService;

	private ICacheService cacheService;

	public SystemServiceImpl(IBaseService baseService, ICacheService cacheService) {
		this.baseService = baseService;
		this.cacheService = cacheService;
	}

	/**
	 * The first valid plan, null when the shop has none.
	 */
	@Override
	public OpenTimePlan getOpenTimePlan() {
		// No ordering is requested, so the first plan is whichever valid row the query returns
		// first.
		List<OpenTimePlan> plans = baseService.query(OpenTimePlan.class,
				QueryBuilder.newInstance().eq(Base.ISVALID, Base.TRUE));
		return plans.isEmpty() ? null : plans.get(0);
	}

	@Override
	public List<DicItem> getDicItems(String code) {
		// Dictionary items come from the cache, not the database.
		return cacheService.getReasonsByCode(code);
	}

	@Override
	public List<DiscountPlan> getDiscountPlans() {
		// Valid plans only, ordered by SORTCODE.
		return baseService.query(DiscountPlan.class,
				QueryBuilder.newInstance().eq(Base.ISVALID, Base.TRUE).orderByAsc("SORTCODE"));
	}

	@Override
	public LoginResult login(String account, String password) {
		// Whitespace-only input is treated as blank, so "  " fails here before any query.
		if (StringUtils.isBlank(account) || StringUtils.isBlank(password)) {
			return failure("工号和密码不能为空!");
		}
		// The account is trimmed and upper-cased before matching USERNAME, so " ab01" and "AB01"
		// look up the same rows.
		List<User> users = baseService.query(User.class, QueryBuilder.newInstance()
				.eq("USERNAME", account.trim().toUpperCase()).eq(Base.ISVALID, Base.TRUE));
		// The password is normalised the same way before hashing, so "secret " and "SECRET" give
		// the same MD5. The hex comparison below ignores case.
		String encoded = MD5.encode(password.trim().toUpperCase());
		for (User user : users) {
			if (encoded.equalsIgnoreCase(user.getPwd())) {
				return success(user);
			}
		}
		// The same message covers an unknown account and a wrong password.
		return failure("工号或密码错误!");
	}

	@Override
	public LoginResult loginByCard(String cardNo) {
		if (StringUtils.isBlank(cardNo)) {
			return failure("卡号不能为空!");
		}
		// A card is matched after trimming only, with no case change, unlike the account in login.
		List<User> users = baseService.query(User.class,
				QueryBuilder.newInstance().eq("CARDNO", cardNo.trim()).eq(Base.ISVALID, Base.TRUE));
		if (users.isEmpty()) {
			return failure("该卡没有对应的员工!");
		}
		// When several valid users share a card, the first returned wins.
		return success(users.get(0));
	}

	/**
	 * Whether the logged-in user holds every one of the comma-separated permission codes (the
	 * device serves one shop, so shopId selects nothing).
	 */
	@Override
	public CheckPermissionResult checkPermission(String userId, String permissions, String shopId) {
		if (StringUtils.isBlank(userId)) {
			return CheckPermissionResult.error("用户不能为空!");
		}
		// Blank or null permissions require nothing, so any non-blank userId succeeds.
		if (StringUtils.isNotBlank(permissions)) {
			// Empty entries such as the middle one in "A,,B" are skipped. Checking stops at the
			// first code the user lacks.
			for (String code : permissions.split(",")) {
				if (StringUtils.isNotBlank(code) && !isUserHasPermission(userId, code.trim())) {
					return CheckPermissionResult.error("权限不足!");
				}
			}
		}
		return CheckPermissionResult.success(userId);
	}

	@Override
	public CheckPermissionResult checkPermissionByCard(String cardNo, String permissions) {
		LoginResult loginResult = loginByCard(cardNo);
		if (!loginResult.isSussess()) {
			return CheckPermissionResult.error(loginResult.getMessage());
		}
		// shopId is passed as null, which checkPermission does not read.
		return checkPermission(loginResult.getUser().getId(), permissions, null);
	}

	@Override
	public boolean isUserHasPermission(String userId, String permissionId) {
		// The user is read from the cache, so a missing or invalid cached user has no permissions
		// at all.
		User user = cacheService.getUserById(userId);
		if (user == null || !Base.TRUE.equals(user.getIsValid())) {
			return false;
		}
		// 超级用户具有所有权限
		if (Base.TRUE.equals(user.getIsSupper())) {
			return true;
		}
		Integer count = baseService.selectOne(Integer.class, PERMISSION_SQL, new String[] { userId, permissionId },
				OneCallback.INT_EXECUTE_CALLBACK);
		// A null count from the query counts as no permission.
		return count != null && count > 0;
	}

	/**
	 * The name of the shop this device serves, null before the shop's data arrived.
	 */
	@Override
	public String getMechantName() {
		Shop shop = cacheService.getCurrentShop();
		return shop == null ? null : shop.getName();
	}

	private static LoginResult success(User user) {
		LoginResult result = new LoginResult();
		result.setSussess(true);
		result.setUser(user);
		return result;
	}

	private static LoginResult failure(String message) {
		LoginResult result = new LoginResult();
		result.setSussess(false);
		result.setMessage(message);
		return result;
	}
}

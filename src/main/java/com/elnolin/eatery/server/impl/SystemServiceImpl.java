/*
 * Authenticates users and answers shop, entity, dictionary and configuration look-ups. Every login
 * path ends in success() or fail(), which build the LoginResult. Password checks go through
 * isPassword(), which compares the stored hash with encodePassword() of the input. User look-ups
 * by name or card, and the current shop and shop detail, add an ENTITYID filter. For name logins
 * that entity comes from the shop code; in server mode it can also come from Platform's request
 * entity. checkPermission and checkPermissionByCard reuse the login methods and then ask
 * ISystemDAO about the permission. The class is read-only by default; only methods marked readOnly
 * = false open writable transactions.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.util.OpenTimeUtils;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.work.bo.NetPayPost;
import com.elnolin.eatery.work.bo.SignFlow;
import com.elnolin.eatery.work.bo.SignSet;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 登录服务实现: waiters and devices log in by user name and password (MD5 of the upper-cased
 * password, as the back office stores it) or by card; shop, dictionary and configuration look-ups.
 * In server mode ({@link ITypeService#isServer()}) users and shops are those of the current
 * entity or of the shop code given.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SystemServiceImpl implements ISystemService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private ISystemDAO systemDAO;

	@Autowired(required = true)
	private IQueryDAO queryDAO;

	/**
	 * typeService decides server mode, which turns on entity scoping in logins and shop look-ups.
	 */
	@Autowired(required = true)
	private ITypeService typeService;

	/**
	 * Valid sign flows of the current business day.
	 */
	private List<SignFlow> currentDateSignFlows() {
		QueryBuilder<SignFlow> qb = queryBuilderFactory.createQueryBuilder(SignFlow.class);
		qb.eq("ISVALID", Base.TRUE);
		// Both bounds are inclusive (ge/le) and are computed from the open-time plan with offset
		// 0. The plan is read once per bound, so there are two DAO calls.
		qb.ge("CREATETIME", Long.valueOf(OpenTimeUtils.getBusinessDayStart(systemDAO.getOpenTimePlan(), 0).getTime()));
		qb.le("CREATETIME", Long.valueOf(OpenTimeUtils.getBusinessDayEnd(systemDAO.getOpenTimePlan(), 0).getTime()));
		// Oldest first, so listCurrentDateSignFlows returns the day's flows in creation order.
		qb.orderByAsc("CREATETIME");
		return baseDAO.query(SignFlow.class, qb);
	}

	/**
	 * Ends every sign-in of the current business day.
	 */
	@Override
	@Transactional(readOnly = false)
	public void forbidAllSignUser() {
		// Each flow is marked invalid and updated one at a time, so later reads of the day skip
		// it. With no flows, nothing is written.
		for (SignFlow signFlow : currentDateSignFlows()) {
			signFlow.setIsValid(Base.FALSE);
			baseDAO.update(signFlow);
		}
	}

	/**
	 * SignFlow carries no user column, so the flows of one user cannot be told apart.
	 */
	@Override
	@Transactional(readOnly = false)
	public void forbidSignUser(String userId) {
		throw new UnsupportedOperationException("SignFlow has no user column: cannot forbid the sign-in of user " + userId);
	}

	@Override
	public List<SignFlow> listCurrentDateSignFlows() {
		return currentDateSignFlows();
	}

	@Override
	public SignSet getSignSet() {
		QueryBuilder<SignSet> qb = queryBuilderFactory.createQueryBuilder(SignSet.class);
		qb.eq("ISVALID", Base.TRUE);
		// Newest OPTIME comes first, so the first row is the latest setting; the result is null
		// when no valid row exists.
		qb.orderByDesc("OPTIME");
		List<SignSet> list = baseDAO.query(SignSet.class, qb);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * SignSet carries no code column, so no security code can be stored.
	 */
	@Override
	@Transactional(readOnly = false)
	public SignSet generatorSignSet(Long length) {
		throw new UnsupportedOperationException("SignSet has no code column: cannot store a sign-in code of length "
				+ length);
	}

	@Deprecated
	@Override
	public LoginResult login(String userCode, String password) {
		// Same as loginByShop without a shop code: the entity comes only from server mode.
		return loginByShop(null, userCode, password);
	}

	@Override
	public LoginResult loginByShop(String shopCode, String userCode, String password) {
		// A null or empty user name, or a null password, fails before any query. An empty password
		// is still checked against the hash.
		if (StringUtil.isEmpty(userCode) || password == null) {
			return fail("请输入用户名和密码!");
		}
		String entityId = null;
		if (!StringUtil.isEmpty(shopCode)) {
			// The shop checks run in order: unknown code, stopped status, then expiry. A null
			// expiry never blocks login; only an expiry strictly before the current time does.
			Shop shop = getShopByCode(shopCode);
			if (shop == null) {
				return fail("店铺代码[" + shopCode + "]不存在!");
			}
			if (Shop.STATUS_STOP.equals(shop.getStatus())) {
				return fail("店铺[" + shopCode + "]已经停用!");
			}
			if (shop.getExpire() != null && shop.getExpire().before(new Date())) {
				return fail("店铺[" + shopCode + "]已经过期!");
			}
			entityId = shop.getEntityId();
		} else if (typeService.isServer()) {
			entityId = Platform.getEntityId();
		}
		QueryBuilder<User> qb = queryBuilderFactory.createQueryBuilder(User.class);
		// User names are matched trimmed and upper-cased, e.g. ' ab ' looks up 'AB'.
		qb.eq("USERNAME", userCode.trim().toUpperCase());
		qb.eq("ISVALID", Base.TRUE);
		if (entityId != null) {
			qb.eq("ENTITYID", entityId);
		}
		List<User> users = baseDAO.query(User.class, qb);
		if (users.isEmpty()) {
			return fail("用户[" + userCode + "]不存在!");
		}
		// Several users may share a name. The first one whose password matches wins, in the DAO's
		// unsorted order; only if none matches is the result a wrong password.
		for (User user : users) {
			if (isPassword(user, password)) {
				return success(user);
			}
		}
		return fail("密码错误!");
	}

	@Override
	public LoginResult loginById(String userId, String password) {
		User user = StringUtil.isEmpty(userId) ? null : baseDAO.get(User.class, userId);
		// An invalid user gets the same message as a missing one.
		if (user == null || !Base.TRUE.equals(user.getIsValid())) {
			return fail("用户不存在!");
		}
		if (password == null || !isPassword(user, password)) {
			return fail("密码错误!");
		}
		return success(user);
	}

	@Override
	public LoginResult loginByCard(String cardNo) {
		// Card login checks no password; the card number alone picks the user.
		User user = findUserByCard(cardNo);
		if (user == null) {
			return fail("卡号[" + cardNo + "]没有对应的用户!");
		}
		return success(user);
	}

	/**
	 * Forgets the user of the current request thread.
	 */
	@Override
	public void logout() {
		Platform.setCurrentUser(null);
	}

	@Override
	@Transactional(readOnly = false)
	public void editPassword(String userId, String oldPassword, String newPassword) {
		// Spring's Assert throws IllegalArgumentException for null or empty values before any
		// database access.
		Assert.hasLength(userId, "用户不能为空!");
		Assert.hasLength(newPassword, "新密码不能为空!");
		User user = baseDAO.get(User.class, userId);
		if (user == null) {
			throw new BizException("用户不存在!");
		}
		if (oldPassword == null || !isPassword(user, oldPassword)) {
			throw new BizException("原密码错误!");
		}
		// The new password goes through the same trim, upper-case and MD5 encoding that isPassword
		// checks against.
		user.setPwd(encodePassword(newPassword));
		// If the update reports zero rows, the change is rejected with a BizException saying
		// someone else modified the user.
		if (baseDAO.update(user) == 0) {
			throw new BizException("用户已经被其他人修改,请重试!");
		}
	}

	@Override
	public Shop getShopByCode(String shopCode) {
		if (StringUtil.isEmpty(shopCode)) {
			return null;
		}
		QueryBuilder<Shop> qb = queryBuilderFactory.createQueryBuilder(Shop.class);
		// Codes are compared trimmed and upper-cased; if several valid shops share a code, the
		// first row is returned.
		qb.eq("CODE", shopCode.trim().toUpperCase());
		qb.eq("ISVALID", Base.TRUE);
		List<Shop> shops = baseDAO.query(Shop.class, qb);
		return shops.isEmpty() ? null : shops.get(0);
	}

	@Override
	public Shop getCurrentShop() {
		QueryBuilder<Shop> qb = queryBuilderFactory.createQueryBuilder(Shop.class);
		qb.eq("ISVALID", Base.TRUE);
		// Outside server mode, or with no request entity, any valid shop qualifies and the first
		// row is taken.
		if (typeService.isServer() && Platform.getEntityId() != null) {
			qb.eq("ENTITYID", Platform.getEntityId());
		}
		List<Shop> shops = baseDAO.query(Shop.class, qb);
		return shops.isEmpty() ? null : shops.get(0);
	}

	@Override
	public ShopDetail getShopDetail() {
		QueryBuilder<ShopDetail> qb = queryBuilderFactory.createQueryBuilder(ShopDetail.class);
		qb.eq("ISVALID", Base.TRUE);
		// Uses the same entity rule as getCurrentShop.
		if (typeService.isServer() && Platform.getEntityId() != null) {
			qb.eq("ENTITYID", Platform.getEntityId());
		}
		List<ShopDetail> details = baseDAO.query(ShopDetail.class, qb);
		return details.isEmpty() ? null : details.get(0);
	}

	/**
	 * The entity of the request; without one, that of the shop's first valid entity (as the
	 * servlets set it), else the shop's.
	 */
	@Override
	public String getCurrentEntityId() {
		if (Platform.getEntityId() != null) {
			return Platform.getEntityId();
		}
		QueryBuilder<Entity> qb = queryBuilderFactory.createQueryBuilder(Entity.class);
		qb.eq("ISVALID", Base.TRUE);
		List<Entity> entities = baseDAO.query(Entity.class, qb);
		if (!entities.isEmpty()) {
			return entities.get(0).getId();
		}
		// Platform.getEntityId() is null at this point, so getCurrentShop applies no entity
		// filter.
		Shop shop = getCurrentShop();
		return shop == null ? null : shop.getEntityId();
	}

	/**
	 * Configuration BOOK_TYPE: single book (1) unless set.
	 */
	@Override
	public Short getBookType() {
		return systemDAO.queryShortConfig("BOOK_TYPE", ConfigItem.BOOK_TYPE_SINGLE);
	}

	/**
	 * Configuration IS_INVOICE_MEMO: whether a settled bill draws an invoice number.
	 */
	@Override
	public Boolean getIsInvoiceMemo() {
		// True only when the stored value equals Base.TRUE; a missing setting defaults to
		// Base.FALSE.
		return Boolean.valueOf(Base.TRUE.equals(systemDAO.queryShortConfig("IS_INVOICE_MEMO", Base.FALSE)));
	}

	@Override
	public CheckPermissionResult checkPermission(String username, String password, String permission) {
		// A null shop code makes this the same user-name login as login(), including server-mode
		// entity scoping.
		LoginResult result = loginByShop(null, username, password);
		if (!result.isSussess()) {
			return CheckPermissionResult.error(result.getMessage());
		}
		return checkUserPermission(result.getUser(), permission);
	}

	@Override
	public CheckPermissionResult checkPermissionByCard(String cardNo, String permission) {
		LoginResult result = loginByCard(cardNo);
		if (!result.isSussess()) {
			return CheckPermissionResult.error(result.getMessage());
		}
		return checkUserPermission(result.getUser(), permission);
	}

	private CheckPermissionResult checkUserPermission(User user, String permission) {
		// An empty permission lets through any user who logged in; otherwise the DAO decides by
		// user id.
		if (StringUtil.isEmpty(permission) || systemDAO.checkUserPermission(user.getId(), permission)) {
			return CheckPermissionResult.success(user.getId());
		}
		return CheckPermissionResult.error("用户[" + user.getName() + "]没有此操作的权限!");
	}

	@Override
	public Date getCurrentBizDate() {
		return systemDAO.getCurrentBizDate();
	}

	@Override
	public List<DicItem> getDicItems(String type) {
		return systemDAO.queryDicItems(type);
	}

	@Override
	public List<Language> getLanguages() {
		QueryBuilder<Language> qb = queryBuilderFactory.createQueryBuilder(Language.class);
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		return baseDAO.query(Language.class, qb);
	}

	@Override
	public String getUserEncodePassword(String userId) {
		User user = StringUtil.isEmpty(userId) ? null : baseDAO.get(User.class, userId);
		return user == null ? null : user.getPwd();
	}

	/**
	 * Configuration RESERVE_URL with %1 replaced by the user id and %2 by the entity id; null when
	 * not configured.
	 */
	@Override
	public String getUserReserveUrl(String userId) {
		String url = systemDAO.queryConfigValue("RESERVE_URL", null);
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		// String.replace swaps every occurrence literally, and null ids become empty. Example:
		// 'u=%1;e=%2' with user U1 and entity E1 gives 'u=U1;e=E1'.
		return url.replace("%1", StringUtil.nullToEmpty(userId)).replace("%2",
				StringUtil.nullToEmpty(getCurrentEntityId()));
	}

	@Override
	public List<Member> getMembers() {
		return queryDAO.getAllMemebers();
	}

	/**
	 * The code of the latest valid online-pay post.
	 */
	@Override
	public String getNetPayPostCode() {
		QueryBuilder<NetPayPost> qb = queryBuilderFactory.createQueryBuilder(NetPayPost.class);
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByDesc("CREATETIME");
		// queryForList with offset 0 and limit 1 fetches only the newest row by CREATETIME.
		List<NetPayPost> posts = baseDAO.queryForList(NetPayPost.class, qb, 0, 1);
		return posts.isEmpty() ? null : posts.get(0).getCode();
	}

	/**
	 * Configuration DEFAULT_LANGUAGE, else the language of the request.
	 */
	@Override
	public String getLang() {
		return systemDAO.queryConfigValue("DEFAULT_LANGUAGE", Platform.getCurrentLanguage());
	}

	private User findUserByCard(String cardNo) {
		// An empty card number returns null without a query. Otherwise the number is trimmed but
		// not upper-cased, unlike user names and shop codes.
		if (StringUtil.isEmpty(cardNo)) {
			return null;
		}
		QueryBuilder<User> qb = queryBuilderFactory.createQueryBuilder(User.class);
		qb.eq("CARDNO", cardNo.trim());
		qb.eq("ISVALID", Base.TRUE);
		// Scoped to the request entity only in server mode; the first valid match is returned.
		if (typeService.isServer() && Platform.getEntityId() != null) {
			qb.eq("ENTITYID", Platform.getEntityId());
		}
		List<User> users = baseDAO.query(User.class, qb);
		return users.isEmpty() ? null : users.get(0);
	}

	private static String encodePassword(String password) {
		// Trimming and upper-casing make passwords case-insensitive, e.g. ' abc' and 'ABC' encode
		// the same. A null password would throw here, so the callers in this class check for null
		// first.
		return MD5.encode(password.trim().toUpperCase());
	}

	private static boolean isPassword(User user, String password) {
		// A user with no stored hash never matches. The hash comparison ignores case, so stored
		// hashes in either letter case match.
		return user.getPwd() != null && user.getPwd().equalsIgnoreCase(encodePassword(password));
	}

	private static LoginResult success(User user) {
		LoginResult result = new LoginResult();
		// setSussess sets the flag that isSussess() reads in checkPermission and
		// checkPermissionByCard.
		result.setSussess(true);
		result.setUser(user);
		return result;
	}

	private static LoginResult fail(String message) {
		// Failures carry only the message; no user is set.
		LoginResult result = new LoginResult();
		result.setSussess(false);
		result.setMessage(message);
		return result;
	}
}

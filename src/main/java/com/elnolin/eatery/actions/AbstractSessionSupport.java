/*
 * Base for the device actions: getUser resolves the logged-in user from the session or by userId,
 * then loads that user's context into Platform. The context holds current user, entity, customer
 * kind, entity ID for cloud mode, language and shop kind. Subclasses call getUser at the start of
 * execute and treat a null return as "not logged in". In non-server mode the customer kind and
 * cloud entity ID come from two static fields. These are shared by every instance, so the shop
 * lookup runs once per class loader after it yields a non-null kind.
 */
package com.elnolin.eatery.actions;

import com.opensymphony.xwork2.ActionContext;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AbstractSessionSupport<T> extends BaseAction<T> {
	private static final long serialVersionUID = -3923784509425197664L;
	private String userId;
	private User user;

	/**
	 * Returns no model; subclasses override this to expose their own result object.
	 */
	@Override
	public T getModel() {
		return null;
	}

	/**
	 * @return the user
	 */
	protected User getUser() {
		// 先从会话中取用户对象，没有则按用户ID查询并存入会话
		user = (User) ActionContext.getContext().getSession().get(User.class.getName());
		// On a session miss the user is loaded by userId and stored under the User class name. A
		// null result is stored too, so the next call will query again.
		if (user == null) {
			user = baseService.get(User.class, userId);
			ActionContext.getContext().getSession().put(User.class.getName(), user);
		}
		if (user != null) {
			//初始化当前会话数据
			Platform.setCurrentUser(user.getId());
			Platform.setEntityId(user.getEntityId());
			// In server mode the customer kind is fixed to cloud and the cloud entity ID is simply
			// the user's own entity ID.
			if (typeService.isServer()) {
				Platform.setShopCustomerKind(Shop.CLOUD_CUSTOMER);
				Platform.setUuidEntityId(Platform.getEntityId());
			} else {
				// 客户类型只查询一次，结果缓存在静态字段中
				if (customerKind == null) {
					// 获取客户类型
					QueryBuilder queryBuilder = new QueryBuilder();
					// Only the first valid shop's customer kind is used. If no shop matches, the
					// kind stays null and is queried again on the next call.
					queryBuilder.eq("ISVALID", Base.TRUE);
					List<Shop> matchingShops = this.baseService.query(Shop.class, queryBuilder);
					if (matchingShops != null & !matchingShops.isEmpty()) {
						customerKind = matchingShops.get(0).getCustomerKind();
						// 获取云端模式运行下的实体ID
						if (Shop.CLOUD_CUSTOMER.equals(customerKind)) {
							new QueryBuilder().eq("ISVALID", Base.TRUE);
							List<Entity> entities = baseService.query(Entity.class, queryBuilder);
							if (entities != null & !entities.isEmpty()) {
								uuidEntityId = entities.get(0).getId();
							}
						}
					}
				}
				// Both values come from the static caches, so they can be null until a shop with a
				// customer kind has been found.
				Platform.setShopCustomerKind(customerKind);
				Platform.setUuidEntityId(uuidEntityId);
			}
			Platform.setCurrentLanguage(Platform.getEntityLanguage(Platform.getEntityId()));
			Platform.setCurrentShopKind(Platform.getEntityKind(Platform.getEntityId()));
		}
		// Runs even when no user was found, copying whatever current user Platform already holds
		// into userId.
		setUserId(Platform.getCurrentUser());
		return user;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 客户类型
	 */
	private static Short customerKind = null;
	/**
	 * 云端客户模式下的实体ID
	 */
	private static String uuidEntityId = null;

	@Autowired
	private IBaseService baseService;
	@Autowired
	private ITypeService typeService;

}

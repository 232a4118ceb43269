/*
 * Authenticates a report-screen request from a token and seeds the HTTP session before the
 * report-main view renders. In server mode the user is first read from memcached by the token.
 * Otherwise, or on a cache miss, the user id is cut from the decrypted token. In server mode the
 * first valid shop of the user's entity is loaded and refused if stopped or expired; otherwise the
 * first valid shop overall is used. Problems surface as BizException, not as an error result.
 * Struts must call setToken before execute.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.core.cache.memcached.SpyMemcachedClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.DESedeUtils;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.Results;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Result has no name, so it serves the one code execute returns, "success".
 */
@Results( { @Result(location = "report-main") })
public class MainLoginAction extends ActionSupport {
	private static final long serialVersionUID = -3493590012988931221L;
	private Logger logger = LoggerFactory.getLogger(MainLoginAction.class);
	@Autowired(required = false)
	private SpyMemcachedClient spyMemcachedClient;
	@Autowired
	private IBaseService baseService;
	@Autowired
	private ITypeService typeService;
	@Autowired
	private ISystemService systemService;
	/**
	 * 登陆后调取数据服务主界面时传递的参数
	 */
	private String token;
	// Set by execute; once its checks pass it is non-null for the rest of the request.
	private User currentUser;
	// The first row of the valid-shop query; when no shop is found it stays null and CODE is not
	// put into the session.
	private Shop shop;

	@Override
	public String execute() {
		logger.debug("Token: {} ", this.token);
		if (typeService.isServer()) {
			// The token itself is the cache key, and the cached value is cast to User.
			this.currentUser = (User) this.spyMemcachedClient.get(this.token, 2);
		}
		// With no cached user (every run in a shop) the user is the one whose id the token holds.
		if (this.currentUser == null) {

			// The plain text must contain an underscore; only the part before the first one is the
			// user id, so "u42_abc" gives "u42".
			String des = DESedeUtils.decrypt(this.token);
			if (des.indexOf("_") < 0) {
				throw new BizException("MULTI_000430");
			}
			String userId = des.substring(0, des.indexOf("_"));
			this.currentUser = this.baseService.get(User.class, userId);
		}
		// Reached when the token's id matches no stored user.
		if (this.currentUser == null) {
			throw new BizException("MULTI_000430");
		}

		// The session gets the user id, and Platform gets the user's entity id before any shop
		// query below runs.
		ActionContext.getContext().getSession().put("CURRENT_USER_ID", this.currentUser.getId());
		Platform.setEntityId(this.currentUser.getEntityId());
		if (typeService.isServer()) {
			String entityId = this.currentUser.getEntityId();
			ActionContext.getContext().getSession().put("CURRENT_ENTITY", entityId);

			// In server mode both entity keys hold the same value.
			ActionContext.getContext().getSession().put("CURRENT_UUID_ENTITY", entityId);
			// Cleared here so that an empty query result leaves shop null.
			this.shop = null;
			QueryBuilder builder = new QueryBuilder();
			builder.eq("ENTITYID", entityId);
			builder.eq("ISVALID", Base.TRUE);
			List<Shop> shops = this.baseService.query(Shop.class, builder);
			//默认取第一个门店
			if (shops != null && !shops.isEmpty()) {
				this.shop = shops.get(0);

				Date now = new Date();
				// Login is refused if the status equals STATUS_STOP or the expiry is already past;
				// a null status and a null expiry both pass.
				if ((this.shop.getStatus() != null
						&& this.shop.getStatus().shortValue() == Shop.STATUS_STOP.shortValue())
						|| (this.shop.getExpire() != null && this.shop.getExpire().before(now))) {
					throw new BizException("MULTI_000322");
				}
				// Runs before the shop is exposed, so the view sees the ShopDetail name when there
				// is one.
				applyShopName(this.shop);
				ActionContext.getContext().getSession()
						.put("CURRENT_SHOP_CUSTOMER_KIND", this.shop.getCustomerKind());
			}
		} else {
			// Outside server mode CURRENT_ENTITY is null and the shop query has no entity filter.
			ActionContext.getContext().getSession().put("CURRENT_ENTITY", null);
			QueryBuilder builder = new QueryBuilder();
			builder.eq("ISVALID", Base.TRUE);
			List<Shop> shops = this.baseService.query(Shop.class, builder);
			if (shops != null && !shops.isEmpty()) {
				this.shop = shops.get(0);
				applyShopName(this.shop);
				ActionContext.getContext().getSession()
						.put("CURRENT_SHOP_CUSTOMER_KIND", this.shop.getCustomerKind());
				// Only cloud customers get CURRENT_UUID_ENTITY, taken from the first Entity row
				// returned.
				if (Shop.CLOUD_CUSTOMER.equals(this.shop.getCustomerKind())) {
					new QueryBuilder().eq("ISVALID", Base.TRUE);
					List<Entity> entities = this.baseService.query(Entity.class, builder);
					if (entities != null && !entities.isEmpty()) {
						Entity entity = entities.get(0);
						//在session中记录uuid形式的entityId
						ActionContext.getContext().getSession().put("CURRENT_UUID_ENTITY", entity.getId());
					}
				}
			}
		}
		// CODE is set in either mode, but only when a shop was found.
		if (this.shop != null) {
			ActionContext.getContext().getSession().put("CODE", this.shop.getCode());
		}

		return "success";
	}

	// Looks up the ShopDetail by the shop's entity id and copies its name onto the shop only when
	// that name is non-empty. A null shop or a missing detail leaves the shop unchanged.
	private void applyShopName(Shop shop) {
		if (shop == null) {
			return;
		}
		ShopDetail shopDetail = this.systemService.findShopDetail(shop.getEntityId());
		if (shopDetail != null && !StringUtils.isEmpty(shopDetail.getName())) {
			shop.setName(shopDetail.getName());
		}
	}

	public void setToken(String token) {
		this.token = token;
	}

}

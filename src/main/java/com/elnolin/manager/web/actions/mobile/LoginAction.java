/*
 * Turns a login token into a logged-in user and prepares the session and JSON payloads for the
 * mobile client. execute finds the user through the memcached client (server mode) or through the
 * user id carried in the decrypted token, then attaches role data through loadRoleActions, the
 * employee and the first valid shop, whose name fillShopName replaces. Server and local mode
 * differ in which session keys are written and how shops are filtered. The Platform entity id is
 * set before the language and shop kind are read from it. The service setters must all be called
 * before execute runs.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.core.cache.memcached.SpyMemcachedClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.RoleAction;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.DESedeUtils;
import com.elnolin.manager.platform.service.IRoleService;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.json.JSONUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @descriptions 用户登录控制类
 * 
 */
public class LoginAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(LoginAction.class);
	private static final long serialVersionUID = -3769789269133987429L;

	private User user;
	private String token;
	private String userJson;
	private Employee employee;
	private IBaseService baseService;
	private ITypeService typeService;
	private Entity entity;
	private Shop shop;
	private String postAttachmentUrl;
	private IRoleService roleService;//角色服务
	private String employeeJson;
	private String shopJson;
	// 当前角色下的菜单信息(json信息)
	private String actionsJson;
	private String actionsTreeJson;
	private SpyMemcachedClient spyMemcachedClient;

	public String execute() throws Exception {
		logger.debug("Token:" + token);
		// Reset first so a user bound through setUser can never take the place of the token
		// lookup.
		user = null;
		// In server mode the raw token is first tried as a cache key, and on a miss the decrypt
		// path below still runs.
		if (typeService.isServer()) {
			user = (User) this.spyMemcachedClient.get(token);
		}
		if (user == null) {
			// The decrypted token must contain "_" and the part before the first one is the user
			// id, e.g. "u1_x" yields "u1".
			String decryToken = DESedeUtils.decrypt(token);
			if (decryToken.indexOf("_") < 0) {
				throw new BizException("MULTI_000430");
			}
			String userId = decryToken.substring(0, decryToken.indexOf("_"));
			user = baseService.get(User.class, userId);
		}

		// Reached when the cache and the database both found nothing.
		if (user == null) {
			throw new BizException("MULTI_000430");
		}

		// Super users get a fixed role name, role id "0" and an empty menu JSON array, and skip
		// the UserRole lookup entirely.
		if (user.getIsSupper().equals(User.TRUE)) {
			user.setRoleName("MULTI_000085");
			user.setRoleId("0");
			actionsJson="[]";
		} else {
			UserRole qUserRole = new UserRole();
			qUserRole.setUserId(user.getId());

			List<UserRole> userRoles = baseService.find(UserRole.class, qUserRole);

			// Only the first UserRole is used; with no rows or a missing Role, roleName stays
			// unset and actionsJson stays null.
			if (userRoles != null && userRoles.size() > 0) {
                UserRole userRole = userRoles.get(0);

                // 赋予菜单信息
                Role role = baseService.get(Role.class,
                        userRole.getRoleId());

                if (role != null) {
                    user.setRoleName(role.getName());
                    user.setRoleId(role.getId());
                    user.setRoleMemo(role.getMemo());
                    loadRoleActions(role.getId());
                }
            }
		}
		ActionContext.getContext().getSession()
				.put("CURRENT_USER_ID", user.getId());
		

		employee = baseService.get(Employee.class,
				user.getEmployeeId());
		employeeJson = JSONUtil.serialize(employee,null, null,
                false, false);
		// Must come before the Platform language and kind lookups below, which read the entity id
		// set here.
		Platform.setEntityId(user.getEntityId());

		// Server mode writes the user's entity to both entity session keys and only considers
		// valid shops of that entity.
		if (typeService.isServer()) {// 线上
			String entityId = user.getEntityId();
			ActionContext.getContext().getSession()
					.put("CURRENT_ENTITY", entityId);
			ActionContext.getContext().getSession()
					.put("CURRENT_UUID_ENTITY", entityId);
			entity = baseService.get(Entity.class, entityId);

			// 查询主体关联门店
			shop = null;

			QueryBuilder qb = new QueryBuilder();
			qb.eq("ENTITYID", entityId);
			qb.eq("ISVALID", Base.TRUE);

			List<Shop> shops = baseService.query(Shop.class, qb);
			if (shops != null && !shops.isEmpty()) {
				// 取第一个门店
				shop = shops.get(0);
				
				// 门店被停用或已过期时不允许登陆
				Date nowDate=new Date();
				// The first shop is rejected if its status equals STATUS_STOP (compared as shorts)
				// or its expiry is already past.
				if((shop.getStatus()!=null&&shop.getStatus().shortValue()==Shop.STATUS_STOP.shortValue())
						||(shop.getExpire()!=null&&shop.getExpire().before(nowDate))){
					throw new BizException("MULTI_000322");
				}
			
				//门店名称从shopdetail表取
				fillShopName(shop);
				
				ActionContext.getContext().getSession()
				.put("CURRENT_SHOP_CUSTOMER_KIND", shop.getCustomerKind());
				if(shop.getExpire()!=null){
					// Milliseconds per day (86,400,000), so diff counts whole days left,
					// truncated; an expiry 36 hours ahead gives 1.
					long nm = 1000*60*60*24;
					long diff = (shop.getExpire().getTime() - nowDate.getTime())/nm;
					if(diff <15){
						/** 过期提醒加在此处 **/
					}
				}
				shopJson = JSONUtil.serialize(shop, null, null,
                        false, false);
			}
		} else {// 线下
			// Local mode clears CURRENT_ENTITY and takes the first valid shop with no entity
			// filter.
			ActionContext.getContext().getSession()
					.put("CURRENT_ENTITY", null);

			// 查询门店
			QueryBuilder qb = new QueryBuilder();
			qb.eq("ISVALID", Base.TRUE);

			List<Shop> shops = baseService.query(Shop.class, qb);
			if (shops != null && !shops.isEmpty()) {
				// 取第一个门店
				shop = shops.get(0);
				
				//门店名称从shopdetail表取
				fillShopName(shop);
				
				ActionContext.getContext().getSession()
				.put("CURRENT_SHOP_CUSTOMER_KIND", shop.getCustomerKind());
				// 云客户需要设置CURRENT_UUID_ENTITY
				if (Shop.CLOUD_CUSTOMER.equals(shop.getCustomerKind())) {
					// 查询主体
					QueryBuilder qb1 = new QueryBuilder();
					// For cloud customers the id of the first valid Entity becomes
					// CURRENT_UUID_ENTITY.
					qb1.eq("ISVALID", Base.TRUE);
					List<Entity> entitys = baseService.query(Entity.class, qb);
					if (entitys != null && !entitys.isEmpty()) {
						Entity entity = entitys.get(0);
						ActionContext.getContext().getSession().put("CURRENT_UUID_ENTITY", entity.getId());
					}	
				}
			}
		}

		
		Platform.setCurrentLanguage(Platform
				.getEntityLanguage(Platform.getEntityId()));
		
		Platform.setCurrentShopKind(Platform
				.getEntityKind(Platform.getEntityId()));
		
		postAttachmentUrl = Platform.getPostAttachmentUrl();
		
		// Serialized last so the JSON includes the role fields set earlier.
		userJson = JSONUtil.serialize(user, null, null,
                false, false);
		
		return SUCCESS;
	}
	
	/**
	 * 用shopdetail中的名称设置门店名称
	 * @param shop
	 */
	private void fillShopName(Shop shop) {
		// A null shop is ignored; in server mode only details of the shop's entity count, and an
		// empty detail name leaves the shop name unchanged.
		if (shop == null) {
			return;
		}
		// 查询门店详情，取第一条
		QueryBuilder qb = new QueryBuilder();
		qb.eq("ISVALID", Base.TRUE);
		if (typeService.isServer()) {
			qb.eq("ENTITYID", shop.getEntityId());
		}
		List<ShopDetail> shopDetails = baseService.query(ShopDetail.class, qb);
		if (shopDetails != null && !shopDetails.isEmpty()) {
			String name = shopDetails.get(0).getName();
			if (!StringUtils.isEmpty(name)) {
				shop.setName(name);
			}
		}
	}
	
	/**
	 * Marks each action in the full list whose id appears among the role's RoleAction rows with
	 * state 1, e.g. actions A, B, C with a role holding B marks only B. The whole list is
	 * serialized, so unmarked actions are included too. A serialization failure is only logged and
	 * leaves actionsJson as it was.
	 */
	private void loadRoleActions(final String roleId) {

        //获取所有功能
        List<Action> actionsList = roleService.getAllActions();
        //获取角色对应功能
        List<RoleAction> roleActions = roleService.getRoleActions(roleId);
        if (roleActions != null && roleActions.size() > 0) {
            //是否有对应权限
            boolean flg = false;
            for (Action action : actionsList) {
                flg = false;
                for (int i = 0; i < roleActions.size(); i++) {
                    if (action.getId().equals(roleActions.get(i).getActionId())) {
                        flg = true;
                        break;
                    }
                }
                if (flg) {
                    action.setState(1);
                }
            }
        }
        try {
            actionsJson = JSONUtil.serialize(actionsList, null, null, false, false);
            // Falls back to an empty JSON array so the client always gets an array.
            if(actionsJson==null || actionsJson.trim()==""){
                actionsJson = "[]";
            }            
        } catch (Exception e) {
        	logger.error(e.getMessage(),e); 
        }        
    }
	
	public void setSpyMemcachedClient(SpyMemcachedClient spyMemcachedClient) {
		this.spyMemcachedClient = spyMemcachedClient;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the userJson
	 */
	public String getUserJson() {
		return userJson;
	}

	/**
	 * @param userJson
	 *            the userJson to set
	 */
	public void setUserJson(String userJson) {
		this.userJson = userJson;
	}

	/**
	 * @return the employee
	 */
	public Employee getEmployee() {
		return employee;
	}

	/**
	 * @param employee
	 *            the employee to set
	 */
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	/**
	 * Injected dependencies; execute uses baseService, typeService, roleService and the cache
	 * client without null checks.
	 */
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	/**
	 * @return the entity
	 */
	public Entity getEntity() {
		return entity;
	}

	/**
	 * @param entity
	 *            the entity to set
	 */
	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	/**
	 * @return the shop
	 */
	public Shop getShop() {
		return shop;
	}

	/**
	 * @param shop
	 *            the shop to set
	 */
	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * @return the postAttachmentUrl
	 */
	public String getPostAttachmentUrl() {
		return postAttachmentUrl;
	}

	/**
	 * @param postAttachmentUrl
	 *            the postAttachmentUrl to set
	 */
	public void setPostAttachmentUrl(String postAttachmentUrl) {
		this.postAttachmentUrl = postAttachmentUrl;
	}

	public String getEmployeeJson() {
		return employeeJson;
	}

	public void setEmployeeJson(String employeeJson) {
		this.employeeJson = employeeJson;
	}

	public String getShopJson() {
		return shopJson;
	}

	public void setShopJson(String shopJson) {
		this.shopJson = shopJson;
	}	

	public String getActionsJson() {
        return actionsJson;
	}
	
	public void setActionsJson(String actionsJson) {
        this.actionsJson = actionsJson;
	}
	
	
	public String getActionsTreeJson() {
		return actionsTreeJson;
	}

	public void setActionsTreeJson(String actionsTreeJson) {
		this.actionsTreeJson = actionsTreeJson;
	}
	
	
	  /**
     * 设置roleService
     * 
     * @param roleService roleService
     */
    public void setRoleService(final IRoleService roleService) {
        this.roleService = roleService;
    }

}

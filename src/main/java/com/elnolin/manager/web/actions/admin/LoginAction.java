/*
 * Handles manager sign-in over Struts: username and password in execute and relogin, card number
 * in cardLogin, plus queryShop, queryCluster and queryLangs, which feed the login page. Every
 * sign-in path calls resolveEntityId first. It picks the shop and entity and stores them in the
 * shop and entity fields. Then it authenticates through systemService and calls initSession.
 * initSession rotates the HTTP session while keeping its attributes, writes the user, entity and
 * language keys into it, and caches the user under two keys derived from the new session id.
 * Instance fields carry state between these steps, so a new sign-in path must keep that call
 * order.
 */
package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.LocalizedTextUtil;
import com.elnolin.bo.Base;
import com.elnolin.core.ICacheClient;
import com.elnolin.core.SystemConfigData;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ICallLogService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.LangDic;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.DESedeUtils;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.Lang;
import com.elnolin.manager.platform.service.IDesktopService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.springframework.beans.factory.annotation.Autowired;

public class LoginAction extends ActionSupport implements ServletRequestAware {
	private static final long serialVersionUID = -8779118014548560282L;
	private ITypeService typeService;
	private ISystemService systemService;
	private ICallLogService callLogService;
	@Autowired(required = true)
	private IDesktopService desktopService;
	@Autowired
	private ICacheClient cacheClient;
	private IBaseService baseService;
	/**
	 * Id of the session after initSession has rotated it, exposed to the view.
	 */
	private String jssessionId;
	/**
	 * Encrypted "userId_sessionId" string, also used as a cache key that maps to the whole User
	 * object.
	 */
	private String token;

	/**
	 * Only queryCluster reads this.
	 */
	private SystemConfigData systemConfigData;
	private IConfigService configService;
	
	private IMapService mapService;
	
	/**
	 * Used only in server mode, where it is upper-cased before matching, so the caller's case does
	 * not matter.
	 */
	private String shopcode;
	private String username;
	private String password;
	private String randnum;
	private String randLock32;
	
	private User user;
	private Employee employee;
	/**
	 * Number of desktops desktopService reports for the signed-in user.
	 */
	private int startPage;
	
	/**
	 * resolveEntityId resets this to empty on each call and sets it to an expiry-warning key when
	 * the shop expires within 15 days.
	 */
	private String msg;
	private String lang;
	private String cardNo;

	private String cashType;

	

	public int getStartPage() {
		return startPage;
	}

	public String getMsg() {
		return msg;
	}

	
	
	private List<Lang> entityMapList;
	
	/**
	 * Input for queryLangs only; the sign-in methods use their own local entityId from
	 * resolveEntityId instead.
	 */
	private String entityId;

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang=lang;
	}
	
	public List<Lang> getEntityMapList() {
		return this.entityMapList;
	}
	
	public void setEntityId(String entityId){
		this.entityId = entityId;
	}
	
	public Employee getEmployee() {
		return employee;
	}
	
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	
	public void setCallLogService(ICallLogService callLogService) {
		this.callLogService = callLogService;
	}
	
	public void setSystemService(ISystemService systemService) {
		this.systemService = systemService;
	}

	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	public void setSystemConfigData(SystemConfigData systemConfigData) {
		this.systemConfigData = systemConfigData;
	}
	
	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}
	
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
	
	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}
	
	@Override
	public String execute() {
		if(StringUtil.isEmpty(lang)){
			this.lang = Platform.getCurrentLanguage();
		}else{
			Platform.setCurrentLanguage(lang);
		}
		// Must run before findUserByShop, because it fills the shop field that the lookup receives
		// and throws if the shop is missing, stopped or expired.
		String entityId = resolveEntityId();
		user = systemService.findUserByShop(shop, username, password, randnum, randLock32);
		if (user == null){
			throw new BizException("MULTI_000430");
		}
		
		// Default role name, kept when the user has no valid role link for this entity or the
		// linked role no longer exists.
		String roleName = "未知";
		if(Base.TRUE.equals(user.getIsSupper())){
			roleName = "超级管理员";
		}else{
			QueryBuilder qb = new QueryBuilder();
			qb.eq("ENTITYID", entityId);
			qb.eq("USERID", user.getId());
			qb.eq("ISVALID", Base.TRUE);
			// Only the first valid UserRole row for this entity is used; the query sets no
			// ordering.
			List<UserRole> list = baseService.query(UserRole.class, qb);
			if(list != null && list.size() >0){
				UserRole ur = list.get(0);
				Role role = baseService.get(Role.class,ur.getRoleId());
				if(role != null){
					roleName = role.getName();
				}
			}
		}
		user.setRoleName(roleName);
		// Runs after setRoleName, because initSession caches this same User object under the
		// token.
		initSession(entityId);
		callLogService.addLog(entityId, 1, 2);
		return SUCCESS;
	}

	/**
	 * Gives the request a new session id while keeping the data. Attributes are copied out before
	 * invalidate(), since reading an invalidated session throws IllegalStateException. They are
	 * then copied into a freshly created session.
	 */
	private void renewSession() {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession oldSession = request.getSession(false);
		Map<String, Object> attributes = new HashMap<String, Object>();
		if (oldSession != null) {
			Enumeration<?> names = oldSession.getAttributeNames();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				attributes.put(name, oldSession.getAttribute(name));
			}
			oldSession.invalidate();
		}
		HttpSession newSession = request.getSession(true);
		for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
			newSession.setAttribute(attribute.getKey(), attribute.getValue());
		}
		// Rebuilds the ActionContext session map from the request, so later puts land in the new
		// session rather than the invalidated one.
		ActionContext.getContext().setSession(new SessionMap(request));
	}

	private void initSession(String entityId) {
		// Must come first: jssessionId and both cache keys below read the session id, which
		// changes here.
		renewSession();
		startPage = desktopService.countDesktops(user.getId());
		
		// 员工信息
		this.employee = baseService.get(Employee.class, this.user.getEmployeeId());
		fillShopName(shop);
		
		ActionContext.getContext().getSession().put("CURRENT_USER_ID", this.user.getId());
		// Takes the shop's own entity id before the fill-in at the end of this method, so in
		// non-server mode this can be null.
		ActionContext.getContext().getSession().put("CURRENT_ENTITY", shop.getEntityId());
		ActionContext.getContext().getSession().put("CURRENT_SHOP_CUSTOMER_KIND", shop.getCustomerKind());
		// entity is null in non-server mode unless the shop is a cloud customer, so the UUID key
		// is then left unset.
		if (null != entity) {
			ActionContext.getContext().getSession().put("CURRENT_UUID_ENTITY", entity.getId());
		}
		postAttachmentUrl = Platform.getPostAttachmentUrl();
		jssessionId = ServletActionContext.getRequest().getSession().getId();
		
		ActionContext.getContext().getSession().put("CURRENT_LANGUAGE", Platform.getCurrentLanguage());
		// Parses the language string into a Locale, falling back to the JVM default. It is stored
		// under the key the Struts i18n interceptor reads, so later requests keep this locale.
		Locale locale = LocalizedTextUtil.localeFromString(Platform.getCurrentLanguage(), Locale.getDefault());
		ActionContext.getContext().setLocale(locale);
		ActionContext.getContext().getSession().put("WW_TRANS_I18N_LOCALE" , locale);
		
		// Maps the encrypted "JSESSIONID_<sessionId>" key to the user id. SessionAction reads this
		// key and LogoutAction deletes it. The expiry argument is 60*24*1000 = 1,440,000, and the
		// final argument 2 matches the value those readers pass.
		cacheClient.set(DESedeUtils.encrypt(String.format("JSESSIONID_%s", servletRequest.getSession(true).getId())),60 * 24 * 1000, this.user.getId(), 2);
		// the apps' token: mobile/LoginAction reads the user under it (cloud) or its user id (shop)
		token = DESedeUtils.encrypt(String.format("%s_%s", this.user.getId(), jssessionId));
		cacheClient.set(token, 60 * 24 * 1000, this.user, 2);
		
		// Non-server shops may lack an entity id. They get the id of the first valid entity that
		// resolveEntityId found.
		if (StringUtil.isEmpty(shop.getEntityId()) && entityId != null) {
			shop.setEntityId(entityId);
		}
	}

	/**
	 * Server mode finds the valid shop whose code matches shopcode and requires its entity row to
	 * exist. Otherwise it takes the first valid shop and the first entity row, and keeps that
	 * entity only for cloud customers. Both modes then refuse stopped or expired shops. Returns
	 * the entity id, which is null in non-server mode when no entity row is found.
	 */
	private String resolveEntityId() {
		msg = "";
		// 如果不是云模式，只查找第一个有效并存在企业信息的餐厅
		String entityId = null;
		if (typeService.isServer()) {
			if (StringUtil.isEmpty(shopcode)) {
				throw new BizException("餐店编码为空!");
			}
			QueryBuilder qb1 = new QueryBuilder();
			qb1.eq("CODE", shopcode.toUpperCase());
			qb1.eq("ISVALID", Base.TRUE);
			List<Shop> list = baseService.query(Shop.class, qb1);
			if (list == null || list.isEmpty()) {
				throw new BizException("餐店未找到!" );
			}
			// Only the first matching shop is used if several share the code.
			shop = list.get(0);
			entity = baseService.get(Entity.class, shop.getEntityId());
			if(entity != null){
				entityId = entity.getId();
			}else{
				throw new BizException("MULTI_000430");
			}
		} else {
			
			QueryBuilder qb1 = new QueryBuilder();
			qb1.eq("ISVALID", Base.TRUE);
			List<Shop> list = baseService.query(Shop.class, qb1);
			if (list == null || list.isEmpty()) {
				throw new BizException("MULTI_000430");
			}
			shop = list.get(0);
			
			QueryBuilder qb2 = new QueryBuilder();
			qb2.eq("ISVALID", Base.TRUE);

			List<Entity> entityList = baseService.query(Entity.class, qb1);
			if (entityList == null | entityList.isEmpty()) {
				// no valid entity: entityId stays null
			} else {
				entityId = entityList.get(0).getId();
				if(Shop.CLOUD_CUSTOMER.equals(shop.getCustomerKind())){
					entity = entityList.get(0);
				}
			}
		}
		Date now = new Date();
		// A shop is refused when its status equals STATUS_STOP, or when its expiry date is already
		// past.
		if ((shop.getStatus() != null && shop.getStatus().shortValue() == Shop.STATUS_STOP
				.shortValue()) || (shop.getExpire() != null && shop.getExpire().before(now))) {
			throw new BizException("*MULTI_000322");
		}
		
		// Whole days left, by integer division of milliseconds. For example, 14.9 days gives 14,
		// which is below 15, so a warning is set; 15.2 days gives 15, so none is set.
		if (null != shop.getExpire() && (shop.getExpire().getTime() - now.getTime()) / (24 * 60 * 60 * 1000)
				< 15) {
			msg = "*MULTI_001128";
		}
		
		// Uses the shop's entity id, not the returned one, so in non-server mode this may be null
		// while the return value is not.
		Platform.setEntityId(shop.getEntityId());
		return entityId;
	}
	
	/**
	 * Same authentication as execute, but it leaves the language as it is, does not set a role
	 * name and writes no call log.
	 */
	public String relogin(){
		String entityId = resolveEntityId();
		user = systemService.findUserByShop(shop, username, password, randnum, randLock32);
		if (user == null){
			throw new BizException("MULTI_000430");
		}
		jssessionId = ServletActionContext.getRequest().getSession().getId();
		initSession(entityId);
		return SUCCESS;
	}
	
	/**
	 * Authenticates by card number within the resolved entity, with no password. An unknown card
	 * throws a message meant to be shown to the user.
	 */
	public String cardLogin() {
		if(StringUtil.isEmpty(lang)){
			this.lang = Platform.getCurrentLanguage();
		}else{
			Platform.setCurrentLanguage(lang);
		}
		String entityId = resolveEntityId();
		user = systemService.findUser(entityId, this.cardNo);
		if (user == null) {
			throw new BizException("不存在当前卡或刷卡不正确，请重试！");
		}
		initSession(entityId);
		// Reads the shop's entity id after initSession, which has already filled it from the
		// resolved id when it was empty.
		callLogService.addLog(shop.getEntityId(), 1, 2);
		return SUCCESS;
	}

	/**
	 * Overwrites the shop name with the ShopDetail name when one exists and is not empty. A null
	 * shop is ignored.
	 */
	private void fillShopName(Shop shop) {
		if(shop == null){
			return;
		}
		ShopDetail shopDetail = systemService.findShopDetail(shop.getEntityId());
		if(shopDetail != null && !StringUtils.isEmpty(shopDetail.getName())){
			shop.setName(shopDetail.getName());
		}
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setRandnum(String randnum) {
		this.randnum = randnum;
	}

	public void setRandLock32(String randLock32) {
		this.randLock32 = randLock32;
	}

	public User getUser() {
		return user;
	}

	public Entity getEntity() {
		return entity;
	}

	public Shop getShop() {
		return shop;
	}

	public String getPostAttachmentUrl() {
		return postAttachmentUrl;
	}
	public String getClusterUrl() {
		return clusterUrl;
	}

	public String queryCluster() {
		this.clusterUrl = systemConfigData.getClusterUrl();
		return SUCCESS;
	}
	
	/**
	 * Clears shop first, so a failed lookup leaves nothing from an earlier call. Server mode
	 * filters by upper-cased shopcode; otherwise the first valid shop is taken.
	 */
	public String queryShop() {
		this.shop = null;

		QueryBuilder qb2 = new QueryBuilder();

		// 如果非云，只查找第一个有效并存在企业信息的餐厅
		if (typeService.isServer()) {
			if (StringUtil.isEmpty(shopcode)) {
				throw new BizException("MULTI_000357");
			}
			qb2.eq("CODE", shopcode.toUpperCase());
		}
		qb2.eq("ISVALID", Base.TRUE);
		List<Shop> list = baseService.query(Shop.class, qb2);
		if (list == null || list.isEmpty()) {
			throw new BizException("MULTI_000357");
		}
		this.shop = list.get(0);
		
		// 生成正版餐饮ID
		try {
			Short customerKind = this.shop.getCustomerKind();
			File root = Platform.getDataRoot();
			File file = new File(new File(root, "files"), ".md5");
			// Cloud shops get files/.md5 under the data root. It is written only when the root
			// exists and is writable, and it holds the MD5 of a name-based UUID of the shop name,
			// so the same name always yields the same content. Other shops have the file removed,
			// or scheduled for removal at JVM exit when delete() returns false.
			if (Shop.CLOUD_CUSTOMER.equals(customerKind) ) {
				if (root != null && root.exists() && root.canWrite()) {
					file.getParentFile().mkdirs();
					FileOutputStream os = new FileOutputStream(file);
					UUID uuid = UUID.nameUUIDFromBytes(this.shop.getName().getBytes());
					os.write(MD5.encode(uuid.toString()).getBytes());
					os.flush();
					os.close();
				}
			} else {
				if (!file.delete()) {
					file.deleteOnExit();
				}
			}
		} catch (Exception e) {
		}
		Platform.setEntityId(this.shop.getEntityId());
		// Registers the entity's default language with Platform, where queryLangs later reads it
		// through getEntityLanguage.
		Platform.setEntityLanguage(this.shop.getEntityId(), configService.getConfigValue("DEFAULT_LANGUAGE"));
		cashType = configService.getConfigValue("CASH_DEVICE");
		
		ShopDetail shopDetail = systemService.findShopDetail(this.shop.getEntityId());
		if(shopDetail != null){
			//将店铺的业态信息填充到平台。
			Platform.setEntityKind(this.shop.getEntityId(), shopDetail.getShopKind());
			if(!StringUtils.isEmpty(shopDetail.getName())){
				shop.setName(shopDetail.getName());
			}
		}
		return SUCCESS;
	}
	
	/**
	 * Loads the language map for entityId on first use. It keeps only dictionary codes starting
	 * with "MULTI_", and outside server mode it reads every row regardless of entity. It then
	 * fetches the map for the entity's language and kind and strips the prefix, so "MULTI_000430"
	 * becomes code "000430".
	 */
	public String queryLangs() {
		if(!mapService.mapExists(entityId)) {
			QueryBuilder qb = new QueryBuilder();
			if (typeService.isServer()) {
				qb.eq("ENTITYID", entityId);
			}
			qb.orderByAsc("CODE");
			List<LangDic> list = baseService.query(LangDic.class, qb);
			Properties properties = new Properties();
			for(LangDic lang: list) {
				if(lang.getCode() != null && lang.getCode().startsWith("MULTI_")){
					properties.setProperty(lang.getCode(), lang.getName());
				}
			}
			mapService.reloadEntityMap(entityId, properties);
		}
		Map<String, String> map = mapService.rechieveEntityMap(entityId, Platform.getEntityLanguage(entityId), Platform.getEntityKind(entityId));
		entityMapList = new ArrayList<Lang>();
		for(Map.Entry<String, String> entry: map.entrySet()){
			String code = entry.getKey().substring("MULTI_".length());
			entityMapList.add(new Lang(code,entry.getValue()));
		}
		return SUCCESS;
	}

	/**
	 * Set by resolveEntityId or queryShop and read by initSession, cardLogin and the view.
	 */
	private Shop shop;
	private Entity entity;

	private String postAttachmentUrl;

	private String clusterUrl;
	/**
	 * Injected by Struts through ServletRequestAware; initSession builds the JSESSIONID cache key
	 * from its session.
	 */
	private HttpServletRequest servletRequest;

	public void setServletRequest(HttpServletRequest request) {
		this.servletRequest = request;
	}

	public String getCashType() {
		return cashType;
	}

	public String getJssessionId() {
		return jssessionId;
	}

	public String getToken() {
		return token;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}


}

/*
 * Handles login and account work over the data access layer: it finds users by username and
 * password or by card number, changes, resets and mails out passwords, and resolves names for
 * entities, shops, brands and modules. Many lookups branch on typeService.isServer(). On a server,
 * queries are narrowed by ENTITYID; elsewhere they are not, and card login is refused. Passwords
 * are compared and stored as the MD5 of the upper-cased text, so every check and write must
 * upper-case the same way. Generated passwords go out by mail through a Hessian proxy built from
 * the cluster URL, and resolved shop names are cached under ENTITY_NAME_ plus the entity id.
 */
package com.elnolin.manager.service.impl;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.bo.Base;
import com.elnolin.core.ICacheClient;
import com.elnolin.core.SystemConfigData;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.security.bo.Brand;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.EntityType;
import com.elnolin.eatery.security.bo.Module;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.DogUtil;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.protocol.cluster.server.IEmailService;
import com.elnolin.query.QueryBuilder;

import java.net.MalformedURLException;
import java.security.SecureRandom;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002414")
public class SystemServiceImpl implements ISystemService {

	private static final Logger logger = LoggerFactory.getLogger(SystemServiceImpl.class);

	private IBaseDAO baseDAO;

	private ITypeService typeService;

	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	ICacheClient cacheClient;

	// one per start of the web app: the factory keeps the class loader it was made in

	private HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();

	/**
	 * The cluster root fills the %s. getEmailService first adds a trailing slash, so a root "base"
	 * becomes "base/remote/hessian/emailService".
	 */
	private static String emailServiceUrlPattern = "%sremote/hessian/emailService";

	{
		// This initializer runs as each instance is built, so every proxy this factory creates
		// posts without chunked transfer encoding.
		hessianProxyFactory.setChunkedPost(false); // 关闭Chunk支持
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	private SystemConfigData systemConfigData;

	@Autowired(required = true)
	private IMapService mapService;

	@Autowired(required = true)
	public void setSystemConfigData(SystemConfigData systemConfigData) {
		this.systemConfigData = systemConfigData;
	}

	@Autowired(required = true)
	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public List<Entity> getEntitys() {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Entity.class);
		queryBuilder.orderByAsc("NAME");
		return baseDAO.query(Entity.class, queryBuilder);
	}

	/**
	 * The ukey must hold exactly four comma-separated numbers. Those numbers and pcId go to
	 * DogUtil.shieldPC, and the check passes only when the result equals ret parsed as a long. A
	 * null ret or empty pcId throws rather than returning false, and a non-numeric part makes
	 * parseLong throw NumberFormatException.
	 */
	private boolean verifyShield(String ukey, String pcId, String ret) {
		if (ret == null || StringUtil.isEmpty(pcId)) {
			throw new BizException("MULTI_000272");
		}
		String[] params = ukey.split(",");
		if (params.length == 4) {
			if (DogUtil.shieldPC(Long.parseLong(pcId), Long.parseLong(params[0]), Long.parseLong(params[1]),
					Long.parseLong(params[2]), Long.parseLong(params[3])) == Long.parseLong(ret)) {
				return true;

			} else {
				return false;

			}
		} else {
			return false;
		}

	}

	@Override
	public User findUserByShop(Shop shop, String username, String password, String pcId, String ret) {
		// A null username or password returns null without any query.
		if (username != null && password != null) {
			User user = null;
			User superUser = null;
			// On a server, candidates are limited to the shop's entity. User "0" is also loaded,
			// and a password matching its hash accepts any candidate. Off the server, the lookup
			// spans all entities.
			if(typeService.isServer()){
				superUser = baseDAO.get(User.class, "0");
				QueryBuilder queryBuilder = new QueryBuilder();
				// Usernames are matched upper-cased and only valid users count; the first
				// candidate whose stored hash matches is returned.
				queryBuilder.eq("USERNAME", username.toUpperCase());
				queryBuilder.eq("ISVALID", Base.TRUE);
				queryBuilder.eq("ENTITYID", shop.getEntityId());
				List<User> list = baseDAO.query(User.class, queryBuilder);
				if (list != null && list.size() > 0) {
					for (User u : list) {
						if (MD5.encode(password.toUpperCase()).equals(u.getPwd()) || (superUser != null && MD5.encode(password.toUpperCase()).equals(superUser.getPwd()))) {
							user = u;
							break;
						}
					}
				}
			}else{
				QueryBuilder queryBuilder = new QueryBuilder();
				queryBuilder.eq("USERNAME", username.toUpperCase());
				queryBuilder.eq("ISVALID", Base.TRUE);
				List<User> list = baseDAO.query(User.class, queryBuilder);
				if (list != null && list.size() > 0) {
					for (User u : list) {
						if (MD5.encode(password.toUpperCase()).equals(u.getPwd())) {
							user = u;
							break;
						}
					}
	
				}
			}
			// Users without a ukey skip the shield check. With one, a failed check throws instead
			// of returning null, so a bad key surfaces differently from a bad password.
			if(user!=null && !StringUtil.isEmpty(user.getUkey())){
				boolean valid = this.verifyShield(user.getUkey(), pcId, ret);
				if(!valid){
					throw new BizException("MULTI_000427" );
				}
			}
			return user;

		} else {
			return null;
		}
	}

	@Override
	public User findUser(String entityId, String cardNo) {
		// Card lookup runs only on a server and throws everywhere else. On a server it returns the
		// first valid user with that card number in the entity, or null.
		if (typeService.isServer()) {
			QueryBuilder queryBuilder = new QueryBuilder();
			queryBuilder.eq("CARDNO", cardNo);
			queryBuilder.eq("ISVALID", Base.TRUE);
			queryBuilder.eq("ENTITYID", entityId);
			List<User> list = baseDAO.query(User.class, queryBuilder);
			if (list != null && list.size() > 0) {
				return list.iterator().next();
			} else {
				return null;
			}
		} else {
			throw new BizException("暂不支持刷卡登陆业务.");
		}
	}

	@Transactional(readOnly = false)
	@Override
    @OperationDescription(function = "MULTI_002248")
	public void updateUserInfo(String userId, String oldPassword, String newPassword) {
		// Assert.hasLength throws IllegalArgumentException for a null or empty argument before
		// anything is read.
		Assert.hasLength(userId, "MULTI_000428");
		Assert.hasLength(oldPassword, "MULTI_000211");
		Assert.hasLength(newPassword, "MULTI_000396");
		User user = baseDAO.get(User.class, userId);
		// An unknown user id is ignored silently. A wrong old password throws before the stored
		// hash changes.
		if (user != null) {
			if (!MD5.encode(oldPassword.toUpperCase()).equals(user.getPwd())) {
				throw new BizException("MULTI_000257");
			}
			user.setPwd(MD5.encode(newPassword.toUpperCase()));
			baseDAO.update(user);
		}
	}

	@Transactional(readOnly = false)
	@Override
    @OperationDescription(function = "MULTI_002248")
	public void resetUserPassword(String userId, String newPassword) {
		// Unlike updateUserInfo, no old password is needed. The new one is hashed the same
		// upper-cased way, and an unknown id is ignored.
		Assert.hasLength(userId, "MULTI_000428");

		Assert.hasLength(newPassword, "MULTI_000396");
		User user = baseDAO.get(User.class, userId);
		if (user != null) {
			user.setPwd(MD5.encode(newPassword.toUpperCase()));
			baseDAO.update(user);
		}
	}

	@Transactional(readOnly = false)
	@Override
    @OperationDescription(function = "MULTI_002249")
	public void updateUserAccount(String shopCode, String username, String email) {
		// 根据account和shopCode获取用户信息 没有提示 有则分配密码，发送邮件
		User user = null;
		// On a server the shop code is required and resolves the entity the username must belong
		// to. Off the server, the first valid user with that username is taken from any entity.
		if (typeService.isServer()) {
			if (StringUtil.isEmpty(shopCode)) {
				throw new BizException("MULTI_000074");
			}
			QueryBuilder queryBuilder = new QueryBuilder();
			queryBuilder.eq("CODE", shopCode.toUpperCase());
			List<Shop> list = baseDAO.query(Shop.class, queryBuilder);
			if (list == null || list.isEmpty()) {
				throw new BizException(shopCode + ":" + "MULTI_000235");
			}
			Shop shop = list.get(0);
			QueryBuilder queryBuilder2 = new QueryBuilder();
			queryBuilder2.eq("USERNAME", username.toUpperCase());
			queryBuilder2.eq("ISVALID", Base.TRUE);
			queryBuilder2.eq("ENTITYID", shop.getEntityId());
			List<User> list2 = baseDAO.query(User.class, queryBuilder2);
			if (list2 == null || list2.size() == 0) {
				throw new BizException(username + ":" + "MULTI_000114");
			} else {
				user = list2.get(0);
			}
		} else {
			QueryBuilder queryBuilder = new QueryBuilder();
			queryBuilder.eq("USERNAME", username.toUpperCase());
			queryBuilder.eq("ISVALID", Base.TRUE);
			List<User> list = baseDAO.query(User.class, queryBuilder);
			if (list != null && list.size() > 0) {
				user = list.get(0);
			}
		}
		if (user == null) {
			throw new BizException(username + ":" + "MULTI_000114");
		}
		// 发送邮件
		if (StringUtil.isEmpty(user.getEmail())) {
			throw new BizException("MULTI_000119");
		}
		// The given email must equal the stored one exactly, case included; a null email argument
		// throws NullPointerException here.
		if (!email.equals(user.getEmail())) {
			throw new BizException("MULTI_000331");
		}
		// With letters false and numbers true, RandomStringUtils gives ten random digits, e.g.
		// "4093817265". Upper-casing leaves digits unchanged, so the stored hash matches what the
		// user types.
		String oldpassword = RandomStringUtils.random(10, 0, 0, false, true, null, new SecureRandom());
		String encodedPwd = MD5.encode(oldpassword.toUpperCase());
		// The localized template is formatted with the username first and the plain new password
		// second.
		String content = new String(mapService.getSourceValue("MULTI_000271", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
		user.setPwd(encodedPwd);
		// The new hash is written before the mail goes out, and building the proxy or sending can
		// still throw after this point.
		baseDAO.updateWithoutModify(user);
		getEmailService().sendEmail(email, String.format(content, username, oldpassword));

	}

	/**
	 * A blank cluster URL throws BizValidateException. Otherwise a missing trailing slash is
	 * appended before the URL pattern is filled.
	 */
	private IEmailService getEmailService() {
		String clusterUrl = systemConfigData.getClusterUrl();
		if (StringUtils.isBlank(clusterUrl)) {
			throw new BizValidateException("");
		} else {
			if (!clusterUrl.substring(clusterUrl.length() - 1).equals("/"))
				clusterUrl += "/";
		}

		String url = String.format(emailServiceUrlPattern, clusterUrl);

		IEmailService emailService;
		try {
			// A new proxy is created on every call. A malformed URL is logged with both the root
			// and the full service URL, then rethrown as BizException.
			emailService = (IEmailService) hessianProxyFactory.create(IEmailService.class, url);
		} catch (MalformedURLException e) {
			logger.error("getEmailService() - \u83b7\u5f97\u90ae\u4ef6\u670d\u52a1\u5c1a\u672a\u914d\u7f6e\u8def\u7531\u670d\u52a1\u5931\u8d25 - , root=" + clusterUrl + ", serviceUrl=" + url, e);
			throw new BizException("");
		}
		return emailService;
	}

	/**
	 * Returns the first brand row for the entity, or null. Unlike the shop lookups below, it
	 * always filters by ENTITYID.
	 */
	public Brand getBrandByEntityId(String entityId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Brand.class);
		queryBuilder.eq("ENTITYID", entityId);
		List<Brand> list = baseDAO.query(Brand.class, queryBuilder);
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.iterator().next();
		}
	}

	public Shop getShopByEntityId(String entityId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Shop.class);
		// Off the server no ENTITYID filter is applied, so the first shop row of any entity is
		// returned.
		if (typeService.isServer()) {
			queryBuilder.eq("ENTITYID", entityId);
		}
		List<Shop> list = baseDAO.query(Shop.class, queryBuilder);
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.iterator().next();
		}
	}

	@Override
	public ShopDetail findShopDetail(String entityId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ShopDetail.class);
		// Same server-only filter as getShopByEntityId: off the server, the first ShopDetail row
		// of any entity is returned.
		if (typeService.isServer()) {
			queryBuilder.eq("ENTITYID", entityId);
		}
		List<ShopDetail> list = baseDAO.query(ShopDetail.class, queryBuilder);
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.iterator().next();
		}
	}

	/**
	 * @see ISystemService#checkPassword(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public boolean checkPassword(String entityId, String moduleCode) {
		// 检查实体实现具有有moduleCode模块
		QueryBuilder queryModuleBuilder = queryBuilderFactory.createQueryBuilder(Module.class);
		// Only the first module with this code is used. An unknown code gives false. Otherwise the
		// result is true when at least one EntityModule row links the entity to that module.
		queryModuleBuilder.eq("CODE", moduleCode);
		List<Module> moduleList = baseDAO.query(Module.class, queryModuleBuilder);
		if (moduleList == null || moduleList.isEmpty()) {
			return false;
		}
		Module module = moduleList.get(0);
		// 判断实体是否拥有此模块
		QueryBuilder queryEntityModuleBuilder = queryBuilderFactory.createQueryBuilder(EntityModule.class);
		queryEntityModuleBuilder.eq("ENTITYID", entityId);
		queryEntityModuleBuilder.eq("MODULEID", module.getId());
		List<EntityModule> entityModules = baseDAO.query(EntityModule.class, queryEntityModuleBuilder);
		return entityModules != null && entityModules.size() > 0;
	}

    @Override
    public String getShopName(String entityId) {
        String shopName = null;
        if (StringUtils.isNotBlank(entityId)) {
            // 实体名称的缓存key
            String cacheKey = String.format("ENTITY_NAME_%s", entityId);
            // The cache is read first; a blank or missing hit falls through to the database
            // lookups.
            shopName = cacheClient.get(cacheKey, 1);
            if (StringUtils.isBlank(shopName)) {
                Entity entity = baseDAO.get(Entity.class, entityId);
                if (entity != null) {
                    // The entity type picks the source. A brand takes its Brand name. A shop takes
                    // its detail name, or the Shop row's name when the detail is missing or its
                    // name is empty. Any other type leaves the name unset.
                    EntityType entityTypeEntity = baseDAO.get(EntityType.class, entity.getEntityTypeId());
                    if (entityTypeEntity != null) {
                        if (EntityType.TYPE_BRAND.equals(entityTypeEntity.getType())) {
                            Brand brand = this.getBrandByEntityId(entityId);
                            if (brand != null) {
                                shopName = brand.getName();
                            }
                        } else if (EntityType.TYPE_SHOP.equals(entityTypeEntity.getType())) {
                            // 优先取详情中的名称
                            ShopDetail shopDetail = this.findShopDetail(entityId);
                            if (shopDetail != null && !StringUtil.isEmpty(shopDetail.getName())) {
                                shopName = shopDetail.getName();
                            } else {
                                // 如果详情中的名称为空，则取shop中的名称
                                Shop shop = this.getShopByEntityId(entityId);
                                if (shop != null) {
                                    shopName = shop.getName();
                                }
                            }
                        }
                    }
                }
            }
        }
        // 缓存实体名称
        if (StringUtils.isNotBlank(shopName))
            cacheClient.set(String.format("ENTITY_NAME_%s", entityId), 0, shopName, 1);
        // A non-blank name is written back to the cache, even after a cache hit. A blank entityId
        // gives null, and an unresolved name returns whatever blank value the cache held, or null.
        return shopName;
    }

}

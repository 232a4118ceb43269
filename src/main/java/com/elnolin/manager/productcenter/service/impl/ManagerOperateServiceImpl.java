/*
 * Runs the local side of a shop's link to a central product center: each remote call builds a
 * Hessian proxy from the configured cluster URL, and the answers are written into local tables
 * through baseDAO. Shop login checks the password remotely, then on first login creates the local
 * shop, entity, modules, configs, shop detail and admin user, and reduces the Agent table to the
 * one remote agent. Upgrading to cloud confirms payment remotely, switches the shop kind, requeues
 * outgoing messages, queues attachments for upload and restarts the service. Several local
 * operations read the first Shop row and refuse to run when typeService reports a server install.
 */
package com.elnolin.manager.productcenter.service.impl;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.bo.Base;
import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.security.bo.Agent;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.ShopInit;
import com.elnolin.eatery.system.bo.WaitSendTable;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.SystemUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.productcenter.service.IManagerOperateService;
import com.elnolin.manager.productcenter.service.IShopInitProductService;
import com.elnolin.manager.productcenter.service.dao.IWaitFileUploadDao;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.protocol.bo.WaitFileUpload;
import com.elnolin.protocol.cluster.server.IProductCenterService;
import com.elnolin.protocol.cluster.server.IPublicService;
import com.elnolin.protocol.cluster.vo.AgentVO;
import com.elnolin.protocol.cluster.vo.BuyShopVO;
import com.elnolin.protocol.cluster.vo.ConfigVO;
import com.elnolin.protocol.cluster.vo.EmployeeVO;
import com.elnolin.protocol.cluster.vo.EntityModuleVO;
import com.elnolin.protocol.cluster.vo.ShopLoginVO;
import com.elnolin.query.QueryBuilder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * The class-level readOnly transaction covers every method; each method that writes declares
 * readOnly = false to override it.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("产品中心管理者添加服务")
public class ManagerOperateServiceImpl implements IManagerOperateService {

	private static final Logger log = LoggerFactory.getLogger(ManagerOperateServiceImpl.class);

	/**
	 * %s receives the cluster root, which createRemoteService first ends with a slash, so a root
	 * ending in app becomes app/remote/hessian/productCenterService.
	 */
	private static String productCenterServiceUrl = "%sremote/hessian/productCenterService";
	private static String publicServiceUrl = "%sremote/hessian/publicService";

	/**
	 * Every collaborator is marked required, so the bean cannot be wired when any of them is
	 * missing.
	 */
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required = true)
	private ITypeService typeService;
	@Autowired(required = true)
	private ISystemService systemService;
	@Autowired(required = true)
	private IShopInitProductService shopInitProductService;
	@Autowired(required = true)
	private IWaitFileUploadDao waitFileUploadDao;
	@Autowired(required = true)
	private SystemConfigData systemConfigData;

	// one per start of the web app: the factory keeps the class loader it was made in

	private HessianProxyFactory hessianFactory = new HessianProxyFactory();

	{
		// Runs in an instance initializer, so the setting is in place before createRemoteService
		// builds any proxy with this factory.
		hessianFactory.setChunkedPost(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnolin.manager.productcenter.service.IManagerOperateService#
	 * createAdminUser(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	@Transactional(readOnly = false)
	@SuppressWarnings("unchecked")
	public User createAdminUser(String username, String name, String pwd) {
		if (typeService.isServer()) {
			throw new BizException("云服务不能添加管理员");
		}
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> list = baseDAO.query(Shop.class, builder);
		if (list == null || list.size() == 0) {
			throw new BizException("获得餐店信息失败!");
		}
		Shop shop = list.iterator().next();
		Platform.setShopCustomerKind(shop.getCustomerKind());

		Employee employee = new Employee();
		employee.setName(name);
		employee.setDepartmentId("0");
		employee.setSpell(StringUtil.getSpell(employee.getName()));
		// save returns the stored Employee, whose id becomes the user's employeeId, so the
		// employee has to be saved before the user.
		employee = (Employee) baseDAO.save(employee);
		User user = new User();
		// The password is upper-cased and trimmed before hashing, so 'abc ' and 'ABC' produce the
		// same stored lower-case MD5 hex.
		user.setPwd(MD5.encode(pwd.toUpperCase().trim()).toLowerCase());
		// Stored upper-cased, so 'admin' is saved as 'ADMIN'.
		user.setUsername(username.toUpperCase());
		user.setEmployeeId(employee.getId());
		user.setIsSupper(Base.TRUE);
		user.setName(name);
		user = (User) baseDAO.save(user);
		return user;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.manager.productcenter.service.IManagerOperateService#verifyShopPwd
	 * (java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean verifyShopPwd(String pwd) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> list = baseDAO.query(Shop.class, builder);
		if (list == null || list.size() == 0) {
			throw new BizException("获得餐店信息失败！");
		}
		Shop shop = list.iterator().next();
		if (StringUtil.isEmpty(shop.getCode())) {
			throw new BizException("餐店未设置编码!");
		}
		// The third argument depends only on the code: for code ab12, 'AB12' followed by the fixed
		// suffix is hashed. loginShop builds it the same way, and any non-null answer counts as a
		// match.
		ShopLoginVO shoploginVO = this.getProductCenterService().checkShopPwd2(shop.getCode(), pwd, MD5.encode(shop.getCode().toUpperCase() + "SHOP_PWD_SALT_PLACEHOLDER"));
		return shoploginVO != null;
	}

	/**
	 * A new proxy is built on each call, so the cluster URL is read from systemConfigData every
	 * time.
	 */
	private IProductCenterService getProductCenterService() {
		return createRemoteService(IProductCenterService.class, productCenterServiceUrl);
	}

	/**
	 * An empty or blank root throws BizValidateException; a malformed URL is logged and rethrown
	 * as BizException.
	 */
	private <T> T createRemoteService(Class<T> serviceInterface, String serviceUrlFormat) {
		String root = systemConfigData.getClusterUrl();
		if (!StringUtils.hasText(root)) {
			throw new BizValidateException("未配置Acme服务");
		}
		// hasText has already guaranteed at least one character, so taking the last one is in
		// range; 'x/app' becomes 'x/app/', while a root already ending in '/' is kept.
		if (!root.substring(root.length() - 1).equals("/")) {
			root += "/";
		}
		String serviceUrl = String.format(serviceUrlFormat, root);
		try {
			return (T) hessianFactory.create(serviceInterface, serviceUrl);
		} catch (MalformedURLException e) {
			log.error("getProductCenterService() - 查询路由信息失败 - " + ", root=" + root + ", serviceUrl=" + serviceUrl, e);
			throw new BizException("查询路由信息失败");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.elnolin.manager.productcenter.service.IManagerOperateService#hasUsername
	 * (java.lang.String)
	 */
	@Override
	public boolean hasUsername(String username) {
		// Compares USERNAME with the argument exactly as given; one or more matching rows gives
		// true.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(User.class);
		builder.eq("USERNAME", username);
		int count = baseDAO.count(User.class, builder);
		return count > 0;
	}

	@Override
	@Transactional(readOnly = false)
	public synchronized void syncEntityConfig(String shopCode) {
		if (StringUtil.isEmpty(shopCode)) {
			throw new BizException("餐店编码不能为空!");
		}
		IProductCenterService service = this.getProductCenterService();
		//同步实体模型
		List<EntityModuleVO> entitys = service.rechieveEntityModules(shopCode);
		this.syncEntityModules(entitys);
		//同步配置项
		List<ConfigVO> configs = service.rechieveConfigs(shopCode);
		this.syncConfigs(configs);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.elnolin.manager.productcenter.service.IManagerOperateService#loginShop
	 * (java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(readOnly = false)
	public synchronized Shop loginShop(String shopCode, String pwd) {
		if (StringUtil.isEmpty(shopCode)) {
			throw new BizException("餐店编码不能为空!");
		}
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
		builder.eq("CODE", shopCode);
		List<Shop> shops = baseDAO.query(Shop.class, builder);
		Shop shop = null;
		if (shops != null && shops.size() > 0) {
			shop = shops.iterator().next();
		}
		IProductCenterService service = this.getProductCenterService();
		ShopLoginVO loginVO = service.checkShopPwd2(shopCode, pwd, MD5.encode(shopCode.toUpperCase() + "SHOP_PWD_SALT_PLACEHOLDER"));
		if (loginVO == null) {
			throw new BizException("登陆失败！");
		}
		// Set before createShop because syncEntityModules and syncConfigs stamp new rows with
		// Platform.getEntityId().
		Platform.setEntityId(loginVO.getEntityVO().getId());
		/*若餐店信息为空创建餐店*/
		if (shop == null) {
			shop = this.createShop(loginVO);
		} else if (!shop.getId().equals(loginVO.getId()) && StringUtil.isEmpty(shop.getCode())) {
			//本地餐店无编码且与登录餐店不一致时，删除后重新创建
			baseDAO.delete(Shop.class, shop.getId(), shop.getLastVer());
			shop = this.createShop(loginVO);
		}
		// Makes the local Agent table match the remote agent: insert it under the remote id when
		// missing, update it when changed, then delete every other Agent row. A null agentVO
		// leaves agents untouched.
		AgentVO agentVO = loginVO.getAgentVO();
		if (agentVO != null) {
			Agent agent = (Agent) baseDAO.get(Agent.class, agentVO.getId());
			if (agent != null) {
				// Writes only when the logo differs (a null on one side counts as a difference) or
				// the agent is marked invalid, so an unchanged agent costs no update.
				if ((agent.getLogoName() == null && agentVO.getLogoName() != null) || (agent.getLogoName() != null && !agent.getLogoName().equals(agentVO.getLogoName())) || Base.FALSE.equals(agent.getIsValid())) {
					agent.setLogoName(agentVO.getLogoName());
					agent.setIsValid(Base.TRUE);
					baseDAO.update(agent);
				}
			} else {
				agent = new Agent();
				agent.setId(agentVO.getId());
				agent.setLogoName(agentVO.getLogoName());
				baseDAO.saveWithId(agent);
			}
			QueryBuilder builder1 = queryBuilderFactory.createQueryBuilder(Agent.class);
			builder1.ne("ID", agentVO.getId());
			List<Agent> agentList = baseDAO.query(Agent.class, builder1);
			if (agentList != null && agentList.size() > 0) {
				for (Agent delAgent : agentList) {
					baseDAO.delete(Agent.class, delAgent.getId(), delAgent.getLastVer());
				}
			}
		}
		return shop;
	}

	private void saveShopDetail(Shop shop, ShopLoginVO loginVO) {
		ShopDetail shopDetail = new ShopDetail();
		shopDetail.setName(shop.getName());
		shopDetail.setSpell(StringUtil.getSpell(shop.getName()));
		shopDetail.setLinkman(loginVO.getLinkman());
		shopDetail.setPhone1(loginVO.getMobile());
		shopDetail.setEntityId(shop.getEntityId());
		baseDAO.save(shopDetail);
	}

	/**
	 * Copies matching properties from loginVO into a new Shop. Rows are persisted only for
	 * COMMON_CUSTOMER: shop, entity, ShopInit, modules, configs, initial shop data, shop detail
	 * and the remote employee and user. Any other kind returns the unsaved copy.
	 */
	private Shop createShop(ShopLoginVO loginVO) {
		Shop shop = new Shop();
		BeanUtils.copyProperties(loginVO, shop);
		if (Shop.COMMON_CUSTOMER.equals(loginVO.getCustomerKind())) {
			// saveWithId keeps the id copied from loginVO, so the local shop id equals the remote
			// one that loginShop compares on later logins.
			baseDAO.saveWithId(shop);
			Entity entity = new Entity();
			BeanUtils.copyProperties(loginVO.getEntityVO(), entity);
			baseDAO.saveWithId(entity);
			ShopInit si = new ShopInit();
			si.setBeginTime(1L);
			si.setEndTime(1L);
			si.setIsInited(Base.TRUE);
			baseDAO.save(si);
			this.syncEntityModules(loginVO.getEntityModules());
			this.syncConfigs(loginVO.getConfigs());
			shopInitProductService.initShopData();
			//保存餐店详情
			ShopDetail detail = systemService.findShopDetail(shop.getEntityId());
			if (detail == null) {
				this.saveShopDetail(shop, loginVO);
			} else if (!shop.getName().equals(detail.getName())) {
				//同步餐店信息
				detail.setName(shop.getName());
				baseDAO.update(detail);
			}
			EmployeeVO employeeVO = loginVO.getEmployeeVO();
			if (employeeVO != null) {
				Employee employee = new Employee();
				employee.setId(employeeVO.getId());
				employee.setName(employeeVO.getName());
				employee.setDepartmentId("0");
				employee.setSpell(employeeVO.getSpell());
				baseDAO.saveWithId(employee);
				User user = new User();
				user.setId(employeeVO.getUserId());
				user.setUsername(employeeVO.getUserName());
				user.setEmployeeId(employeeVO.getId());
				user.setIsSupper(Base.TRUE);
				user.setName(employeeVO.getName());
				// Stored exactly as received, without the MD5 step that createAdminUser applies.
				user.setPwd(employeeVO.getPwd());
				baseDAO.saveWithId(user);
			}
		}
		return shop;
	}

	/**
	 * Reconciles local EntityModule rows with the remote list by id. For local {A,B} and remote
	 * {B,C}: A is deleted, B is updated if its module id or expire changed, and C is inserted. An
	 * empty list returns at once, so nothing is deleted.
	 */
	private void syncEntityModules(List<EntityModuleVO> entitys) {
		if (entitys == null || entitys.isEmpty()) {
			return;
		}
		//移除模块
		QueryBuilder builder = new QueryBuilder();
		// Only valid modules are candidates for removal; invalid rows are left as they are.
		builder.eq("ISVALID", Base.TRUE);
		List<EntityModule> entityModules = baseDAO.query(EntityModule.class, builder);
		if (entityModules != null && entityModules.size() > 0) {
			for (EntityModule module : entityModules) {
				boolean isContained = false;
				for (EntityModuleVO vo : entitys) {
					if (vo.getId().equals(module.getId())) {
						isContained = true;
						break;
					}
				}
				if (!isContained) {
					//移除模块
					baseDAO.delete(module.getClass(), module.getId(), module.getLastVer());
				}
			}
		}
		//添加模块
		for (EntityModuleVO vo : entitys) {
			EntityModule module = (EntityModule) baseDAO.get(EntityModule.class, vo.getId());
			if (module == null) {
				module = new EntityModule();
				// New rows take the entity id that loginShop put on Platform, not a value from the
				// VO.
				module.setEntityId(Platform.getEntityId());
				module.setModuleId(vo.getModuleId());
				module.setExpire(vo.getExpire());
				module.setId(vo.getId());
				baseDAO.saveWithId(module);
			} else {
				//更新
				if (!module.getModuleId().equals(vo.getModuleId()) || ((module.getExpire() == null && vo.getExpire() != null) || (module.getExpire() != null && !module.getExpire().equals(vo.getExpire())))) {
					module.setModuleId(vo.getModuleId());
					module.setExpire(vo.getExpire());
					baseDAO.update(module);
				}
			}
		}
	}

	/**
	 * Upserts Config rows by remote id. Unlike modules, local configs that are absent from the
	 * list are kept.
	 */
	private void syncConfigs(List<ConfigVO> configs) {
		if (configs == null || configs.isEmpty()) {
			return;
		}
		for (ConfigVO vo : configs) {
			Config config = (Config) baseDAO.get(Config.class, vo.getId());
			if (config == null) {
				config = new Config();
				config.setEntityId(Platform.getEntityId());
				config.setConfigItemId(vo.getConfigItemId());
				config.setValue(vo.getVal());
				config.setId(vo.getId());
				baseDAO.saveWithId(config);
			} else if (!config.getConfigItemId().equals(vo.getConfigItemId()) || ((config.getValue() == null && vo.getVal() != null) || (config.getValue() != null && !config.getValue().equals(vo.getVal())))) {
				config.setConfigItemId(vo.getConfigItemId());
				config.setValue(vo.getVal());
				baseDAO.update(config);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.elnolin.manager.productcenter.service.IManagerOperateService#getShopCode
	 * ()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String getShopCode() {
		// On a server install the query is filtered by the Platform entity id; otherwise the first
		// Shop row is used. Finding no row throws a bare NullPointerException.
		String entityId = Platform.getEntityId();
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
		if (typeService.isServer()) {
			builder.eq("ENTITYID", entityId);
		}
		List<Shop> shopList = baseDAO.query(Shop.class, builder);
		if (shopList == null || shopList.size() == 0) {
			throw new NullPointerException();
		}
		Shop shop = shopList.iterator().next();
		return shop.getCode();
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.manager.productcenter.service.IManagerOperateService#
	 * checkPayFinished()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void checkPayFinished() {
		// Refused on a server install. A shop that is already cloud returns at once; otherwise the
		// remote payment answer must no longer report COMMON_CUSTOMER.
		if (typeService.isServer()) {
			throw new BizException("云服务不能进行此操作");
		}
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> list = baseDAO.query(Shop.class, builder);
		if (list == null || list.size() == 0) {
			throw new BizException("获得餐店信息失败!");
		}
		Shop shop = list.iterator().next();
		if (Shop.CLOUD_CUSTOMER.equals(shop.getCustomerKind())) {
			return;
		}
		IProductCenterService service = this.getProductCenterService();
		BuyShopVO buyShopVo = service.payFinsish(shop.getId());
		if (Shop.COMMON_CUSTOMER.equals(buyShopVo.getCustomerKind())) {
			throw new BizException("系统中尚无支付成功信息,如您已完成支付，请稍后再试或联系客服.");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.manager.productcenter.service.IManagerOperateService#
	 * upgradeToCloud()
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(readOnly = false)
	public void upgradeToCloud() {
		// The order matters: confirm payment, switch the shop, requeue messages, rebuild the
		// upload queue, and only then schedule the restart.
		if (typeService.isServer()) {
			throw new BizException("云服务不能进行此操作");
		}
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> list = baseDAO.query(Shop.class, builder);
		if (list == null || list.size() == 0) {
			throw new BizException("获得餐店信息失败!");
		}
		Shop shop = list.iterator().next();
		// An already-cloud shop returns here, so repeating the call after a successful upgrade
		// does nothing.
		if (Shop.CLOUD_CUSTOMER.equals(shop.getCustomerKind())) {
			return;
		}
		IProductCenterService service = this.getProductCenterService();
		BuyShopVO buyShopVo = service.payFinsish(shop.getId());
		if (Shop.COMMON_CUSTOMER.equals(buyShopVo.getCustomerKind())) {
			throw new BizException("系统中尚无支付成功信息,如您已完成支付，请稍后再试或联系客服.");
		}
		// The file server from the payment answer is written to the shop, every non-template
		// attachment and every new upload row.
		shop.setCustomerKind(Shop.CLOUD_CUSTOMER);
		shop.setFileServer(buyShopVo.getFileServer());
		shop.setFileServerId(buyShopVo.getFileServerId());
		baseDAO.update(shop);

		/*更新待发送消息状态*/
		QueryBuilder builderTable = queryBuilderFactory.createQueryBuilder(WaitSendTable.class);
		List<WaitSendTable> waitSendTableList = baseDAO.query(WaitSendTable.class, builderTable);
		if (waitSendTableList != null && waitSendTableList.size() > 0) {
			for (WaitSendTable waitSendTable : waitSendTableList) {
				// Every WaitSendTable row is reset to STATUS_WAITSEND, whatever its current
				// status.
				waitSendTable.setStatus(WaitSendTable.STATUS_WAITSEND);
				baseDAO.update(waitSendTable);
			}
		}

		QueryBuilder builderAttachment = queryBuilderFactory.createQueryBuilder(Attachment.class);
		List<Attachment> attachmentList = baseDAO.query(Attachment.class, builderAttachment);

		//插入待上传
		this.waitFileUploadDao.deleteAllWaitFileUpload();
		Platform.setLocolFileServer(buyShopVo.getFileServer());
		if (attachmentList != null && attachmentList.size() > 0) {
			List<String> templateTypes = new ArrayList<String>();
			Collections.addAll(templateTypes, IAttachmentService.templateTypes);
			for (Attachment attachment : attachmentList) {
				// Attachments whose upper-cased table name is in IAttachmentService.templateTypes
				// are skipped: they keep their server and get no upload row.
				if (templateTypes.contains(attachment.getTableName().toUpperCase())) {
					continue;
				}
				attachment.setServer(buyShopVo.getFileServer());
				baseDAO.update(attachment);
				WaitFileUpload waitFileUpload = new WaitFileUpload();
				waitFileUpload.setAttachmentId(attachment.getId());
				waitFileUpload.setServer(buyShopVo.getFileServer());
				waitFileUpload.setPath(attachment.getPath());
				baseDAO.save(waitFileUpload);
			}
		}

		//稍后重启服务
		new Thread(new Runnable() {

			@Override
			public void run() {
				SleepUtils.sleep(500L);
				SystemUtil.restartService();
			}
		}).start();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.elnolin.manager.productcenter.service.IManagerOperateService#deleteWaitFileUpload
	 * (java.lang.String)
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteWaitFileUpload(String id) {
		// Runs inside this method's writable transaction, which the class default would otherwise
		// make read-only.
		this.waitFileUploadDao.deleteWaitFileUpload(id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.manager.productcenter.service.IManagerOperateService#
	 * changeShopPwd(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	@Transactional(readOnly = false)
	public void changeShopPwd(String shopCode, String oldPwd, String newPwd) {
		// Changes nothing locally; the remote editShopPwd does the work, and its exceptions reach
		// the caller.
		IProductCenterService service = this.getProductCenterService();
		service.editShopPwd(shopCode, oldPwd, newPwd);

	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.manager.productcenter.service.IManagerOperateService#cancelShopBind(java.lang.String, java.lang.String)
	 */
	@Override
	public Boolean cancelShopBind(String shopcode, String pwd) {
		// Calls the public service endpoint, not the product center one, and returns the remote
		// answer as it is.
		IPublicService publicService = createRemoteService(IPublicService.class, publicServiceUrl);
		return publicService.cancelShopBind(shopcode, pwd);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.productcenter.service.IManagerOperateService#syncExpire()
	 */
	@Override
	@Transactional(readOnly = false)
	public void syncExpire() {
		// Refused on a server install. Copies the remote expire value onto the first local Shop
		// only when it differs: a local null with a remote value updates the shop, while equal
		// values cause no write.
		if (typeService.isServer()) {
			throw new BizException("云服务不需进行展期操作");
		}
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> list = baseDAO.query(Shop.class, builder);
		if (list == null || list.size() == 0) {
			throw new BizException("没有查到商户信息");
		}
		Shop shop = list.iterator().next();
		IProductCenterService service = this.getProductCenterService();
		ShopLoginVO shopLoginVO = service.queryShop(shop.getId());
		if (shopLoginVO == null) {
			throw new BizException("没有查到商户信息");
		}
		if ((shop.getExpire() == null && shopLoginVO.getExpire() != null) || (shop.getExpire() != null && !shop.getExpire().equals(shopLoginVO.getExpire()))) {
			shop.setExpire(shopLoginVO.getExpire());
			baseDAO.update(shop);
		}

	}

}

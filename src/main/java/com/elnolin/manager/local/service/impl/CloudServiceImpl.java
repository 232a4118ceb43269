package com.elnolin.manager.local.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.CloudLoginResult;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.local.service.ICloudService;
import com.elnolin.protocol.ITableClassRegist;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.query.QueryBuilder;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 本地餐店与云端：本地创建餐店、接收云端登录结果、记录待同步到云端的数据
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("本地餐店云服务")
public class CloudServiceImpl implements ICloudService {

	private static final Logger logger = LoggerFactory.getLogger(CloudServiceImpl.class);

	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

	/** the tables of the business data that a data clear (DATACLEAR) removes */
	private static final List<String> OPERATING_TABLES = Arrays.asList("ORDERINFO", "INSTANCE", "TOTALPAY", "PAY",
			"PAYDETAIL");

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private ITableClassRegist tableClassRegist;

	@Autowired(required = true)
	private SqlMapClient sqlMapClient;

	/**
	 * Creates the shop of this server: its entity, the shop (running, initialised, ordinary
	 * customer), the shop detail and the super administrator with his employee. Refused when a
	 * valid shop exists already.
	 */
	@Override
	@Transactional(readOnly = false)
	public Shop initShop(String shopName, String shopSpell, String userName, String password, Date expire) {
		if (StringUtil.isEmpty(shopName) || StringUtil.isEmpty(userName) || StringUtil.isEmpty(password)) {
			throw new BizException("餐店名称、管理员帐号和密码不能为空!");
		}
		QueryBuilder shopQuery = queryBuilderFactory.createQueryBuilder(Shop.class);
		shopQuery.eq("ISVALID", Base.TRUE);
		if (baseDAO.count(Shop.class, shopQuery) > 0) {
			throw new BizException("餐店已经初始化!");
		}
		String spell = StringUtil.isEmpty(shopSpell) ? StringUtil.getSpell(shopName) : shopSpell;

		Entity entity = new Entity();
		entity.setName(shopName);
		baseDAO.save(entity);
		String entityId = entity.getId();
		Platform.setEntityId(entityId);

		Shop shop = new Shop();
		shop.setEntityId(entityId);
		shop.setName(shopName);
		shop.setCustomerKind(Shop.COMMON_CUSTOMER);
		shop.setStatus(Shop.STATUS_RUN);
		shop.setIsInit(Base.TRUE);
		shop.setExpire(expire);
		baseDAO.save(shop);

		ShopDetail shopDetail = new ShopDetail();
		shopDetail.setEntityId(entityId);
		shopDetail.setName(shopName);
		shopDetail.setSpell(spell);
		baseDAO.save(shopDetail);

		Employee employee = new Employee();
		employee.setEntityId(entityId);
		employee.setName(userName);
		employee.setDepartmentId("0");
		employee.setSpell(StringUtil.getSpell(userName));
		baseDAO.save(employee);

		User user = new User();
		user.setEntityId(entityId);
		user.setUsername(userName.toUpperCase());
		user.setPwd(MD5.encode(password.toUpperCase()));
		user.setEmployeeId(employee.getId());
		user.setIsSupper(Base.TRUE);
		user.setName(userName);
		baseDAO.save(user);

		employee.setUserId(user.getId());
		baseDAO.update(employee);
		return shop;
	}

	/**
	 * Makes the shop a cloud customer of the entity the cloud login returned, with the shop's code
	 * and file server at the cloud. A cloud shop finds its cloud (uuid) entity as the first valid
	 * Entity row, and the shop server and the logins take that row as the entity of the shop's data
	 * too, so that entity replaces the local ones and the shop's rows move to it.
	 */
	@Override
	@Transactional(readOnly = false)
	public void applyLoginResult(CloudLoginResult cloudLoginResult) {
		if (cloudLoginResult == null || StringUtil.isEmpty(cloudLoginResult.getEntityId())) {
			throw new BizException("云端登录失败!");
		}
		String cloudEntityId = cloudLoginResult.getEntityId();
		QueryBuilder shopQuery = queryBuilderFactory.createQueryBuilder(Shop.class);
		shopQuery.eq("ISVALID", Base.TRUE);
		List<Shop> shops = baseDAO.query(Shop.class, shopQuery);
		if (shops == null || shops.isEmpty()) {
			throw new BizException("获得餐店信息失败!");
		}
		Shop shop = shops.get(0);

		QueryBuilder entityQuery = queryBuilderFactory.createQueryBuilder(Entity.class);
		entityQuery.eq("ISVALID", Base.TRUE);
		List<Entity> entities = baseDAO.query(Entity.class, entityQuery);
		Entity cloudEntity = baseDAO.get(Entity.class, cloudEntityId);
		if (cloudEntity == null) {
			cloudEntity = new Entity();
			cloudEntity.setId(cloudEntityId);
			cloudEntity.setName(shop.getName());
			baseDAO.saveWithId(cloudEntity);
		}
		if (entities != null) {
			for (Entity entity : entities) {
				if (!cloudEntityId.equals(entity.getId())) {
					baseDAO.delete(Entity.class, entity.getId(), entity.getLastVer());
				}
			}
		}
		if (!cloudEntityId.equals(shop.getEntityId())) {
			SqlMapClientTemplate template = new SqlMapClientTemplate(sqlMapClient);
			for (Object table : template.queryForList("CloudService.entityTables")) {
				Map<String, Object> move = new HashMap<String, Object>();
				move.put("table", table);
				move.put("from", shop.getEntityId());
				move.put("to", cloudEntityId);
				template.update("CloudService.moveEntity", move);
			}
		}
		shop.setEntityId(cloudEntityId);
		Platform.setEntityId(cloudEntityId);
		// the shop is the cloud's from now on: its code there and the file server of its attachments
		shop.setCustomerKind(Shop.CLOUD_CUSTOMER);
		shop.setCode(cloudLoginResult.getCode());
		shop.setFileServer(cloudLoginResult.getFileServer());
		baseDAO.update(shop);
		Platform.setLocolFileServer(shop.getFileServer());
	}

	/**
	 * Queues every valid row of the table for the cloud entity: one WaitSendRecord2 (table name,
	 * row id and version, target entity) per row, which the sync sends on.
	 */
	@Override
	@Transactional(readOnly = false)
	public void recordCloudSync(String entityId, String name, Short kind) {
		Class<? extends Base> clazz = tableClassRegist.getClass(name.toUpperCase());
		if (clazz == null) {
			logger.warn("recordCloudSync() - 未知的表: {}", name);
			return;
		}
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(clazz);
		queryBuilder.eq("ISVALID", Base.TRUE);
		List<? extends Base> rows = baseDAO.query(clazz, queryBuilder);
		if (rows == null) {
			return;
		}
		for (Base row : rows) {
			WaitSendRecord2 record = new WaitSendRecord2();
			record.setName(name.toUpperCase());
			record.setSourceId(row.getId());
			record.setLastVer(row.getLastVer());
			record.setTargetId(entityId);
			record.setId((String) uuidGenerator.generate());
			baseDAO.saveWithId(record);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Long> getStorageSizes() {
		Map<String, Long> sizes = new HashMap<String, Long>();
		for (String kind : new String[] { "member", "raw", "operating", "set" }) {
			sizes.put(kind, 0L);
		}
		List<Map<String, Object>> tables = new SqlMapClientTemplate(sqlMapClient).queryForList("CloudService.tableSizes");
		for (Map<String, Object> table : tables) {
			String name = (String) table.get("name");
			Class<?> clazz = tableClassRegist.getClass(name);
			String bo = clazz == null ? "" : clazz.getPackage().getName();
			String kind = OPERATING_TABLES.contains(name) ? "operating" : bo.equals("com.elnolin.card.bo") ? "member"
					: bo.equals("com.elnolin.raw.bo") ? "raw" : "set";
			sizes.put(kind, sizes.get(kind) + ((Number) table.get("size")).longValue());
		}
		File files = new File(Platform.getDataRoot(), "files");
		sizes.put("files", files.isDirectory() ? FileUtils.sizeOfDirectory(files) : 0L);
		return sizes;
	}
}

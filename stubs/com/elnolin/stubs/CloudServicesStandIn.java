/*
 * Keeps shop accounts in a map keyed by shop code, so a second openShop with the same code
 * replaces the first; lookups by entity id scan every account and also accept the account's own
 * id. An account's registerCode is set by registerShop or cloudLogin and cleared by
 * cancelShopBind. accountBoundTo matches a bind code either exactly or by its MD5, ignoring case.
 * Password checks go through login, and checkShopPwd2 first demands that secParams equal the MD5
 * of the upper-cased shop code plus the salt. Unserved calls throw UnsupportedOperationException.
 */
package com.elnolin.stubs;

import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.vo.CloudLoginResult;
import com.elnolin.protocol.cluster.LicenceActiveResult;
import com.elnolin.protocol.cluster.server.IEmailService;
import com.elnolin.protocol.cluster.server.ILicenceService;
import com.elnolin.protocol.cluster.server.IProductCenterService;
import com.elnolin.protocol.cluster.server.IPublicService;
import com.elnolin.protocol.cluster.server.IRequestServer;
import com.elnolin.protocol.cluster.server.IRootUrlService;
import com.elnolin.protocol.cluster.server.IShopRegesiterService;
import com.elnolin.protocol.cluster.server.SimpleServer;
import com.elnolin.protocol.cluster.vo.BuyShopVO;
import com.elnolin.protocol.cluster.vo.ConfigVO;
import com.elnolin.protocol.cluster.vo.EntityModuleVO;
import com.elnolin.protocol.cluster.vo.RemoteShopVO;
import com.elnolin.protocol.cluster.vo.ShopLoginVO;
import com.elnolin.zm.secretary.service.ISecretaryService;
import com.elnolin.zm.secretary.vo.BossStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the cloud cluster's Hessian services ({@code <cluster.url>remote/hessian/<name>}):
 * the shop accounts of the cloud (opened by the cloud's own staff: {@link #openShop}), their
 * passwords, positions, uploaded shop records, registrations, pad activation codes and net-pay
 * requests; the sync node each shop is assigned to; the root of the member-card and history-bill
 * services (the back office, {@code /manager/}); a cloud login answers the shop's entity, code and
 * file server; mails, cancelled bindings and boss statuses kept as sent. The licence
 * service always refuses; a shop purchase is never paid.
 */
public final class CloudServicesStandIn implements IRootUrlService, IPublicService, IProductCenterService,
		IEmailService, IShopRegesiterService, ISecretaryService, IRequestServer, ILicenceService {

	private static final String SHOP_PWD_SALT = "SHOP_PWD_SALT_PLACEHOLDER";

	/** a shop account of the cloud */
	public static final class Account {
		public final String id = UUID.randomUUID().toString().replace("-", "");
		public final String entityId = UUID.randomUUID().toString().replace("-", "");
		public final String code;
		String name;
		String password;
		volatile String registerCode;
		Double[] position;
		RemoteShopVO remoteShop;
		final Set<String> clientCodes = new HashSet<String>();

		/**
		 * @return the machine the shop is bound to (the MAC or its MD5), null when unbound
		 */
		public String registerCode() {
			return registerCode;
		}

		Account(String code, String name, String password) {
			this.code = code;
			this.name = name;
			this.password = password;
		}
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();

	private final int syncPort;

	private String managerRoot;

	private String fileServer;

	/** "email|content" of each mail sent */
	public final List<String> mails = new ArrayList<String>();

	/** the shop code of each binding cancelled */
	public final List<String> cancelledBinds = new ArrayList<String>();

	/** "orderCode|customerCode|payType" of each net-pay request */
	public final List<String> netPays = new ArrayList<String>();

	private final Map<String, BossStatus> bossStatuses = new HashMap<String, BossStatus>();

	CloudServicesStandIn(int syncPort) {
		this.syncPort = syncPort;
	}

	/**
	 * Opens a shop account, as the cloud's staff do; its id, entity id and login come from here.
	 */
	public synchronized Account openShop(String code, String name, String password) {
		Account account = new Account(code, name, password);
		accounts.put(code, account);
		return account;
	}

	/**
	 * Issues a pad activation code to the shop of the entity.
	 */
	public synchronized void issueClientCode(String entityId, String clientCode) {
		accountOfEntity(entityId).clientCodes.add(clientCode);
	}

	/**
	 * @param managerRoot the back office whose member-card service and bills the cloud points at,
	 *            e.g. http://127.0.0.1:8080/manager/
	 */
	public void setManagerRoot(String managerRoot) {
		this.managerRoot = managerRoot;
	}

	/**
	 * @param fileServer the file server (host:port) of the shops' attachments
	 */
	void setFileServer(String fileServer) {
		this.fileServer = fileServer;
	}

	synchronized Account account(String code) {
		return code == null ? null : accounts.get(code);
	}

	synchronized Account accountOfEntity(String entityId) {
		for (Account account : accounts.values()) {
			if (account.entityId.equals(entityId) || account.id.equals(entityId)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * @return the account the machine of the bind code (or of its MD5) is bound to
	 */
	synchronized Account accountBoundTo(String bindCode) {
		for (Account account : accounts.values()) {
			if (bindCode.equals(account.registerCode) || MD5.encode(bindCode).equalsIgnoreCase(account.registerCode)) {
				return account;
			}
		}
		return null;
	}

	private Account login(String code, String password) {
		Account account = account(code);
		return account != null && account.password.equals(password) ? account : null;
	}

	private static ShopLoginVO loginVO(Account account) {
		if (account == null) {
			return null;
		}
		ShopLoginVO vo = new ShopLoginVO();
		vo.setId(account.id);
		vo.setCode(account.code);
		vo.setName(account.name);
		vo.setEntityId(account.entityId);
		vo.setCustomerKind(Shop.CLOUD_CUSTOMER);
		Entity entity = new Entity();
		entity.setId(account.entityId);
		entity.setName(account.name);
		vo.setEntityVO(entity);
		vo.setEntityModules(new ArrayList<EntityModuleVO>());
		vo.setConfigs(new ArrayList<ConfigVO>());
		return vo;
	}

	// IRequestServer

	@Override
	public synchronized SimpleServer assignServer(String groupId, String servertype) {
		if (account(groupId) == null) {
			return null;
		}
		SimpleServer server = new SimpleServer();
		server.setIp("127.0.0.1");
		server.setPort(syncPort);
		server.setType(1);
		return server;
	}

	@Override
	public List<SimpleServer> getServerList(String groupId, String servertype) {
		throw new UnsupportedOperationException();
	}

	// IRootUrlService

	@Override
	public synchronized String getCardServiceRootUrl(String customerCode) {
		return accountOfEntity(customerCode) == null ? null : managerRoot;
	}

	@Override
	public synchronized String getRootUrl2(String customerCode) {
		// the caller adds "/business/queryHistoryData.action"
		return accountOfEntity(customerCode) == null || managerRoot == null ? null
				: managerRoot.substring(0, managerRoot.length() - 1);
	}

	@Override
	public String getReserveServiceRootUrl(String customerCode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getEateryRootUrl(String customerCode, String type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getRerpRootUrlByCode(String customerCode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getRerpRootUrlByBrandCode(String brandCode) {
		throw new UnsupportedOperationException();
	}

	// ILicenceService: no licence is ever granted here

	@Override
	public LicenceActiveResult active(String licence, String shopId) {
		return new LicenceActiveResult(false, null, null);
	}

	@Override
	public LicenceActiveResult active2(String number, String type, String licence, String expireTime,
			String customerId, String shopId) {
		return new LicenceActiveResult(false, null, null);
	}

	// IEmailService

	@Override
	public synchronized void sendEmail(String email, String content) {
		mails.add(email + "|" + content);
	}

	// IShopRegesiterService

	@Override
	public synchronized void registerShop(String shopCode, String shopName, String registerCode) {
		Account account = account(shopCode);
		if (account == null) {
			throw new IllegalArgumentException("unknown shop " + shopCode);
		}
		account.name = shopName;
		account.registerCode = registerCode;
	}

	@Override
	public String getDownFileMd5() {
		throw new UnsupportedOperationException();
	}

	// IPublicService

	@Override
	public synchronized CloudLoginResult cloudLogin(String shopCode, String password, String macKey) {
		Account account = login(shopCode, password);
		if (account == null) {
			throw new IllegalArgumentException("wrong shop code or password");
		}
		account.registerCode = macKey;
		CloudLoginResult result = new CloudLoginResult();
		result.setEntityId(account.entityId);
		result.setCode(account.code);
		result.setFileServer(fileServer);
		return result;
	}

	@Override
	public synchronized Boolean cancelShopBind(String shopCode, String password) {
		Account account = login(shopCode, password);
		if (account == null) {
			return Boolean.FALSE;
		}
		account.registerCode = null;
		cancelledBinds.add(shopCode);
		return Boolean.TRUE;
	}

	@Override
	public synchronized Integer checkClientCode(String entityId, String clientCode, String key) {
		Account account = accountOfEntity(entityId);
		return account != null && account.clientCodes.contains(clientCode) ? CODE_ZERO : CODE_TWO;
	}

	@Override
	public synchronized void postNetPay(String orderCode, String customerCode, String retUrl, Double orderType,
			String payType, String businessCode, String shopCode) {
		netPays.add(orderCode + "|" + customerCode + "|" + payType);
	}

	@Override
	public synchronized void saveShopPosition(String shopCode, Double longtitude, Double latitude, String kay) {
		Account account = account(shopCode);
		if (account != null) {
			account.position = new Double[] { longtitude, latitude };
		}
	}

	@Override
	public synchronized Double[] getShopPosition(String shopCode) {
		Account account = account(shopCode);
		return account == null ? null : account.position;
	}

	@Override
	public synchronized RemoteShopVO getRemoteShop(String shopCode) {
		Account account = account(shopCode);
		return account == null ? null : account.remoteShop;
	}

	@Override
	public RemoteShopVO getRemoteShop2(String shopCode) {
		return getRemoteShop(shopCode);
	}

	@Override
	public synchronized void saveLocalShop(RemoteShopVO vo) {
		Account account = account(vo.getShopCode());
		if (account != null) {
			account.remoteShop = vo;
		}
	}

	@Override
	public void saveLocalShop2(RemoteShopVO vo) {
		saveLocalShop(vo);
	}

	@Override
	public String postAlipayOrder(String customerCode, Double totalPrice, String body, String subject,
			String returnUrl) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String queryAlipayOeder(String utfStr, String tradeNo, String orderCode, String customerCode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String alipayRefund(String customerCode, Double totalFee, boolean fullRefund, String returnUrl,
			String tradeNo, String refundNoStr) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String alipayRefund(String out_trade_no, Double refund_fee, String tradeNo, String refund_no,
			String partnerId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String rechieveNextEntityId() {
		throw new UnsupportedOperationException();
	}

	// IProductCenterService

	@Override
	public synchronized ShopLoginVO checkShopPwd(String shopCode, String password) {
		return loginVO(login(shopCode, password));
	}

	@Override
	public synchronized ShopLoginVO checkShopPwd2(String shopCode, String password, String secParams) {
		if (!MD5.encode(shopCode.toUpperCase() + SHOP_PWD_SALT).equalsIgnoreCase(secParams)) {
			return null;
		}
		return loginVO(login(shopCode, password));
	}

	@Override
	public synchronized List<EntityModuleVO> rechieveEntityModules(String shopCode) {
		return account(shopCode) == null ? null : new ArrayList<EntityModuleVO>();
	}

	@Override
	public synchronized List<ConfigVO> rechieveConfigs(String shopCode) {
		return account(shopCode) == null ? null : new ArrayList<ConfigVO>();
	}

	@Override
	public BuyShopVO payFinsish(String orderCode) {
		BuyShopVO vo = new BuyShopVO();
		vo.setShopId(orderCode);
		vo.setCustomerKind(Shop.COMMON_CUSTOMER);
		return vo;
	}

	@Override
	public synchronized boolean editShopPwd(String shopCode, String oldPassword, String newPassword) {
		Account account = login(shopCode, oldPassword);
		if (account == null) {
			return false;
		}
		account.password = newPassword;
		return true;
	}

	@Override
	public synchronized ShopLoginVO queryShop(String shopId) {
		Account account = account(shopId);
		return loginVO(account != null ? account : accountOfEntity(shopId));
	}

	// ISecretaryService

	@Override
	public synchronized List<BossStatus> queryBossStatuses(String userId, Short bossForm, Short state, String keyword) {
		List<BossStatus> statuses = new ArrayList<BossStatus>();
		if (bossStatuses.containsKey(userId)) {
			statuses.add(bossStatuses.get(userId));
		}
		return statuses;
	}

	@Override
	public synchronized int updateBossStatus(String bossId, String status, String statusComment, String startTime,
			String endTime) {
		BossStatus bossStatus = new BossStatus();
		bossStatus.setUserId(bossId);
		bossStatus.setUserStatus("1".equals(status));
		bossStatuses.put(bossId, bossStatus);
		return 1;
	}

	@Override
	public synchronized boolean checkBossStatus(String userId, Short bossForm) {
		BossStatus status = bossStatuses.get(userId);
		return status != null && status.isUserStatus();
	}

	@Override
	public synchronized boolean hasBossStatus(String userId) {
		return bossStatuses.containsKey(userId);
	}
}

/*
 * Android service that hosts the cash-desk server for its whole lifecycle: onCreate calls start
 * and, when start throws IOException, calls stop to close what was already opened before failing
 * with IllegalStateException; onDestroy calls stop. The fields stop must close are the state
 * shared between the two, each null until start reaches it and set back to null once closed.
 * Services are built by hand in dependency order and handed to each other directly, while the bean
 * factory mostly receives proxy wrappers. A single-thread scheduler runs SyncTask in rounds, and
 * each finished sync calls reload so settings and caches follow the new data.
 */
package com.elnolin.embed.cash;

import android.app.Service;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elnolin.bo.Base;
import com.elnolin.eatery.BeanFactory;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.pay.bo.TailDeal;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.RoleAction;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserExtraAction;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.OpSubInfo;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.Spec;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeeDetail;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.OrderCodeGenerator;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.eatery.work.bo.UserArea;
import com.elnolin.embed.cash.cache.impl.MenuBalanceCacheServiceImpl;
import com.elnolin.embed.cash.remote.server.CashHttpServer;
import com.elnolin.embed.cash.remote.server.CashRegisterServlet;
import com.elnolin.embed.cash.remote.server.PrintServlet;
import com.elnolin.embed.cash.remote.server.SyncDataServlet;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.exception.RethrowExceptionHandler;
import com.elnolin.embed.message.server.Broadcast;
import com.elnolin.embed.message.server.BroadcastHandler;
import com.elnolin.embed.regist.TableClassRegist;
import com.elnolin.embed.remote.SyncClient;
import com.elnolin.embed.remote.IMobileOfflineClientService;
import com.elnolin.embed.remote.IRemoteService;
import com.elnolin.embed.remote.impl.MobileOfflineClientServiceImpl;
import com.elnolin.embed.remote.impl.RemoteServiceImpl;
import com.elnolin.embed.remote.impl.RemoteServiceProxy;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IBillService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.embed.service.IFreezeTimeService;
import com.elnolin.embed.service.IInstanceService;
import com.elnolin.embed.service.IKitchenService;
import com.elnolin.embed.service.IMenuBalanceService;
import com.elnolin.embed.service.IOrderService;
import com.elnolin.embed.service.IPrintService;
import com.elnolin.embed.service.IPrinterService;
import com.elnolin.embed.service.IReloadable;
import com.elnolin.embed.service.ISuitInstanceService;
import com.elnolin.embed.service.ISystemService;
import com.elnolin.embed.service.dao.IAccountDAO;
import com.elnolin.embed.service.dao.IBillDAO;
import com.elnolin.embed.service.dao.IKitchenDAO;
import com.elnolin.embed.service.dao.ILogDAO;
import com.elnolin.embed.service.dao.IUserPermissionDAO;
import com.elnolin.embed.service.dao.impl.AccountDAOImpl;
import com.elnolin.embed.service.dao.impl.BillDAOImpl;
import com.elnolin.embed.service.dao.impl.KitchenDAOImpl;
import com.elnolin.embed.service.dao.impl.LogDAOImpl;
import com.elnolin.embed.service.dao.impl.UserPermissionDAOImpl;
import com.elnolin.embed.service.impl.AccountServiceImpl;
import com.elnolin.embed.service.impl.BaseServiceImpl;
import com.elnolin.embed.service.impl.BillServiceImpl;
import com.elnolin.embed.service.impl.CacheServiceImpl;
import com.elnolin.embed.service.impl.CashDownloadFileServiceImpl;
import com.elnolin.embed.service.impl.FreezeTimeServiceImpl;
import com.elnolin.embed.service.impl.InstanceServiceImpl;
import com.elnolin.embed.service.impl.KitchenServiceImpl;
import com.elnolin.embed.service.impl.MenuBalanceServiceImpl;
import com.elnolin.embed.service.impl.OrderServiceImpl;
import com.elnolin.embed.service.impl.PrintServiceImpl;
import com.elnolin.embed.service.impl.PrinterServiceImpl;
import com.elnolin.embed.service.impl.SuitInstanceServiceImpl;
import com.elnolin.embed.service.impl.SystemServiceImpl;
import com.elnolin.embed.service.internal.IConfigService;
import com.elnolin.embed.service.internal.IInstanceChangeService;
import com.elnolin.embed.service.internal.IInstanceInternalService;
import com.elnolin.embed.service.internal.IOrderCodeGeneratorService;
import com.elnolin.embed.service.internal.IOrderInternalService;
import com.elnolin.embed.service.internal.impl.ConfigServiceImpl;
import com.elnolin.embed.service.internal.impl.InstanceChangeServiceImpl;
import com.elnolin.embed.service.internal.impl.InstanceInternalServiceImpl;
import com.elnolin.embed.service.internal.impl.OrderCodeGeneratorServiceImpl;
import com.elnolin.embed.service.internal.impl.OrderInternalServiceImpl;
import com.elnolin.embed.service.proxy.AccountServiceProxy;
import com.elnolin.embed.service.proxy.BaseServiceProxy;
import com.elnolin.embed.service.proxy.BillServiceProxy;
import com.elnolin.embed.service.proxy.ConfigServiceProxy;
import com.elnolin.embed.service.proxy.DownloadFileServiceProxy;
import com.elnolin.embed.service.proxy.FreezeTimeServiceProxy;
import com.elnolin.embed.service.proxy.InstanceServiceProxy;
import com.elnolin.embed.service.proxy.KitchenServiceProxy;
import com.elnolin.embed.service.proxy.MenuBalanceServiceProxy;
import com.elnolin.embed.service.proxy.OrderServiceProxy;
import com.elnolin.embed.service.proxy.PrintServiceProxy;
import com.elnolin.embed.service.proxy.SuitInstanceServiceProxy;
import com.elnolin.embed.service.proxy.SystemServiceProxy;
import com.elnolin.embed.sync.ISyncCallback;
import com.elnolin.embed.util.ShareUtils;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.MsgBill;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.kitchen.bo.PantryPlanArea;
import com.elnolin.kitchen.bo.SeatPantryCard;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitFileListBack;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;

import org.apache.commons.lang3.StringUtils;
import org.xsocket.connection.IServer;
import org.xsocket.connection.Server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 收银服务器：启动时打开本地数据库，建好各服务并登记到 Platform 的 BeanFactory（按接口取，登记的是代理），
 * 重新加载各服务，再启动推送服务（xSocket）和 HTTP 接口；停止时反向关闭。
 * <p>
 * Settings (ports, cluster root, Alipay host) come from /embed/cash.properties; a system property
 * of the same name wins. The database is "cash.db" in the app's database folder, the sync and
 * upload files live in its files folder.
 */
public class CashRegisterService extends Service {

	/**
	 * Log tag used by every Log call in this class, the inner SyncTask included.
	 */
	private static final String TAG = "CashDesk";

	/**
	 * Read with Class.getResourceAsStream, where the leading slash makes the path absolute from
	 * the classpath root instead of relative to this class's package.
	 */
	private static final String SETTINGS = "/embed/cash.properties";

	/**
	 * Passed to getDatabasePath, which resolves the name inside the app's private database folder.
	 */
	private static final String DB_NAME = "cash.db";

	/**
	 * Name of the private SharedPreferences file that keeps the device key and the sync state
	 * across restarts.
	 */
	private static final String PREFERENCES = "cash";

	/**
	 * The tables of the local database (embed/schema.sql), by entity class.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Base>[] TABLE_CLASSES = new Class[] {
			Area.class, AreaFeePlan.class, FeeDetail.class, FeePlan.class, Seat.class, UserArea.class,
			Book.class, BookMenu.class, KindBookMenu.class, KindMenu.class, Make.class, Menu.class, MenuBalance.class,
			MenuKindTaste.class, MenuMake.class, MenuProducePlan.class, MenuSpecDetail.class, MenuTime.class,
			MenuTimePrice.class, SuitMenuChange.class, SuitMenuDetail.class, SuitMenuProp.class,
			KindPay.class, KindPayDetail.class, KindPayDetailOption.class, TailDeal.class,
			Attachment.class, Config.class, ConfigItem.class, Dic.class, DicItem.class, DiscountDetail.class,
			DiscountPlan.class, OpenTimePlan.class, ShopDetail.class, Spec.class, SpecDetail.class, Taste.class,
			UserDiscountPlan.class, Printer.class, PrinterModel.class, ProducePlan.class, ShopTemplate.class,
			Reserve.class, ReserveInstance.class, ReserveOrder.class,
			Action.class, RoleAction.class, Shop.class, User.class, UserExtraAction.class, UserRole.class,
			Pantry.class, PantryPlan.class, PantryPlanArea.class,
			Order.class, Instance.class, InstanceBill.class, OrderCodeGenerator.class, PrintBill.class,
			SeatStatus.class, TotalPay.class, Pay.class, PayDetail.class, SpecialFee.class, OpInfo.class,
			OpSubInfo.class, InstanceGetBill.class, InstanceGetOp.class, MsgBill.class, SeatPantryCard.class,
			WaitFileList.class, WaitFileListBack.class, WaitSendRecord.class, WaitSendRecord2.class };

	/**
	 * Opened early in start and closed last in stop, after every server and the sync thread that
	 * could still use it have stopped.
	 */
	private DBHelper dbHelper;

	/**
	 * Shared by the push server and Broadcast; stop destroys it only after the push server is
	 * closed.
	 */
	private BroadcastHandler broadcastHandler;

	private IServer pushServer;

	private CashHttpServer httpServer;

	/**
	 * Filled in start just before the first reload; calling reload before that throws
	 * NullPointerException.
	 */
	private IReloadable[] reloadables;

	/**
	 * Set by restoreSyncState before anything reads it; SyncTask and the SyncClient built in start
	 * receive this same instance.
	 */
	private SharedPreferences preferences;

	/**
	 * One background thread for syncs, so two rounds never overlap; stop shuts it down first so no
	 * round is still running when the database closes.
	 */
	private ScheduledExecutorService syncExecutor;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			start();
		} catch (IOException e) {
			// Closes whatever start had opened before the failure, so a failed start leaves no
			// open database, socket or thread behind.
			stop();
			// Wrapping in an unchecked exception lets the checked IOException leave onCreate,
			// whose signature declares none; the cause is kept for the stack trace.
			throw new IllegalStateException("收银服务启动失败: " + e.getMessage(), e);
		}
	}

	@Override
	public void onDestroy() {
		// stop checks each field for null, so it also works after a partial or failed start.
		stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no component can bind to this service; it is only started and
		// stopped.
		return null;
	}

	/**
	 * Each part assigns its field as soon as the object exists, so after an IOException stop finds
	 * and closes what had been set up so far.
	 */
	private void start() throws IOException {
		// Settings load first, so a missing resource fails before any database, preference or
		// Platform state is touched.
		Properties settings = loadSettings();

		// 本地数据库与文件目录，上次同步的状态
		restoreSyncState();
		dbHelper = new DBHelper(getDatabasePath(DB_NAME));
		dbHelper.getDatabase();
		// Set before any service is built, so each of them that reaches Platform already finds the
		// helper and the file root.
		Platform.setDbHelper(dbHelper);
		Platform.setFileRoot(getFilesDir());
		// Properties.getProperty returns null for an absent key, and that null is passed on to
		// CashPlatform as is.
		CashPlatform.setClusterRoot(settings.getProperty("cash.cluster.root"));
		CashPlatform.setPayServerIp(settings.getProperty("cash.pay.server"));
		CashPlatform.setPayServerPort(settings.getProperty("cash.pay.port"));
		// The same cash.shop.password value is read again by SyncTask for the shop login.
		CashPlatform.setEntityPwd(settings.getProperty("cash.shop.password"));

		// 服务与代理
		IExceptionHandler exceptionHandler = new RethrowExceptionHandler();
		// This one registry is shared by the base service, the offline client service and the
		// table filter given to SyncClient, so all of them see the same table list.
		TableClassRegist tableClassRegist = new TableClassRegist(TABLE_CLASSES);
		// Every service below is built on this single instance, so they all reach the database the
		// same way.
		IBaseService baseService = new BaseServiceImpl(dbHelper, tableClassRegist);
		// Handed directly to the other services and also registered below without a proxy, so
		// every user shares the same cached state.
		ICacheService cacheService = new CacheServiceImpl(baseService, new MenuBalanceCacheServiceImpl(baseService));
		ISystemService systemService = new SystemServiceImpl(baseService, cacheService);
		// Construction follows the dependencies: each constructor only receives objects already
		// created above it.
		IConfigService configService = new ConfigServiceImpl(baseService, systemService);

		ILogDAO logDAO = new LogDAOImpl();
		IAccountDAO accountDAO = new AccountDAOImpl(baseService);
		IBillDAO billDAO = new BillDAOImpl(baseService);
		IKitchenDAO kitchenDAO = new KitchenDAOImpl(baseService);
		IUserPermissionDAO userPermissionDAO = new UserPermissionDAOImpl(baseService);

		IOrderCodeGeneratorService orderCodeGeneratorService = new OrderCodeGeneratorServiceImpl(baseService);
		IInstanceInternalService instanceInternalService = new InstanceInternalServiceImpl(baseService, cacheService);
		IOrderInternalService orderInternalService = new OrderInternalServiceImpl(baseService, configService);
		// Its implementation type lets the same object go to the services below as
		// IInstanceChangeService and into the reload list as an IReloadable.
		InstanceChangeServiceImpl instanceChangeService = new InstanceChangeServiceImpl(baseService, cacheService);

		IKitchenService kitchenService = new KitchenServiceImpl(baseService, kitchenDAO, cacheService);
		IFreezeTimeService freezeTimeService = new FreezeTimeServiceImpl(baseService);
		IInstanceService instanceService = new InstanceServiceImpl(baseService, cacheService, configService,
				orderCodeGeneratorService, orderInternalService, instanceChangeService, instanceInternalService, logDAO);
		// Needs the instance and kitchen services, which is why it comes after both.
		IOrderService orderService = new OrderServiceImpl(baseService, cacheService, configService,
				orderCodeGeneratorService, instanceInternalService, orderInternalService, instanceService,
				instanceChangeService, logDAO, kitchenService);
		IAccountService accountService = new AccountServiceImpl(baseService, configService, accountDAO,
				systemService, userPermissionDAO, logDAO, cacheService, freezeTimeService, kitchenService,
				orderInternalService);
		IBillService billService = new BillServiceImpl(baseService, systemService, billDAO, freezeTimeService,
				cacheService);
		IPrintService printService = new PrintServiceImpl(cacheService, baseService, billService, freezeTimeService,
				logDAO);
		ISuitInstanceService suitInstanceService = new SuitInstanceServiceImpl(orderInternalService,
				instanceChangeService, baseService, instanceInternalService, cacheService);
		IMobileOfflineClientService mobileOfflineClientService = new MobileOfflineClientServiceImpl(dbHelper,
				baseService, tableClassRegist);
		// The remote and download services are wrapped with the exception handler here, so the
		// calls SyncTask makes on them pass through the proxies as well.
		IRemoteService remoteService = new RemoteServiceProxy(new RemoteServiceImpl(mobileOfflineClientService),
				exceptionHandler);
		IDownloadFileService downloadFileService = new DownloadFileServiceProxy(
				new CashDownloadFileServiceImpl(baseService), exceptionHandler);

		// Registrations are keyed by interface; most values wrap the implementation with the
		// exception handler, the cache, printer and offline-client services go in unwrapped, and
		// the download and remote services were already wrapped above.
		BeanFactory beans = Platform.getBeanFactory();
		beans.addBean(IBaseService.class, new BaseServiceProxy(baseService, exceptionHandler));
		beans.addBean(ICacheService.class, cacheService);
		beans.addBean(ISystemService.class, new SystemServiceProxy(systemService, exceptionHandler));
		// Kept in a variable because this same proxy is also put in the reload list, so its reload
		// passes through the proxy.
		IConfigService configServiceProxy = new ConfigServiceProxy(configService, exceptionHandler);
		beans.addBean(IConfigService.class, configServiceProxy);
		beans.addBean(IOrderService.class, new OrderServiceProxy(orderService, exceptionHandler));
		beans.addBean(IInstanceService.class, new InstanceServiceProxy(instanceService, exceptionHandler));
		beans.addBean(ISuitInstanceService.class, new SuitInstanceServiceProxy(suitInstanceService, exceptionHandler));
		beans.addBean(IKitchenService.class, new KitchenServiceProxy(kitchenService, exceptionHandler));
		beans.addBean(IAccountService.class, new AccountServiceProxy(accountService, exceptionHandler));
		beans.addBean(IBillService.class, new BillServiceProxy(billService, exceptionHandler));
		beans.addBean(IFreezeTimeService.class, new FreezeTimeServiceProxy(freezeTimeService, exceptionHandler));
		// Kept for the reload list, where printServiceProxy::reload adapts its reload method to
		// IReloadable.
		IPrintService printServiceProxy = new PrintServiceProxy(printService, exceptionHandler);
		beans.addBean(IPrintService.class, printServiceProxy);
		beans.addBean(IPrinterService.class, new PrinterServiceImpl(cacheService));
		beans.addBean(IMenuBalanceService.class,
				new MenuBalanceServiceProxy(new MenuBalanceServiceImpl(baseService), exceptionHandler));
		beans.addBean(IMobileOfflineClientService.class, mobileOfflineClientService);
		beans.addBean(IDownloadFileService.class, downloadFileService);
		beans.addBean(IRemoteService.class, remoteService);

		// 重新加载：参数先于用到参数的服务
		reloadables = new IReloadable[] { configServiceProxy, instanceChangeService, printServiceProxy::reload,
				CashRegisterServlet.getInstance(), PrintServlet.getInstance(), SyncDataServlet.getInstance() };
		// Runs before any server starts, so the first request already sees the loaded settings,
		// templates and caches, including those of the servlet singletons.
		reload();

		// 推送服务，然后 HTTP 接口
		int pushPort = Integer.parseInt(settings.getProperty("cash.push.port"));
		// The port was parsed just above with Integer.parseInt, which throws NumberFormatException
		// for an absent key (null) or non-numeric text.
		broadcastHandler = new BroadcastHandler();
		pushServer = new Server(pushPort, broadcastHandler);
		// The push server is listening before Broadcast is pointed at the same handler.
		pushServer.start();
		Broadcast.initBroadcast(broadcastHandler);

		int httpPort = Integer.parseInt(settings.getProperty("cash.http.port"));
		httpServer = new CashHttpServer(httpPort);
		// HTTP comes up last among the servers, after the data, services and push channel it uses
		// are ready.
		httpServer.start(CashHttpServer.SOCKET_READ_TIMEOUT, false);
		// Logs the ports actually used, which differ from the file when system properties override
		// them.
		Log.i(TAG, String.format("收银服务已启动: HTTP %d, 推送 %d", httpPort, pushPort));

		// 与门店服务器同步：先上传本机的改动，再下载门店数据，然后取附件；启动时一次，之后按设置的间隔
		SyncTask syncTask = new SyncTask(new SyncClient(remoteService, mobileOfflineClientService, tableClassRegist,
				name -> tableClassRegist.getClass(name) != null, preferences), remoteService,
				mobileOfflineClientService, downloadFileService, settings);
		// The value is the pause after one round ends before the next starts, not a fixed rate:
		// with 5 minutes and rounds of 2 minutes, rounds start at 0, 7 and 14 minutes; zero or
		// less makes scheduleWithFixedDelay throw IllegalArgumentException.
		int minutes = Integer.parseInt(settings.getProperty("cash.sync.minutes"));
		syncExecutor = Executors.newSingleThreadScheduledExecutor();
		// An initial delay of 0 runs the first round at once on the executor thread, without
		// holding up onCreate.
		syncExecutor.scheduleWithFixedDelay(syncTask, 0, minutes, TimeUnit.MINUTES);
	}

	/**
	 * The state of the last sync (SharedPreferences "cash"): sync server, entity and shop, record
	 * count and version of the data; the device key is made once.
	 */
	private void restoreSyncState() {
		// MODE_PRIVATE keeps the file readable by this app only.
		preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		String key = ShareUtils.getValue(preferences, "key");
		// A key is made only when none is stored, so it stays the same across restarts; clearing
		// the preferences gives the device a new one.
		if (key == null) {
			// A UUID string has 36 characters, so dropping its 4 hyphens leaves 32 hex digits.
			key = UUID.randomUUID().toString().replace("-", "");
			ShareUtils.updateValue(preferences, "key", key);
		}
		Platform.setKey(key);
		// serverRoot, sId and systemDataVersion are passed on without a default, unlike dataCount
		// below.
		Platform.setServerRoot(ShareUtils.getValue(preferences, "serverRoot"));
		CashPlatform.setShopId(ShareUtils.getValue(preferences, "sId"));
		String dataCount = ShareUtils.getValue(preferences, "dataCount");
		// A missing count becomes 0; a stored value that is not a number makes parseInt throw
		// NumberFormatException.
		Platform.setDataCount(dataCount == null ? 0 : Integer.parseInt(dataCount));
		Platform.setSystemDataVersion(ShareUtils.getValue(preferences, "systemDataVersion"));
	}

	/**
	 * One round with the shop's server: a device not yet bound to a shop logs in with the shop code
	 * and password of the settings (nothing to do without them), a bound one uploads its changes
	 * first; then the data is downloaded and saved, and the attachments it lists are fetched.
	 */
	private class SyncTask implements Runnable, ISyncCallback {

		private final SyncClient syncClient;

		private final IRemoteService remoteService;

		private final IMobileOfflineClientService mobileOfflineClientService;

		private final IDownloadFileService downloadFileService;

		/**
		 * Read once when the task is built; the values stay fixed for every later round.
		 */
		private final String shopCode;

		private final String shopPassword;

		SyncTask(SyncClient syncClient, IRemoteService remoteService,
				IMobileOfflineClientService mobileOfflineClientService, IDownloadFileService downloadFileService,
				Properties settings) {
			this.syncClient = syncClient;
			this.remoteService = remoteService;
			this.mobileOfflineClientService = mobileOfflineClientService;
			this.downloadFileService = downloadFileService;
			this.shopCode = settings.getProperty("cash.shop.code");
			this.shopPassword = settings.getProperty("cash.shop.password");
		}

		/**
		 * synchronized on the task, so a round on the executor and any other caller of run never
		 * interleave.
		 */
		@Override
		public synchronized void run() {
			try {
				// Read fresh on each round, so whether eId is stored decides the branch every
				// time.
				String eId = ShareUtils.getValue(preferences, "eId");
				if (eId == null) {
					// Without a shop code no login is possible, so the round ends here and also
					// skips the attachment downloads below.
					if (StringUtils.isBlank(shopCode)) {
						return;
					}
					syncClient.initLogin(shopCode, shopPassword, this);
				} else {
					// Upload comes before startSync, so local changes reach the server before its
					// data is downloaded; a file that does not exist is taken as nothing to send.
					File upload = mobileOfflineClientService.packUploadData();
					if (upload.exists()) {
						// Platform.getKey is the device key made once in restoreSyncState.
						remoteService.submitData(eId, Platform.getKey(), upload);
					}
					syncClient.startSync(eId, this);
				}
				// Runs after either branch; a failing download jumps to the catch below, and the
				// files after it are not tried in this round.
				for (WaitFileList file : downloadFileService.getWaitDownloadFileList()) {
					downloadFileService.downloadFile(file.getServer(), file.getFileName());
				}
			} catch (Throwable t) {
				Log.e(TAG, "同步出错: " + t.getMessage(), t);
			}
		}

		@Override
		public void showMsg(String msg) {
			Log.i(TAG, msg);
		}

		@Override
		public void setTotalRecord(int total) {
			Log.i(TAG, "同步记录数: " + total);
		}

		/**
		 * Received sizes are ignored; only messages, totals and errors are logged.
		 */
		@Override
		public void addRecievedSize(int size) {
		}

		@Override
		public void onError(String msg) {
			Log.e(TAG, msg);
		}

		@Override
		public void endSync() {
			// reload runs on whatever thread SyncClient calls endSync from, while the servers may
			// be handling requests on other threads.
			reload();
		}
	}

	/**
	 * Reloads the settings, templates and caches from the local database: at start and after each
	 * sync brought the shop's data.
	 */
	public void reload() {
		// The array order is the reload order; an exception from one entry stops the loop and
		// leaves the later entries unreloaded.
		for (IReloadable reloadable : reloadables) {
			reloadable.reload();
		}
	}

	/**
	 * Tears down in the reverse of the start order: the sync thread, then HTTP, the push server
	 * and its handler, and the database last.
	 */
	private void stop() {
		if (syncExecutor != null) {
			// shutdownNow interrupts a running round and drops the scheduled next one.
			syncExecutor.shutdownNow();
			try {
				// Waits with no practical limit, so the database is not closed under a round that
				// is still running.
				syncExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that awaitTermination cleared, so the caller still
				// sees it; the teardown then goes on.
				Thread.currentThread().interrupt();
			}
			// Clearing each field lets a second call to stop skip what is already closed.
			syncExecutor = null;
		}
		if (httpServer != null) {
			httpServer.stop();
			httpServer = null;
		}
		if (pushServer != null) {
			try {
				// A failing close is only logged, so the handler and the database below are still
				// released.
				pushServer.close();
			} catch (IOException e) {
				Log.w(TAG, "关闭推送服务出错", e);
			}
			pushServer = null;
		}
		if (broadcastHandler != null) {
			broadcastHandler.destroy();
			broadcastHandler = null;
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	/**
	 * /embed/cash.properties, each value overridden by the system property of the same name.
	 */
	private static Properties loadSettings() throws IOException {
		Properties settings = new Properties();
		// getResourceAsStream returns null instead of throwing when the resource is absent, hence
		// the explicit IOException that makes onCreate fail.
		InputStream in = CashRegisterService.class.getResourceAsStream(SETTINGS);
		if (in == null) {
			throw new IOException("Missing " + SETTINGS);
		}
		try {
			settings.load(in);
		} finally {
			// Closed in finally so the stream is released even when load throws.
			in.close();
		}
		// Only keys present in the file can be overridden, e.g. cash.http.port=8080 in the file
		// and a system property cash.http.port=9090 give 9090, while a system property whose name
		// is not in the file is ignored.
		for (String name : settings.stringPropertyNames()) {
			String value = System.getProperty(name);
			if (value != null) {
				settings.setProperty(name, value);
			}
		}
		return settings;
	}
}

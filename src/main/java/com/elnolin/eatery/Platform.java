package com.elnolin.eatery;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.db.BeanFactorySupport;
import com.elnolin.eatery.helper.DBHelper;

import java.io.File;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Context of the running program.
 * <p>
 * Per thread (the web apps set them at each entry point and call {@link #clear()} at the end):
 * entity id, user, language, shop kind, shop customer kind, cloud (uuid) entity id.
 * <p>
 * Per process: data and web roots, system type, MAC, file servers, language and kind of each
 * entity; and for the cash register the database, file root, bean factory, sync server and device
 * values.
 */
public final class Platform {

	private Platform() {
	}

	/**
	 * Platform type of a shop account.
	 */
	private static final Integer PLATFORM_TYPE_SHOP = 1;

	private static final ThreadLocal<String> entityId = new ThreadLocal<String>();

	private static final ThreadLocal<String> currentUser = new ThreadLocal<String>();

	private static final ThreadLocal<String> currentLanguage = new ThreadLocal<String>();

	private static final ThreadLocal<String> currentShopKind = new ThreadLocal<String>();

	private static final ThreadLocal<Short> shopCustomerKind = new ThreadLocal<Short>();

	private static final ThreadLocal<String> uuidEntityId = new ThreadLocal<String>();

	private static final ThreadLocal<Integer> platformType = new ThreadLocal<Integer>();

	private static final Map<String, String> entityLanguages = new ConcurrentHashMap<String, String>();

	private static final Map<String, String> entityKinds = new ConcurrentHashMap<String, String>();

	/**
	 * Entity id of threads that set none (the cash register serves a single shop).
	 */
	private static volatile String defaultEntityId;

	private static volatile String defaultLanguage = "zh_CN";

	private static volatile File dataRoot;

	private static volatile File webRoot;

	private static volatile String systemTypeId;

	private static volatile String entityTypeId;

	private static volatile String macString;

	/**
	 * File server of the cloud (from App).
	 */
	private static volatile String fileServer;

	/**
	 * File server of the shop (from Shop).
	 */
	private static volatile String locolFileServer;

	private static volatile String appId;

	// ---- cash register

	private static final BeanFactory beanFactory = new BeanFactory();

	private static volatile DBHelper dbHelper;

	private static volatile File fileRoot;

	private static volatile String key;

	/**
	 * Password the pads give to download the sync data; the shop server's default is "8888" too.
	 */
	private static volatile String syncPassword = "8888";

	private static volatile String systemDataVersion;

	private static volatile int dataCount;

	private static volatile String serverRoot;

	private static volatile String opUserId;

	private static volatile boolean isAutoClear;

	/**
	 * Removes every per-thread value.
	 */
	public static void clear() {
		entityId.remove();
		currentUser.remove();
		currentLanguage.remove();
		currentShopKind.remove();
		shopCustomerKind.remove();
		uuidEntityId.remove();
		platformType.remove();
	}

	public static String getEntityId() {
		String id = entityId.get();
		return id != null ? id : defaultEntityId;
	}

	public static void setEntityId(String id) {
		entityId.set(id);
	}

	/**
	 * Entity id for the operation log of the current thread.
	 */
	public static String getReserveEntityId() {
		return getEntityId();
	}

	public static String getCurrentUser() {
		return currentUser.get();
	}

	public static void setCurrentUser(String userId) {
		currentUser.set(userId);
	}

	/**
	 * Language of the current thread, else of the current entity.
	 */
	public static String getCurrentLanguage() {
		String language = currentLanguage.get();
		return language != null ? language : getEntityLanguage(getEntityId());
	}

	public static void setCurrentLanguage(String language) {
		currentLanguage.set(language);
	}

	/**
	 * Shop kind (business type) of the current thread, else of the current entity.
	 */
	public static String getCurrentShopKind() {
		String kind = currentShopKind.get();
		return kind != null ? kind : getEntityKind(getEntityId());
	}

	public static void setCurrentShopKind(String kind) {
		currentShopKind.set(kind);
	}

	/**
	 * Customer kind of the shop ({@code Shop.CLOUD_CUSTOMER} = 2: data kept in the cloud).
	 */
	public static Short getShopCustomerKind() {
		return shopCustomerKind.get();
	}

	public static void setShopCustomerKind(Short kind) {
		shopCustomerKind.set(kind);
	}

	/**
	 * Entity id the cloud knows the shop under.
	 */
	public static String getUuidEntityId() {
		return uuidEntityId.get();
	}

	public static void setUuidEntityId(String id) {
		uuidEntityId.set(id);
	}

	/**
	 * 1 = shop account (the default), other values a platform (brand) account.
	 */
	public static Integer getPlatformType() {
		Integer type = platformType.get();
		return type != null ? type : PLATFORM_TYPE_SHOP;
	}

	/**
	 * Language set for the entity, else the default language.
	 */
	public static String getEntityLanguage(String entityId) {
		String language = entityId == null ? null : entityLanguages.get(entityId);
		return language != null ? language : defaultLanguage;
	}

	public static void setEntityLanguage(String entityId, String language) {
		putOrRemove(entityLanguages, entityId, language);
	}

	/**
	 * Shop kind (business type) set for the entity, null when none.
	 */
	public static String getEntityKind(String entityId) {
		return entityId == null ? null : entityKinds.get(entityId);
	}

	public static void setEntityKind(String entityId, String kind) {
		putOrRemove(entityKinds, entityId, kind);
	}

	private static void putOrRemove(Map<String, String> map, String entityId, String value) {
		if (entityId == null) {
			return;
		}
		if (value == null) {
			map.remove(entityId);
		} else {
			map.put(entityId, value);
		}
	}

	public static void setDefaultLanguage(String language) {
		if (language != null) {
			defaultLanguage = language;
		}
	}

	public static IMapService getMapService() {
		return BeanFactorySupport.getBeanFactory().getBean(IMapService.class);
	}

	public static File getDataRoot() {
		return dataRoot;
	}

	public static void setDataRoot(File root) {
		dataRoot = root;
	}

	public static File getWebRoot() {
		return webRoot;
	}

	public static void setWebRoot(File root) {
		webRoot = root;
	}

	public static String getSystemTypeId() {
		return systemTypeId;
	}

	public static void setStaticSystemTypeId(String id) {
		systemTypeId = id;
	}

	public static void setEntityTypeId(String id) {
		entityTypeId = id;
	}

	public static void setMacString(String mac) {
		macString = mac;
	}

	/**
	 * The file server: the cloud's, else the shop's.
	 */
	public static String getFileServer() {
		return fileServer != null ? fileServer : locolFileServer;
	}

	public static void setFileServer(String server) {
		fileServer = server;
	}

	public static void setLocolFileServer(String server) {
		locolFileServer = server;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	/**
	 * Where the files of the file server are read: "http://&lt;file server&gt;/upload_files", null
	 * without file server.
	 */
	public static String getGetAttachmentUrl() {
		String server = getFileServer();
		return server == null ? null : String.format("http://%s/upload_files", server);
	}

	/**
	 * Where the pages upload files to the file server: "http://&lt;file server&gt;/zmfile/upload.action",
	 * null without file server.
	 */
	public static String getPostAttachmentUrl() {
		String server = getFileServer();
		return server == null ? null : String.format("http://%s/zmfile/upload.action", server);
	}

	// ---- cash register

	/**
	 * The cash register's services by interface.
	 */
	public static BeanFactory getBeanFactory() {
		return beanFactory;
	}

	public static DBHelper getDbHelper() {
		return dbHelper;
	}

	public static void setDbHelper(DBHelper helper) {
		dbHelper = helper;
	}

	public static SQLiteDatabase getDatabase() {
		return dbHelper.getDatabase();
	}

	/**
	 * Folder of the sync and upload files.
	 */
	public static File getFileRoot() {
		return fileRoot;
	}

	public static void setFileRoot(File root) {
		fileRoot = root;
	}

	/**
	 * Key of this device, sent with the calls to the cluster.
	 */
	public static String getKey() {
		return key;
	}

	public static void setKey(String deviceKey) {
		key = deviceKey;
	}

	public static String getSyncPassword() {
		return syncPassword;
	}

	/**
	 * Version of the data the pads download.
	 */
	public static String getSystemDataVersion() {
		return systemDataVersion;
	}

	public static void setSystemDataVersion(String version) {
		systemDataVersion = version;
	}

	/**
	 * Number of records in the sync data.
	 */
	public static int getDataCount() {
		return dataCount;
	}

	public static void setDataCount(int count) {
		dataCount = count;
	}

	/**
	 * Root URL of the server the cash register syncs with.
	 */
	public static String getServerRoot() {
		return serverRoot;
	}

	public static void setServerRoot(String root) {
		serverRoot = root;
	}

	/**
	 * Host of the sync server, null when none is set.
	 */
	public static String getServerIp() {
		String root = serverRoot;
		if (root == null) {
			return null;
		}
		try {
			String host = URI.create(root).getHost();
			return host != null ? host : root;
		} catch (IllegalArgumentException e) {
			return root;
		}
	}

	/**
	 * User logged in at the cash register.
	 */
	public static String getOpUserId() {
		return opUserId;
	}

	public static void setOpUserId(String userId) {
		opUserId = userId;
	}

	/**
	 * User of the current request, else the user logged in at the cash register.
	 */
	public static String getRealOpUserId() {
		String userId = currentUser.get();
		return userId != null ? userId : opUserId;
	}

	/**
	 * Whether a seat is free at once when its last order ends (else it waits to be cleared).
	 */
	public static boolean getIsAutoClear() {
		return isAutoClear;
	}
}

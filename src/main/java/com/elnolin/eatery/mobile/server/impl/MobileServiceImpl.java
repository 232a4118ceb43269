/*
 * Serves offline data to mobile clients as zip files. packData appends one JSON line to a cache
 * file for each OfflineDataList row newer than the stored update version. getUpdateData then
 * copies the cache lines after startLine into a fresh folder, names the copy after its line count,
 * zips it and returns the zip. Counts, versions and the password live in a SystemConfigHelper
 * built in afterPropertiesSet, so that call must come before any other. The lock guards the cache
 * file; the object monitor guards zipCounter.
 */
package com.elnolin.eatery.mobile.server.impl;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.core.multi.OutputStreamWrapper;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.mobile.server.IMobileService;
import com.elnolin.eatery.offline.bo.OfflineDataList;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.util.FileUtils;
import com.elnolin.eatery.util.ZipUtils;
import com.elnolin.protocol.ITableClassRegist;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class is read-only transactional, yet packData still writes the cache file and config on
 * disk.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class MobileServiceImpl implements IMobileService, InitializingBean {
	private static final Logger logger = LoggerFactory.getLogger(MobileServiceImpl.class);
	/**
	 * Stays null until afterPropertiesSet runs, so every config-backed method depends on that
	 * call.
	 */
	private SystemConfigHelper configHelper;
	/**
	 * Guards building the temporary cache file and copying lines from the cache file. packData is
	 * also synchronized on this.
	 */
	private Lock lock = new ReentrantLock();
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private ITableClassRegist tableClassRegist;
	@Autowired(required = true)
	private IMapService mapService;
	/**
	 * A single counter serves zip file names and source folder names alike. It only grows, and it
	 * is read and changed only while the object monitor is held.
	 */
	private int zipCounter = 1;

	@Override
	public String getSyncPassword() {
		return configHelper.getSyncPassword();
	}

	@Override
	public String getSystemDataVersion() {
		return configHelper.getSystemDataVersion();
	}

	@Override
	public int getDataCount() {
		return configHelper.getDataCount();
	}

	public File getCashDataFile() {
		// The cache holds one JSON object per line, with CRLF line ends.
		return new File(Platform.getDataRoot(), "files/mobile/d.txt");
	}

	@Override
	public File getUpdateData(int startLine) {
		// Packs first so the count checked next includes the newest rows.
		packData();
		// startLine is the number of lines the client already has. For example, with 120 lines
		// packed, a startLine of 120 returns null because there is nothing new, while 100 goes on
		// to copy the rest.
		if (startLine >= configHelper.getDataCount()) {
			return null;
		}
		File zipFile = null;
		File sourceFolder = null;
		// Both names draw on zipCounter, so they are chosen under the same monitor that packData
		// holds; two calls then cannot take the same name.
		synchronized (this) {
			zipFile = getZipFile();
			sourceFolder = getZipSourceFolder();
		}
		File destFile = new File(sourceFolder, "1.txt");
		int count;
		lock.lock();
		try {
			// Holding the lock stops packData from swapping the cache file while lines are being
			// copied.
			count = FileUtils.copyLinesSkipping(getCashDataFile(), destFile, startLine);
		} finally {
			lock.unlock();
		}
		// The copied line count goes into the entry name, for example "1_20.txt".
		File renameFile = new File(sourceFolder, String.format("1_%d.txt", count));
		destFile.renameTo(renameFile);
		ZipUtils.zipFile(sourceFolder, zipFile);
		// Only the zip is kept; the per-call source folder is removed.
		FileUtils.deleteRecursively(sourceFolder);
		return zipFile;
	}

	private File getZipFile() {
		File zipRoot = new File(Platform.getDataRoot(), "files/mobile/zip");
		if (!zipRoot.exists()) {
			zipRoot.mkdirs();
		}
		// Tries 0.zip first, then counter values. For example, if 0.zip exists and the counter is
		// 1, the result is 1.zip and the counter moves to 2.
		File file = new File(zipRoot, String.format("%d.zip", 0));
		while (file.exists()) {
			file = new File(zipRoot, String.format("%d.zip", zipCounter++));
		}
		try {
			// Creating the empty file reserves the name, so the next call sees that it exists.
			file.createNewFile();
		} catch (IOException e) {
			logger.error("getZipFile() - IO错误!", e);
		}
		return file;
	}

	private File getZipSourceFolder() {
		File zipSourceRoot = new File(Platform.getDataRoot(), "mobile/zip_source");
		if (!zipSourceRoot.exists()) {
			zipSourceRoot.mkdirs();
		}
		File file = new File(zipSourceRoot, String.format("%d", 0));
		while (file.exists()) {
			file = new File(zipSourceRoot, String.format("%d", zipCounter++));
		}
		// Creating the folder reserves its name, just as createNewFile does for zips.
		file.mkdirs();
		return file;
	}

	@Override
	public void afterPropertiesSet() {
		File configFile = new File(Platform.getDataRoot(), "files/mobile/config.txt");
		configHelper = new SystemConfigHelper(configFile);
	}

	/**
	 * synchronized, so only one pack runs at a time; it also shares the monitor with the naming
	 * block in getUpdateData.
	 */
	private synchronized void packData() {
		logger.debug("packData() - start");
		Long startUpdateDataVersion = configHelper.getUpdateDataVersion();
		File outApDataFile = getCashDataFile();
		File outMoreApDataFile = new File(Platform.getDataRoot(), "files/mobile/d.txt.tmp");

		// A missing cache file with a nonzero stored version means the stored counts no longer
		// match. The config is reset, so count and version go back to zero and a new system data
		// version is made, and the version is read again so every row is packed anew.
		if (!outApDataFile.exists()) {
			if (startUpdateDataVersion > 0) {
				configHelper.resetConfig();
			}
			startUpdateDataVersion = configHelper.getUpdateDataVersion();
			File outApPath = outApDataFile.getParentFile();
			if (!outApPath.exists()) {
				outApPath.mkdirs();
			}
		}

		// 获取要下载的数据列表
		final QueryBuilder queryBuilder = new QueryBuilder();
		// Only rows strictly newer than the last packed version are selected. The ascending order
		// keeps the paging stable.
		queryBuilder.gt("UPDATEDATAVERSION", startUpdateDataVersion);
		queryBuilder.orderByAsc("UPDATEDATAVERSION");
		final int count = baseDAO.count(OfflineDataList.class, queryBuilder);
		if (count == 0) {
			// 如果数据列表为0，表示无下载数据，直接返回
			logger.debug("packData() - end");
			return;
		}

		final int PAGE_SIZE = 50;
		// This is ceiling division. For example, a count of 120 gives 2 full pages plus 1 partial
		// page, so 3 pages.
		final int pageCount = count / PAGE_SIZE + (count % PAGE_SIZE == 0 ? 0
				: 1);

		int dataCount = 0;
		long newStartUpdateDataVersion = startUpdateDataVersion;
		List<OfflineDataList> list;
		Writer writer = null;
		lock.lock();
		try {
			// New lines are appended to a copy of the cache, so the real file stays whole until
			// the rename. Without an existing cache, a stale tmp is deleted so the append starts
			// empty.
			if (outApDataFile.exists() && outApDataFile.length() > 0) {
				org.apache.commons.io.FileUtils.copyFile(outApDataFile, outMoreApDataFile);
			} else {
				if (outMoreApDataFile.exists()) {
					outMoreApDataFile.delete();
				}
			}

			// Bytes pass through an OutputStreamWrapper, built from the entity id, kind, language
			// and mapService, before reaching the tmp file.
			writer = new OutputStreamWriter(
					new OutputStreamWrapper(new FileOutputStream(
							outMoreApDataFile, true), Platform.getEntityId(),
							Platform.getEntityKind(Platform.getEntityId()),
							Platform.getEntityLanguage(Platform.getEntityId()),
							mapService), "UTF-8");

			Base baseData;
			final Gson gson = new Gson();
			String jsonData;

			for (int i = 0; i < pageCount; i++) {
				// Start row (0-based) is i * 50: 0, 50, 100…
				list = baseDAO.queryForList(OfflineDataList.class,
						queryBuilder, i * PAGE_SIZE, PAGE_SIZE);
				if (list != null && !list.isEmpty()) {
					for (OfflineDataList item : list) {
						final Class<?> objectClass = tableClassRegist
								.getClass(item.getTableName().toUpperCase());
						// The version advances before the class and object checks, so rows skipped
						// below are not selected again on later packs.
						newStartUpdateDataVersion = Math.max(
								newStartUpdateDataVersion,
								item.getUpdateDataVersion());
						if (objectClass == null) {
							logger.error("packData() - 找不到表名对应的对象类,请与程序员或数据库管理员联系,表名="
									+ item.getTableName());
							continue;
						}

						// 查询出对象数据
						baseData = (Base) baseDAO.get(objectClass,
								item.getSourceId());
						if (baseData == null) {
							logger.error(String
									.format("packData() - 对象不存在！表名=%s,ID=%s",
											item.getTableName(),
											item.getSourceId()));
							continue;
						}

						// The name comes from the registry's table name for the class, not from
						// the row's own table name.
						jsonData = String.format(
								"{\"name\":\"%s\",\"data\":%s}",
								tableClassRegist.getTableName(objectClass),
								gson.toJson(baseData));
						// 写入数据
						writer.write(jsonData);
						writer.write(13);
						writer.write(10);
						dataCount++;
					}
				}
			}
			// The writer is closed before the rename so that all buffered data reaches the tmp
			// file. The second close in finally is harmless.
			IOUtils.closeQuietly(writer);

			// The config is updated only after the swap, so count and version change only when new
			// lines were written.
			outApDataFile.delete();
			outMoreApDataFile.renameTo(outApDataFile);
			configHelper.increaseDataCount(dataCount);
			configHelper.setUpdateDataVersion(newStartUpdateDataVersion);
		} catch (UnsupportedEncodingException e) {
			logger.error("packData() - 不支持的字符集错误!", e);
		} catch (FileNotFoundException e) {
			logger.error("packData() - 文件找不到错误!", e);
		} catch (IOException e) {
			logger.error("packData() - IO错误!", e);
		} finally {
			IOUtils.closeQuietly(writer);
			lock.unlock();
		}
		logger.debug("packData() - end");
	}
}

/*
 * Keeps a SystemConfig in memory and mirrors it to a UTF-8 JSON file. The constructor loads the
 * file, or resets and writes defaults when it is missing or empty. resetConfig, increaseDataCount
 * and setUpdateDataVersion each rewrite the whole file through store. The lock serialises file
 * reads and writes. A read or write failure is logged and rethrown as BizException.
 */
package com.elnolin.eatery.mobile.server.impl;

import com.google.gson.Gson;
import com.elnolin.eatery.exception.BizException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemConfigHelper {
	private static final Logger logger = LoggerFactory.getLogger(SystemConfigHelper.class);
	/**
	 * The counter is appended to the timestamp, so two resets in the same millisecond still
	 * differ, for example "<millis>_1" and then "<millis>_2".
	 */
	private int versionCounter = 1;
	private SystemConfig config;
	private File configFile;
	private Gson gson = new Gson();
	private Lock lock = new ReentrantLock();

	public SystemConfigHelper(File configFile) {
		super();
		this.configFile = configFile;
		if (!this.configFile.exists() || this.configFile.length() == 0) {
			this.resetConfig();
		} else {
			this.loadConfig();
		}
	}

	private void loadConfig() {
		InputStreamReader reader = null;
		lock.lock();
		try {
			reader = new InputStreamReader(new FileInputStream(configFile), "UTF-8");
			char[] chars = new char[1024];
			StringBuilder builder = new StringBuilder();
			int len = 0;
			while ((len = reader.read(chars)) != -1) {
				builder.append(chars, 0, len);
			}
			String json = builder.toString();
			// Fields missing from the JSON keep Java defaults: dataCount becomes 0 and
			// updateDataVersion becomes null.
			this.config = gson.fromJson(json, SystemConfig.class);
		} catch (IOException e) {
			logger.error("loadConfig() - 出现错误!", e);
			throw new BizException("加载配置出错", e);
		} finally {
			IOUtils.closeQuietly(reader);
			lock.unlock();
		}
	}

	private void store() {
		OutputStreamWriter writer = null;
		lock.lock();
		try {
			// Parent folders are created only when the file does not exist yet.
			if (!configFile.exists()) {
				FileUtils.forceMkdir(configFile.getParentFile());
			}
			// FileOutputStream without append truncates the file, so it always holds just the
			// latest JSON.
			writer = new OutputStreamWriter(new FileOutputStream(configFile), "UTF-8");
			String json = gson.toJson(this.config);
			writer.write(json);
			writer.flush();
		} catch (IOException e) {
			logger.error("store() - 出现错误!", e);
			throw new BizException("保存配置出错", e);
		} finally {
			IOUtils.closeQuietly(writer);
			lock.unlock();
		}
	}

	/**
	 * final, because the constructor calls it. A reset restores the default password, a count of
	 * zero, version 0 and a new system data version, and persists them at once.
	 */
	public final void resetConfig() {
		this.config = new SystemConfig();
		this.config.setDataCount(0);
		this.config.setSyncPassword("8888");
		this.config.setUpdateDataVersion(0L);
		String version = String.format("%d_%d", System.currentTimeMillis(), versionCounter++);
		this.config.setSystemDataVersion(version);
		store();
	}

	/**
	 * synchronized so that the read-add-store sequence is not interleaved by concurrent callers.
	 */
	public final synchronized void increaseDataCount(int num) {
		this.config.addDataCount(num);
		this.store();
	}

	public String getSyncPassword() {
		return this.config.getSyncPassword();
	}

	public int getDataCount() {
		return this.config.getDataCount();
	}

	public String getSystemDataVersion() {
		return this.config.getSystemDataVersion();
	}

	public Long getUpdateDataVersion() {
		// Maps a null from an older or partial file to 0, so callers can compare it without a null
		// check.
		return this.config.getUpdateDataVersion() == null ? 0L : this.config.getUpdateDataVersion();
	}

	public void setUpdateDataVersion(Long updateDataVersion) {
		this.config.setUpdateDataVersion(updateDataVersion);
		this.store();
	}
}

/*
 * Adapts a spymemcached MemcachedClient to ICacheClient by turning each asynchronous operation
 * into a bounded wait. Each method starts the operation and waits up to the given number of
 * seconds on its Future. On a timeout or any other failure it cancels the Future, logs a warning
 * and returns null or false instead of throwing. The single client is built in the constructor and
 * shared by all calls until shutdown.
 */
package com.elnolin.core.cache.memcached;

import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.FailureMode;
import net.spy.memcached.MemcachedClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnolin.core.ICacheClient;

/**
 * 基于 spymemcached 的缓存客户端。连接是异步建立的：缓存服务未启动时各操作立即失败，get 返回 null。
 */
public class SpyMemcachedClient implements ICacheClient {

	/** 不指定时等待应答的秒数 */
	private static final int DEFAULT_TIMEOUT = 2;

	private static final Logger logger = LoggerFactory.getLogger(SpyMemcachedClient.class);

	private final MemcachedClient client;

	/**
	 * @param servers 缓存服务地址，如 "127.0.0.1:11211"，多个以空格或逗号分隔
	 */
	public SpyMemcachedClient(String servers) throws IOException {
		// while the server is down, operations fail at once instead of waiting their timeout
		this.client = new MemcachedClient(new ConnectionFactoryBuilder().setFailureMode(FailureMode.Cancel).build(),
				AddrUtil.getAddresses(servers));
	}

	/**
	 * 取缓存值，最多等待 2 秒。
	 */
	public <T> T get(String key) {
		return get(key, DEFAULT_TIMEOUT);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(String key, int timeout) {
		try {
			Future<Object> future = client.asyncGet(key);
			try {
				return (T) future.get(timeout, TimeUnit.SECONDS);
			} catch (Exception e) {
				// Cancel the abandoned Future, then rethrow so that the one outer catch does the
				// logging and the null return.
				future.cancel(false);
				throw e;
			}
		} catch (Exception e) {
			// Only e.toString() is logged, not the stack trace, so an unreachable server gives one
			// short warning per call.
			logger.warn("get({}) - 读缓存失败: {}", key, e.toString());
			return null;
		}
	}

	@Override
	public boolean set(String key, int expiry, Object value, int timeout) {
		try {
			Future<Boolean> future = client.set(key, expiry, value);
			try {
				// Boolean.TRUE.equals turns a null result into false, the same as FALSE.
				return Boolean.TRUE.equals(future.get(timeout, TimeUnit.SECONDS));
			} catch (Exception e) {
				future.cancel(false);
				throw e;
			}
		} catch (Exception e) {
			logger.warn("set({}) - 写缓存失败: {}", key, e.toString());
			return false;
		}
	}

	@Override
	public boolean delete(String key, int timeout) {
		try {
			Future<Boolean> future = client.delete(key);
			try {
				return Boolean.TRUE.equals(future.get(timeout, TimeUnit.SECONDS));
			} catch (Exception e) {
				future.cancel(false);
				throw e;
			}
		} catch (Exception e) {
			logger.warn("delete({}) - 删除缓存失败: {}", key, e.toString());
			return false;
		}
	}

	/**
	 * 关闭连接（Spring 的 destroy-method）。
	 */
	public void shutdown() {
		client.shutdown();
	}
}

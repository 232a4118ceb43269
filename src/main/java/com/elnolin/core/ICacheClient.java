package com.elnolin.core;

/**
 * 缓存客户端（memcached）。缓存只为提速：取不到、超时或缓存服务不可用时 get 返回 null，调用方再查数据库。
 */
public interface ICacheClient {

	/**
	 * 取缓存值。
	 *
	 * @param key 缓存键
	 * @param timeout 等待缓存服务应答的秒数
	 * @return 缓存值，没有或取不到时为 null
	 */
	<T> T get(String key, int timeout);

	/**
	 * 存缓存值。
	 *
	 * @param key 缓存键
	 * @param expiry 过期秒数，0 为不过期（memcached 规则：超过 30 天的数值按绝对时间戳解释）
	 * @param value 可序列化的值
	 * @param timeout 等待缓存服务应答的秒数
	 * @return 是否存入
	 */
	boolean set(String key, int expiry, Object value, int timeout);

	/**
	 * 删除缓存值。
	 *
	 * @param key 缓存键
	 * @param timeout 等待缓存服务应答的秒数
	 * @return 是否删除
	 */
	boolean delete(String key, int timeout);
}

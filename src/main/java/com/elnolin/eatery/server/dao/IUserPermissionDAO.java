package com.elnolin.eatery.server.dao;

/**
 * 用户配置相关查询DAO接口，适当地可以做缓存
 * 
 * 
 */
public interface IUserPermissionDAO {
	/**
	 * 查询用户配置的双精度浮点类型值
	 * 
	 * @param userId 用户ID
	 * @param code 键
	 * @param defaultValue 默认值
	 * @return
	 */
	Double queryDoublePermission(String userId, String code, Double defaultValue);

	/**
	 * 查询用户配置的整数类型值
	 * 
	 * @param userId 用户ID
	 * @param code 键
	 * @param defaultValue 默认值
	 * @return
	 */
	Integer queryIntegerPermission(String userId, String code, Integer defaultValue);
}

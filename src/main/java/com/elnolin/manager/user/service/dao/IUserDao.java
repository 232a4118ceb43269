/*
 * Declares lookups of Employee and UserVO records, each scoped by an entity id, some narrowed by
 * role, keyword or issupper.
 */
package com.elnolin.manager.user.service.dao;

import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.setting.vo.UserVO;

import java.util.List;

public interface IUserDao {
	List<Employee> queryEmployeesByRole(String entityId, String roleId, String keyword);

	/**
	 * Takes keyword before entityId, the reverse of queryUserVOs.
	 */
	List<Employee> queryEmployeesBySupper(String keyword, String entityId);

	/**
	 * Passing -1 for issupper leaves that filter out, as UserDaoImpl shows.
	 */
	List<Employee> queryAllEmployees(String entityId, short issupper);

	List<UserVO> queryUserVOs(String entityId, String keyword);
}

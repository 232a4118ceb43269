/*
 * Runs iBATIS queries for employees and user VOs. Each method builds a parameter map that always
 * holds entityId and holds the optional filters only when they are given. It then runs a named
 * UserService statement through the SqlMapClientTemplate from AbstractDAOImpl and returns the list
 * unchanged.
 */
package com.elnolin.manager.user.service.dao.impl;

import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.manager.user.service.dao.IUserDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class UserDaoImpl extends AbstractDAOImpl implements IUserDao {
	@Override
	public List<Employee> queryEmployeesByRole(String entityId, String roleId, String keyword) {
		Map map = new HashMap();
		map.put("entityId", entityId);
		// isNotEmpty treats null and "" alike, so either one leaves the keyword key out of the
		// map.
		if (StringUtils.isNotEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		if (StringUtils.isNotEmpty(roleId)) {
			map.put("roleId", roleId);
		}
		// queryForList returns a raw List, so the annotation silences the unchecked assignment to
		// List<Employee>.
		@SuppressWarnings("unchecked")
		List<Employee> list = getSqlMapClientTemplate().queryForList("UserService.queryEmployeeByRole", map);
		return list;
	}

	@Override
	public List<Employee> queryEmployeesBySupper(String keyword, String entityId) {
		Map map = new HashMap();
		map.put("entityId", entityId);
		if (StringUtils.isNotEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		@SuppressWarnings("unchecked")
		List<Employee> list = getSqlMapClientTemplate().queryForList("UserService.queryEmployeeBySupper", map);
		return list;
	}

	@Override
	public List<Employee> queryAllEmployees(String entityId, short issupper) {
		Map map = new HashMap();
		map.put("entityId", entityId);
		// -1 means no issupper filter; any other value, such as 0 or 1, is put in the map.
		if (issupper != -1){
			map.put("issupper", issupper);
		}
		@SuppressWarnings("unchecked")
		List<Employee> list = getSqlMapClientTemplate().queryForList("UserService.queryAllEmployee", map);
		return list;
	}

	@Override
	public List<UserVO> queryUserVOs(String entityId, String keyword) {
		Map map = new HashMap();
		map.put("entityId", entityId);
		if (StringUtils.isNotEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		@SuppressWarnings("unchecked")
		List<UserVO> list = getSqlMapClientTemplate().queryForList("UserService.queryUserVOs", map);
		return list;
	}
}

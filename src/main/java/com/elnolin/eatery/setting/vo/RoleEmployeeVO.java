/*
 * Pairs one Role with a list of Employee objects; both start null and are only stored and
 * returned, never copied or checked.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;
import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.Role;

/**
 * A role with its employees.
 */
public class RoleEmployeeVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Role role;
	private List<Employee> employees;

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public List<Employee> getEmployees() {
		return employees;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show here.
	 */
	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}
}

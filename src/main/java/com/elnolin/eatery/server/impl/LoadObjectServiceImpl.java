/*
 * Loads a user by id through the injected base DAO inside a read-only transaction.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.ILoadObjectService;
import com.elnolin.eatery.server.dao.IBaseDAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Configurable(dependencyCheck = true)
@Service
@Transactional(readOnly = true)
public class LoadObjectServiceImpl implements ILoadObjectService {
	
	/**
	 * Set only by the setter below, so getUser needs Spring injection to have run first or it
	 * dereferences null.
	 */
	private IBaseDAO baseDAO;
	
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public User getUser(String id) {
		// The DAO's result is returned as is, with no null check or conversion.
		return this.baseDAO.get(User.class, id);
	}

}

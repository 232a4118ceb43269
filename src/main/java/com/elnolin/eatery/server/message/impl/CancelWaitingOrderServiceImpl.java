/*
 * Declares a read-only transactional implementation of ICancelWaitingOrderService that receives a
 * required DAO by Spring injection and has no methods in this body.
 */
package com.elnolin.eatery.server.message.impl;

import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.message.ICancelWaitingOrderService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public class CancelWaitingOrderServiceImpl implements ICancelWaitingOrderService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;

}

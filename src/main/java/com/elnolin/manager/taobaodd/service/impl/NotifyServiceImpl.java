/*
 * Read-only transactional Spring service implementing INotifyService, with the wait-list DAO
 * injected; it inherits the interface's Gson constant.
 */
package com.elnolin.manager.taobaodd.service.impl;

import com.elnolin.manager.book.service.dao.IWaitTaobaoNotifyDao;
import com.elnolin.manager.taobaodd.service.INotifyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class NotifyServiceImpl implements INotifyService {
	@Autowired(required = true)
	private IWaitTaobaoNotifyDao waitTaobaoNotifyDao;
}

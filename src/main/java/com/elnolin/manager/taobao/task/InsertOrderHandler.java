/*
 * Handler that holds an autowired ITaobaoService under a class-level read-only transaction; the
 * field is filled only when the container manages the instance.
 */
package com.elnolin.manager.taobao.task;

import com.elnolin.manager.taobao.service.ITaobaoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public class InsertOrderHandler {
	
	@Autowired
	private ITaobaoService taobaoService;
	
	private Logger logger = LoggerFactory.getLogger(getClass());

	
}

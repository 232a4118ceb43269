/*
 * A Spring service wired with a DAO, an account service and a cache client. getGlobalCode returns
 * null and flushOrders does nothing, so the only working logic is getEntityId. That method reads
 * the entity id from the cache. On a miss, it loads the first valid Entity, caches its id and
 * reads the value back from the cache.
 */
package com.elnolin.eatery.server.impl;

import com.google.gson.Gson;
import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.server.IAccountService;
import com.elnolin.eatery.server.ISendOrder2ZmService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendOrder2ZmServiceImpl implements ISendOrder2ZmService {


	@Autowired(required = true)
	private IBaseDAO baseDAO;
	
	@Autowired(required = true)
	private IAccountService accountService;
	
	@Autowired(required = true)
	private ICacheClient cacheClient;
	
	public SendOrder2ZmServiceImpl() {
		new Gson();
	}

	@Override
	public synchronized String getGlobalCode() {
		return null;
	}
	
	// 商户id
	private String getEntityId() {
		String entityId = (String) cacheClient.get("entityId", 1);
		if(StringUtils.isBlank(entityId)){
			QueryBuilder queryBuilder = new QueryBuilder();
			queryBuilder.eq("ISVALID", Entity.TRUE);
			List<Entity> entityList = baseDAO.query(Entity.class, queryBuilder);
			// With no valid entity, the blank or null value read from the cache is returned
			// unchanged.
			if(entityList == null || entityList.isEmpty()){
				return entityId;
			}else {
				// When several entities are valid, the first returned is used.
				Entity entity = entityList.get(0);
				cacheClient.set("entityId", 0, entity.getId(), 1);
				// The id is read back from the cache rather than taken from the entity.
				entityId = (String) cacheClient.get("entityId", 1);
			}
		}
		return entityId;
	}

	@Override
	public final void flushOrders() {
		

	}

}

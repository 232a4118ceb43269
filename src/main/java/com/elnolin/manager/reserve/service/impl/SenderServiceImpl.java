/*
 * Manages sender records through the shared DAO: it saves new ones, updates a stored row from a
 * caller's copy, deletes by id and lists them all. Save and update both derive the spell field
 * from the name through StringUtil.getSpell, so the two stay in step.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.eatery.security.bo.Sender;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.reserve.service.ISenderService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 订单发信人
 * 
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SenderServiceImpl implements ISenderService {

	@Autowired
	private IBaseDAO baseDao;
	
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Override
	@Transactional(readOnly = false)
	public void saveSender(Sender sender) {
		// A null sender is ignored rather than saved.
		if(null == sender){
			return;
		}
		sender.setSpell(StringUtil.getSpell(sender.getName()));
		
		 baseDao.save(sender);
	}

	@Override
	@Transactional(readOnly = false)
	public void updateSender(Sender sender) {
		Sender db_sender = (Sender)baseDao.get(Sender.class, sender.getId());
		if(null != db_sender){
			db_sender.setIdCard(sender.getIdCard());
			// The spell is recomputed only when the name differs from the stored one. The idCard,
			// sex and mobile fields are copied every time, and an id with no stored row changes
			// nothing.
			if(!db_sender.getName().equals(sender.getName())){
				db_sender.setName(sender.getName());
				db_sender.setSpell(StringUtil.getSpell(sender.getName()));
			}
			db_sender.setSex(sender.getSex());
			db_sender.setMobile(sender.getMobile());
			baseDao.update(db_sender);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteSenders(String[] sid) {
		if(null == sid || sid.length <= 0){
			return;
		}
		
		for(int i=0; i < sid.length; i++){
			// Each id is loaded first so the delete can pass the stored lastVer. Ids with no row
			// are skipped.
			Sender sender = (Sender) baseDao.get(Sender.class, sid[i]);
			if(sender != null)
			 baseDao.delete(Sender.class, sender.getId(), sender.getLastVer());
		}

	}

	@Override
	public List<Sender> getSenderList() {
		
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Sender.class);
		// Rows come back in descending CREATETIME order, so the latest created comes first.
		queryBuilder.orderByDesc("CREATETIME");
		return baseDao.query(Sender.class, queryBuilder);
	}

}

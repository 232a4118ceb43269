/*
 * Serves two card reports from one injected IR100CardDao: a card list filtered by shop, kind,
 * status and keyword, and an operation list for one card filtered by type. Both methods forward
 * their arguments unchanged and run in a read-write transaction.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100Card;
import com.elnolin.eatery.report.bo.R100CardOp;
import com.elnolin.manager.report.service.IR100CardService;
import com.elnolin.manager.report.service.dao.IR100CardDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100CardServiceImpl implements IR100CardService {
	
    private IR100CardDao dao;	
	
    @Override
	public List<R100Card> getCardReport(String shopId, String kindId, Integer status, String keyword) {
		// status is an Integer, so a null reaches the DAO as is, and no default is chosen here.
		return dao.queryCardList(shopId, kindId, status, keyword);
	}

    @Override
	public List<R100CardOp> getCardOpReport(String shopId, String cardId, Integer type) {
		return dao.queryCardOpList(shopId, cardId, type);
	}

    @Autowired(required=true)  
    public void setIr100CardDao(IR100CardDao dao) {  
        this.dao = dao;  
    }
	
}

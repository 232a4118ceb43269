/*
 * Deletes one pending notification record by id through a single iBATIS delete statement.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.book.service.dao.IWaitTaobaoNotifyDao;

import org.springframework.stereotype.Repository;

/**
 * Description	: 待发送淘宝消息表实现Dao
 */
@Repository
public class WaitTaobaoNotifyDaoImpl extends AbstractDAOImpl implements IWaitTaobaoNotifyDao {

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteById(String id) {
        // The row count returned by delete is ignored, so an id that matches nothing raises
        // nothing here.
        this.getSqlMapClientTemplate().delete("WaitTaobaoNotify.deleteById", id);
    }

}

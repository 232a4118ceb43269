package com.elnolin.manager.work.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.work.dao.ITotalPayDao;

/**
 * 汇总支付DAO接口实现类
 */
public class TotalPayDaoImpl extends AbstractDAOImpl implements ITotalPayDao {
}

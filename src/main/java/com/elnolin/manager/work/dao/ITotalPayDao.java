package com.elnolin.manager.work.dao;

/**
 * 汇总支付DAO
 */
public interface ITotalPayDao {

}

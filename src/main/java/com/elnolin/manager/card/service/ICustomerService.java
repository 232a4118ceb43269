package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Customer;
import com.elnolin.eatery.bo.Page;

import java.util.List;

/**
 * 客户服务
 *
 */
public interface ICustomerService {
	
	/**
	 * 分页获取客户
	 * @param customer
	 * @param page
	 * @return
	 */
	List<Customer> pageCustomers(Customer customer, Page<Customer> page);
	/**
	 * 根据id获取客户
	 * @param customerId
	 * @return
	 */
	Customer findCustomerById(String customerId);
	/**
	 * 更新客户，并按姓名重新生成简拼
	 * @param customer
	 * @return
	 */
	int updateCustomer(Customer customer);
	/**
	 * 保存客户
	 * @param customer
	 */
	Customer saveCustomer(Customer customer);
	/**
	 * 删除顾客
	 * @param ids
	 */
	void deleteCustomers(String[] ids);
	/**
	 * 查询client
	 * @param letter
	 * @param commonUser
	 * @param page
	 * @return
	 */
	List<Customer> searchCustomers(String letter, String commonUser, Page<Customer> page);
}

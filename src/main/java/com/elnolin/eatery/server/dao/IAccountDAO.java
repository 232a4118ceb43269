/*
 * Declares accounting queries. Item accounts and payment details are keyed by a total-pay id, kind
 * menus come by shop or by user, and further calls list total pays not yet valid and users found
 * by an operate date.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.vo.InstanceAccountVO;
import com.elnolin.eatery.server.vo.PayDetailVO;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.List;

public interface IAccountDAO {

	/**
	 * The kindMenuIds array narrows the item accounts returned for the total-pay id.
	 */
	List<InstanceAccountVO> findInstanceAccounts(String orderTotalPayId, String[] kindMenuIds);

	List<TotalPay> getNotValidToalPay();

	List<PayDetailVO>  findPayDetails(String orderTotalPayId);

	/**
	 * Both kind-menu queries take a total-pay id, even though their names mention shop and user.
	 */
	List<KindMenu> getKindMenusByShop(String totalpayId);

	List<KindMenu> getKindMenusByUser(String totalpayId);

	/**
	 * Takes the operate date as a Long of milliseconds.
	 */
	List<User> findUsersById(Long operateDate);

}

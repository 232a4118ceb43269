/*
 * Result message returned from login: on top of ResultMessage's success flag and text it carries a
 * ticket string, the user, a list of menu balances, a list of actions, a server flag, a login
 * limit, a shop name and an expiry string, each filled in by its own setter and otherwise left at
 * its default.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.vo.MenuBalanceView;

import java.util.List;

public class LoginResultMessage extends ResultMessage {

	private String ticket;
	private User user;
	private List<MenuBalanceView> menuBalances;
	private List<Action> actions;
	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	public List<MenuBalanceView> getMenuBalances() {
		return menuBalances;
	}

	public void setMenuBalances(List<MenuBalanceView> menuBalances) {
		this.menuBalances = menuBalances;
	}

	public LoginResultMessage(boolean result, String message) {
		super(result, message);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * Boxed Boolean, so it stays null, not false, when setIsServer is never called.
	 */
	private Boolean isServer;
	/**
	 * 限制的登录数量
	 * */
	private int limitCount;
	
	private String shopName;

	public Boolean getIsServer() {
		return isServer;
	}

	public void setIsServer(Boolean isServer) {
		this.isServer = isServer;
	}

	/**
	 * limitCount is a primitive int, so an unset limit reads as 0 rather than null.
	 */
	public int getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * The expire field is declared below its accessors; field order inside the class has no effect
	 * on how they work.
	 */
	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	/**
	 * 过期日期
	 * */
	private String expire;
	

}

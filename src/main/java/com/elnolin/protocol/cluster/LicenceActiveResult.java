/*
 * Serializable result of a licence activation, carrying a success flag, an encrypted string and
 * its signature string, plus shop, user, password, expiry and agent details. One constructor fills
 * the first three fields and another fills all nine. The no-arg constructor leaves every field
 * null or false until setters run.
 */
package com.elnolin.protocol.cluster;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;
import java.util.Date;

public class LicenceActiveResult implements IKeepClassMember, Serializable {
	/**
	 * An explicit serial version means deserialization does not fail on a recomputed default UID
	 * after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * With a boolean named isSuccess, the accessors isSuccess() and setSuccess() describe a bean
	 * property called success.
	 */
	private boolean isSuccess;
	private String encrypt;
	private String signStr;
	private String shopName;
	private String userName;
	private String pwd;
	/**
	 * The Date reference is stored and returned as is, so changes made to it through one holder
	 * show through the other.
	 */
	private Date expire;
	private String agentName;
	private String agentLogo;

	public LicenceActiveResult() {
	}

	/**
	 * Short form with only the flag and the signed payload; the six detail fields stay null.
	 */
	public LicenceActiveResult(boolean isSuccess, String encrypt, String signStr) {
		super();
		this.isSuccess = isSuccess;
		this.encrypt = encrypt;
		this.signStr = signStr;
	}

	public LicenceActiveResult(boolean isSuccess, String encrypt, String signStr, String shopName, String userName, String pwd, Date expire,
			String agentName, String agentLogo) {
		super();
		this.isSuccess = isSuccess;
		this.encrypt = encrypt;
		this.signStr = signStr;
		this.shopName = shopName;
		this.userName = userName;
		this.pwd = pwd;
		this.expire = expire;
		this.agentName = agentName;
		this.agentLogo = agentLogo;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public String getSignStr() {
		return signStr;
	}

	public void setSignStr(String signStr) {
		this.signStr = signStr;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public Date getExpire() {
		return expire;
	}

	public void setExpire(Date expire) {
		this.expire = expire;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentLogo() {
		return agentLogo;
	}

	public void setAgentLogo(String agentLogo) {
		this.agentLogo = agentLogo;
	}

}

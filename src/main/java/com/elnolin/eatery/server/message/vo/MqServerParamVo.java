/*
 * Plain mutable holder of five string settings named for a message server's user, password, host
 * and its OpenWire and MQTT ports, each with a getter and setter and no validation.
 */
package com.elnolin.eatery.server.message.vo;

public class MqServerParamVo {

	private String userName;
	private String password;
	private String serverIp;
	/**
	 * Ports are kept as text, so any numeric conversion happens in the caller and nothing here
	 * checks that the value is a number.
	 */
	private String serverPortOfOpenwire;
	private String serverPortOfMqtt;
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getServerIp() {
		return serverIp;
	}
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	public String getServerPortOfOpenwire() {
		return serverPortOfOpenwire;
	}
	public void setServerPortOfOpenwire(String serverPortOfOpenwire) {
		this.serverPortOfOpenwire = serverPortOfOpenwire;
	}
	public String getServerPortOfMqtt() {
		return serverPortOfMqtt;
	}
	public void setServerPortOfMqtt(String serverPortOfMqtt) {
		this.serverPortOfMqtt = serverPortOfMqtt;
	}
	
	
}

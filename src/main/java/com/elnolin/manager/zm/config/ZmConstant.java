/*
 * Holds configuration strings: the file server path and upload address, the file application IP,
 * and four ECP identifiers. Each has a plain getter and setter that store the value as given, with
 * no checks, so null and empty strings are accepted.
 */
package com.elnolin.manager.zm.config;

/**
 * 配置参数
 */
public class ZmConstant {

	/** 文件服务器路径 */
	private String fileServerPath;

	/** 文件服务器上传地址 */
	private String fileServerUpload;

	/** 文件应用IP */
	private String fileAppIp;

	/** ECP公司编码 */
	private String ecpCompCode;

	/** ECP企业编号 */
	private String ecpCorpId;

	/** ECP用户编号 */
	private String ecpUserId;

	/** ECP上级编号 */
	private String ecpParentId;

	public String getFileServerPath() {
		return fileServerPath;
	}

	public void setFileServerPath(String fileServerPath) {
		this.fileServerPath = fileServerPath;
	}

	public String getFileServerUpload() {
		return fileServerUpload;
	}

	public void setFileServerUpload(String fileServerUpload) {
		this.fileServerUpload = fileServerUpload;
	}

	public String getFileAppIp() {
		return fileAppIp;
	}

	/**
	 * The parameter name differs from the field, but the value is stored into fileAppIp like the
	 * other setters.
	 */
	public void setFileAppIp(String fileAppIip) {
		this.fileAppIp = fileAppIip;
	}

	public String getEcpCompCode() {
		return ecpCompCode;
	}

	public void setEcpCompCode(String ecpCompCode) {
		this.ecpCompCode = ecpCompCode;
	}

	public String getEcpCorpId() {
		return ecpCorpId;
	}

	public void setEcpCorpId(String ecpCorpId) {
		this.ecpCorpId = ecpCorpId;
	}

	public String getEcpUserId() {
		return ecpUserId;
	}

	public void setEcpUserId(String ecpUserId) {
		this.ecpUserId = ecpUserId;
	}

	public String getEcpParentId() {
		return ecpParentId;
	}

	public void setEcpParentId(String ecpParentId) {
		this.ecpParentId = ecpParentId;
	}

	
}

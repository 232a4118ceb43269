/*
 * Serializable value object reporting the outcome of a sync request. The type field holds one of
 * the integer codes declared below, and the other fields carry a data version, a record count and
 * a file name. Callers pick the constructor that fills only the fields that matter for a given
 * code. The rest stay at their defaults.
 */
package com.elnolin.eatery.web.mobile.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 同步结果对象
 */
public class SyncResult implements IKeepClassMember,Serializable {
	private static final long serialVersionUID = 1L;
	/** 服务器状态不OK    **/
	public static final int TYPE_SERVER_NOT_OK = 1;
	/** 同步密码错误 **/
	public static final int TYPE_SYNC_PASSWORD_ERROR = 2;
	/** 需要全部更新   **/
	public static final int TYPE_NEED_RESYNC = 3;
	/** 需要增量更新  **/
	public static final int TYPE_NEED_UPDATE = 4;
	/** 不需要更新  **/
	public static final int TYPE_NOT_NEED_UPDATE = 5;
	public static final int TYPE_NO_VERIFYKEY = 6;
	public static final int TYPE_INVALID_SHOP = 7;
	public static final int TYPE_ERROR_VERIFYKEY = 8;
	public static final int TYPE_OVER_NUM = 9;
	public static final int TYPE_CHECK_VERIFYKEY_ERROR = 10;
	
	/**
	 * Expected to hold one of the TYPE_ constants. The no-arg constructor leaves it 0, which
	 * matches none of them.
	 */
	private int type;
	private String systemDataVersion;
	private int dataCount;
	private String file;
	
	public SyncResult(){
		
	}
	/**
	 * Only the code is set here. dataCount stays 0, while systemDataVersion and file stay null.
	 */
	public SyncResult(int type){
		this.type = type;
	}
	public SyncResult(int type, String systemDataVersion, int dataCount,
			String file) {
		super();
		this.type = type;
		this.systemDataVersion = systemDataVersion;
		this.dataCount = dataCount;
		this.file = file;
	}
	/**
	 * Same as the four-argument constructor, except that systemDataVersion stays null.
	 */
	public SyncResult(int type, int dataCount, String file) {
		super();
		this.type = type;
		this.dataCount = dataCount;
		this.file = file;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSystemDataVersion() {
		return systemDataVersion;
	}
	public void setSystemDataVersion(String systemDataVersion) {
		this.systemDataVersion = systemDataVersion;
	}
	public int getDataCount() {
		return dataCount;
	}
	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
}

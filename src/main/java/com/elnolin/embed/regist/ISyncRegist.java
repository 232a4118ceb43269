package com.elnolin.embed.regist;

/**
 * Tells which tables of the downloaded data are stored on this device.
 */
public interface ISyncRegist {

	boolean isSync(String tableName);
}

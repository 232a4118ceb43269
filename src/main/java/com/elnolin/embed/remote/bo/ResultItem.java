package com.elnolin.embed.remote.bo;

import java.io.Serializable;

/**
 * One record saved from the downloaded data, confirmed back to the server.
 */
public class ResultItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String table;

	private String id;

	private Integer lastVer;

	public ResultItem(String table, String id, Integer lastVer) {
		this.table = table;
		this.id = id;
		this.lastVer = lastVer;
	}

	public String getTable() {
		return table;
	}

	public String getId() {
		return id;
	}

	public Integer getLastVer() {
		return lastVer;
	}
}

/*
 * Declares per-business-date order numbering, with an Integer outer code and a String inner code.
 */
package com.elnolin.embed.service.internal;

import java.util.Date;

public interface IOrderCodeGeneratorService {
	
	/**
	 * 按交易日期获取外部编号
	 */
	public Integer getOutterCode(Date bizDate);

	/**
	 * 按交易日期获取内部编号
	 */
	public String getInnerCode(Date bizDate);

}

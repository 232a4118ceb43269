/*
 * Maps a ChangeType to a print data provider, either by creating an instance or by returning its
 * implementing class.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.impl.ChangeType;
import com.elnolin.eatery.print.vo.PrintVO;

public interface IDataProviderFactory {

	/**
	 * 创建IPrintDataProvider
	 */
	IPrintDataProvider<? extends PrintVO> create(ChangeType type);
	
	/**
	 * 获取IPrintDataProvider的实现类
	 */
	Class<? extends IPrintDataProvider<? extends PrintVO>> getProviderClass(final ChangeType type);
}

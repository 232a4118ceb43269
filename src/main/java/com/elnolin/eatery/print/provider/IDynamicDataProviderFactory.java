/*
 * Creates a print data provider chosen by both a key name string and a ChangeType.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.impl.ChangeType;
import com.elnolin.eatery.print.vo.PrintVO;

public interface IDynamicDataProviderFactory {
    /**
     * 创建IPrintDataProvider
     */
    public IPrintDataProvider<? extends PrintVO> create(String keyName, ChangeType type);
}

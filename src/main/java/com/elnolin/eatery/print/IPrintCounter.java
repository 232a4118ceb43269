/*
 * Records one more print of the document that the entry holds.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.DocumentEntry;

/**
 * 统计单据的打印次数
 */
public interface IPrintCounter {

	void updatePrintCount(DocumentEntry documentEntry);
}

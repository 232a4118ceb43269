/*
 * Holds the output lines of a laid-out bill in print order.
 */
package com.elnolin.embed.print.template.target.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * 输出单据：按顺序打印的各行。
 */
public class TBill {

	private List<TLine> lineList = new ArrayList<TLine>();

	public List<TLine> getLineList() {
		return lineList;
	}
}

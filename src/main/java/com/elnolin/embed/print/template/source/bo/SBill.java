/*
 * Holds a source bill's print width in characters and its lines in order, giving each line a
 * reference back to the bill as it is added.
 */
package com.elnolin.embed.print.template.source.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * 源单据：打印宽度（字符数）和它的各行。
 */
public class SBill {

	private int width;
	private List<SLine> slineList = new ArrayList<SLine>();

	public SBill(int width) {
		this.width = width;
	}

	/**
	 * 加入一行，行的自动宽度按本单据的宽度计算
	 */
	public void addLine(SLine line) {
		line.setBill(this);
		slineList.add(line);
	}

	public List<SLine> getSlineList() {
		return slineList;
	}

	public int getWidth() {
		return width;
	}
}

/*
 * Turns one template row of SNode columns into printable TLine rows. toTLine first stretches the
 * first auto-width node to fill the bill width, then has every node wrap its text and lays the
 * wrapped pieces out row by row. The wrapped result is built once and cached.
 */
package com.elnolin.embed.print.template.source.bo;

import com.elnolin.embed.print.template.target.bo.TEmptyNode;
import com.elnolin.embed.print.template.target.bo.TLine;
import com.elnolin.embed.print.template.target.bo.TNode;

import java.util.ArrayList;
import java.util.List;

public class SLine {
	private List<SNode> nodeList;
	/**
	 * Cached output of processMultiLine; it stays null until the first toTLine call and is reused
	 * after that.
	 */
	private List<TLine> lineList;
	private SBill sbill;

	public SLine() {
		nodeList = new ArrayList<SNode>();
	}

	public SLine(List<SNode> nodeList) {
		this.nodeList = nodeList;
	}

	public void addNode(SNode sNode) {
		this.nodeList.add(sNode);
	}

	public List<SNode> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<SNode> nodeList) {
		this.nodeList = nodeList;
	}

	@Override
	public String toString() {
		return nodeList.toString() + "\n";
	}

	/**
	 * setBill must have been called before this if any node is auto-width, because that node's
	 * width is taken from the bill. The width step runs on every call, but later calls return the
	 * cached rows.
	 */
	public List<TLine> toTLine() {
		processAutoWidth();
		if (lineList == null) {
			processMultiLine();
		}
		return lineList;
	}

	private void processAutoWidth() {
		if (nodeList.isEmpty()) {
			return;
		}
		// 第一个p0的节点，占用本行其余节点之外的全部宽度
		SNode noWidthNode, autoWidthNode = null;
		int maxLine = 0;
		for (SNode sNode : nodeList) {
			if (sNode.isAutoWidth()) {
				autoWidthNode = sNode;
				break;
			}
		}

		if (autoWidthNode == null) {
			return;
		}

		int totalWidth = 0;
		for (SNode sNode : nodeList) {
			if (sNode != autoWidthNode) {
				totalWidth += sNode.getWidth();
			}
		}

		// Example: with a bill width of 32 and other nodes 10 and 8 wide, the auto node gets 14.
		int realWidth = sbill.getWidth() - totalWidth;
		if (realWidth < 1) {// 剩余宽度不足时，最少保留一个字符的宽度
			realWidth = 1;
		}

		autoWidthNode.changeWidth(realWidth);
	}

	private void processMultiLine() {
		List<SNode> nodes = this.getNodeList();
		if (nodes.isEmpty()) {
			lineList = new ArrayList<TLine>();
			lineList.add(new TLine());
			return;
		}
		// The row count is set by the column that wraps into the most pieces.
		int maxLine = 0;
		for (SNode sNode : nodes) {
			sNode.processMultiLine();
			maxLine = Math.max(maxLine, sNode.getShowLineNumber());
		}

		lineList = new ArrayList<TLine>();
		for (int i = 0; i < maxLine; i++) {
			lineList.add(new TLine());
		}

		for (SNode sNode : nodes) {
			List<TNode> nodeList = sNode.getNodes();
			for (int i = 0; i < maxLine; i++) {
				if (nodeList.size() > i) {
					lineList.get(i).addNode(nodeList.get(i));
				} else {
					// A column with fewer pieces gets blank filler of its own width, so later
					// columns stay aligned. A node whose text wrapped to nothing is filled the
					// same way.
					lineList.get(i).addNode(new TEmptyNode(sNode.getWidth()));
				}
			}
		}
	}

	public void setBill(SBill sbill) {
		this.sbill = sbill;

	}
}

/*
 * One printed row, holding a TNode for each column in the order they were added.
 */
package com.elnolin.embed.print.template.target.bo;

import java.util.ArrayList;
import java.util.List;

public class TLine {
	private List<TNode> nodeList;
	public TLine() {
		nodeList = new ArrayList<TNode>();
	}

	public List<TNode> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<TNode> nodeList) {
		this.nodeList = nodeList;
	}

	public void addNode(TNode node) {
		nodeList.add(node);
	}
}

/*
 * Scans the document queue named "DOCUMENTINFO.QUEUE" for documents that contain any of the
 * requested detail items. It returns the IDs of those documents as a set.
 */
package com.elnolin.eatery.actions.devices;

import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.impl.DocumentDetailEntry;
import com.elnolin.eatery.print.impl.DocumentEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 打印请求，返回打印队列中包含指定明细条目的单据ID
 * 
 */
public class PrintAction extends AbstractSessionSupport<Set<String>> {

	private static final long serialVersionUID = 1239915740486422217L;

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ModelDriven#getModel()
	 */
	@Override
	public Set<String> getModel() {
		return documentIds;
	}

	@Override
	public String execute() {
		// Recreated on every call, so a request without items returns an empty set rather than a
		// stale or null one.
		documentIds = new HashSet<String>();
		if (this.items != null) {
			List<String> itemIs = Arrays.asList(this.items);
			for (DocumentEntry docEntry : documentInfoQueueFactory.getQueue("DOCUMENTINFO.QUEUE")
					.toArray(new DocumentEntry[0])) {
				for (DocumentDetailEntry detailEntry : docEntry.getDocumentDetails()) {
					// The set removes repeats. If items ["d1","d2"] both belong to document A, the
					// result is just {A}.
					if (itemIs.contains(detailEntry.getDocumentDetail().getId())) {
						documentIds.add(docEntry.getDocumentInfo().getId());
					}
				}
			}
		}
		return SUCCESS;
	}

	private Set<String> documentIds;
	@Autowired
	private IDocumentInfoQueueFactory documentInfoQueueFactory;

	private String[] items;
}

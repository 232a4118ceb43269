/*
 * A final DocumentInfo comparator that takes all of its ordering from BaseComparator and adds no
 * members.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IDocumentInfoComparator;
import com.elnolin.eatery.work.bo.DocumentInfo;

import java.util.Comparator;

public final class DocumentComparator extends BaseComparator<DocumentInfo> implements IDocumentInfoComparator, Comparator<DocumentInfo> {
}

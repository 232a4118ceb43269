package com.elnolin.eatery.print;

import com.elnolin.eatery.work.bo.DocumentInfo;

import java.util.Comparator;

/**
 * 打印文档的排序器
 */
public interface IDocumentInfoComparator extends Comparator<DocumentInfo> {
}

package com.elnolin.protocol.domain.item;

import java.util.List;

/**
 * 保存结果: the records of a Save or InitializeResult that were stored, so the sender can drop
 * them from its wait list.
 */
public class SaveResult extends AbstractResultItem {

    private static final long serialVersionUID = 1L;

    public SaveResult(boolean success, List<ResultItem> items) {
        super(success, items);
    }
}

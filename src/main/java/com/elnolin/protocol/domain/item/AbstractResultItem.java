package com.elnolin.protocol.domain.item;

import com.elnolin.protocol.core.domain.IProtocolItem;

import java.util.List;

/**
 * An item that answers a bag item with the records the receiver stored.
 */
public abstract class AbstractResultItem implements IProtocolItem {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private List<ResultItem> items;

    protected AbstractResultItem(boolean success, List<ResultItem> items) {
        this.success = success;
        this.items = items;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<ResultItem> getItems() {
        return items;
    }
}

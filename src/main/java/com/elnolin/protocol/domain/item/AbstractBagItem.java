package com.elnolin.protocol.domain.item;

import com.elnolin.protocol.core.domain.IProtocolItem;

import java.util.List;

/**
 * An item that carries a batch of objects to be stored by the receiver.
 */
public abstract class AbstractBagItem implements IProtocolItem {

    private static final long serialVersionUID = 1L;

    private List<ObjectItem> items;

    protected AbstractBagItem(List<ObjectItem> items) {
        this.items = items;
    }

    public List<ObjectItem> getItems() {
        return items;
    }
}

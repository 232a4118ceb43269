package com.elnolin.protocol.domain.item;

import java.util.List;

/**
 * 保存数据: a batch of changed records sent to the other side.
 */
public class Save extends AbstractBagItem {

    private static final long serialVersionUID = 1L;

    public Save(List<ObjectItem> items) {
        super(items);
    }
}

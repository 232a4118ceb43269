package com.elnolin.protocol.domain.item;

import java.util.List;

/**
 * 初始化数据: a batch of the shop's records the server sends after an init login.
 */
public class InitializeResult extends AbstractBagItem {

    private static final long serialVersionUID = 1L;

    public InitializeResult(List<ObjectItem> items) {
        super(items);
    }
}

package com.elnolin.protocol.core.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the sorts a protocol understands: code to class. Subclasses register their sorts in
 * the constructor.
 */
public class ProtocolRegist {

    private final Map<Integer, Class<? extends IProtocolSort>> sorts = new HashMap<Integer, Class<? extends IProtocolSort>>();

    /**
     * A code registered twice keeps the class given last.
     */
    protected void regirstSort(Integer code, Class<? extends IProtocolSort> sortClass) {
        this.sorts.put(code, sortClass);
    }
}

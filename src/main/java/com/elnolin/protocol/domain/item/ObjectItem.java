package com.elnolin.protocol.domain.item;

import java.io.Serializable;

/**
 * One object carried in a bag item, with the bytes and name of its file when it has one (an
 * attachment's image, for example).
 */
public class ObjectItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object item;

    private byte[] file;

    private String fileName;

    public ObjectItem(Object item, byte[] file, String fileName) {
        this.item = item;
        this.file = file;
        this.fileName = fileName;
    }

    public Object getItem() {
        return item;
    }

    public byte[] getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }
}

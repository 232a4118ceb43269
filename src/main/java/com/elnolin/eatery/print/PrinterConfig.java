/*
 * Serializable and cloneable settings for one printer: port, delay, id, context id, mode, beep
 * flag, charset and retry count. equals and hashCode use only port, delayTime, id and retryTimes,
 * so configs that differ only in context id, mode, beep or charset compare equal and hash alike.
 * toString prints the same four fields. clone is a shallow field copy, which is enough because
 * every field is a string, a primitive or a Short.
 */
package com.elnolin.eatery.print;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * the context to print
 */
public class PrinterConfig implements Serializable, Cloneable {
    private static final long serialVersionUID = 9060264033991888220L;

    /**
     * Compared in equals; the setter's parameter and the toString label both call it code.
     */
    private String port;
    private int delayTime;
    private String id;
    private String contextId;
    /**
     * 使用的打印机模式
     */
    private Short printerMode;

    /**
     * 是否需要声音响
     */
    private boolean printerBeep = false;
    /**
     * 打印编码
     */
    private String charSet = "GBK";
    /**
     * Included in both equality and hashing, like delayTime.
     */
    private int retryTimes;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloneable is implemented, so Object.clone copies every field value and doesn't throw for
        // this class.
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing runtime classes means a subclass instance never equals a plain PrinterConfig,
        // which keeps equals symmetric.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        PrinterConfig pc = (PrinterConfig) obj;
        // Two null ports count as equal, while null against a non-null port does not.
        if (this.port == null) {
            if (pc.port != null) {
                return false;
            }
        } else if (!this.port.equals(pc.port)) {
            return false;
        }
        if (this.delayTime != pc.delayTime) {
            return false;
        }
        if (this.id == null) {
            if (pc.id != null) {
                return false;
            }
        } else if (!this.id.equals(pc.id)) {
            return false;
        }
        if (this.retryTimes != pc.retryTimes) {
            return false;
        }
        return true;
    }

    /**
     * @return the port
     */
    public String getPort() {
        return this.port;
    }

    /**
     * @return the delayTime
     */
    public int getDelayTime() {
        return this.delayTime;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * A boxed Short with no default, so this returns null until it is set.
     */
    public Short getPrinterMode() {
        return this.printerMode;
    }

    /**
     * @return the retryTimes
     */
    public int getRetryTimes() {
        return this.retryTimes;
    }


    @Override
    public int hashCode() {
        // Folds the same four fields equals compares, which keeps the two consistent; with every
        // field null or zero the result is 1·31⁴ = 923521.
        int prime = 31;
        int result = 1;
        result = prime * result + ((this.port == null) ? 0 : this.port.hashCode());
        result = prime * result + this.delayTime;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + this.retryTimes;
        return result;
    }

    /**
     * @param code the port to set
     */
    public void setPort(String code) {
        this.port = code;
    }

    /**
     * @param delayTime the delayTime to set
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPrinterMode(Short printerMode) {
        this.printerMode = printerMode;
    }

    /**
     * @param retryTimes the retryTimes to set
     */
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // contextId, printerMode, printerBeep and charSet are left out of this text.
        builder.append("PrinterConfig [code=");
        builder.append(this.port);
        builder.append(", delayTime=");
        builder.append(this.delayTime);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", retryTimes=");
        builder.append(this.retryTimes);
        builder.append("]");
        return builder.toString();
    }

    /**
     * @return the contextId
     */
    public String getContextId() {
        return this.contextId;
    }

    /**
     * @param contextId the contextId to set
     */
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    /**
     * False unless set, because the field starts false.
     */
    public boolean isPrinterBeep() {
        return this.printerBeep;
    }

    public void setPrinterBeep(boolean printerBeep) {
        this.printerBeep = printerBeep;
    }

    public String getCharSet() {
        return this.charSet;
    }

    /**
     * Only a non-null, supported charset name replaces the value; otherwise the previous one, GBK
     * by default, stays. Illegal names make isSupported throw, and that is swallowed silently.
     */
    public void setCharSet(String charSet) {
        try {
            if (charSet != null) {
                if (Charset.isSupported(charSet)) {
                    this.charSet = charSet;
                }
            }
        } catch (Exception e) {
        }
    }

}

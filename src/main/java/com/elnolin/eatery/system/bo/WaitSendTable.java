/*
 * Bean for an entry with a kind, a name and a status. The status takes one of two constants:
 * waiting to send (0) or sent (1).
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class WaitSendTable extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Status values are boxed Shorts, so test a status with STATUS_WAITSEND.equals(status), not
     * ==.
     */
    public static final Short STATUS_WAITSEND = Short.valueOf((short) 0);

    public static final Short STATUS_SENDED = Short.valueOf((short) 1);

    private Short kind;

    private String name;

    private Short status;

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }
}

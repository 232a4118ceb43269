/*
 * Holds a Short cmd code, three string parameters and a Short isServer flag, all stored and
 * returned as given.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

public class WaitOrderList extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private Short cmd;

    /**
     * param1 to param3 are untyped strings whose meaning this class does not fix, so reader and
     * writer must agree on it for each cmd value.
     */
    private String param1;

    private String param2;

    private String param3;

    private Short isServer;

    public Short getCmd() {
        return cmd;
    }

    public void setCmd(Short cmd) {
        this.cmd = cmd;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public Short getIsServer() {
        return isServer;
    }

    public void setIsServer(Short isServer) {
        this.isServer = isServer;
    }
}

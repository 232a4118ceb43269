/*
 * Holds two strings, pwd and bindCode, stored and returned exactly as given; nothing here encodes,
 * trims or checks them.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class ShopBind extends Base {

    private static final long serialVersionUID = 1L;

    private String pwd;

    private String bindCode;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }
}

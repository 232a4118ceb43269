/*
 * Bean extending Base with two strings, logoName and logoPath, stored and returned as set; nothing
 * here checks or loads the path.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class Agent extends Base {

    private static final long serialVersionUID = 1L;

    private String logoName;

    private String logoPath;

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }
}

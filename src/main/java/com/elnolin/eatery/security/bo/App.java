/*
 * Bean extending Base holding fileServerIP and lang as strings, returned exactly as set with no
 * parsing or validation.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class App extends Base {

    private static final long serialVersionUID = 1L;

    private String fileServerIP;

    private String lang;

    public String getFileServerIP() {
        return fileServerIP;
    }

    public void setFileServerIP(String fileServerIP) {
        this.fileServerIP = fileServerIP;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

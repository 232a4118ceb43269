/*
 * Links a raw material (rawId) to a logo (logoId) and stores the logo's name alongside it. The
 * name is not looked up from the id, so the caller keeps the two consistent.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class RawLogo extends Base {

    private static final long serialVersionUID = 1L;

    private String logoName;

    private String logoId;

    private String rawId;

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }
}

/*
 * Login sort for an already initialised shop. It holds three UTF-8 text fields, appId, bindCode
 * and loginValue, joined by '|' bytes, with the last field running to the end of the stream. read
 * must take the fields in the order write puts them.
 */
package com.elnolin.protocol.domain.sort;

import com.elnolin.protocol.core.util.StreamHelper;
import lombok.Lombok;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 门店登录: logs an initialised shop in by its id, bound to this machine's MAC.
 */
public class Login implements ILogin {

    private static final long serialVersionUID = 1L;

    public static final Integer sortCode = 3;

    /** 门店号 */
    private String appId;

    /** 绑定码(MAC) */
    private String bindCode;

    /** 程序版本 */
    private Double loginValue;

    public Login() {
    }

    public Login(final String appId, final String bindCode, final Double loginValue) {
        this.appId = appId;
        this.bindCode = bindCode;
        this.loginValue = loginValue;
    }

    public String getAppId() {
        return appId;
    }

    public String getBindCode() {
        return bindCode;
    }

    public Double getLoginValue() {
        return loginValue;
    }

    // 字段之间以 '|' (124) 分隔
    @Override
    public void read(final InputStream in) {
        this.appId = StreamHelper.readString(in, 124);
        this.bindCode = StreamHelper.readString(in, 124);
        final String value = StreamHelper.readString(in);
        // An empty last field becomes null, and text that is not a number makes Double.valueOf
        // throw.
        this.loginValue = value == null ? null : Double.valueOf(value);
    }

    @Override
    public void write(final OutputStream out) {
        try {
            StreamHelper.writeString(out, this.appId);
            // The delimiters are written even for null fields, so read still finds three fields. A
            // null bindCode writes no bytes and reads back as null.
            out.write(124);
            StreamHelper.writeString(out, this.bindCode);
            out.write(124);
            StreamHelper.writeString(out, this.loginValue == null ? null : String.valueOf(this.loginValue));
        } catch (final Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
}

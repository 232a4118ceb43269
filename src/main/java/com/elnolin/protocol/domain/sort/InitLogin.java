/*
 * Login sort for a shop's first login. It holds four text fields written as UTF-8 and separated by
 * '|' bytes, and the last field runs to the end of the stream. write and read handle the fields in
 * the same order: shopId, deviceCode, mac, then loginValue. A change to one method needs the same
 * change to the other.
 */
package com.elnolin.protocol.domain.sort;

import com.elnolin.protocol.core.util.StreamHelper;
import lombok.Lombok;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 初始化登录: first login of a shop by its code and init key. The server answers with the shop's
 * data as InitializeResult items.
 */
public class InitLogin implements ILogin {

    private static final long serialVersionUID = 1L;

    public static final Integer sortCode = 4;

    /** 门店编码 */
    private String shopId;

    /** 初始化密钥 */
    private String deviceCode;

    private String mac;

    /** 程序版本 */
    private Double loginValue;

    public InitLogin() {
    }

    public InitLogin(final String shopId, final String deviceCode, final String mac, final Double loginValue) {
        this.shopId = shopId;
        this.deviceCode = deviceCode;
        this.mac = mac;
        this.loginValue = loginValue;
    }

    public String getShopId() {
        return shopId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getMac() {
        return mac;
    }

    public Double getLoginValue() {
        return loginValue;
    }

    // 字段之间以 '|' (124) 分隔
    @Override
    public void read(final InputStream in) {
        this.shopId = StreamHelper.readString(in, 124);
        this.deviceCode = StreamHelper.readString(in, 124);
        this.mac = StreamHelper.readString(in, 124);
        // The last field has no trailing delimiter, so it is read to the end of the stream. An
        // empty field comes back null and gives a null version, while text that is not a number
        // makes Double.valueOf throw NumberFormatException.
        final String value = StreamHelper.readString(in);
        this.loginValue = value == null ? null : Double.valueOf(value);
    }

    @Override
    public void write(final OutputStream out) {
        try {
            StreamHelper.writeString(out, this.shopId);
            // Field values must not contain the '|' byte (124) themselves, or read splits the
            // field at it and every later field shifts.
            out.write(124);
            StreamHelper.writeString(out, this.deviceCode);
            out.write(124);
            StreamHelper.writeString(out, this.mac);
            out.write(124);
            StreamHelper.writeString(out, this.loginValue == null ? null : String.valueOf(this.loginValue));
        } catch (final Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
}

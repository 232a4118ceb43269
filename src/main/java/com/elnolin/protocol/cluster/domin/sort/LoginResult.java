/*
 * Login reply message with sort code 21, holding a success flag and a text message; write emits
 * one flag byte and then the string, and read consumes them in that same order.
 */
package com.elnolin.protocol.cluster.domin.sort;

import com.elnolin.protocol.core.domain.IProtocolSort;
import com.elnolin.protocol.core.util.StreamHelper;
import lombok.Lombok;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 登陆结果
 */
public class LoginResult implements IProtocolSort {

    private static final long serialVersionUID = 1L;

    public static final Integer sortCode = 21;

    private boolean success;

    private String message;

    public LoginResult() {

    }

    public LoginResult(final boolean success, final String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(final boolean success) {
        this.success = success;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public void read(final InputStream in) {
        try {
            // Only byte 1 means success: write sends 2 for failure, and any other value reads as
            // false, including -1 at end of stream.
            this.success = in.read() == 1;
            this.message = StreamHelper.readString(in);
        } catch (final Throwable e) {
            // sneakyThrow rethrows checked I/O errors without wrapping them, since read declares
            // no checked exceptions.
            throw Lombok.sneakyThrow(e);
        }
    }

    @Override
    public void write(final OutputStream out) {
        try {
            // Failure is written as 2 rather than 0, so the flag byte is never zero.
            out.write(this.success ? 1 : 2);// 1成功  2失败
            StreamHelper.writeString(out, this.message);
        } catch (final Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
}

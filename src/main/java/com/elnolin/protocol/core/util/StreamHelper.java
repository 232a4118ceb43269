package com.elnolin.protocol.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes UTF-8 text fields of protocol sorts. A null string is written as no bytes, and
 * an empty field reads back as null.
 */
public final class StreamHelper {

    private StreamHelper() {
    }

    /**
     * Reads up to the delimiter byte, which is consumed and not returned, or to the end of the
     * stream.
     */
    public static String readString(InputStream in, int delimiter) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = in.read()) != -1 && b != delimiter) {
                bytes.write(b);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return toString(bytes);
    }

    /**
     * Reads everything left in the stream.
     */
    public static String readString(InputStream in) {
        return readString(in, -1);
    }

    public static void writeString(OutputStream out, String value) throws IOException {
        if (value != null) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String toString(ByteArrayOutputStream bytes) {
        if (bytes.size() == 0) {
            return null;
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}

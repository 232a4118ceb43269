package com.elnolin.protocol.cluster.domin.sort;

import com.elnolin.protocol.core.domain.IProtocolSort;
import com.elnolin.protocol.core.util.StreamHelper;
import lombok.Lombok;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 登陆
 */
public class Login implements IProtocolSort {

    private static final long serialVersionUID = 1L;

    /**
     * Code that identifies this message type. LoginResult uses 21 and LoginNotify uses 22.
     */
    public static final Integer sortCode = 20;

    private String groupId;//组码

    private String mac;//当前机器mac地址

    private String ip;//当前机器ip

    private int port;//端口

    private int type;//类型

    private String version;//当前程序版本号

    private String serverRoot;

    /**
     * @return the serverRoot
     */
    public String getServerRoot() {
        return serverRoot;
    }

    /**
     * @param serverRoot the serverRoot to set
     */
    public void setServerRoot(final String serverRoot) {
        this.serverRoot = serverRoot;
    }

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @param ip the ip to set
     */
    public void setIp(final String ip) {
        this.ip = ip;
    }

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * @param mac the mac to set
     */
    public void setMac(final String mac) {
        this.mac = mac;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(final int port) {
        this.port = port;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(final int type) {
        this.type = type;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(final String version) {
        this.version = version;
    }

    // 字段之间以 '|' (124) 分隔
    @Override
    public void read(final InputStream in) {
        // Fields are read in the same order that write emits them: groupId, ip, mac, port, type,
        // version, serverRoot. A value that contains '|' would shift every later field.
        this.groupId = StreamHelper.readString(in, 124);

        this.ip = StreamHelper.readString(in, 124);

        this.mac = StreamHelper.readString(in, 124);

        // Port and type travel as decimal text. A non-numeric or empty value makes parseInt throw
        // NumberFormatException.
        this.port = Integer.parseInt(StreamHelper.readString(in, 124));

        this.type = Integer.parseInt(StreamHelper.readString(in, 124));

        this.version = StreamHelper.readString(in, 124);

        // serverRoot is the last field and has no trailing '|', so it is read with the
        // delimiter-free readString.
        this.serverRoot = StreamHelper.readString(in);

    }

    @Override
    public void write(final OutputStream out) {
        // This order must mirror read. Swapping or inserting a field breaks parsing on the
        // receiving side.
        try {
            StreamHelper.writeString(out, this.groupId);
            out.write(124);

            StreamHelper.writeString(out, this.ip);
            out.write(124);

            StreamHelper.writeString(out, this.mac);
            out.write(124);

            StreamHelper.writeString(out, String.valueOf(this.port));
            out.write(124);

            StreamHelper.writeString(out, String.valueOf(this.type));
            out.write(124);

            StreamHelper.writeString(out, this.version);
            out.write(124);

            StreamHelper.writeString(out, this.serverRoot);

        } catch (final Throwable e) {
            // write declares no checked exceptions, so an IOException from out.write is rethrown
            // unchanged rather than wrapped.
            throw Lombok.sneakyThrow(e);
        }
    }
}

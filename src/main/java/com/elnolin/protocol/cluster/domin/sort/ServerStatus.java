package com.elnolin.protocol.cluster.domin.sort;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.elnolin.protocol.core.domain.IProtocolSort;

import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

/**
 * Status figures of a server, written with Hessian in a fixed positional order.
 */
public class ServerStatus implements IProtocolSort {

    private static final long serialVersionUID = 1L;

    public static final Integer sortCode = 30;

    private int shopNum;

    private int connectNum;

    private double cpuRatio;

    private long totalMemory;

    private long freeMemory;

    private long maxMemory;

    private String osName;

    private long totalMemorySize;

    private long usedMemory;

    private int totalThread;

    /**
     * @return the shopNum
     */
    public int getShopNum() {
        return this.shopNum;
    }

    /**
     * @param shopNum the shopNum to set
     */
    public void setShopNum(final int shopNum) {
        this.shopNum = shopNum;
    }

    /**
     * @return the cpuRatio
     */
    public double getCpuRatio() {
        return this.cpuRatio;
    }

    /**
     * @param cpuRatio the cpuRatio to set
     */
    public void setCpuRatio(final double cpuRatio) {
        this.cpuRatio = cpuRatio;
    }

    /**
     * @return the totalMemory
     */
    public long getTotalMemory() {
        return this.totalMemory;
    }

    /**
     * @param totalMemory the totalMemory to set
     */
    public void setTotalMemory(final long totalMemory) {
        this.totalMemory = totalMemory;
    }

    /**
     * @return the freeMemory
     */
    public long getFreeMemory() {
        return this.freeMemory;
    }

    /**
     * @param freeMemory the freeMemory to set
     */
    public void setFreeMemory(final long freeMemory) {
        this.freeMemory = freeMemory;
    }

    /**
     * @return the maxMemory
     */
    public long getMaxMemory() {
        return this.maxMemory;
    }

    /**
     * @param maxMemory the maxMemory to set
     */
    public void setMaxMemory(final long maxMemory) {
        this.maxMemory = maxMemory;
    }

    /**
     * @return the osName
     */
    public String getOsName() {
        return this.osName;
    }

    /**
     * @param osName the osName to set
     */
    public void setOsName(final String osName) {
        this.osName = osName;
    }

    /**
     * @return the totalMemorySize
     */
    public long getTotalMemorySize() {
        return this.totalMemorySize;
    }

    /**
     * @param totalMemorySize the totalMemorySize to set
     */
    public void setTotalMemorySize(final long totalMemorySize) {
        this.totalMemorySize = totalMemorySize;
    }

    /**
     * @return the usedMemory
     */
    public long getUsedMemory() {
        return this.usedMemory;
    }

    /**
     * @param usedMemory the usedMemory to set
     */
    public void setUsedMemory(final long usedMemory) {
        this.usedMemory = usedMemory;
    }

    /**
     * @return the totalThread
     */
    public int getTotalThread() {
        return this.totalThread;
    }

    /**
     * @return the connectNum
     */
    public int getConnectNum() {
        return this.connectNum;
    }

    /**
     * @param connectNum the connectNum to set
     */
    public void setConnectNum(final int connectNum) {
        this.connectNum = connectNum;
    }

    /**
     * @param totalThread the totalThread to set
     */
    public void setTotalThread(final int totalThread) {
        this.totalThread = totalThread;
    }

    @Override
    @SneakyThrows
    public void read(final InputStream in) {
        // A new Hessian2Input wraps the stream on each call. osName comes back last, matching
        // write, even though it is declared before totalMemorySize.
        final Hessian2Input input = new Hessian2Input(in);

        this.shopNum = input.readInt();

        this.connectNum = input.readInt();

        this.cpuRatio = input.readDouble();

        this.totalMemory = input.readLong();

        this.freeMemory = input.readLong();

        this.maxMemory = input.readLong();

        this.totalMemorySize = input.readLong();

        this.usedMemory = input.readLong();

        this.totalThread = input.readInt();

        this.osName = input.readString();

    }

    @Override
    @SneakyThrows
    public void write(final OutputStream out) {
        // The order is two ints, a double, five longs, an int, then a string. Values are
        // positional, so a reorder misassigns fields or fails on a type mismatch in read.
        final Hessian2Output output = new Hessian2Output(out);

        output.writeInt(this.shopNum);

        output.writeInt(this.connectNum);

        output.writeDouble(this.cpuRatio);

        output.writeLong(this.totalMemory);

        output.writeLong(this.freeMemory);

        output.writeLong(this.maxMemory);

        output.writeLong(this.totalMemorySize);

        output.writeLong(this.usedMemory);

        output.writeInt(this.totalThread);

        output.writeString(this.osName);

        // Hessian2Output buffers internally. Without flush the bytes may never reach out.
        output.flush();
    }

    /**
     * 比较门店数
     *
     * @param target
     * @return
     */
    public boolean usedMoreThan(final ServerStatus target) {
        // A missing comparison target counts as this server holding more shops.
        if (target == null) {
            return true;
        }

        // Only shop counts are compared, strictly. For example, 6 against 5 gives true, and 5
        // against 5 gives false.
        return target.getShopNum() < this.shopNum;
    }

}

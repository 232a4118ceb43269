/*
 * Connects to a printer over TCP and hands out buffered input and output streams on that
 * connection. Neither getter opens the socket until one of them is first called. open() uses a
 * double-checked null test on the volatile socket field, and the lock is the interned string form
 * of the address. close() shuts down output, then input, then the socket, and logs each failure
 * instead of throwing it. equals, hashCode and toString all go by the current socket, so their
 * results change as the port opens and closes.
 */
package com.elnolin.eatery.print.pos;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * @description socket到Print的端口
 */
public class SocketPrintPort extends AbstractPort {

    private static final Logger logger = LoggerFactory.getLogger(SocketPrintPort.class);

    private InputStream inputStream = null;

    private OutputStream outputStream = null;

    /**
     * Null means not connected. It is volatile so that the unlocked null checks in the getters and
     * in open() see a socket published by another thread.
     */
    private volatile Socket socket = null;

    public SocketPrintPort(SocketAddress host){
        super(host);
    }

    @Override
    public void close() {
        // Closing a port that is not open does nothing.
        if(socket!= null) {
            try {
                logger.debug("正在关闭端口 {} ...", this );
                // Each half is shut down in its own try, so a failure on one half still lets the
                // other half and socket.close() run.
                try{
                    socket.shutdownOutput();
                }
                catch(Exception e){
                    logger.error("关闭输出流错误：{}", e.getMessage());
                }
                try{
                    socket.shutdownInput();
                }
                catch(Exception e){
                    logger.error("关闭输入流错误：{}", e.getMessage());
                }

                socket.close();
                logger.debug("关闭端口 {} 完成.", this );
            } catch (IOException e) {
                logger.error("关闭端口失败! {} {}", this, e.getMessage());

            }
            finally{
                // The field is cleared even when close() threw, so the next getter call reconnects
                // instead of reusing a broken socket.
                socket = null;
            }
        }
    }

    @Override
    public InputStream getInputStream() {
        // A closed port reconnects here; a connect failure reaches the caller as an IOException,
        // thrown through @SneakyThrows although no checked exception is declared.
        if(socket == null) {
            open();
        }
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream(){
        if(socket == null) {
            open();
        }
        return outputStream;
    }

    /**
     * 打开端口
     */
    @SneakyThrows
    private void open(){
        if(socket != null) {
            return;
        }

        try {
            //并发控制,按地址先同步
            logger.info("正在打开端口: {} ......", this);
            // Equal address strings intern to the same object, so opens to one address by any port
            // instance run one at a time; the second null check lets a thread that waited on the
            // lock return once another thread has opened this port.
            synchronized(String.valueOf(getAddress()).intern()) {
                if(socket != null) {
                    return;
                }
                try {
                    SocketAddress host = getAddress();
                    Socket newSocket = new Socket();
                    logger.debug("打开端口...");
                    // The connect attempt gives up after 2000 ms.
                    newSocket.connect(host, 2000);
                    logger.debug("打开端口 {} 成功.", newSocket);
                    // With OOB inline on, urgent data arrives in the normal input stream instead
                    // of being discarded.
                    newSocket.setOOBInline(true);
                    // A blocked read throws SocketTimeoutException after 1000 ms, until setTimeout
                    // changes it.
                    newSocket.setSoTimeout(1000); //默认的超时时间
                    newSocket.setSendBufferSize(4096);
                    newSocket.setReceiveBufferSize(4096);
                    newSocket.setTcpNoDelay(true);
                    logger.debug("设置参数成功.");
                    // The streams are set before the socket, and the socket before refreshFlowControl. If any later
                    // step throws, close() below clears it again so a retry starts fresh.
                    //设置读和写
                    this.inputStream = new BufferedInputStream(newSocket.getInputStream());
                    this.outputStream = new BufferedOutputStream(newSocket.getOutputStream());
                    this.socket = newSocket;

                    refreshFlowControl();
                } catch (Throwable e) {
                    logger.error("打开网络连接失败：{}", getAddress(),e);
                    try {
                        close();
                    } catch (Throwable e1) {
                        logger.error("打开网络连接失败,关闭连接 ：{}", getAddress(), e);
                    }
                    // Callers only ever see an IOException: one is rethrown as it is, and any
                    // other Throwable is wrapped in a new one.
                    if (e instanceof IOException) {
                        throw (IOException)e;
                    } else {
                        throw new IOException(e);
                    }
                }
            }
            logger.info("端口已打开: {}", this);
        } catch (IllegalArgumentException e) {
            logger.error("打印机配置参数不正确:{}，{}，请检查网络参数!", this, e.getMessage());
            throw new IOException("MULTI_001117" + this, e);
        }
    }

    @Override
    @SneakyThrows
    public void setTimeout(int timeout) {
        logger.debug("Set Timeout: {}", Integer.valueOf(timeout));
        if(socket != null) {
            socket.setSoTimeout(timeout);
            logger.debug("Set Timeout {} end.", Integer.valueOf(socket.getSoTimeout()));
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((socket == null) ? 0 : socket.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SocketPrintPort other = (SocketPrintPort) obj;
        if (socket == null) {
            if (other.socket != null)
                return false;
        } else if (!socket.equals(other.socket))
            return false;
        return true;
    }

    @Override
    public String toString() {
        if(this.socket != null) {
            return String.valueOf(socket);
        }
        return super.toString();
    }

    @Override
    protected void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

}

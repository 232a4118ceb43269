/*
 * Receives comma-separated short ids over UDP, marks each one in ObjectChangedRegist, and forwards
 * the raw text through the listener's messageTemplate when one is set. The socket is bound in the
 * constructor, so a busy port fails during afterPropertiesSet. stop closes the socket to break the
 * blocking receive.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.eatery.offline.service.impl.ObjectChangedRegist;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import org.apache.commons.lang.StringUtils;

class DataChangeListenerRunnable implements Runnable {
    /**
     * Volatile so the receive loop sees the flag that stop sets on the destroying thread.
     */
    private volatile boolean stop;

    private DatagramSocket server;

    private int port;

    private DataChangeListener listener;

    public DataChangeListenerRunnable(DataChangeListener listener, int port) {
        try {
            this.listener = listener;
            stop = false;
            this.port = port;
            server = new DatagramSocket(this.port);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The flag is set before closing, so the SocketException from the pending receive is logged
     * and the loop then exits on its flag check.
     */
    public final void stop() {
        stop = true;
        server.close();
    }

    @Override
    public void run() {
        byte[] data = new byte[8192];
        DatagramPacket packet = new DatagramPacket(data, 0, data.length);
        ObjectChangedRegist regist = ObjectChangedRegist.getInstance();
        while (!stop) {
            try {
                server.receive(packet);
                // Decoded with the platform default charset, using only the bytes actually
                // received.
                String content = new String(packet.getData(), 0,
                        packet.getLength());
                if (listener.logger.isDebugEnabled()) {
                    listener.logger.debug(String.format(
                            "received data: %s byte, content: %s", new Object[]{
                                    packet.getLength(), content}));
                }
                if (!StringUtils.isEmpty(content)) {
                    // Every token is parsed before any id is marked. For "3,x" nothing is marked
                    // and the datagram is dropped with a warning; "3,17" marks 3 and 17.
                    String[] temp = content.split(",");
                    short[] ids = new short[temp.length];
                    for (int i = 0; i < temp.length; i++) {
                        ids[i] = Short.parseShort(temp[i]);
                    }
                    for (short id : ids) {
                        regist.markChanged(id);
                    }
                    // The original text is forwarded, not the parsed ids.
                    if (listener.messageTemplate != null) {
                        listener.messageTemplate.send(content);
                    }
                }
            } catch (NumberFormatException e) {
                listener.logger.warn("DataChangeListener.receive() ignored malformed data", e);
            } catch (SocketException e) {
                listener.logger.warn("DataChangeListener.receive()", e);
            } catch (IOException e) {
                listener.logger.warn("DataChangeListener.receive()", e);
            }
        }
    }

    // 原样抛出异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast goes unchecked and the
        // original Throwable, checked or not, propagates without wrapping; the caller's throw only
        // satisfies the compiler.
        throw (T) thrown;
    }
}

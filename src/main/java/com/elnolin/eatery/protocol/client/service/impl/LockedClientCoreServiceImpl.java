/*
 * Wraps the wait-send service so that saving server batches, confirming sends and refreshing temp
 * records never overlap, each taking one ReentrantLock, and runs sends on new threads without
 * holding it. The volatile flags inProcess and sendingNew mark a full send and a new-records send
 * in flight: a full send makes both send methods return at once, while a new-records send blocks
 * only another new-records send. Each send first moves temp records into the wait queue, then
 * inspects the session's write queue, then starts its worker thread. Full sends are also throttled
 * by lastSendTime to one per 30 seconds.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.core.IKeepClassName;
import com.elnolin.eatery.protocol.client.service.IClientCoreService;
import com.elnolin.protocol.domain.item.AbstractResultItem;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequestQueue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockedClientCoreServiceImpl implements IKeepClassName, IClientCoreService {

    static final Logger logger = LoggerFactory.getLogger(LockedClientCoreServiceImpl.class);

    /**
     * Shared by the store, confirm and refresh calls only; the worker threads send without it, so
     * a batch arriving from the server can be saved while records go out.
     */
    private Lock lock = new ReentrantLock();
    com.elnolin.eatery.protocol.client.service.IWaitSendService waitSendService;
    /**
     * True from the start of a full send until its worker ends; sendNewRecords and
     * sendNewZMRecords return while it is set.
     */
    volatile boolean inProcess = false;
    volatile boolean sendingNew = false;
    /**
     * 0 at start, so the first sendRecords always passes the 30 s check; stamped when a full send
     * thread ends.
     */
    long lastSendTime = 0;

    public void setWaitSendService(com.elnolin.eatery.protocol.client.service.IWaitSendService waitSendService) {
        this.waitSendService = waitSendService;
    }

    @Override
    public void confirmSend(AbstractResultItem item) {
        lock.lock();
        try {
            waitSendService.confirmSend(item);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public SaveResult saveInitialize(InitializeResult ir) {
        lock.lock();
        try {
            return waitSendService.saveInitializeResult(ir);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public SaveResult save(Save save) {
        lock.lock();
        try {
            return waitSendService.saveSave(save);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void sendNewRecords(final IoSession session) {
        // Unsynchronised early exits for the common busy case; the same flags are checked again
        // under the monitor before anything changes.
        if (inProcess) {
            return;
        }
        if (sendingNew) {
            return;
        }
        logger.debug("sendNewRecords(IoSession) start");
        synchronized (this) {
            if (inProcess || sendingNew) {
                return;
            }
            // Set before the worker starts and still set when it runs, so a second caller returns
            // until the worker's finally clears it.
            sendingNew = true;
            boolean ready = false;
            try {
                refreshTempRecords();
                clearQueue(session);
                ready = true;
            } finally {
                // If refresh throws, the flag is released and the exception goes to the caller
                // without a worker being started.
                if (!ready) {
                    sendingNew = false;
                }
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendingNew = true;
                    try {
                        waitSendService.sendNewRecords(session);

                        logger.debug("sendRecords(IoSession) inner sendRecords end");
                    } finally {
                        sendingNew = false;
                    }
                }
            }).start();
        }
        logger.debug("sendNewRecords(IoSession) end");
    }

    /**
     * Follows sendNewRecords, but sendingNew is cleared as soon as the refresh ends, before its
     * worker starts, and the flags are not checked again under the monitor.
     */
    public void sendNewZMRecords(final IoSession session) {
        if (inProcess) {
            return;
        }
        if (sendingNew) {
            return;
        }
        logger.debug("sendNewZMRecords(IoSession) start");
        synchronized (this) {
            sendingNew = true;
            try {
                refreshTempZMRecords();
                clearQueue(session);
            } finally {
                sendingNew = false;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendingNew = true;
                    try {
                        waitSendService.sendNewRecords(session);

                        logger.debug("sendNewZMRecords(IoSession) inner sendRecords end");
                    } finally {
                        sendingNew = false;
                    }
                }
            }).start();
        }
        logger.debug("sendNewZMRecords(IoSession) end");
    }

    private void refreshTempRecords() {
        lock.lock();
        try {
            waitSendService.refreshTempRecordToWaitSendRecord();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runs the same refresh as refreshTempRecords under the same lock.
     */
    private void refreshTempZMRecords() {
        lock.lock();
        try {
            waitSendService.refreshTempRecordToWaitSendRecord();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void sendRecords(final IoSession session) {
        logger.debug("sendRecords(IoSession) start");

        // If the last full send ended at t=100000 ms, a call at 120000 returns here and one at
        // 131000 goes on.
        if (System.currentTimeMillis() - lastSendTime < 30000) {
            logger.debug("sendRecords(IoSession) end no process");
            return;
        }

        // The check-and-set under the monitor lets only one caller start a full send; the rest
        // return.
        synchronized (this) {
            if (inProcess) {
                logger.debug("sendRecords(IoSession) end inProcess");
                return;
            }
            inProcess = true;
        }
        boolean ready = false;
        try {
            logger.debug("sendRecords(IoSession) refreshTempRecordToWaitSendRecord");
            refreshTempRecords();
            clearQueue(session);
            ready = true;
        } finally {
            if (!ready) {
                inProcess = false;
            }
        }

        // The worker sets inProcess again and clears it only in finally, after stamping
        // lastSendTime, so the next 30 s window starts when sending ends, even after a failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                inProcess = true;
                try {
                    logger.debug("sendRecords(IoSession) inner sendRecords start");
                    waitSendService.sendRecords(session);

                    logger.debug("sendRecords(IoSession) inner sendRecords end");
                } finally {
                    lastSendTime = System.currentTimeMillis();
                    inProcess = false;
                }
            }
        }).start();
    }

    /**
     * Same steps as sendRecords, but inProcess is tested and set outside the monitor and cleared
     * right after the refresh, so for the short span before the worker sets it again other sends
     * are not held off.
     */
    public void sendZMRecords(final IoSession session) {
        logger.debug("sendZMRecords(IoSession) start");

        if (System.currentTimeMillis() - lastSendTime < 30000) {
            logger.debug("sendZMRecords(IoSession) end no process");
            return;
        }

        if (inProcess) {
            logger.debug("sendZMRecords(IoSession) end inProcess");
            return;
        }
        inProcess = true;
        try {
            logger.debug("sendZMRecords(IoSession) refreshTempRecordToWaitSendRecord");
            refreshTempZMRecords();
        } finally {
            inProcess = false;
        }
        clearQueue(session);

        new Thread(new Runnable() {
            @Override
            public void run() {
                inProcess = true;
                try {
                    logger.debug("sendZMRecords(IoSession) inner sendZMRecords start");
                    waitSendService.sendRecords(session);

                    logger.debug("sendZMRecords(IoSession) inner sendZMRecords end");
                } finally {
                    lastSendTime = System.currentTimeMillis();
                    inProcess = false;
                }
            }
        }).start();
    }

    /**
     * Only reads the session's pending write queue and logs when it holds requests; nothing is
     * removed from it.
     */
    private void clearQueue(final IoSession session) {
        logger.debug("clear(IoSession) start");
        WriteRequestQueue q = session.getWriteRequestQueue();
        if (q != null && !q.isEmpty(session)) {
            logger.debug("clear(IoSession) clear");
        }
        logger.debug("clear(IoSession) end");
    }

    /**
     * Named form of the worker that sendNewRecords starts inline, reaching the owner's flags and
     * service through the owner field.
     */
    static class SendNewRecordsRunnable implements Runnable {

        final IoSession session;
        final LockedClientCoreServiceImpl owner;

        SendNewRecordsRunnable(LockedClientCoreServiceImpl owner,IoSession session){
            this.owner = owner;
            this.session = session;
        }


        @Override
        public void run() {
            // While this runs, further sendNewRecords calls return at once.
            owner.sendingNew = true;
            try{
                owner.waitSendService.sendNewRecords(session);
                LockedClientCoreServiceImpl.logger.debug("sendRecords(IoSession) inner sendRecords end");
            }finally{
                owner.sendingNew = false;
            }
        }

    }

    /**
     * Named form of the inline worker in sendRecords.
     */
    static class SendRecordsRunnable implements Runnable {

        final IoSession session;
        final LockedClientCoreServiceImpl owner;

        SendRecordsRunnable(LockedClientCoreServiceImpl owner,IoSession session){
            this.owner = owner;
            this.session = session;
        }

        @Override
        public void run() {
            // While this runs, sendRecords and sendNewRecords both return early.
            owner.inProcess = true;
            try{
                LockedClientCoreServiceImpl.logger.debug("sendRecords(IoSession) inner sendRecords start");
                owner.waitSendService.sendRecords(session);
                LockedClientCoreServiceImpl.logger.debug("sendRecords(IoSession) inner sendRecords end");
            }finally{
                // Stamped in finally, so the 30 s window restarts even when the send fails.
                owner.lastSendTime = System.currentTimeMillis();
                owner.inProcess = false;
            }
        }

    }
}

/*
 * Drains successfully printed documents from the "SUCCESS.QUEUE" queue on its own thread and
 * records their outcome. afterPropertiesSet starts the thread, and run idles until a
 * ContextRefreshedEvent sets the stopped flag, then takes entries one by one. Each entry updates
 * the print counter; entries whose change type has a positive action also get detail rows saved,
 * their print file passed to the file system with a dated printed path, and a timing row logged.
 * destroy interrupts the thread to end the loop.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IFileSystem;
import com.elnolin.eatery.print.IPersistentService;
import com.elnolin.eatery.print.IPrintCounter;
import com.elnolin.eatery.work.bo.Instance;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class SuccessQueueHandler implements Runnable, DisposableBean, InitializingBean, ApplicationListener<ContextRefreshedEvent> {
    /**
     * Used only inside run, formatting each timing column as hours, minutes, seconds and
     * milliseconds with no date part.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    private static final Logger logger = LoggerFactory.getLogger(SuccessQueueHandler.class);
    @Autowired
    private IDocumentInfoQueueFactory documentInfoQueueFactory;
    private Thread thread = null;
    @Autowired
    private IPersistentService persistentService;
    @Autowired
    private IFileSystem fileSystem;
    @Autowired
    private IPrintCounter printCounter;

    static {
      
        // Logged once when the class is initialised, so this column header comes before any row
        // written by run; its columns follow the order of the row log's arguments.
        logger.info("===================================================================================================================================================");
        logger.info("File name:\t" +
                "Operator time\t" +
                "PrintBill create time\t" +
                "Pointprintbill create time\t" +
                "File create time\t" +
                "Print time\t" +
                "Elapsed time\t" +
                "Retry count\t" +
                "Error type\t" +
                "Error message");
        logger.info("===================================================================================================================================================");

    }

    @Override
    public void run() {
        logger.info("SuccessQueueHandler run() start");

        // Waits in 10 ms steps until a context refresh sets stopped. An interrupt ends the wait
        // and is kept, so the loop below ends as well.
        while (!this.stopped && !Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // take blocks until an entry arrives. The interrupt from destroy ends the loop.
        BlockingQueue<?> queue = documentInfoQueueFactory.getQueue("SUCCESS.QUEUE");
        while (!Thread.interrupted()) {
            DocumentEntry documentInfoEntry = null;
            try {
                // The cast expects a DocumentEntry; any other element ends in the Throwable
                // handler below and is dropped.
                documentInfoEntry = (DocumentEntry) queue.take();
                // Counted before the action check, so entries that skip the rest are still
                // counted.
                printCounter.updatePrintCount(documentInfoEntry);

                ChangeType type = documentInfoEntry.getChangeType();
                // A zero or negative action skips saving, file handling and the timing row.
                if (type.getAction() > 0) {
                    persistentService.saveDetailEntries(documentInfoEntry.getDocumentInfo(), documentInfoEntry.getDocumentDetails());

                    String printFileName = documentInfoEntry.getDocumentInfo().getPrintFileName();
                    if (printFileName != null) {
                        // Every occurrence of "print" in the path becomes "printed/" plus today's
                        // ISO date, e.g. "/data/print/a.txt" becomes
                        // "/data/printed/yyyy-MM-dd/a.txt"; an I/O failure is logged and
                        // processing goes on.
                        String replace = printFileName.replace("print", String.format("printed/%tF", new Date()));
                        try {
                            fileSystem.appendFile(printFileName, replace);
                        } catch (IOException e) {
                            logger.error(e.getMessage(), e);
                        }
                    }

                    PrintBillEntry[] items = documentInfoEntry.getPointPrintBillEntry().getItems();
                    // Only the first bill item feeds the timing row, and only when it carries an
                    // instance.
                    if (items.length > 0) {
                        Instance instance = items[0].getInstance();
                        if (instance != null) {
                            // A missing timestamp becomes the epoch, so the elapsed column then
                            // shows the whole current time in milliseconds rather than a delay.
                            Date optime = new Date(instance.getOpTime() == null ? 0 : instance.getOpTime());
                            Date createTime4PrintBillEntry = new Date(items[0].getCreateTime() == null ? 0 : items[0].getCreateTime());
                            Date createTime4PrintBill = new Date(documentInfoEntry.getPointPrintBillEntry().getCreateTime() == null ? 0 : documentInfoEntry.getPointPrintBillEntry().getCreateTime());
                            Date createTime4File = new Date(documentInfoEntry.getCreateTime() == null ? 0 : documentInfoEntry.getCreateTime());
                            Date printTime = new Date(System.currentTimeMillis());

                            // Elapsed time is print time minus operation time in milliseconds: an
                            // operation at 12:00:00.000 printed at 12:00:01.250 logs 1250. Only
                            // the last segment of the file path is shown.
                            logger.info("{}:\t{}\t{}\t{}\t{}\t{}\t{}\t{}\t{}\t{}", printFileName == null ? null : new File(printFileName).getName(), timeFormat.format(optime),
                                    timeFormat.format(createTime4PrintBillEntry), timeFormat.format(createTime4PrintBill), timeFormat.format(createTime4File),
                                    timeFormat.format(printTime), printTime.getTime() - optime.getTime(),
                                    documentInfoEntry.getRetryCount(), "SUCCESS", documentInfoEntry.getErrorMessage());
                        }
                    }
                }

                try {
                    // A 10 nanosecond pause between entries; an interrupt here sets the flag again
                    // so the loop check ends the thread.
                    Thread.sleep(0, 10);
                } catch (Exception e) {
                    Thread.currentThread().interrupt();
                }
            } catch (InterruptedException e) {
                break;
            } catch (Throwable e) {
                logger.error(String.format("Success Queue Handler error: %s ", e.getMessage()), e);
            }
        }
        logger.info("SuccessQueueHandler run()  end");
    }

    private ThreadFactory threadFactory;

    @Autowired(required = true)
    public void setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public void destroy() {
        // The interrupt wakes run out of its sleep or take, ending the thread without waiting for
        // the queue to empty.
        thread.interrupt();
    }

    @Override
    public void afterPropertiesSet() {
        // Started during bean initialisation, but run holds back from the queue until the refresh
        // event arrives.
        thread = threadFactory.newThread(this);
        thread.setName("Print success handler thread");
        thread.start();
    }

    /**
     * Set to true by onApplicationEvent and read in run's wait loop; true ends the wait and lets
     * queue processing start. Volatile so the handler thread sees the write.
     */
    private volatile boolean stopped = false;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        stopped = true;
    }
}

/*
 * Runs a consumer thread that drains FAILURE.QUEUE. It saves each failed document with its error
 * message and printer name through persistentService. UNRECOVERABLE entries are then put on
 * SUCCESS.QUEUE; for the others, it logs a tab-separated timing row under the header the static
 * block prints once per class load. The thread starts in afterPropertiesSet but waits until a
 * ContextRefreshedEvent sets contextRefreshed before taking entries, and destroy interrupts it.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IPersistentService;
import com.elnolin.eatery.work.bo.Instance;

import java.io.File;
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

/**
 * 出错管理线程 把失败队列中文件信息存入数据库
 * 
 */
public class ErrorQueueHandler implements Runnable, DisposableBean, InitializingBean, ApplicationListener<ContextRefreshedEvent> {

    /**
     * Formats time of day only, to milliseconds, so a null time that fell back to 0 prints as the
     * epoch's time of day in the JVM's default zone.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    private static final Logger logger = LoggerFactory.getLogger(ErrorQueueHandler.class);

    private Thread thread = null;

    @Autowired
    private IDocumentInfoQueueFactory documentInfoQueueFactory;

    private ThreadFactory threadFactory;

    @Autowired
    private IPersistentService persistentService;

    
    static{
    	
    	//输出一次表头
    	//表头1---------------------
    	logger.info("===================================================================================================================================================");
    	//表头1---------------------
    	
    	//表头2---------------------
    	//文件名 操作时间 打印单创建时间 点打印单创建时间 文件创建时间 打印时间 打印耗时 重试次数 错误类型 错误信息
    	logger.info("File name:"
    			+"\t"+"Operator time"
    			+"\t"+"PrintBill create time"
    			+"\t"+"Pointprintbill create time"
    			+"\t"+"File create time"
    			+"\t"+"Print time"
    			+"\t"+"Elapsed time"
    			+"\t"+"Retry count"
    			+"\t"+"Error type"
    			+"\t"+"Error message"
    			);
    	//表头2---------------------
    	
    	//表头分割线
    	logger.info("===================================================================================================================================================");
    
    }
    
    
    @Autowired(required = true)
    public void setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    /**
     * Volatile because the event listener writes it on the publishing thread and the handler
     * thread reads it.
     */
    private volatile boolean contextRefreshed = false;
    
    @Override
    public void run() {
        logger.info("Error Queue Handler start");
        BlockingQueue<DocumentEntry> failureQueue = this.documentInfoQueueFactory.getQueue("FAILURE.QUEUE");
        BlockingQueue<DocumentEntry> successQueue = this.documentInfoQueueFactory.getQueue("SUCCESS.QUEUE");
        // Checks every 10 ms. An interrupt while waiting sets the flag again, so this loop exits
        // and the Thread.interrupted check below ends run without taking any entry.
        while (!contextRefreshed && !Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        while (!Thread.interrupted()) {
            try {
                DocumentEntry entry;
                try {
                    // Blocks until a failure arrives; an interrupt here ends the handler.
                    entry = failureQueue.take();
                } catch (InterruptedException e) {
                    break;
                }
                // Every entry is saved before it is sorted by error type; the printer name is null
                // when the entry has no printer.
                persistentService.saveDocumentPair(entry.getDocumentInfo(), entry.getErrorMessage(),
                        entry.getPrinter() != null ? entry.getPrinter().getName() : null);
                // Unrecoverable entries are passed on to the success queue and get no timing row;
                // continue also skips the short sleep.
                if (entry.getErrorType() == DocumentEntry.ErrorType.UNRECOVERABLE) {
                    successQueue.put(entry);
                    continue;
                } else {
                	
                	 String filename = entry.getDocumentInfo().getPrintFileName();
                	
                     // A row is logged only when the point print bill has at least one item and
                     // its first item has an Instance; otherwise the entry is saved and nothing
                     // else is done.
                     PrintBillEntry[] pbes = entry.getPointPrintBillEntry().getItems();
                     Instance temp;
                     if(pbes.length>0 && (temp = pbes[0].getInstance())!=null){
                    	
                        //operator time
                        Date operatorTime = new Date(  temp.getOpTime()==null?0l:temp.getOpTime()  );
                 	
                        //PrintBill creatime
                        PrintBillEntry pbe = pbes[0]; 
                        Date printBillCreateTime = new Date(  pbe.getCreateTime()==null?0l:pbe.getCreateTime()  );
                     
                     
                 	    //PointPrintBill createtime
                 	    Date pointPrintBillCreateTime = new Date(  entry.getPointPrintBillEntry().getCreateTime()==null?0l:entry.getPointPrintBillEntry().getCreateTime()  );
                 	
                 	    //fileCreateTime
                 	    Date fileCreateTime = new Date(  entry.getCreateTime()==null?0l:entry.getCreateTime()  );
                 	
                 	    //print time
                 	    Date printTime = new Date(System.currentTimeMillis());
            		    // Elapsed is now minus the operator time in ms: an operation at
            		    // 10:00:00.000 logged at 10:00:02.500 shows 2500. A null op time makes it
            		    // the full millis since the epoch.
            		    logger.info(
            				 "{}:\t{}\t{}\t{}\t{}\t{}\t{}\t{}\t{}\t{}"
            				,new File(filename).getName()
            				,timeFormat.format( operatorTime)
            				,timeFormat.format( printBillCreateTime )
            				,timeFormat.format( pointPrintBillCreateTime )
            				,timeFormat.format( fileCreateTime )
            				,timeFormat.format( printTime )
            				,printTime.getTime() - operatorTime.getTime()
            				,entry.getRetryCount()
            				,entry.getErrorType()
            				,entry.getErrorMessage()
            				);
                     }
                }

                try {
                    // An interrupt during this pause sets the flag again, so the next loop check
                    // stops the thread.
                    Thread.sleep(0, 10);
                } catch (Exception ex) {
                    Thread.currentThread().interrupt();
                }
            } catch (InterruptedException ex) {
                // Reached when an interrupt comes during successQueue.put.
                break;
            } catch (Throwable ex) {
                // Any other failure is logged and the loop goes on to the next entry; the failed
                // entry is not put back.
                logger.error(String.format("Error Queue Handler Error: %s ", ex.getMessage()), ex);
            }
        }
        logger.info("Error Queue Handler end");
    }

    @Override
    public void destroy() {
        this.thread.interrupt();
    }

    @Override
    public void afterPropertiesSet() {
        // Started during bean init, before the context refresh; the run loop holds work back until
        // onApplicationEvent fires.
        this.thread = this.threadFactory.newThread(this);
        this.thread.setName("Print error handler thread");
        this.thread.start();
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        this.contextRefreshed = true;
    }

}

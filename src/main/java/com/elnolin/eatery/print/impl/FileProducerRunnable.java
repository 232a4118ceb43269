/*
 * Runs a background worker that turns point print bill entries into rendered print documents. The
 * thread starts once the bean's properties are set, but it idles until the context refresh event
 * sets contextReady. It then takes entries from POINT_PRINT_BILL.QUEUE one at a time. For each
 * entry, createDocument builds a view object through a dynamic data provider, or through the
 * change type's default provider. It renders that object through the template service, writes the
 * XML, persists a DocumentEntry and puts it on DOCUMENTINFO.QUEUE and
 * PRINTABLE_DOCUMENTINFO.QUEUE. Exceptions for one entry go to the error handler and the loop goes
 * on; destroy interrupts the thread to stop it.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IFileSystem;
import com.elnolin.eatery.print.IPersistentService;
import com.elnolin.eatery.print.IPointPrintBillErrorHandler;
import com.elnolin.eatery.print.IPointPrintBillQueueFactory;
import com.elnolin.eatery.print.ITemplateService;
import com.elnolin.eatery.print.Priority;
import com.elnolin.eatery.print.adapter.IAdapterFactory;
import com.elnolin.eatery.print.adapter.IInstanceAdapter;
import com.elnolin.eatery.print.provider.IBackendPrintDataProvider;
import com.elnolin.eatery.print.provider.IDynamicDataProviderFactory;
import com.elnolin.eatery.print.provider.IInstanceAddPrintDataProvider;
import com.elnolin.eatery.print.provider.IInstancePrintDataProvider;
import com.elnolin.eatery.print.provider.IOrderChangeSeatPrintDataProvider;
import com.elnolin.eatery.print.provider.IOrderCombinePrintDataProvider;
import com.elnolin.eatery.print.vo.AbstractVO;
import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.Instance;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Spring drives the lifecycle through three callbacks: afterPropertiesSet starts the worker,
 * onApplicationEvent releases it to start work, and destroy stops it.
 */
public final class FileProducerRunnable implements Runnable, DisposableBean, InitializingBean, ApplicationListener<ContextRefreshedEvent> {

    /**
     * The logger.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /** The index. */
    private static final AtomicInteger index = new AtomicInteger();

    /** The data provider factory. */
    @Autowired(required = true)
    private IDynamicDataProviderFactory dataProviderFactory;

    /** The persistent layer. */
    @Autowired(required = true)
    private IPersistentService persistentService;

    /** The printer indexes. */
    private static final Map<String, AtomicInteger> printerIndexes = new HashMap<>();

    /** The cook produce queue factory. */
    @Autowired(required = true)
    private IPointPrintBillQueueFactory queueFactory;

    /** The template service. */
    @Autowired(required = true)
    private ITemplateService templateService;

    /** The adapter factory. */
    @Autowired(required = true)
    private IAdapterFactory adapterFactory;

    /** The base service. */
    @Autowired(required = true)
    private IBaseService baseService;

    /** The handler. */
    @Autowired(required = true)
    private IPointPrintBillErrorHandler handler;

    /** The document info queue. */
    @Autowired(required = true)
    private IDocumentInfoQueueFactory documentInfoQueueFactory;

    /** The file system. */
    @Autowired
    private IFileSystem fileSystem;

    /**
     * The operator thread.
     */
    private Thread thread;

    /**
     * Written by the thread that delivers the refresh event and polled by the worker, so volatile
     * is needed for the worker to see the write without locking. Until it turns true, run takes
     * nothing from the queue.
     */
    private volatile boolean contextReady = false;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public final void run() {

        logger.debug("run() - start");

        // Polls every 10 ms. If an interrupt arrives during the sleep, the flag is set again, so
        // the main loop's first check ends the thread before any entry is taken.
        while (!contextReady && !Thread.interrupted()) {
            try {
                Thread.sleep(10l);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        // Saved so the finally block below can put the original name back.
        final String threadName = Thread.currentThread().getName();
        Thread.currentThread().setName(String.format("File producer: %s ", "POINT_PRINT_BILL.QUEUE"));
        for (;;) {
            if (Thread.interrupted()) {
                break;
            }
            try {
                // Requests a pause of 0 ms and 10 ns on each outer pass. An interrupt here is set
                // again, so the inner loop's isInterrupted check breaks and the outer check then
                // ends the thread.
                Thread.sleep(0, 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            PointPrintBillEntry entry = null;
            try {
                // The queue is looked up once per outer pass. An interrupt ends the thread; anything
                // else thrown out of the inner loop is logged below, and the outer loop then looks
                // the queue up again.
                for (final BlockingQueue<PointPrintBillEntry> queue = queueFactory.getQueue("POINT_PRINT_BILL.QUEUE"); ;) {

                    // isInterrupted leaves the flag set, so after this break the outer loop's
                    // Thread.interrupted() still sees it and stops.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    // Blocks until an entry is available. An interrupt while waiting throws
                    // InterruptedException, which leaves both loops through the outer catch.
                    entry = queue.take();

                    try {
                        // 1) 寻找数据提供类
                        // 2) 填充数据
                        // 3) 生成文档
                        createDocument(getBaseService(), entry);
                    } catch (final InterruptedException e1) {
                        // Rethrown so that an interrupt while a document is being queued stops the
                        // worker instead of being reported as a failed entry.
                        throw e1;
                    } catch (Exception e1) {
                        // BizException is unchecked, since createDocument throws it without
                        // declaring it. VO, render and file failures therefore arrive here, and
                        // the entry goes to the error handler with the message before the next
                        // entry is taken.
                        logger.error("run()", e1);
                        getErrorHandler().handleError(entry, e1.getMessage());
                    } catch (final Throwable e1) {
                        // Errors are only logged; the entry is not passed to the error handler.
                        logger.error("write data error!", e1);
                    }
                }
            } catch (final InterruptedException e) {
                // Sets again the flag that the throw cleared, so the outer loop's first check ends
                // the thread.
                Thread.currentThread().interrupt();
            } catch (final Throwable e) {
                logger.error("File thread error: {}", e.getMessage());
            } finally {
                // Runs each time the inner loop is left, for whatever reason.
                Thread.currentThread().setName(threadName);
            }
        }

        logger.debug("run() - end");
    }

    /**
     * Creates the document, writes it to a file and puts it into the document queue.
     * 
     * @param service
     *        the service
     * @param entry
     *        the entry
     * @return always null
     */
    private String createDocument(final IBaseService service, final PointPrintBillEntry entry) throws InterruptedException {

        // Each failure surfaces as an unchecked BizException with its own code: building the VO,
        // rendering, and the file write, where I/O and security errors get separate codes. A null
        // VO is not treated as an error here.
        logger.debug("createDocument(IBaseService, Point, PointPrintBillEntry) - start");

        AbstractVO vo = null;
        try {
            // Wraps anything thrown while the VO is built, including a failing default provider.
            vo = createObject(service, entry);
        } catch (Exception e) {
            logger.error("createDocument(IBaseService, Point, PointPrintBillEntry)", e);
            throw new BizException("MULTI_001034", e);
        }
        String content2 = null;
        // With a null VO nothing is rendered and content2 stays null, which leads to the else
        // branch at the end.
        if (vo != null) {
            // A produce plan id of exactly "0" gives 2; any other value, null included, gives 3.
            // The value is passed as the last argument of renderTemplate.
            Short changreType = (short) ("0".equals(entry.getProducePlanPrinter().getProducePlanId()) ? 2 : 3);
            // The template's change type comes from the action code, not from
            // entry.getChangeType(), which selected the provider.
            content2 = templateService.renderTemplate(entry.getProducePlanPrinter().getEntityId(), vo, ChangeType.getChangeType(entry.getAction()), changreType);
            if (content2 == null) {
                throw new BizException("MULTI_001035");
            }
        }

        // 写入文件
        if (content2 != null) {
            String uuid = UUID.randomUUID().toString();
            // The random name keeps documents from overwriting each other. The first UUID
            // character, a hex digit, splits each printer folder into up to 16 subfolders, so a
            // UUID starting "3f2a" is written as print/<entityId>/<printerId>/3/3f2a....xml.
            String fileName = String.format("print/%s/%s/%s/%s.xml", entry.getProducePlanPrinter().getEntityId(), entry.getProducePlanPrinter().getPrinterId(), uuid
                    .substring(0, 1), uuid);
            try {
                fileSystem.writeFile(fileName, content2);
            } catch (IOException e) {
                logger.error("createDocument(IBaseService, Point, PointPrintBillEntry)", e);
                throw new BizException("MULTI_001036", e);
            } catch (SecurityException e) {
                logger.error("createDocument(IBaseService, Point, PointPrintBillEntry)", e);
                throw new BizException("MULTI_001037", e);
            }
            String printFileName = fileName;
            // Built only after the write returned, so the print file name it records refers to the
            // file just written.
            DocumentInfo documentInfo = createPreDocumentInfo(entry, printFileName);
            // Consumers that get the entry through the DocumentEntry find the document info and
            // the rendered text on it.
            entry.setDocumentInfo(documentInfo);
            entry.setTextContent(content2);
            final BlockingQueue<DocumentEntry> documentQueue = documentInfoQueueFactory.getQueue("DOCUMENTINFO.QUEUE");
            DocumentEntry documentEntry = new DocumentEntry();
            // Every document produced here is queued at normal priority.
            documentEntry.setPriority(Priority.NORMAL);
            documentEntry.setDocumentInfo(entry.getDocumentInfo());
            documentEntry.setConext(content2);
            // The change type copied here is entry.getChangeType(), while the billType in the
            // document info comes from the action code.
            documentEntry.setChangeType(entry.getChangeType());
            documentEntry.setPointPrintBillEntry(entry);
            // 持久化文档
            persistentService.saveEntry(documentEntry);
            // persistentService has already saved the entry at this point. The lines from here
            // only log the first item's instance when there is one, and change nothing that is
            // queued.
            Instance in = null;
            if (documentEntry.getPointPrintBillEntry().getItems() != null && documentEntry.getPointPrintBillEntry().getItems().length > 0) {
                in = documentEntry.getPointPrintBillEntry().getItems()[0].getInstance();
                if (in != null) {
                    logger.debug("Create file: id={}; name={}; createTime={}",
                        new Object[] { in.getId(), in.getName(), in.getCreateTime() });
                }
            }
            // 放入文档队列; the document queue keeps it (kitchen screens, reprints), the printers take it
            documentQueue.put(documentEntry);
            // The second put follows the first. Each put waits while its queue has no room, and an
            // interrupt during the wait reaches run as InterruptedException.
            documentInfoQueueFactory.getQueue("PRINTABLE_DOCUMENTINFO.QUEUE").put(documentEntry);
        } else {
            // Reached when createObject returned null: nothing is written, saved or queued, and
            // run treats the entry as done.
            logger.error("Create object error: {}", Arrays.toString(entry.getItems()));
        }
        logger.debug("createDocument(IBaseService, Point, PointPrintBillEntry) - end");

        // run ignores the result.
        return null;
    }

    /**
     * Creates the object.
     * 
     * @param service
     *        the service
     * @param entry
     *        the entry
     * @return the abstract vo
     */
    private AbstractVO createObject(IBaseService service, PointPrintBillEntry entry) {

        logger.debug("createObject(IBaseService, Point, PointPrintBillEntry) - start");

        AbstractVO vo = null;
        // Order changes use the service providers, all other changes the instance providers
        ChangeType changeType = entry.getChangeType();
        if (changeType.isOrderChange()) {
            vo = createServiceVO(entry, changeType);
        } else {
            vo = createInstanceVO(service, entry, changeType);
        }
        logger.debug("createObject(IBaseService, Point, PointPrintBillEntry) - end");
        return vo;
    }

    /**
     * Creates the instance vo.
     * 
     * @param service
     *        the service
     * @param entry
     *        the entry
     * @param changeType
     *        the change type
     * @return the abstract vo
     */
    private AbstractVO createInstanceVO(IBaseService service, PointPrintBillEntry entry, ChangeType changeType) {
        logger.debug("createInstanceChangeInfo(IBaseService, Point, PointPrintBillEntry, ChangeType) - start");
        AbstractVO vo = null;
        // Created before the provider lookup because both the dynamic and the default fill path
        // use it to turn the entry into instances.
        IInstanceAdapter adapter = adapterFactory.createAdapter(service, IInstanceAdapter.class);
        try {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            IBackendPrintDataProvider<PrintVO> provider = (IBackendPrintDataProvider<PrintVO>) dataProviderFactory.create(entry.getProducePlanPrinter().getEntityId(), changeType);
            // A null dynamic provider skips straight to the default below. Any exception from the
            // lookup or the fill is logged at debug level only and has the same effect.
            if (provider != null) {
                vo = fillInstanceProvider(provider, entry, adapter);
            }
        } catch (Exception e) {
            logger.debug("Use dynamic DataProvider create vo error: {}", e.getMessage());
        }
        // Also reached when the dynamic provider's getData returned null. If the default provider
        // cannot be created, the fill call throws out of this method and run passes the entry to
        // the error handler.
        if (vo == null) {
            entry.getProducePlanPrinter().getEntityId();
            vo = fillInstanceProvider(createDataProvider(changeType), entry, adapter);
        }
        logger.debug("createInstanceChangeInfo(IBaseService, Point, PointPrintBillEntry, ChangeType) - end");
        return vo;
    }

    /**
     * Fill instance provider.
     * 
     * @param <T>
     *        the generic type
     * @param provider
     *        the provider
     * @param entry
     *        the entry
     * @param adapter
     *        the adapter
     * @return the abstract vo
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private <T extends PrintVO> AbstractVO fillInstanceProvider(IBackendPrintDataProvider<T> provider, PointPrintBillEntry entry, final IInstanceAdapter adapter) {
        // Instance changes receive the new area and seat and, separately, the old ones.
        provider.setArea(entry.getArea());
        provider.setOldArea(entry.getOldArea());
        // The index is "№:", then the current year, month and day, a dot, hours, minutes, seconds
        // and milliseconds, a dot, and the printer's next counter padded to six digits. The 42nd
        // document for a printer ends in .000042, and the counter advances even if getData fails
        // later.
        provider.setIndex(String.format("№:%1$tY%1$tm%1$td.%1$tH%1$tM%1$tS%1$tL.%2$06d", new Date(), getPrinterIndex(entry.getProducePlanPrinter().getPrinterId()).incrementAndGet()));
        provider.setOrder(entry.getOrder());
        provider.setSeat(entry.getSeat());
        provider.setOldSeat(entry.getOldSeat());
        provider.setTitle(entry.getProducePlanPrinter().getName());
        provider.setWaiter(entry.getWaiter());
        provider.setOperator(entry.getOperator());
        // Checked only for add providers; for them the order must not be null.
        if (provider instanceof IInstanceAddPrintDataProvider && entry.getOrder().getIsWait() != null) {
            ((IInstanceAddPrintDataProvider) provider).setIsWait(entry.getOrder().getIsWait().intValue());
        }
        // Only instance providers get the adapted items; other providers build their data from the
        // header fields set above.
        if (provider instanceof IInstancePrintDataProvider) {
            ((IInstancePrintDataProvider) provider).setInstances(adapter.adapt(entry));
        }
        // A null result here makes createInstanceVO retry with the default provider.
        return provider.getData();
    }

    /**
     * Gets the printer index.
     * 
     * @param printerId
     *        the printer id
     * @return the printer index
     */
    private synchronized AtomicInteger getPrinterIndex(String printerId) {
        // Counters live in a static map for the life of the JVM and start at 0, so a new printer
        // id's first index is 1. A null printer id gets its own counter under the null key, which
        // HashMap allows.
        if (!printerIndexes.containsKey(printerId)) {
            printerIndexes.put(printerId, new AtomicInteger());
        }
        return printerIndexes.get(printerId);
    }

    /**
     * Creates the service vo.
     * 
     * @param entry
     *        the entry
     * @param changeType
     *        the change type
     * @return the print vo
     */
    private PrintVO createServiceVO(PointPrintBillEntry entry, ChangeType changeType) {

        logger.debug("createServiceChangeInfo(Point, PointPrintBillEntry, String, ChangeType) - start");

        PrintVO vo = null;
        // There is no null check on this path: a null provider makes the fill throw, the catch
        // below handles it like any other failure, and the default provider is used.
        try {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            IBackendPrintDataProvider<PrintVO> provider = (IBackendPrintDataProvider<PrintVO>) dataProviderFactory.create(entry.getProducePlanPrinter().getEntityId(), changeType);
            // 开始填充数据
            vo = fillServiceProvider(provider, entry);

        } catch (Exception e) {
            logger.debug("Use dynamic DataProvider create vo error: {}", e.getMessage());
        }

        if (vo == null) {
            entry.getProducePlanPrinter().getEntityId();
            vo = fillServiceProvider(createDataProvider(changeType), entry);
        }
        logger.debug("createServiceChangeInfo(Point, PointPrintBillEntry, String, ChangeType) - end");
        return vo;
    }

    /**
     * Fills a provider for an order change.
     * 
     * @param provider
     *        the provider
     * @param entry
     *        the entry
     * @return the print vo
     */
    @SuppressWarnings("unchecked")
    private PrintVO fillServiceProvider(IBackendPrintDataProvider<? extends PrintVO> provider, PointPrintBillEntry entry) {
        provider.setTitle(entry.getProducePlanPrinter().getName());
        provider.setWaiter(entry.getWaiter());
        provider.setOrder(entry.getOrder());
        // Order changes print against the old seat and area. The new ones go to the target fields
        // below, and only for change-seat and combine providers.
        provider.setSeat(entry.getOldSeat());
        provider.setArea(entry.getOldArea());
        provider.setOperator(entry.getOperator());
        // Uses the same format and per-printer counter as the instance path, so instance and order
        // documents for one printer share one sequence.
        provider.setIndex(String.format("№:%1$tY%1$tm%1$td.%1$tH%1$tM%1$tS%1$tL.%2$06d", new Date(), getPrinterIndex(entry.getProducePlanPrinter().getPrinterId()).incrementAndGet()));

        if (provider instanceof IOrderChangeSeatPrintDataProvider) {
            ((IOrderChangeSeatPrintDataProvider) provider).setTargetArea(entry.getArea());
            ((IOrderChangeSeatPrintDataProvider) provider).setTargetSeat(entry.getSeat());
        } else if (provider instanceof IOrderCombinePrintDataProvider) {
            ((IOrderCombinePrintDataProvider) provider).setTargetArea(entry.getArea());
            ((IOrderCombinePrintDataProvider) provider).setTargetSeat(entry.getSeat());
            ((IOrderCombinePrintDataProvider) provider).setOldOrder(entry.getOldOrder());
        }
        return provider.getData();
    }

    /**
     * Creates the default data provider of the change type.
     * 
     * @param changeType
     *        the change type
     * @return the IBackendPrintDataProvider
     */
    @SuppressWarnings("unchecked")
    private IBackendPrintDataProvider<? extends PrintVO> createDataProvider(ChangeType changeType) {

        logger.debug("createDataProvider(ChangeType, Point) - start");

        // A null change type yields no provider, and the caller's fill call then throws on its
        // first setter.
        if (changeType == null) {
            logger.debug("createDataProvider(ChangeType, Point) - end");
            return null;
        }
        IBackendPrintDataProvider<? extends PrintVO> result = null;
        try {
            // Requires an accessible no-argument constructor on the default provider class. A
            // fresh provider is made per document, so no state carries over between documents.
            result = (IBackendPrintDataProvider<? extends PrintVO>) changeType.getDefaultProvider().newInstance();
        } catch (InstantiationException e) {
            logger.error("创建对象失败：{}", e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("访问构造函数失败：{}", e.getMessage());
        }
        logger.debug("createDataProvider(ChangeType, Point) - end");
        // Null when instantiation failed; the failure is only logged here.
        return result;
    }

    /**
     * Gets the base service.
     * 
     * @return the IBaseService
     */
    public final IBaseService getBaseService() {
        return this.baseService;
    }

    /**
     * Sets the base service.
     * 
     * @param baseService
     *        The baseService to set.
     */
    @Autowired(required = true)
    public final void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    /**
     * Gets the error handler.
     * 
     * @return the error handler
     */
    protected final IPointPrintBillErrorHandler getErrorHandler() {
        return this.handler;
    }

    /**
     * Creates the document info.
     * 
     * @param entry
     *        the entry
     * @param fileName
     *        the file name
     * @return the document info
     */
    private DocumentInfo createPreDocumentInfo(PointPrintBillEntry entry, String fileName) {

        logger.debug("createPreDocumentInfo(Area, Seat, Point, PointDetail, PointPrintBillEntry, String) - start");

        DocumentInfo documentInfo = new DocumentInfo();

        // Seat and area fields stay unset when the entry has none. For the old area only the name
        // is copied.
        if (entry.getSeat() != null) {
            documentInfo.setSeatName(entry.getSeat().getName());
            documentInfo.setSeatId(entry.getSeat().getId());
        }
        if (entry.getArea() != null) {
            documentInfo.setAreaId(entry.getArea().getId());
            documentInfo.setAreaName(entry.getArea().getName());
        }
        if (entry.getOldSeat() != null) {
            documentInfo.setOldSeatName(entry.getOldSeat().getName());
            documentInfo.setOldSeatId(entry.getOldSeat().getId());
        }
        if (entry.getOldArea() != null) {
            documentInfo.setOldAreaName(entry.getOldArea().getName());
        }
        // billType is the name of the change type looked up from the action code.
        documentInfo.setBillType(ChangeType.getChangeType(entry.getAction()).name());
        documentInfo.setCommitTime(System.currentTimeMillis());
        // A single sequence shared by all printers and all instances of this class. It starts at 1
        // after each JVM start.
        documentInfo.setIdx(getIndex().incrementAndGet());
        documentInfo.setIsContinue(DocumentInfo.FALSE);
        documentInfo.setIsValid(DocumentInfo.TRUE);
        documentInfo.setOpTime(System.currentTimeMillis());
        // pointId is the produce plan printer's own id; printId below is the id of its printer.
        documentInfo.setPointId(entry.getProducePlanPrinter().getId());
        // The order must be set; a null order throws here, after the file has already been
        // written.
        documentInfo.setOrderId(entry.getOrder().getId());
        if (entry.getOldOrder() != null) {
            documentInfo.setOldOrderId(entry.getOldOrder().getId());
        }

        documentInfo.setPrintFileName(fileName);
        documentInfo.setPointName(entry.getProducePlanPrinter().getName());

        documentInfo.setEntityId(entry.getProducePlanPrinter().getEntityId());
        documentInfo.setAction((short) entry.getAction());
        documentInfo.setPrintId(entry.getProducePlanPrinter().getPrinterId());
        documentInfo.setPrintName(entry.getProducePlanPrinter().getPrinterName());

        logger.debug("createPreDocumentInfo(Area, Seat, Point, PointDetail, PointPrintBillEntry, String) - end");
        return documentInfo;
    }

    /**
     * Gets the index.
     * 
     * @return the index
     */
    private static AtomicInteger getIndex() {
        return FileProducerRunnable.index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.beans.factory.DisposableBean#destroy()
     */
    public final void destroy() {
        // Only sets the interrupt flag and does not wait. The worker stops at its next check, or
        // when its blocking take or put is interrupted.
        this.thread.interrupt();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.beans.factory.InitializingBean#
     * afterPropertiesSet()
     */
    public final void afterPropertiesSet() {
        // Started as soon as the bean is set up; run waits for the refresh event before it touches
        // any queue.
        this.thread = new Thread(this);
        this.thread.start();
    }

    /* (non-Javadoc)
     * @see org.springframework.context.ApplicationListener#onApplicationEvent(org.springframework.context.ApplicationEvent)
     */
    @Override
    public final void onApplicationEvent(ContextRefreshedEvent event) {
        // A later refresh event sets the flag again, which has no further effect.
        this.contextReady = true;
    }
}

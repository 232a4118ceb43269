/*
 * Moves printable documents from a shared input queue to per-printer queues and prints them on
 * background threads. A dispatch thread started in afterPropertiesSet waits for the context
 * refresh event and a data root. It then takes each entry, resolves its configured Printer and
 * puts the entry on a queue keyed by entity id plus port. ensurePrintTask makes sure that queue
 * has a consumer: a PrintTaskThread per port, or a Worker per entity that polls all of that
 * entity's printers. Finished entries go to SUCCESS.QUEUE and failed ones to FAILURE.QUEUE.
 */
package com.elnolin.eatery.print.impl;

import static com.elnolin.eatery.print.impl.DocumentEntry.ErrorType.RECOVERABLE;
import static com.elnolin.eatery.print.impl.DocumentEntry.ErrorType.UNRECOVERABLE;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IFileSystem;
import com.elnolin.eatery.print.IOutputDeviceService;
import com.elnolin.eatery.print.IPersistentService;
import com.elnolin.eatery.print.PrintException;
import com.elnolin.eatery.print.PrinterConfigFactory;
import com.elnolin.eatery.print.impl.DocumentEntry.ErrorType;
import com.elnolin.eatery.print.template.Document;
import com.elnolin.eatery.print.template.TemplateParser;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.server.IBaseService;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.xml.sax.SAXException;

public final class PrinterRunnable implements Runnable, DisposableBean, InitializingBean, ApplicationListener<ContextRefreshedEvent> {

	/**
	 * Daemon consumer shared by all printers of one entity. Each loop sleeps 500 ms, reloads the
	 * entity's printers and polls each printer's queue for up to 500 ms. With n idle printers, one
	 * pass therefore takes about 500 + 500·n ms.
	 */
	class Worker extends Thread {

		private final String entityId;

		/**
		 * Constructor for Worker.
		 * 
		 * @param entityId
		 *            String
		 */
		public Worker(String entityId) {
			this.entityId = entityId;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				final BlockingQueue<DocumentEntry> success = documentInfoQueueFactory.getQueue("SUCCESS.QUEUE");
				final BlockingQueue<DocumentEntry> failure = documentInfoQueueFactory.getQueue("FAILURE.QUEUE");
				while (!Thread.interrupted()) {
					Thread.sleep(500);
					// get the output devices of the entity
					final List<Printer> printers = outputDeviceService.findPrinters(entityId == EMPTY_ENTITY_ID ? null : entityId);

					for (Printer printer : printers) {
						logger.debug("Read from queue: {}", printer.getPort());
						final BlockingQueue<DocumentEntry> queue = getQueue(printer);
						try {
							final DocumentEntry entry = queue.poll(500, TimeUnit.MILLISECONDS);
							// get from entryQueue
							if (entry != null) {
								logger.debug("正在处理  DoucumentInfo: {} ", entry.getDocumentInfo().getId());
								String content = loadContent(entry);
								// Unreadable content is unrecoverable: the entry goes to the
								// failure queue and is not retried.
								if (content == null) {
									markEntryError("read document content error! fileName=" + entry.getDocumentInfo().getPrintFileName(), "Value is null", UNRECOVERABLE, failure, entry);
									continue;
								}
								// The boolean result is ignored, so an entry that fails to print
								// is not put back on its queue by this worker.
								printEntry(success, failure, entry, content, printer);
							}
						} catch (InterruptedException e) {
							Thread.interrupted();
						}
					}
				}
			} catch (Exception e) {
				// Any other exception ends the worker, but its map entry stays, so ensurePrintTask
				// will not start a new worker for this entity.
				logger.error(e.getMessage(), e.getCause());
			}

			logger.warn("Printer worker {} exit!", entityId);
		}

	}

	/**
	 * Dedicated consumer for one port. It blocks on the device's queue and retries each entry once
	 * a second until printEntry reports it finished or the entry is more than two hours past its
	 * commit time.
	 */
	final class PrintTaskThread extends Thread implements Runnable {
		private final Printer printer;

		private PrintTaskThread(Printer printer) {
			this.printer = printer;
		}

		@Override
		public final void run() {
			try {
				final BlockingQueue<DocumentEntry> success = documentInfoQueueFactory.getQueue("SUCCESS.QUEUE");
				final BlockingQueue<DocumentEntry> failure = documentInfoQueueFactory.getQueue("FAILURE.QUEUE");

				logger.debug("Read from queue: {}", printer.getPort());

				final BlockingQueue<DocumentEntry> queue = getQueue(printer);
				while (!Thread.interrupted()) {
					try {
						Thread.sleep(500);

						long start = System.currentTimeMillis();
						// take blocks with no time limit, so an idle thread waits here until an
						// entry arrives or the thread is interrupted.
						final DocumentEntry entry = queue.take();
						// get from entryQueue
						if (entry != null) {
							logger.debug("正在处理  DoucumentInfo: {} Printer: {}", entry.getDocumentInfo().getId(), printer.getPort());

							String content = loadContent(entry);
							if (content == null) {
								markEntryError("read document content error! fileName=" + entry.getDocumentInfo().getPrintFileName(), "Value is null", UNRECOVERABLE, failure, entry);
								// Failed entries are also added to the success queue, so they
								// leave the pipeline marked both as completed and as failed.
								success.put(entry);
							} else {
								while (true) {
									// print document
									if (printEntry(success, failure, entry, content, printer)) {
										break;
									}

									// 7,200,000 ms is two hours after the commit time; after that
									// the entry is given up as unrecoverable.
									if (System.currentTimeMillis() - entry.getDocumentInfo().getCommitTime() > 7200000) {
										markEntryError("read document content error! fileName=" + entry.getDocumentInfo().getPrintFileName(), "Print time out", UNRECOVERABLE, failure, entry);
										success.put(entry);
										break;
									}

									Thread.sleep(1000);
								}
							}
						}
						long interval = Math.abs(System.currentTimeMillis() - start);
						// When an entry took less than a second and ended with an error type set,
						// the thread pauses 1 s more. For example, a failure within 300 ms is
						// followed by another 1000 ms before the next take.
						if (interval < 1000 && entry.getErrorType() != null) {
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			} catch (Throwable e) {
				logger.error(e.getMessage());
			} finally {
				// Removing the port lets ensurePrintTask start a fresh thread the next time an
				// entry arrives for this port.
				portThreads.remove(printer.getPort());
			}
		}
	}

	/**
	 * Distinct instance that marks a missing entity id; code recognises it with == rather than
	 * equals.
	 */
	private static final String EMPTY_ENTITY_ID = new String();

	private Map<Object, Worker> workers = new ConcurrentHashMap<Object, Worker>();

	/**
	 * One PrintTaskThread per port; each thread removes its own entry when it ends.
	 */
	Map<Object, Thread> portThreads = new ConcurrentHashMap<Object, Thread>();

	@Autowired
	private PrinterConfigFactory printerFactory;
	@Autowired
	IDocumentInfoQueueFactory documentInfoQueueFactory;
	@Autowired
	IOutputDeviceService outputDeviceService;
	@Autowired
	private IFileSystem fileSystem;
	@Autowired
	private IBaseService baseService;

	@Autowired(required = false)
	private IPersistentService persistentService;

	/**
	 * Set by onApplicationEvent on another thread; volatile so that the dispatch loop sees the
	 * change.
	 */
	private volatile boolean contextRefreshed = false;

	final Logger logger = LoggerFactory.getLogger(getClass());

	private Thread thread;

	/**
	 * Returns the content cached on the entry, or reads it from the file system and caches it.
	 * Gives null when there is no file name or the read fails, and callers treat that as
	 * unrecoverable.
	 */
	private String loadContent(final DocumentEntry entry) {
		// 读取资源包
		String value = entry.getConext();
		if (value == null) {
			final String file = entry.getDocumentInfo().getPrintFileName();
			if (file != null) {
				try {
					value = fileSystem.readFile(file);
					entry.setConext(value);
				} catch (IOException ex) {
					logger.error(ex.getMessage(), ex.getCause());
				}
			}
		}
		return value;
	}

	/**
	 * Parses the XML into a Document stamped with the commit time. Parse or I/O errors are logged,
	 * stored through persistentService when that bean exists, and give null.
	 */
	private Document parseDocument(final DocumentEntry entry, final String xml) {
		logger.debug("parseDocument(File, DocumentEntry, String) - start");

		Document doc = null;
		try {
			doc = TemplateParser.parse(xml);
			if (entry.getDocumentInfo() != null && entry.getDocumentInfo().getCommitTime() != null)
				doc.setTimestamp(entry.getDocumentInfo().getCommitTime());
		} catch (SAXException ex) {
			final String msg = String.format("MULTI_001039", entry.getDocumentInfo().getPrintFileName(), ex.getMessage());
			logger.error(msg);
			if (persistentService != null) {
				persistentService.saveDocumentPair(entry.getDocumentInfo(), msg, null);
			}
		} catch (IOException ex) {
			final String msg = String.format("MULTI_001040", entry.getDocumentInfo().getPrintFileName(), ex.getMessage());
			logger.error(msg);
			if (persistentService != null) {
				persistentService.saveDocumentPair(entry.getDocumentInfo(), msg, null);
			}
		}

		logger.debug("parseDocument(File, DocumentEntry, String) - end");
		return doc;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// wait until the application context has been refreshed
		while (!contextRefreshed) {
			// An interrupt ends this wait and the thread.
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		// 等待业务配置完成
		while (!Thread.currentThread().isInterrupted()) {
			// Entries are not dispatched until Platform reports a data root, which is checked once
			// a second.
			if (Platform.getDataRoot() == null) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else {
				break;
			}
		}

		final BlockingQueue<DocumentEntry> entryQueue = documentInfoQueueFactory.getQueue("PRINTABLE_DOCUMENTINFO.QUEUE");
		final BlockingQueue<DocumentEntry> failure = documentInfoQueueFactory.getQueue("FAILURE.QUEUE");
		while (!Thread.interrupted()) {
			try {
				// Blocks until an entry is available; an interrupt here leaves the loop through
				// the InterruptedException handler.
				DocumentEntry entry = entryQueue.take();
				logger.debug("正在处理  DoucumentInfo: {} ", entry.getDocumentInfo().getId());

				Printer outputDevice = baseService.get(Printer.class, entry.getPointPrintBillEntry().getProducePlanPrinter().getPrinterId());
				if (outputDevice == null) {
					markEntryError("Can not find the configured output device. printer name = " + entry.getPointPrintBillEntry().getProducePlanPrinter().getName(), "OutputDevice is null",
							UNRECOVERABLE, failure, entry);
				} else {
					com.elnolin.eatery.print.Printer printer = createPrinter(outputDevice);
					if (printer == null) {
						markEntryError("Can not find the usable output device. printer name = " + entry.getPointPrintBillEntry().getProducePlanPrinter().getName(), "Printer is null", UNRECOVERABLE,
								failure, entry);
					} else {
						// The entry is queued before ensurePrintTask runs, so a consumer started
						// now finds it on its first read.
						BlockingQueue<DocumentEntry> queue = getQueue(outputDevice);
						queue.put(entry);
						ensurePrintTask(outputDevice);
					}
				}

				try {
					// An interrupt during this pause sets the flag again, so the loop condition
					// then ends the thread.
					Thread.sleep(0, 10);
				} catch (final Exception e) {
					Thread.currentThread().interrupt();
				}
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
	}

	/**
	 * Starts a print thread for the device's port, or a worker for its entity.
	 * 
	 * @param outputDevice
	 */
	private void ensurePrintTask(Printer outputDevice) {
		// A null entity id becomes the marker. Null or blank ids get a per-port thread; all other
		// ids get a per-entity worker.
		String deviceId = outputDevice.getEntityId() == null ? EMPTY_ENTITY_ID : outputDevice.getEntityId();
		if (deviceId.trim().isEmpty()) {
			// Interned port strings give one lock per port value, so two dispatches for the same
			// port cannot both start a thread.
			synchronized (outputDevice.getPort().intern()) {
				if (!portThreads.containsKey(outputDevice.getPort())) {
					Thread thread = new PrintTaskThread(outputDevice);
					portThreads.put(outputDevice.getPort(), thread);
					thread.start();
				}
			}
		} else {
			synchronized (workers) {
				if (!workers.containsKey(deviceId)) {
					Worker worker = new Worker(deviceId);
					workers.put(deviceId, worker);
					worker.start();
				}
			}
		}
	}

	/**
	 * @param outputDevice
	 */
	private com.elnolin.eatery.print.Printer createPrinter(Printer outputDevice) {
		// Locks on the interned entity id plus port, so only one thread at a time rebuilds a given
		// device. For example, a null id and port COM1 give the lock "nullCOM1".
		synchronized ((outputDevice.getEntityId() + outputDevice.getPort()).intern()) {
			com.elnolin.eatery.print.Printer printer = null;
			// Tries three devices in turn: the one returned by updatePrinter, the one passed in,
			// then the one returned by savePrinter. The first non-null printer is returned, and
			// null means all three attempts failed.
			final Printer newDevice = outputDeviceService.updatePrinter(outputDevice);
			if (newDevice != null)
				printer = printerFactory.createPrinter(newDevice);
			if (printer == null)
				printer = printerFactory.createPrinter(outputDevice);
			if (printer == null) {
				Printer device = outputDeviceService.savePrinter(outputDevice);
				if (device != null)
					printer = printerFactory.createPrinter(device);
			}
			return printer;
		}
	}

	/**
	 * @param msg
	 * @param errorMsg
	 * @param errorType
	 * @param failure
	 * @param entry
	 */
	private void markEntryError(String msg, String errorMsg, ErrorType errorType, final BlockingQueue<DocumentEntry> failure, final DocumentEntry entry) {
		logger.error(msg);
		entry.setErrorMessage(errorMsg);
		entry.setErrorType(errorType);
		// contains depends on DocumentEntry equality and keeps the same entry from being queued
		// twice.
		if (!failure.contains(entry)) {
			failure.add(entry);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.beans.factory.DisposableBean#destroy()
	 */
	public final void destroy() {
		// Only the dispatch thread is interrupted; workers and port threads are daemons, and the
		// worker map is simply emptied.
		if (thread != null) {
			thread.interrupt();
		}
		workers.clear();
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public final void afterPropertiesSet() {
		// The dispatch thread starts at bean initialisation but waits in run until the context
		// refresh event arrives.
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * @param success
	 * @param failure
	 * @param entry
	 * @param content
	 * @param outputDevice
	 */
	private boolean printEntry(final BlockingQueue<DocumentEntry> success, final BlockingQueue<DocumentEntry> failure, final DocumentEntry entry, String content, Printer outputDevice) {
		// Returns true when the entry is finished and false when the caller should retry. Expired
		// entries count as successes. A missing printer or unparsable content is unrecoverable. A
		// PrintException hands the entry to the backup device when one is configured.
		if (System.currentTimeMillis() - entry.getDocumentInfo().getCommitTime() > 7200000) {
			return success.add(entry);
		}

		com.elnolin.eatery.print.Printer printer = createPrinter(outputDevice);
		if (printer != null) {
			// 重新生成Document
			Document document = parseDocument(entry, content);
			if (document == null) {
				markEntryError("parse document error! content=" + content, "Document is null", UNRECOVERABLE, failure, entry);
				return true;
			}

			document.putAttribute(entry.getClass().getName(), entry);
			document.setOpenCashDrawerType(entry.getOpenCashDrawerType());
			document.setId(entry.getDocumentInfo().getId());

			try {
				// print document
				printer.print(document, entry.getPriority(), entry);
			} catch (PrintException e) {
				// With a backup id, the entry is offered to the backup device's queue and a
				// consumer for it is ensured. A full queue records a recoverable error. A backup
				// id that finds no device returns false without recording an error.
				if (outputDevice.getBackupId() != null && !outputDevice.getBackupId().isEmpty()) {
					Printer backup = baseService.get(Printer.class, outputDevice.getBackupId());
					if (backup != null) {
						BlockingQueue<DocumentEntry> queue = getQueue(backup);
						if (!queue.offer(entry)) {
							markEntryError(String.format("print document error. file:%s,msg:%s", entry.getDocumentInfo().getPrintFileName(), e.getMessage()), e.getMessage(), RECOVERABLE, failure, entry);
							return false;
						}
						ensurePrintTask(backup);
						return true;
					} else {
						return false;
					}
				}
				else {
					markEntryError(String.format("print document error. file:%s,msg:%s", entry.getDocumentInfo().getPrintFileName(), e.getMessage()), e.getMessage(), RECOVERABLE, failure, entry);
					return false;
				}

			}

			return success.add(entry);
		} else {
			markEntryError(new StringBuilder("Can not find the usable output device. printerName = ").append(entry.getPointPrintBillEntry().getProducePlanPrinter().getPrinterName()).toString(),
					"Printer is null", UNRECOVERABLE, failure, entry);
			return true;
		}
	}

	final BlockingQueue<DocumentEntry> getQueue(final Printer printer) {
		// The key is entity id followed by port: entity E1 and port COM1 give E1COM1, and a null
		// entity id gives nullCOM1. createPrinter locks on the same text.
		String key = String.format("%s%s", printer.getEntityId(), printer.getPort());
		return documentInfoQueueFactory.getQueue(key);
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.context.ApplicationListener#onApplicationEvent(org.springframework.context.ApplicationEvent)
	 */
	public final void onApplicationEvent(ContextRefreshedEvent event) {
		contextRefreshed = true;
	}

}

/*
 * Builds the print-template resources that get loaded at run time, on a background thread that
 * makes one pass a minute. Each pass copies the attachment files of dictionary items, valid print
 * templates and shop templates into a fresh temp directory. When any file is new or newer than
 * recorded, the pass packs that directory into a dynamic_*.jar under the data root and gives the
 * ClassloaderProvider a new DynamicClassloader over it. All three copy methods go through
 * copyAttachment, which updates the static timestamp map and the changed flag that run reads and
 * clears. afterPropertiesSet deletes leftover dynamic jars and then starts the thread; destroy
 * interrupts the thread and deletes the jars again.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.IPrintUtil;
import com.elnolin.eatery.print.ITemplateService;
import com.elnolin.eatery.print.provider.ClassloaderProvider;
import com.elnolin.eatery.produce.bo.PrintTemplate;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.FileSystemUtils;

/**
 * 监测资源线程：将模板附件复制到temp目录，有变动时打包成jar包并加载到内存中
 * 
 */
public class DynamicResourceMonitor implements Runnable, DisposableBean, InitializingBean {

	private final Logger logger = LoggerFactory.getLogger(DynamicResourceMonitor.class);

	/**
	 * Keyed by lowercased file name and shared by all instances. Entries are never removed, so a
	 * known file counts as changed only when its modification time is newer than the recorded one.
	 */
	private static final Map<String, Long> fileTimestamps = new ConcurrentHashMap<String, Long>();

	private IBaseService baseService;

	private ClassloaderProvider classloaderProvider;

	/**
	 * Starts true so the first pass always builds and loads a jar. copyAttachment sets it again
	 * whenever a file is new or newer than recorded.
	 */
	private boolean changed = true;

	/**
	 * 检测线程
	 */
	private Thread monitorThread = null;
	
	/**
	 * Used once, in afterPropertiesSet, so it must be injected before that call; the thread it
	 * makes runs every pass.
	 */
	private ThreadFactory threadFactory;

    private IPrintUtil printUtil;

    private ITemplateService templateService;

	/**
	 * 将店铺模板附件复制到temp目录
	 */
    private void copyShopTemplates(File target) throws IOException {

        logger.debug("copyShopTemplate(File) - start");

        // Each shop template can add two files, its own attachment and its provider attachment;
        // copyAttachment skips null or empty ids.
        for (ShopTemplate template : templateService.getShopTemplates()) {
            copyAttachment(target, template.getAttachmentId());
            copyAttachment(target, template.getProviderAttachmentId());
        }

        logger.debug("copyShopTemplate(File) - end");
    }

	/**
	 * Looks the attachment up by id and resolves its path under the data root's files folder,
	 * retrying with the path lowercased if the first path is not found. Only existing, readable,
	 * non-empty files are copied; anything else is skipped without any log or error.
	 */
	private void copyAttachment(File target, String attachmentId) throws IOException {
		if (attachmentId != null && !attachmentId.isEmpty()) {
			Attachment attachment = baseService.get(Attachment.class, attachmentId);
			File file = new File(getDataRoot(), attachment.getPath());
			if (!file.exists()) {
				file = new File(getDataRoot(), attachment.getPath().toLowerCase());
			}
			if (file.exists() && file.canRead() && file.length() > 0) {
				// The directory part of the path is dropped and the name is lowercased, so
				// "Templates/Bill.XML" lands as "bill.xml" at the top of the target. Two
				// attachments that share a name there overwrite each other.
				String path = file.getName().toLowerCase();
				FileCopyUtils.copy(file, new File(target, path));
				// The first time a name is seen, its time is recorded and the pass is marked
				// changed; after that only a strictly newer time marks a change. An older
				// replacement file is still copied but does not trigger a rebuild.
				if (!fileTimestamps.containsKey(path)) {
					fileTimestamps.put(path, file.lastModified());
					changed = true;
				} else if (fileTimestamps.get(path) < file.lastModified()) {
					fileTimestamps.put(path, file.lastModified());
					changed = true;
				}
			}
		}
	}

	/**
	 * Builds a new File each time; getDataRoot is called once or twice for every attachment.
	 */
	private File getDataRoot() {
		logger.debug("getDataRoot() - start");
		File dataRoot = new File(Platform.getDataRoot(), "files");
		logger.debug("getDataRoot() - end");
		return dataRoot;
	}

	/**
	 * createTempFile reserves a unique name, and the file is then deleted so a directory can take
	 * its place. If that fails, the fallback is a tmpdir child named by the current millis, which
	 * is cleared if it already exists; the mkdirs result is not checked.
	 */
	private File createTempDir(String name, String sub) {
		logger.debug("getTarget(String, String) - start");
		File dir = null;
		try {
			dir = File.createTempFile(name, sub);
			dir.delete();
		} catch (IOException ex) {
			logger.error("getTarget(String, String)", ex);
			dir = new File(System.getProperty("java.io.tmpdir"), String.valueOf(System.currentTimeMillis()));
		}
		if (dir.exists()) {
			FileSystemUtils.deleteRecursively(dir);
		}
		dir.mkdirs();

		logger.debug("getTarget(String, String) - end");
		return dir;
	}

	@Override
	public void run() {
		logger.info("Dynamic Resource Monitor thread started ");
		// Thread.interrupted clears the flag, so the loop also exits through the two
		// InterruptedException breaks when the interrupt arrives during a sleep.
		while (!Thread.interrupted()) {
			// With no data root set, nothing is copied and the check is retried every 5 seconds.
			if (Platform.getDataRoot() == null) {
				logger.error("No data root set (Platform.getDataRoot() == null ");
				try {
					Thread.sleep(1000 * 5);
				} catch (InterruptedException ex) {
					break;
				}
			} else {
				// Every pass starts from an empty directory, so the jar holds only the files
				// copied in that pass. A file that disappears does not set changed on its own.
				File tempDir = createTempDir("resources", ".dir");
				try {
//(1)复制系统模板到temp目录
                    copySystemTemplate(tempDir);
//(2)复制打印模板到temp目录
					copyPrintTemplate(tempDir);
//(3)复制店铺模板到temp目录
                    copyShopTemplates(tempDir);
//(4)查看主目录，有变动时打包成jar并加载
					File[] files = Platform.getDataRoot().listFiles();
					// A jar is built only when a file is new or newer since the last successful pass, or
					// on the first pass.
					if (this.changed && files.length > 0) {
						// The dynamic_ prefix and .jar suffix are what deleteStaleJars matches.
						// Older jars are not removed here; they stay until destroy, the next
						// startup or JVM exit.
						File dynamic_jar = File.createTempFile("dynamic_", ".jar", Platform.getDataRoot());
						dynamic_jar.deleteOnExit();
						JavaCompiler.createJar(tempDir, dynamic_jar);
						URL[] urls = { dynamic_jar.toURI().toURL() };
                        // The parent is the monitor thread's context class loader. Each rebuild
                        // replaces the provider's loader with a new one.
                        classloaderProvider.setClassLoader(new DynamicClassloader(urls,
								Thread.currentThread().getContextClassLoader()));
					}
					this.changed = false;
				} catch (Throwable ex) {
					// Any failure is logged, so the loop keeps running.
					logger.warn(ex.getMessage(), ex);
				} finally {
					// Cleared after a successful pass only. The temp dir is
					// always removed.
					FileSystemUtils.deleteRecursively(tempDir);
				}
				try {
					// Passes run about a minute apart, plus however long the copying takes.
					Thread.sleep(1000 * 60);
				} catch (InterruptedException ex) {
					break;
				}
			}
		}
		logger.info("Dynamic Resource Monitor thread end");
	}

    /**
     * 复制系统模板
     */
    private void copySystemTemplate(File target) throws IOException {
        logger.debug("copySystemTemplate(File) - start");

        // 打印模板元素
        String type = "TEMPLATE_TYPE";
        logger.debug("复制系统资源 {} 到 {}", type, target);
        // Dictionary items of type TEMPLATE_TYPE; a null list is treated as empty.
        List<DicSysItem> items = printUtil.findDicItems(type);
        if (items != null) {
            for (DicSysItem item : items) {
                if (item.getAttachmentId() != null) {
                    copyAttachment(target, item.getAttachmentId());
                }
            }
        }
        logger.debug("copySystemResource(File, String) - end");

        logger.debug("copySystemTemplate(File) - end");

    }

	/**
	 * 复制正在被使用的模板
	 */
	private void copyPrintTemplate(File target) throws IOException {
		logger.debug("copyPrintTemplate(File) - start");
		// Only PrintTemplate rows whose ISVALID equals PrintTemplate.TRUE are copied.
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ISVALID", PrintTemplate.TRUE);
		for (PrintTemplate queueRule : baseService.query(PrintTemplate.class, builder)) {
			copyAttachment(target, queueRule.getAttachmentId());
			copyAttachment(target, queueRule.getProviderAttachmentId());
		}
		logger.debug("copyPrintTemplate(File) - end");
	}

	/**
	 * @param baseService
	 *            the baseService to set
	 */
	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * @param classloaderProvider
	 *            the classloaderProvider to set
	 */
	@Autowired(required = true)
	public void setClassloaderProvider(ClassloaderProvider classloaderProvider) {
		this.classloaderProvider = classloaderProvider;
	}

	@Autowired(required = true)
	public void setPrintUtil(IPrintUtil printUtil) {
		this.printUtil = printUtil;
	}

    @Autowired(required = true)
    public void setTemplateService(ITemplateService templateService) {
        this.templateService = templateService;
    }

	@Override
	public void destroy() {
		// The interrupt ends the loop at its next check or sleep, but destroy does not wait for
		// the thread before deleting jars.
		this.monitorThread.interrupt();
		deleteStaleJars();
	}

	/**
	 * 删除jar 包
	 */
	private static void deleteStaleJars() {
		// Also called from afterPropertiesSet, before the data root may be set; in that case there
		// is nothing to clean.
		if (Platform.getDataRoot() == null) {
			return;
		}
		File[] files = Platform.getDataRoot().listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if (name.startsWith("dynamic_") && name.endsWith(".jar")) {
					return true;
				}
				return false;
			}
		});
		// listFiles returns null when the root is not a directory or cannot be read.
		if (files == null) {
			return;
		}
		for (File jar : files) {
			// A jar that cannot be deleted now, for example one still open, is scheduled for
			// deletion at JVM exit.
			if (!jar.delete()) {
				jar.deleteOnExit();
			}
		}
	}

	@Override
	public void afterPropertiesSet() {
		// Jars from an earlier run are removed before the first pass builds a new one.
		deleteStaleJars();
		monitorThread = threadFactory.newThread(this);
		monitorThread.setName("Dynamic resource monitor");
		monitorThread.start();
	}

	/**
	 * @param threadFactory
	 *            the threadFactory to set
	 */
	@Autowired(required = true)
	public void setThreadFactory(ThreadFactory threadFactory) {
		this.threadFactory = threadFactory;
	}
    
}

/*
 * Keeps a map from template id to data provider classes compiled at runtime from uploaded Java
 * sources, and hands out provider instances for a shop and change type. A background thread,
 * started once Spring has injected the dependencies, polls valid PrintTemplate and ShopTemplate
 * records every minute. For each record it copies the attached source file into a temporary
 * directory, compiles it, packs it into a jar and loads every class assignable to
 * IPrintDataProvider. create() tries the shop's template and then the page template for the change
 * type, wraps a compiled instance in a JDK proxy, and otherwise falls back to the injected default
 * factory.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.ITemplateService;
import com.elnolin.eatery.print.impl.ChangeType;
import com.elnolin.eatery.print.impl.DynamicClassloader;
import com.elnolin.eatery.print.impl.JavaCompiler;
import com.elnolin.eatery.print.provider.IDataProviderFactory;
import com.elnolin.eatery.print.provider.IDynamicDataProviderFactory;
import com.elnolin.eatery.print.provider.IPrintDataProvider;
import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.produce.bo.PrintTemplate;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.print.template.bo.PrintPageDemo;
import com.elnolin.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.DirectFieldAccessor;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.FileSystemUtils;

/**
 * 动态数据提供器工厂
 * 
 * 
 */
public class DynamicDataProviderMonitor implements IDynamicDataProviderFactory, Runnable,DisposableBean, InitializingBean {

    @Autowired(required = true)
    public void setDataProviderFactory(IDataProviderFactory dataProviderFactory) {
        this.dataProviderFactory = dataProviderFactory;
    }

    private static final Logger logger = LoggerFactory.getLogger(DynamicDataProviderMonitor.class);

    /**
     * Keyed by template id; the monitor thread writes it while request threads read it in create()
     * and instantiateProvider(), and the same map is handed to every proxy's invocation handler,
     * hence the concurrent map.
     */
    private Map<String, DataProviderClassEntry> providerEntries = new ConcurrentHashMap<String, DataProviderClassEntry>();

    private IBaseService baseService;

    private ITemplateService templateService;

    @Autowired
    private IMapService mapService;

    /**
     * Set in afterPropertiesSet and interrupted in destroy; the run loop ends when an interrupt
     * arrives during one of its sleeps.
     */
    private Thread monitorThread = null;

    private ThreadFactory threadFactory;

    private IDataProviderFactory dataProviderFactory;

    /**
     * Gets a unique name by creating a temp file and deleting it, then creates a directory under
     * that name; if the temp file cannot be created, it falls back to the system temp directory
     * plus the current millisecond count. Any existing entry at that path is deleted first, so the
     * directory returned starts empty.
     */
    private static File createTempDir(String prefix, String suffix) {
        File tempDir = null;
        try {
            tempDir = File.createTempFile(prefix, suffix);
            tempDir.delete();
        } catch (IOException e) {
            tempDir = new File(System.getProperty("java.io.tmpdir"), String.valueOf(System.currentTimeMillis()));
        }
        if (tempDir.exists()) {
            FileSystemUtils.deleteRecursively(tempDir);
        }
        tempDir.mkdirs();
        return tempDir;
    }

    // 编译错误日志格式
    // logs/compile_error.log
    // 1. ERROR in /path/to/src/DemoA.java (at line 3)
    //     public class DemoB {
    // The public type DemoB must be defined in its own file
    private static Map<String, String> parseErrorLog(File logFile) {
        // Maps a source file name to the public class name the compiler reported for it. A missing
        // or unreadable log yields an empty map, and read errors end parsing with whatever pairs
        // were found so far.
        Map<String, String> errors = new HashMap<String, String>();
        if (!logFile.exists() || !logFile.isFile() || !logFile.canRead()) {
            return errors;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
            String line;
            String fileName = null;
            String className = null;
            while ((line = br.readLine()) != null) {
                String[] array = line.trim().split(" |/");
                if (array.length >= 7 && array[1].equals("ERROR") && array[2].equals("in")) {
                    // error log line
                    // 1. ERROR in /path/to/src/XX.java (at line 3)
                    for (String s : array) {
                        if (s.endsWith(".java")) {
                            fileName = s;
                            break;
                        }
                    }

                } else if (array.length >= 3 && array[0].equals("public") && array[1].equals("class")) {
                    // code line
                    // public class DemoA {   (the source line, after the ERROR line)
                    className = array[2];
                }
                // A pair is stored only once both an ERROR line and a following "public class"
                // line have been seen; for the example above the map gets DemoA.java -> DemoB.
                // Both values are then reset so the next error starts fresh.
                if (fileName != null && className != null) {
                    errors.put(fileName, className);
                    fileName = null;
                    className = null;
                }
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return errors;
    }

    /**
     * Polls until interrupted: while no data root is set it retries every 5 seconds, otherwise it
     * refreshes both template kinds and waits 60 seconds.
     */
    @Override
    public void run() {
        logger.info("DynamicDataProviderMonitor run() start");
        Thread currentThread = Thread.currentThread();
        while (!currentThread.interrupted()) {
            // 检查数据根目录是否设置
            if (Platform.getDataRoot() == null) {
                logger.warn("o data root set: (FrontPlatform.getDataRoot() == null ");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            // Any Throwable from a refresh is logged and swallowed, so one bad template or
            // database error does not stop the monitor thread.
            try {
                // 查询可用打印模板,更新提供器
                QueryBuilder queryBuilder = new QueryBuilder();
                queryBuilder.eq("ISVALID", PrintTemplate.TRUE);
                refreshProviders(PrintTemplate.class, queryBuilder);

                queryBuilder = new QueryBuilder();
                queryBuilder.eq("ISVALID", ShopTemplate.TRUE);
                refreshProviders(ShopTemplate.class, queryBuilder);
            } catch (Throwable e) {
                logger.warn("Dynamic DataProvider error: {}", e.getMessage(), e);
            }
            try {
                Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        logger.info("DynamicDataProviderMonitor run() end");
    }

    /**
     * Loads every record of the given class that matches the query and reads its id and
     * providerAttachmentId fields directly, so both classes must have fields with those names.
     * Records with no attachment, an attachment whose isValid is FALSE, an empty path, or a
     * missing or unreadable file are skipped with a warning. Compile or packaging failures leave
     * any earlier provider for that id in place.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void refreshProviders(Class<?> clazz, QueryBuilder queryBuilder) {
        List bos = baseService.query(clazz, queryBuilder);
        // One scratch directory serves the whole call; it is wiped for each record and removed in
        // the finally block.
        File root = createTempDir("resources", ".dir");
        if (!root.exists()) {
            root.mkdirs();
        }
        try {
            // A path relative to the process working directory, read once per refresh and used to
            // rename sources whose public class does not match their file name.
            File errorlogFIle = new File("logs/compile_error.log");
            Map<String, String> classNames = parseErrorLog(errorlogFIle);
            if (bos != null) {
                for (Object o : bos) {
                    DirectFieldAccessor directFieldAccessor = new DirectFieldAccessor(o);
                    String id = (String) directFieldAccessor.getPropertyValue("id");//模板id

                    directFieldAccessor = new DirectFieldAccessor(o);
                    String attachmentId = (String) directFieldAccessor.getPropertyValue("providerAttachmentId");
                    if (attachmentId == null || attachmentId.trim().length() == 0) {
                        continue;
                    }
                    Attachment attachment = baseService.get(Attachment.class, attachmentId);
                    if (attachment == null || (attachment.getIsValid() != null && attachment.getIsValid().equals(Base.FALSE))) {
                        logger.warn("Data invalid: {}.providerAttachmentId:{}  Attachment not exists!", o.getClass().getSimpleName(), attachmentId);
                        continue;
                    }
                    if (attachment.getPath() == null || attachment.getPath().trim().length() == 0) {
                        logger.warn("Data invalid: {}.providerAttachmentId:{} Attachment  path is null!", o.getClass().getSimpleName(), attachmentId);
                        continue;
                    }
                    DataProviderClassEntry entry = providerEntries.get(id);

                    // The attachment path is lowercased and trimmed before it is resolved against
                    // the data root, so the file on disk must be stored under the lowercase name.
                    File file = new File(Platform.getDataRoot(), attachment.getPath().toLowerCase().trim());
                    if (!file.exists()) {
                        logger.warn("File {} not exists!", file);
                        continue;
                    }
                    if (!file.canRead()) {
                        logger.warn("File {} can not read!", file);
                        continue;
                    }

                    // 文件更新过，才更新
                    Long lastModify = file.lastModified();
                    // The entry's timestamp is the time it was loaded, so a source is recompiled
                    // only when its file was modified at or after that moment. A template with no
                    // entry is always compiled.
                    if (entry != null && entry.getLastModify() > lastModify) {
                        continue;
                    }
                    // With the DemoA.java -> DemoB pair from the log, the source is copied as
                    // DemoB.java so the compiler accepts its public class; unlisted files keep
                    // their own name.
                    String tempName = classNames.get(file.getName());
                    if (tempName == null) {
                        tempName = file.getName();
                    } else {
                        tempName = tempName + ".java";
                    }
                    // Clearing the scratch directory before each copy means the compile sees only
                    // this record's source and none of the classes from the previous one.
                    FileSystemUtils.deleteRecursively(root);
                    root.mkdirs();
                    try {
                        FileCopyUtils.copy(file, new File(root, tempName));
                    } catch (IOException e) {
                        logger.warn(String.format("Copy %s to  %s error: %s", file, root, e.getMessage()));
                        continue;
                    }
                    if (JavaCompiler.compile(root, root)) {
                        File libRoot = createTempDir("jar", ".dir");
                        libRoot.mkdirs();
                        // The jar is named after the template id inside its own fresh temp
                        // directory, so jars of different templates do not overwrite each other.
                        File jar = new File(libRoot, id + ".jar");
                        JarInputStream jis = null;
                        boolean stored = false;
                        try {
                            if (JavaCompiler.createJar(root, jar)) {
                                URL[] urls = new URL[1];
                                urls[0] = jar.toURI().toURL();
                                // The context class loader is the parent, so the compiled class
                                // can see the application's types, including IPrintDataProvider.
                                DynamicClassloader classloader = new DynamicClassloader(urls, Thread.currentThread().getContextClassLoader());
                                jis = new JarInputStream(new FileInputStream(jar), false);
                                JarEntry je = null;
                                while ((je = jis.getNextJarEntry()) != null) {
                                    String name = je.getName();
                                    if (!je.isDirectory()) {
                                        // Drops the 6-character ".class" suffix and turns path
                                        // separators into dots, e.g. "com/x/Foo.class" becomes
                                        // "com.x.Foo".
                                        String clz = name.replace('/', '.').substring(0, name.length() - 6);
                                        Class<?> cls = null;
                                        try {
                                            cls = classloader.loadClass(clz);
                                            if (IPrintDataProvider.class.isAssignableFrom(cls)) {
                                                DataProviderClassEntry dataProviderClassEntry = new DataProviderClassEntry();
                                                // If several classes in the jar implement
                                                // IPrintDataProvider, each put replaces the last, so
                                                // the id ends up mapped to the last one the jar
                                                // lists.
                                                dataProviderClassEntry.setLastModify(System.currentTimeMillis());
                                                dataProviderClassEntry.setProvider((Class<? extends IPrintDataProvider<? extends PrintVO>>) cls);
                                                providerEntries.put(id, dataProviderClassEntry);
                                                stored = true;
                                            }
                                        } catch (ClassNotFoundException e) {
                                            logger.error(e.getMessage(), e);
                                        }
                                    }
                                    jis.closeEntry();

                                }
                                jis.close();
                            }
                        } catch (IOException e) {
                            logger.warn(String.format("Package files error: %s", e.getMessage()), e);
                        } finally {
                            if (jis != null) {
                                try {
                                    jis.close();
                                } catch (IOException e) {
                                    // ignore
                                }
                            }
                            // The jar is kept only when a provider class was stored from it, since
                            // that class's loader was given the jar's URL; otherwise its directory
                            // is removed.
                            if (!stored) {
                                FileSystemUtils.deleteRecursively(libRoot);
                            }
                        }
                    }
                }
            }
        } finally {
            FileSystemUtils.deleteRecursively(root);
        }
    }

    @Autowired(required = true)
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    @Autowired(required = true)
    public void setTemplateService(ITemplateService templateService) {
        this.templateService = templateService;
    }

    /**
     * A provider compiled for the shop's template for this change type takes priority; if there is
     * none, or it cannot be instantiated, the page template named after the change type is tried.
     * The map service is set by hand because instances made by reflection are not autowired.
     */
    @Override
    public final IPrintDataProvider<? extends PrintVO> create(String shopId, ChangeType changeType) {
        IPrintDataProvider<? extends PrintVO> dataProvider = null;
        String templateId = null;
        ShopTemplate shopTemplate = templateService.getShopTemplate(shopId, changeType);
        if (shopTemplate != null) {
            templateId = shopTemplate.getId();
            dataProvider = instantiateProvider(templateId);
        }
        PrintPageDemo pageTemplate = templateService.getPrintPage(changeType.name());
        if (dataProvider == null && pageTemplate != null) {
            templateId = pageTemplate.getId();
            dataProvider = instantiateProvider(templateId);
        }
        // The proxy implements the provider type that the default factory reports for this change
        // type, and its handler receives the entry map and template id along with the real
        // instance.
        if (dataProvider != null) {
            dataProvider.setMapService(mapService);
            return (IPrintDataProvider<? extends PrintVO>) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                    new Class<?>[] { dataProviderFactory.getProviderClass(changeType) },
                    new PrintDataProviderInvocationHandler(providerEntries, templateId, dataProvider));
        } else {
            // With no compiled provider, the default class for the change type is used; its map
            // service is set the same way.
            dataProvider = dataProviderFactory.create(changeType);
            dataProvider.setMapService(mapService);
        }
        return dataProvider;
    }

    /**
     * Returns a new instance of the class stored for the template id, or null if none is stored. A
     * failed instantiation removes the entry, so later calls fall back to the default provider
     * until the monitor finds the entry missing and compiles the source again.
     */
    private IPrintDataProvider<? extends PrintVO> instantiateProvider(String templateId) {
        if (providerEntries.containsKey(templateId)) {
            Class<?> providerClass = providerEntries.get(templateId).getProvider();
            try {
                return (IPrintDataProvider<? extends PrintVO>) providerClass.newInstance();
            } catch (InstantiationException e) {
                providerEntries.remove(templateId);
                logger.error("Create PrintDataProvider error: Template ID= " + templateId, e);
                return null;
            } catch (IllegalAccessException e) {
                providerEntries.remove(templateId);
                logger.error("Create PrintDataProvider error: Template ID= " + templateId, e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Called by Spring on shutdown; the monitor thread stops at its next sleep.
     */
    public void destroy() {
        monitorThread.interrupt();
    }

    /**
     * Spring calls this after the setters have run, so the thread factory is already injected when
     * the monitor thread is created and started.
     */
    public void afterPropertiesSet() {
        monitorThread = threadFactory.newThread(this);
        monitorThread.setName("Dynamic DataProvider Monitor");
        monitorThread.start();
    }

    @Autowired(required = true)
    public void setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }
}

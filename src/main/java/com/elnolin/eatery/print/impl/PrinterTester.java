/*
 * Runs a test print on chosen printers in the background and keeps one future per printer so a
 * caller can poll the outcome later. testPrinter matches the requested ids against the printer
 * list and renders a fixed sample order through the template service once. It then submits one
 * PrinterTestCallable per printer to a cached pool built in afterPropertiesSet. The futures live
 * in testResults under a single key, which getTestResult reads back. While that inner map holds
 * entries a new test is refused, and only destroy empties it before shutting the pool down.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.IPrinterTester;
import com.elnolin.eatery.print.ITemplateService;
import com.elnolin.eatery.print.PrinterConfigFactory;
import com.elnolin.eatery.print.Priority;
import com.elnolin.eatery.print.template.Document;
import com.elnolin.eatery.print.template.TemplateParser;
import com.elnolin.eatery.print.vo.AbstractVO;
import com.elnolin.eatery.print.vo.InstanceAddVO;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.InstanceVO.Unit;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IPrinterService;
import com.elnolin.eatery.view.bo.Printer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.xml.sax.SAXException;

public class PrinterTester implements IPrinterTester, DisposableBean, InitializingBean {
    final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Created in afterPropertiesSet from the injected ThreadFactory, so testPrinter needs the bean
     * to be initialised before it is called.
     */
    private ExecutorService executorService;
    /**
     * The outer key is always String.class.getName(), so this holds one inner map from printer to
     * pending result, shared by testPrinter, getTestResult and destroy.
     */
    private Map<String, Map<Printer, Future<String>>> testResults = new ConcurrentHashMap<String, Map<Printer, Future<String>>>();

    private ITemplateService templateService;

    @Autowired
    private IPrinterService printerService;
    private IBaseService baseService;

    @Override
    public final synchronized void testPrinter(String[] printerIds) {
        logger.debug("testPrinter(String[]) - start");

        // The inner map is created lazily on the first call and reused afterwards, so a map
        // already handed out by getTestResult sees new futures as they are added.
        Map<Printer, Future<String>> resultMap = this.testResults.get(String.class.getName());
        if (resultMap == null) {
            resultMap = new ConcurrentHashMap<Printer, Future<String>>();
            this.testResults.put(String.class.getName(), resultMap);
        }

        // Any entry left from an earlier run, finished or not, blocks a new test with
        // MULTI_001047, because only destroy removes entries.
        if (!resultMap.isEmpty()) {
            throw new BizException("MULTI_001047");
        }

        List<com.elnolin.eatery.produce.bo.Printer> printers = new ArrayList<com.elnolin.eatery.produce.bo.Printer>();

        Map<String, Printer> printerMap = new HashMap<String, Printer>();

        List<Printer> printerList = this.printerService.getPrinters();

        // Matches every requested id against every listed printer and, for each match, loads the
        // produce-side Printer with the same id through baseService. With ids {"A","A"} and
        // printer A listed, printers gets two entries but printerMap one, so the second future
        // replaces the first in resultMap. Null or empty ids, or no printers at all, leave the
        // list empty.
        if (printerIds != null && printerIds.length != 0 && printerList != null && !printerList.isEmpty()) {
            for (Printer printer : printerList) {
                for (String printerId : printerIds) {
                    if (printerId.equals(printer.getId())) {
                        com.elnolin.eatery.produce.bo.Printer p = this.baseService.get(com.elnolin.eatery.produce.bo.Printer.class, printerId);
                        printers.add(p);
                        printerMap.put(printerId, printer);
                    }
                }
            }
        }
        // Thrown before anything is submitted, so the result map stays empty and a later call may
        // try again.
        if (printers.isEmpty()) {
            throw new BizException("Please selelect a printer!");

        }
        // One rendered document is shared by every callable, so the template is rendered and
        // parsed once per test rather than once per printer.
        AbstractVO test = createInstanceAddVO();
        Document template = applyTemplate(test, ChangeType.INSTANCE_ADD);

        for (com.elnolin.eatery.produce.bo.Printer printer : printers) {


            // Each future is stored under the view Printer found for the same id, so getTestResult
            // can report per printer; the futures yield a status string rather than failing on
            // print errors.
            Future<String> running = this.executorService.submit(new PrinterTestCallable(printer, template));
            resultMap.put(printerMap.get(printer.getId()), running);

        }
        logger.debug("testPrinter(String[]) - end");
    }

    /**
     * Builds a one-item sample order with fixed values: ten people, code "8", and one item priced
     * and charged 100.0 with an account unit number of 1.2; the text fields are set to fixed
     * MULTI_ codes.
     */
    private InstanceAddVO createInstanceAddVO() {
        logger.debug("createInstanceAddVO() - start");

        InstanceAddVO addVO = new InstanceAddVO();
        addVO.setArea("MULTI_001041");
        addVO.setPeopleCount(10);
        addVO.setSeat("MULTI_001042");
        addVO.setTitle("MULTI_000177");
        addVO.setWaiter("MULTI_001043");
        addVO.setCode("8");
        InstanceVO instance = new InstanceVO();
        instance.setAccount(new Unit());
        instance.getAccount().setAccount("MULTI_000743");
        instance.getAccount().setNumber(1.2);
        instance.setMenuName("MULTI_001044");
        instance.setMakeName("MULTI_001045");
        instance.setOperator("MULTI_001046");
        instance.setFee(100.0);
        instance.setPrice(100.0);


        addVO.setInstances(new InstanceVO[]{instance});
        logger.debug("createInstanceAddVO() - end");
        return addVO;
    }

    /**
     * Renders for the current shop with code 2, then parses the result. A null render or any
     * parse failure becomes BizException "Parse template error!", keeping the cause when there is
     * one.
     */
    private Document applyTemplate(AbstractVO order, ChangeType changeType) {
        logger.debug("applyTemplate(AbstractVO, ChangeType) - start");

        String templateString = null;
        templateString = this.templateService.renderTemplate(Platform.getEntityId(), order, changeType, (short) 2);
        if (templateString != null) {
            try {
                Document document = TemplateParser.parse(templateString);
                logger.debug("applyTemplate(AbstractVO, ChangeType) - end");
                return document;
            } catch (SAXException e) {
                logger.error("applyTemplate(AbstractVO, ChangeType)", e);

                throw new BizException("Parse template error!", e);
            } catch (IOException e) {
                logger.error("applyTemplate(AbstractVO, ChangeType)", e);

                throw new BizException("Parse template error!", e);
            }
        } else {
            throw new BizException("Parse template error!");
        }
    }

    @Override
    public final Map<Printer, Future<String>> getTestResult() {
        return this.testResults.get(String.class.getName());
    }

    /**
     * Prints the shared document on one printer and turns the outcome into a line for the result
     * map, so exceptions from creating or printing never reach the future.
     */
    private final class PrinterTestCallable implements Callable<String> {
        private final com.elnolin.eatery.produce.bo.Printer printer;
        private final Document document;

        private PrinterTestCallable(com.elnolin.eatery.produce.bo.Printer printer, Document document) {
            this.printer = printer;
            this.document = document;
        }

        /**
         * On failure, returns the printer name followed by the error, e.g. "Bar Print
         * error:timeout". Otherwise the printer name followed by "OK" once the page is printed.
         */
        private String printTest() {
            logger.debug("call() - start");

            String errorMessage = this.printer.getName() + " ";

            final AtomicBoolean failed = new AtomicBoolean();
            try {

                com.elnolin.eatery.print.Printer createPrinter = null;
                // A new device object is created per test from the produce-side printer settings;
                // a failure here is caught below and reported like a print error.
                createPrinter = printerConfigFactory.createPrinter(this.printer);

                final String[] result = new String[]{null};
                createPrinter.print(this.document, Priority.HIGHT, null);
                // print returns once the page is written and throws when it is not
                result[0] = errorMessage + "OK";

                while (result[0] == null && !failed.get()) {
                    Thread.sleep(1000L);
                }
                String string = result[0];
                logger.debug("call() - end");
                return string;
            } catch (Exception e) {
                logger.error("call()", e);

                failed.set(true);
                errorMessage += "Print error:" + e.getMessage();
                logger.debug("call() - end");
                return errorMessage;
            }
        }

        /* (non-Javadoc)
         * @see java.util.concurrent.Callable#call()
         */
        @Override
        public final String call() {
            return printTest();
        }
    }

    @Override
    public void afterPropertiesSet() {
        logger.debug("afterPropertiesSet() - start");


        // A cached pool starts a thread per concurrent test and reclaims idle ones, so its size
        // follows how many printers are being tested at once.
        executorService = Executors.newCachedThreadPool(getThreadFactory());
        logger.debug("afterPropertiesSet() - end");
    }

    @Override
    public void destroy() {
        logger.debug("destroy() - start");


        for (Map<Printer, Future<String>> printerFutureMap : testResults.values()) {
            printerFutureMap.clear();
        }
        testResults.clear();
        executorService.shutdown();
        logger.debug("destroy() - end");
    }

    @Autowired
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    @Autowired(required = true)
    public void setTemplateService(ITemplateService templateService) {
        this.templateService = templateService;
    }

    /**
     * Set by Spring before afterPropertiesSet runs, which uses it to build the pool.
     */
    private ThreadFactory threadFactory;

    @Autowired(required = true)
    private PrinterConfigFactory printerConfigFactory;

    public ThreadFactory getThreadFactory() {
        return threadFactory;
    }

    @Autowired(required = true)
    public void setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }
}

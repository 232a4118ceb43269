/*
 * Turns orders, bills, instant-get bills and shift or bill statistics into printer-ready byte
 * arrays. Each public print method looks up the operator and the source records, wraps them in a
 * view object and a data provider that carries the title, operator and shop. It then fetches
 * template text through getTemplate, writes the provider into a PrintBuilder, builds it at the
 * given character width with a DefaultESCPOSProvider, and returns the bytes. Template text comes
 * from three maps that only reload() creates, so reload() must run before any print call; the
 * constructor fills nothing but templateTypeMap.
 */
package com.elnolin.embed.service.impl;

import android.util.Log;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.print.ICommonProvider;
import com.elnolin.embed.print.provider.DefaultESCPOSProvider;
import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.print.template.convert.TemplateConvert;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IBillService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IFreezeTimeService;
import com.elnolin.embed.service.IPrintService;
import com.elnolin.embed.service.IReloadable;
import com.elnolin.embed.service.dao.ILogDAO;
import com.elnolin.embed.service.print.provider.AccountBillDataProvider;
import com.elnolin.embed.service.print.provider.BillDetailDataProvider;
import com.elnolin.embed.service.print.provider.InstanceGetBillDataProvider;
import com.elnolin.embed.service.print.provider.OrderPrintDataProvider;
import com.elnolin.embed.service.print.provider.TotalPayDataProvider;
import com.elnolin.embed.service.print.vo.AccountBill;
import com.elnolin.embed.service.print.vo.BillDetailTotal;
import com.elnolin.embed.service.print.vo.InstanceGetBillVO;
import com.elnolin.embed.service.print.vo.OrderVO;
import com.elnolin.embed.service.print.vo.TotalPayVO;
import com.elnolin.embed.util.Assert;
import com.elnolin.embed.util.IOUtils;
import com.elnolin.embed.vo.BillDetail;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.embed.vo.ShiftStat;
import com.elnolin.kitchen.bo.InstanceGetBill;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.app.Velocity;
import org.dom4j.DocumentException;

/**
 * Print service that is also reloadable: reload() rebuilds every template cache that getTemplate
 * reads, so calling it again picks up new server templates.
 */
public class PrintServiceImpl implements IPrintService, IReloadable {

    /**
     * Internal template keys. Each is a key in templateMap and templateFileMap, and in
     * defaultTemplateMap either bare or with a width suffix such as order_32.
     */
    private static final String CONSUME_BILL_TEMPLATE = "consume_bill";
    private static final String ORDER_TEMPLATE = "order";
    private static final String ACCOUNT_TEMPLATE = "account";
    private static final String FINANCE_TEMPLATE = "finance";
    private static final String INSTANCEGETBILL_TEMPLATE = "instanceGetBill";
    private static final String SHIFT_BILL_TEMPLATE = "shift_bill";
    private static final String BILL_DETAIL_LIST_TEMPLATE = "bill_detail_list";

    /**
     * Placeholder template that getTemplate returns when no map holds the requested name; reload()
     * builds it from fixed markup.
     */
    private String defaultTemplate = null;
    /**
     * Bundled class-path templates, keyed by bare name or by name_width, so a width-specific
     * layout can win over the generic one.
     */
    private Map<String, String> defaultTemplateMap = null;
    /**
     * Converted server-side custom templates keyed by internal name; filled in reload() and also
     * lazily by getTemplate.
     */
    private Map<String, String> templateMap = null;
    /**
     * Maps server template type codes to internal keys; reload() skips any ShopTemplate whose code
     * is not in this map.
     */
    private Map<String, String> templateTypeMap = null;
    /**
     * Maps an internal key to the lower-cased attachment path, resolved against
     * Platform.getFileRoot(); the entry stays even when the file is not on disk yet.
     */
    private Map<String, String> templateFileMap = null;
    private IBillService billService = null;
    private ICacheService cacheService;
    private IBaseService baseService;
    private IFreezeTimeService freezeTimeService;
    private ILogDAO logDAO;

    /**
     * Only builds the type-code map; the template maps stay null until reload() is called.
     */
    public PrintServiceImpl(ICacheService cacheService, IBaseService baseService, IBillService billService, IFreezeTimeService freezeTimeService, ILogDAO logDAO) {
        this.cacheService = cacheService;
        this.baseService = baseService;
        this.billService = billService;
        this.freezeTimeService = freezeTimeService;
        this.logDAO = logDAO;
        initTemplateTypeMap();
    }

    /**
     * 初始化模板类型编码
     */
    private void initTemplateTypeMap() {
        templateTypeMap = new HashMap<String, String>();
        templateTypeMap.put("PAD_CONSUME_BILL", CONSUME_BILL_TEMPLATE);
        templateTypeMap.put("PAD_FINANCE_BILL", FINANCE_TEMPLATE);
        templateTypeMap.put("PAD_CUSTOMER_BILL", ACCOUNT_TEMPLATE);
        templateTypeMap.put("PAD_BILL_DETAIL_LIST", BILL_DETAIL_LIST_TEMPLATE);
        templateTypeMap.put("PAD_INSTANCE_ADD", CONSUME_BILL_TEMPLATE);
        templateTypeMap.put("PAD_SHIFT_BILL", SHIFT_BILL_TEMPLATE);
        templateTypeMap.put("PAD_ORDER_DITAIL", ORDER_TEMPLATE);
    }

    @Override
    public byte[] printOrder(String orderId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        long start = System.currentTimeMillis();
        Log.d("CashDesk", String.format("打印机菜单 %s:%d", orderId, start));
        Assert.hasLength(orderId, "订单ID不能为空!");
        Assert.hasLength(userId, "打印操作员ID不能为空!");
        // The file root must be set because getTemplate resolves custom template files against it.
        Assert.notNull(Platform.getFileRoot(), "Platform.getDataRoot() 不能为空!");

        // A missing operator fails the Assert below; the cache lookup itself does not fail.
        User operator = cacheService.getUserById(userId);
        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }

        Order order = baseService.get(Order.class, orderId);
        if (order == null) {
            Assert.notNull(order, String.format("没有查询到需要打印的数据! orderId = %s", orderId));
        }

        OrderVO orderVO = new OrderVO(order, true);
        OrderPrintDataProvider printDataProvider = new OrderPrintDataProvider(orderVO);
        printDataProvider.setTitle("点菜单");
        printDataProvider.setPrintUser(operator);
        printDataProvider.setShop(cacheService.getCurrentShop());
        printDataProvider.setShopDetail(cacheService.getCurrentShopDetail());

        Log.d("CashDesk", String.format("打印点菜单 %s:%d  准备数据用时：%d ms", orderId, start, System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // Order matters: data is written into the builder first, then the common provider is set,
        // and only then does build render the output.
        String template = getTemplate(ORDER_TEMPLATE, charNum);
        PrintBuilder printBuilder = new PrintBuilder(template);
        printDataProvider.write(printBuilder);

        printBuilder.setCommonProvider(new DefaultESCPOSProvider());
        // Each checked failure of build becomes a BizException with a user-facing message; a
        // malformed template shows up as a DocumentException.
        try {
            printBuilder.build(charNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new BizException("不支持的字符集错误!");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new BizException("您的打印模板有错误，需要进行调整!");
        } catch (IOException e) {
            e.printStackTrace();
            throw new BizException("IO出错!");
        }

        Log.d("CashDesk", String.format("打印机菜单 %s:%d  应用模板用时：%d ms", orderId, start, System.currentTimeMillis() - start));

        return printBuilder.getOutputBytes();
    }

    @Override
    public byte[] printAccount(String totalPayId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        long start = System.currentTimeMillis();

        Log.d("CashDesk", String.format("打印客户联 %s:%d", totalPayId, start));
        Assert.hasLength(totalPayId, "账单ID不能为空!");
        Assert.hasLength(userId, "打印操作员ID不能为空!");
        Assert.notNull(Platform.getFileRoot(), "Platform.getDataRoot() 不能为空!");

        Log.d("CashDesk", String.format("打印客户联%s:%d 开始准备数据......", totalPayId, start));

        // 读取账单信息
        TotalPay totalPay = baseService.get(TotalPay.class, totalPayId);
        Assert.notNull(totalPay, "查询到的账单信息为空! totalPayId = " + totalPayId);

        // 读取用户信息，用于获取用户名称
        User operator = cacheService.getUserById(userId);
        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }

        // The false flag differs from printFinance, which builds its TotalPayVO with true; both
        // use the same data provider type.
        TotalPayVO totalPayVO = new TotalPayVO(totalPay, false);
        int printTimes = totalPay.getPrintnum1().intValue() + 1;// 打印次数加1
        totalPayVO.setPrintTimes(printTimes);
        TotalPayDataProvider printDataProvider = new TotalPayDataProvider(totalPayVO);
        printDataProvider.setTitle("客户联");
        printDataProvider.setPrintUser(operator);
        printDataProvider.setShop(cacheService.getCurrentShop());
        printDataProvider.setShopDetail(cacheService.getCurrentShopDetail());
        Log.d("CashDesk", String.format("打印客户联 %s:%d  准备数据用时：%d ms", totalPayId, start, System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        String template = getTemplate(ACCOUNT_TEMPLATE, charNum);
        PrintBuilder printBuilder = new PrintBuilder(template);
        printDataProvider.write(printBuilder);

        printBuilder.setCommonProvider(new DefaultESCPOSProvider());
        try {
            printBuilder.build(charNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new BizException("不支持的字符集错误!");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new BizException("您的打印模板有错误，需要进行调整!");
        } catch (IOException e) {
            e.printStackTrace();
            throw new BizException("IO出错!");
        }
        Log.d("CashDesk", String.format("打印客户联 %s:%d  应用模板用时：%d ms", totalPayId, start, System.currentTimeMillis() - start));

        // The operation log is written only after build succeeds, so a failed template produces no
        // log entry.
        logDAO.addOpLog(OpInfo.ACTION_ACCOUNT_PRINT_CUSTOMER, totalPayId, null, null, "打印客户联", null, userId);

        return printBuilder.getOutputBytes();
    }

    @Override
    public byte[] printFinance(String totalPayId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        long start = System.currentTimeMillis();
        Log.d("CashDesk", String.format("打印财务联联 %s:%d", totalPayId, start));
        Assert.hasLength(totalPayId, "账单ID不能为空!");
        Assert.hasLength(userId, "打印操作员ID不能为空!");
        Assert.notNull(Platform.getFileRoot(), "Platform.getDataRoot() 不能为空!");

        Log.d("CashDesk", String.format("打印财务联联%s:%d 开始准备数据......", totalPayId, start));

        // 读取账单信息
        TotalPay totalPay = baseService.get(TotalPay.class, totalPayId);
        Assert.notNull(totalPay, "查询到的账单信息为空! totalPayId = " + totalPayId);

        // 读取用户信息，用于获取用户名称
        User operator = cacheService.getUserById(userId);
        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }

        TotalPayVO totalPayVO = new TotalPayVO(totalPay, true);
        int printTimes = totalPay.getPrintnum2().intValue() + 1;// 打印次数加1
        totalPayVO.setPrintTimes(printTimes);
        // The operator is known to be non-null here because the Assert above throws otherwise.
        totalPayVO.setCasher(operator.getName());

        TotalPayDataProvider printDataProvider = new TotalPayDataProvider(totalPayVO);
        printDataProvider.setTitle("财务联联");
        printDataProvider.setPrintUser(operator);
        printDataProvider.setShop(cacheService.getCurrentShop());
        printDataProvider.setShopDetail(cacheService.getCurrentShopDetail());
        Log.d("CashDesk", String.format("打印财务联联 %s:%d  准备数据用时：%d ms", totalPayId, start, System.currentTimeMillis() - start));

        start = System.currentTimeMillis();

        String template = getTemplate(FINANCE_TEMPLATE, charNum);
        PrintBuilder printBuilder = new PrintBuilder(template);
        printDataProvider.write(printBuilder);

        // The provider is kept in a local because it is needed again below to produce the
        // drawer-open bytes.
        ICommonProvider provider = new DefaultESCPOSProvider();
        printBuilder.setCommonProvider(provider);
        try {
            printBuilder.build(charNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new BizException("不支持的字符集错误!");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new BizException("您的打印模板有错误，需要进行调整!");
        } catch (IOException e) {
            e.printStackTrace();
            throw new BizException("IO出错!");
        }

        Log.d("CashDesk", String.format("打印财务联联 %s:%d  应用模板用时：%d ms", totalPayId, start, System.currentTimeMillis() - start));

        logDAO.addOpLog(OpInfo.ACTION_ACCOUNT_PRINT_FILANCE, totalPayId, null, null, "打印财务联联", null, userId);

        // Drawer command first, receipt second, so the drawer opens before printing starts.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // ByteArrayOutputStream writes to memory; the catch exists only because
        // OutputStream.write(byte[]) declares IOException.
        try {
            out.write(provider.openCashDrawer());
            out.write(printBuilder.getOutputBytes());
        } catch (IOException e) {
        }

        return out.toByteArray();
    }

    @Override
    public byte[] printInstanceGetBill(String instanceGetBillId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        User operator = cacheService.getUserById(userId);
        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }
        InstanceGetBill instanceGetBill = baseService.get(InstanceGetBill.class, instanceGetBillId);
        InstanceGetBillVO instanceGetBillVO = new InstanceGetBillVO(instanceGetBill);

        InstanceGetBillDataProvider dataProvider = new InstanceGetBillDataProvider(instanceGetBillVO);
        dataProvider.setTitle("财务联联");
        dataProvider.setPrintUser(operator);
        dataProvider.setShop(cacheService.getCurrentShop());
        dataProvider.setShopDetail(cacheService.getCurrentShopDetail());

        String template = getTemplate(INSTANCEGETBILL_TEMPLATE, charNum);
        PrintBuilder printBuilder = new PrintBuilder(template);
        dataProvider.write(printBuilder);

        ICommonProvider provider = new DefaultESCPOSProvider();
        printBuilder.setCommonProvider(provider);
        try {
            printBuilder.build(charNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new BizException("不支持的字符集错误!");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new BizException("您的打印模板有错误，需要进行调整!");
        } catch (IOException e) {
            e.printStackTrace();
            throw new BizException("IO出错!");
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            out.write(printBuilder.getOutputBytes());
        } catch (IOException e) {
        }

        return out.toByteArray();
    }

    @Override
    public void reload() {
        // Routes Velocity runtime logging to its SystemLogChute before any template is rendered.
        Velocity.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.SystemLogChute");

        // 载入默认打印模板
        try {
            // If conversion fails, defaultTemplate keeps its previous value, which is null on the
            // first call.
            ByteArrayInputStream in = new ByteArrayInputStream("<c:ac:w2h2>暂无该模板</c>".getBytes("UTF-8"));
            TemplateConvert templateConvert = new TemplateConvert(in);
            defaultTemplate = templateConvert.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 载入系统默认本地模板
        defaultTemplateMap = new HashMap<String, String>();
        // Bundled templates under their bare key; a resource missing from the class path only logs
        // a warning.
        loadTemplate(defaultTemplateMap, INSTANCEGETBILL_TEMPLATE, "/template/instanceGetBill.txt");
        loadTemplate(defaultTemplateMap, ORDER_TEMPLATE, "/template/order_ditail.txt");
        loadTemplate(defaultTemplateMap, ACCOUNT_TEMPLATE, "/template/customer_bill.txt");
        loadTemplate(defaultTemplateMap, FINANCE_TEMPLATE, "/template/finance_bill.txt");
        loadTemplate(defaultTemplateMap, SHIFT_BILL_TEMPLATE, "/template/shift_bill.txt");
        loadTemplate(defaultTemplateMap, BILL_DETAIL_LIST_TEMPLATE, "/template/bill_detail_list.txt");

        // 32-column variants, for example ORDER gives key order_32 from
        // /template/order_ditail_32.txt. BILL_DETAIL_LIST gets no variant, so it always falls back
        // to its bare key.
        loadTemplate(INSTANCEGETBILL_TEMPLATE, 32, "instanceGetBill");
        loadTemplate(ORDER_TEMPLATE, 32, "order_ditail");
        loadTemplate(ACCOUNT_TEMPLATE, 32, "customer_bill");
        loadTemplate(FINANCE_TEMPLATE, 32, "finance_bill");
        loadTemplate(SHIFT_BILL_TEMPLATE, 32, "shift_bill");

        // 载入服务器端自定义模板
        templateMap = new HashMap<String, String>();
        templateFileMap = new HashMap<String, String>();

        // A fresh QueryBuilder with no conditions, so every ShopTemplate row is read.
        QueryBuilder qb = QueryBuilder.newInstance();
        List<ShopTemplate> shopTemplates = baseService.query(ShopTemplate.class, qb);
        if (shopTemplates == null || shopTemplates.isEmpty()) {
            return;
        }

        // When two rows map to the same key, such as PAD_CONSUME_BILL and PAD_INSTANCE_ADD, the
        // later row in query order overwrites the earlier path.
        for (ShopTemplate shopTemplate : shopTemplates) {
            String code = shopTemplate.getTemplateType();
            String attachmentId = shopTemplate.getAttachmentId();
            Attachment attachment = baseService.get(Attachment.class, attachmentId);
            if (attachment == null || !templateTypeMap.containsKey(code)) {
                continue;
            }
            // Paths are lower-cased before storage, so the file on disk must match the lower-case
            // name.
            templateFileMap.put(templateTypeMap.get(code), attachment.getPath().toLowerCase());
        }

        // Files not yet on disk are left out of templateMap but stay in templateFileMap, so
        // getTemplate can load them later.
        for (Map.Entry<String, String> codeFile : templateFileMap.entrySet()) {
            loadFileTemplate(templateMap, codeFile.getKey(), codeFile.getValue());
        }
    }

    /**
     * Loads one custom template file relative to the file root. A missing file returns silently; a
     * read or convert failure is logged and leaves the map unchanged; the stream is closed in all
     * cases.
     */
    private void loadFileTemplate(Map<String, String> map, String key, String value) {
        File file = new File(Platform.getFileRoot(), value);
        if (!file.exists()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            TemplateConvert templateConvert = new TemplateConvert(in);
            String resultTemplate = templateConvert.toString();
            map.put(key, resultTemplate);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("CashDesk", "加载模板出错， msg = " + e.getMessage());
        } finally {
            IOUtils.close(in);
        }
    }

    /**
     * Resolves template text in priority order: custom templates, then a lazy load of a known
     * custom file, then the bundled name_width, then the bundled bare name, then the placeholder.
     * For example, with no custom order template and width 58, order_58 is tried, then order, then
     * the placeholder.
     */
    private String getTemplate(String name, int width) {
        // 优先取服务端下载的自定义模板
        if (templateMap.containsKey(name)) {
            return templateMap.get(name);
        }

        // 再取服务端最后一次更新的自有模板
        if (templateFileMap.containsKey(name)) {
            String file = templateFileMap.get(name);
            File templateFile = new File(Platform.getFileRoot(), file);
            if (templateFile.exists()) {
                loadFileTemplate(templateMap, name, file);
                if (templateMap.containsKey(name)) {
                    return templateMap.get(name);
                }
            }
        }

        // 取系统内默认模板
        String tname = String.format("%s_%d", name, width);
        if (defaultTemplateMap.containsKey(tname)) {
            return defaultTemplateMap.get(tname);
        }

        if (defaultTemplateMap.containsKey(name)) {
            return defaultTemplateMap.get(name);
        }

        // 最后返回默认的提示文本
        return defaultTemplate;
    }

    /**
     * Builds both the key and the resource path from the width: ("shift_bill", 32, "shift_bill")
     * gives key shift_bill_32 and resource /template/shift_bill_32.txt.
     */
    private void loadTemplate(String name, int width, String filename) {
        loadTemplate(defaultTemplateMap, String.format("%s_%d", name, width), String.format("/template/%s_%d.txt", filename, width));
    }

    /**
     * Reads a class-path resource by absolute path and stores the converted text as a default
     * template under name. A missing resource only logs a warning, so that print type falls back
     * to a less specific key or the placeholder.
     */
    private void loadTemplate(Map<String, String> map, String name, String template) {
        InputStream in = PrinterServiceImpl.class.getResourceAsStream(template);
        if (in == null) {
            // 模板未随程序提供：该类打印取占位模板
            Log.w("CashDesk", "缺少打印模板 " + template);
            return;
        }
        // A conversion failure is logged and nothing is stored; the finally block closes the
        // stream on both paths.
        try {
            TemplateConvert templateConvert = new TemplateConvert(in);
            String resultTemplate = templateConvert.toString();
            defaultTemplateMap.put(name, resultTemplate);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("CashDesk", "加载模板出错， msg = " + e.getMessage());
        } finally {
            IOUtils.close(in);
        }
    }

    @Override
    public void printAccountSuccess(String totalPayId, String userId) {
        // 读取账单信息
        TotalPay totalPay = baseService.get(TotalPay.class, totalPayId);
        totalPay.setPrintnum1(totalPay.getPrintnum1().intValue() + 1);// 增加打印次数
        totalPay.save();
    }

    @Override
    public void printFinanceSuccess(String totalPayId, String userId) {
        // 读取账单信息
        TotalPay totalPay = baseService.get(TotalPay.class, totalPayId);
        totalPay.setPrintnum2(totalPay.getPrintnum2().intValue() + 1);// 增加打印次数
        totalPay.save();
    }

    @Override
    public byte[] printShiftStat(String areaId, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        User operator = cacheService.getUserById(userId);

        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }
        ShiftStat shiftStat = billService.getShiftStat(areaId, casherId, userId);
        List<BillDetail> billDetails = billService.getShiftBills(areaId, casherId, userId);
        BillTotal billTotal = billService.getBillTotal(0);
        AccountBill bill = new AccountBill(shiftStat, billDetails, areaId, null, null, casherId, billTotal);

        return (printStat("交接班统计", charNum, bill, operator));
    }

    /**
     * Shared by shift and bill statistics. Both always use the shift_bill template and differ only
     * in title and data. Neither writes an operation log.
     */
    private byte[] printStat(String title, int charNum, AccountBill bill, User operator) {
        AccountBillDataProvider dataProvider = new AccountBillDataProvider(bill);
        dataProvider.setTitle(title);
        dataProvider.setPrintUser(operator);
        dataProvider.setShop(cacheService.getCurrentShop());
        dataProvider.setShopDetail(cacheService.getCurrentShopDetail());

        String template = getTemplate(SHIFT_BILL_TEMPLATE, charNum);
        PrintBuilder printBuilder = new PrintBuilder(template);
        dataProvider.write(printBuilder);

        ICommonProvider provider = new DefaultESCPOSProvider();
        printBuilder.setCommonProvider(provider);
        try {
            printBuilder.build(charNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new BizException("不支持的字符集错误!");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new BizException("您的打印模板有错误，需要进行调整!");
        } catch (IOException e) {
            e.printStackTrace();
            throw new BizException("IO出错!");
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            out.write(printBuilder.getOutputBytes());
        } catch (IOException e) {
        }

        return out.toByteArray();
    }

    @Override
    public byte[] printBillStat(String areaId, String kindPayId, int dateType, Short shiftStatus, String fromTimeStr, String endTimeStr, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        User operator = cacheService.getUserById(userId);

        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }
        ShiftStat shiftStat = billService.getBillStat(kindPayId, areaId, userId, dateType, shiftStatus, fromTimeStr, endTimeStr, userId);
        List<BillDetail> billDetails = billService.getBillDetails(kindPayId, areaId, userId, dateType, shiftStatus, fromTimeStr, endTimeStr, userId);
        BillTotal billTotal = billService.getBillTotal(0);
        AccountBill bill = new AccountBill(shiftStat, billDetails, areaId, kindPayId, shiftStatus, casherId, billTotal);

        return (printStat("账单统计", charNum, bill, operator));
    }

    @Override
    public byte[] printBillDetail(String areaId, String kindPayId, int dateType, Short shiftStatus, String fromTimeStr, String endTimeStr, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        User operator = cacheService.getUserById(userId);

        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }
        // 读取账单明细信息
        List<BillDetail> billDetails = billService.getBillDetails(kindPayId, areaId, userId, dateType, shiftStatus, fromTimeStr, endTimeStr, userId);

        // trimToEmpty turns null or blank-padded times into trimmed strings, never null. The date
        // range is left null here, unlike printShiftDetail.
        BillDetailTotal billDetailTotal = new BillDetailTotal(null, StringUtils.trimToEmpty(fromTimeStr), StringUtils.trimToEmpty(endTimeStr), areaId, kindPayId, shiftStatus, casherId, billDetails);
        return (printDetail("账单明细", charNum, billDetailTotal, operator));
    }

    /**
     * Renders a BillDetailTotal with the bill_detail_list template. Since no width variant is
     * bundled for it, only a server template or the bare bundled default applies.
     */
    private byte[] printDetail(String title, int charNum, BillDetailTotal billDetailTotal, User operator) {
        BillDetailDataProvider dataProvider = new BillDetailDataProvider(billDetailTotal);
        dataProvider.setTitle(title);
        dataProvider.setPrintUser(operator);
        dataProvider.setShop(cacheService.getCurrentShop());
        dataProvider.setShopDetail(cacheService.getCurrentShopDetail());

        String template = getTemplate(BILL_DETAIL_LIST_TEMPLATE, charNum);
        PrintBuilder printBuilder = new PrintBuilder(template);
        dataProvider.write(printBuilder);

        ICommonProvider provider = new DefaultESCPOSProvider();
        printBuilder.setCommonProvider(provider);
        try {
            printBuilder.build(charNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new BizException("不支持的字符集错误!");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new BizException("您的打印模板有错误，需要进行调整!");
        } catch (IOException e) {
            e.printStackTrace();
            throw new BizException("IO出错!");
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            out.write(printBuilder.getOutputBytes());
        } catch (IOException e) {
        }

        return out.toByteArray();
    }

    @Override
    public byte[] printShiftDetail(String areaId, String casherId, int charNum, int printerType, String printerIp, int printerPort, String userId) {
        User operator = cacheService.getUserById(userId);
        if (operator == null) {
            Assert.notNull(operator, String.format("查询到的操作员信息为空! userId = %s", userId));
        }
        List<BillDetail> billDetails = billService.getShiftBills(areaId, casherId, userId);
        Date date = freezeTimeService.getFreezeTime();
        String endTimeStr = new SimpleDateFormat("HH:mm").format(date);
        String dateRange = new SimpleDateFormat("yyyy-MM-dd").format(date);

        BillDetailTotal billDetailTotal = new BillDetailTotal(dateRange, "", endTimeStr, areaId, null, null, casherId, billDetails);
        return (printDetail("交接班明细", charNum, billDetailTotal, operator));
    }
}

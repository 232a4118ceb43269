/*
 * Turns bills, orders, shift statistics and sales data into rendered print documents, and keeps
 * the print counters and operation logs of each TotalPay. Each print fills a data provider from
 * the injected services and DAOs, asks it for a VO, and renders that VO with templateService.
 * Printer-bound prints then wrap the text in a DocumentEntry for filePrinter, while the
 * printMobile* prints turn the text into bytes locally. The printnum1 and printnum2 counters on a
 * TotalPay are read while printing, for the finance limit, the consume-slip number and the choice
 * of log action. Only printResult and the printMobile*Success methods advance them. The static
 * test template must be loaded by afterPropertiesSet before printMobileTest runs.
 */
package com.elnolin.eatery.server.impl;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.card.server.ICustomCardService;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.print.IFilePrinter;
import com.elnolin.eatery.print.IPrintUtil;
import com.elnolin.eatery.print.IPrinterTester;
import com.elnolin.eatery.print.ITemplateService;
import com.elnolin.eatery.print.OpenCashDrawerType;
import com.elnolin.eatery.print.PrintBuilderSimple;
import com.elnolin.eatery.print.PrinterConfigFactory;
import com.elnolin.eatery.print.Priority;
import com.elnolin.eatery.print.adapter.IAdapterFactory;
import com.elnolin.eatery.print.adapter.IBackStatisticsAdapter;
import com.elnolin.eatery.print.adapter.IBillDetailAdapter;
import com.elnolin.eatery.print.adapter.IOrderAdapter;
import com.elnolin.eatery.print.adapter.IPayAdapter;
import com.elnolin.eatery.print.adapter.IShiftDetailAdapter;
import com.elnolin.eatery.print.adapter.IStatisticsAdapter;
import com.elnolin.eatery.print.impl.ChangeType;
import com.elnolin.eatery.print.impl.DocumentEntry;
import com.elnolin.eatery.print.impl.SystemPrintConfig;
import com.elnolin.eatery.print.provider.IConsumePrintDataProvider;
import com.elnolin.eatery.print.provider.ICustomerBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IFinanceBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IInvoiceBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IMerchantSaleBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IOrderDetailPrintDataProvider;
import com.elnolin.eatery.print.provider.IShiftBillPrintDataProvider;
import com.elnolin.eatery.print.provider.PrinterTestPrintDataProvider;
import com.elnolin.eatery.print.provider.impl.BillDetailListProvider;
import com.elnolin.eatery.print.provider.impl.ConsumeBillProvider;
import com.elnolin.eatery.print.provider.impl.CustomerBillProvider;
import com.elnolin.eatery.print.provider.impl.FinanceBillProvider;
import com.elnolin.eatery.print.provider.impl.InvoiceBillProvider;
import com.elnolin.eatery.print.provider.impl.MerchantSaleBillProvider;
import com.elnolin.eatery.print.provider.impl.OrderDetailProvider;
import com.elnolin.eatery.print.provider.impl.ShiftBillProvider;
import com.elnolin.eatery.print.template.Block;
import com.elnolin.eatery.print.template.Element;
import com.elnolin.eatery.print.template.Line;
import com.elnolin.eatery.print.template.Style;
import com.elnolin.eatery.print.trans.VelocityTransform;
import com.elnolin.eatery.print.vo.BillDetailListVO;
import com.elnolin.eatery.print.vo.BillDetailVO;
import com.elnolin.eatery.print.vo.ConsumeBillVO;
import com.elnolin.eatery.print.vo.CustomerBillVO;
import com.elnolin.eatery.print.vo.FinanceBillVO;
import com.elnolin.eatery.print.vo.InvoiceBillVO;
import com.elnolin.eatery.print.vo.MerchantSaleBillVO;
import com.elnolin.eatery.print.vo.OrderDetailVO;
import com.elnolin.eatery.print.vo.PayByCardVO;
import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.print.vo.PrinterTestObject;
import com.elnolin.eatery.print.vo.ShiftBillVO;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IAccountService;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IBillService;
import com.elnolin.eatery.server.IFreezeTimeService;
import com.elnolin.eatery.server.IHistoryBillQueryService;
import com.elnolin.eatery.server.IMenuSaleService;
import com.elnolin.eatery.server.IPaymentService;
import com.elnolin.eatery.server.IPrintService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.server.dao.ILogDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.dao.IUserPermissionDAO;
import com.elnolin.eatery.server.internal.IOrderInternalService;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;
import com.elnolin.eatery.server.vo.TbttServiceBill;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.util.BeanIntrospector;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.BillDetail;
import com.elnolin.eatery.view.bo.ShiftStat;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.print.provider.DefaultESCPOSProvider;
import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.print.template.convert.TemplateConvert;
import com.elnolin.query.QueryBuilder;
import com.elnolin.taobao.netpay.server.ITbAccountService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.velocity.VelocityContext;
import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Print entry point for receipts and reports. Every printer-bound method follows the same order:
 * gather data into a provider, build a VO, render it through templateService, wrap it in a
 * DocumentEntry, and hand it to filePrinter. With printByServer no output stream is created and
 * the method returns null. Otherwise it returns the bytes, prefixed by the port header from
 * createPrinterOutputStream. The printMobile* methods skip the printer lookup and the
 * DocumentEntry, and build ESC/POS bytes directly from the rendered text.
 */
public class PrintServiceImpl implements IPrintService, InitializingBean
{
    private static final Logger logger = LoggerFactory.getLogger( PrintServiceImpl.class );

    /**
     * Static, so every instance shares it. afterPropertiesSet fills it from the classpath test
     * template, or with one line of fallback markup on IOException, and printMobileTest reads it.
     * It is null until afterPropertiesSet has run.
     */
    private static String printerTestTemplate = null;

    private IAccountService accountService;

    private IAdapterFactory adapterFactory;

    private IBaseService baseService;

    private IBillService billService;

    /**
     * Receives every DocumentEntry this service prints and is injected through setPrinterFactory.
     * Callers pass it either a stream that already starts with the port header, or null when
     * printByServer is set.
     */
    private IFilePrinter filePrinter;

    private IFreezeTimeService freezeTimeService;

    private IHistoryBillQueryService historyBillQueryService;

    private IPaymentService paymentService;

    private IUserPermissionDAO userPermissionDAO;

    /**
     * Runs printer tests asynchronously and keeps one Future per tested printer. testPrinter
     * starts a run and getTestResult reads those futures.
     */
    private IPrinterTester printerTester;

    private IPrintUtil printUtil;

    private ITemplateService templateService;

    /**
     * Used only by buildPayByCardList to turn card payments into CardDetail objects. Anything it
     * throws there is logged, and that payment is dropped from the list.
     */
    private ICustomCardService customCardService;

    private java.util.concurrent.ThreadFactory threadFactory;

    @Autowired ( required = true )
    private ISystemService systemService;

    @Autowired
    private IMapService mapService;

    @Autowired
    private IOrderInternalService orderInternalService;

    @Autowired ( required = true )
    private ISeatService seatService;

    @Autowired ( required = true )
    private ILogDAO logDAO;

    @Autowired ( required = true )
    private IMenuSaleService menuSaleService;

    @Autowired ( required = true )
    private ISystemDAO systemDAO;

    @Autowired ( required = true )
    private ITbAccountService tbAccountService;

    /**
     * Supplies the charset that each printMobile* bill print hands to PrintBuilderSimple. It is
     * read afresh on every call.
     */
    @Autowired ( required = true )
    private PrinterConfigFactory printerConfigFactory;

    /**
     * Prints one consume slip for a single card payment with printTimes 1. With printByServer no
     * stream is created and null is returned.
     */
    @Override
    public byte[] printConsumeBill( String printerId, Pay pay, CardDetail cardDetail, String operatorId, boolean printByServer )
    {
        // This printer is used only to build the port header. writeConsumeBill looks the printer
        // up again by id for the document itself.
        Printer printer = baseService.get( Printer.class, printerId );
        try
        {
            ByteArrayOutputStream printerOutput = null;
            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( printer );
            }
            // A standalone consume print always numbers its slip 1. printFinanceWithDrawer numbers
            // its slips from the bill's finance print count instead.
            writeConsumeBill( printerId, 1, pay, cardDetail, operatorId, printerOutput );
            return printByServer ? null : printerOutput.toByteArray();
        }
        catch (IOException e)
        {
            // Only createPrinterOutputStream declares IOException on this path. So a null return
            // with printByServer false means the header could not be written. Print failures
            // inside writeConsumeBill surface as a BizException instead.
            logger.error( e.getMessage(), e );
            return null;
        }
    }

    /**
     * Renders one consume slip for a single card payment and writes it to writer, which is null
     * when the server prints. printnum becomes the slip's printTimes, so the caller decides the
     * copy number. A provider failure becomes a BizException with the data-error key, and print
     * failures go through throwPrintException. The document carries no TotalPay and no cash-drawer
     * type.
     */
    private void writeConsumeBill( String printerId, int printnum, Pay pay, CardDetail cardDetail, String operatorId,
            ByteArrayOutputStream writer )
    {
        printUtil.print( cardDetail, "MULTI_001050" );
        printUtil.print( cardDetail.getCard(), "MULTI_001051" );
        printUtil.print( cardDetail.getKindCard(), "MULTI_001052" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );

        User operator = getBaseService().get( User.class, operatorId );
        printUtil.print( operator, "MULTI_001054" );

        Printer printer = getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        // The provider gathers shop, card detail, operator and payment, and getData turns them
        // into the VO that the consume template reads.
        IConsumePrintDataProvider provider = new ConsumeBillProvider();
        provider.setMapService( mapService );
        provider.setShop( systemService.getCurrentShop() );
        provider.setCardDetail( cardDetail );
        provider.setOperator( operator );
        provider.setPay( pay );

        ConsumeBillVO vo;
        try
        {
            vo = provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        // Set after getData, so the slip shows the caller's number: 1 from printConsumeBill, or
        // printnum2 + 1 from a finance print.
        vo.setPrintTimes( printnum );

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        // The template is chosen by the operator's entity and the CONSUME_BILL type. The returned
        // text is what the printer later receives.
        String context = templateService
                .renderTemplate( operator.getEntityId(), vo, ChangeType.CONSUME_BILL, Short.valueOf( (short) 1 ) );

        DocumentEntry document = createDocumentEntry( printer, ChangeType.CONSUME_BILL, vo, context );
        try
        {
            filePrinter.print( document, writer );
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001057" );
        }
    }

    /**
     * Never returns normally; it always throws a BizException, so any catch that calls it ends in
     * one. A SocketTimeoutException, whether it is e itself or e's direct cause, gets the timeout
     * message key appended on a new line. Anything else gets a blank line and e's own message
     * appended. In both cases the BizException receives e.getCause(), not e, as its cause.
     */
    private static void throwPrintException( Exception e, String msg )
    {
        if ( ( e instanceof SocketTimeoutException ) || ( e.getCause() instanceof SocketTimeoutException ) )
        {
            throw new BizException( msg + "\nMULTI_001058", e.getCause() );
        }
        throw new BizException( msg + "\n\n" + e.getMessage(), e.getCause() );
    }

    public IBaseService getBaseService()
    {
        return baseService;
    }

    /**
     * Returns the orders of one TotalPay, leaving out those whose status is null or cancelled. A
     * null or empty query result gives an empty array, never null. Removal goes through the
     * iterator, so the list from baseService.query must support remove. Unlike
     * getOrderByInnerCode, it does not filter on ISVALID.
     */
    private static Order[] queryValidOrders( IBaseService baseService, String totalPayId )
    {
        QueryBuilder builder = new QueryBuilder();
        builder.eq( "TOTALPAYID", totalPayId );
        List<Order> orderList = baseService.query( Order.class, builder );
        Order[] orderArray = new Order[0];
        if ( ( orderList != null ) && !orderList.isEmpty() )
        {
            Iterator<Order> iterator = orderList.iterator();
            while ( iterator.hasNext() )
            {
                Order order = iterator.next();
                // 排除退单外，其它都要显示

                if ( ( order.getStatus() == null ) || order.getStatus().equals( Order.STATUS_CANCEL ) )
                {
                    iterator.remove();
                }
            }

            orderArray = orderList.toArray( new Order[0] );
        }
        return orderArray;
    }

    /**
     * Returns every printer whose ISVALID flag is set, in query order. No match gives a
     * zero-length array.
     */
    @Override
    @Deprecated
    public Printer[] getPrinterList()
    {
        Printer[] pa = new Printer[0];
        QueryBuilder qb = new QueryBuilder();
        qb.eq( "ISVALID", Printer.TRUE );
        List<Printer> result = baseService.query( Printer.class, qb );
        return result.toArray( pa );
    }

    /**
     * Service-bill totals for a TotalPay id, shared by the customer, finance and invoice fillers.
     */
    private ServiceBillVO getServiceBill( String topId )
    {
        return accountService.getServiceBillVO( topId );
    }

    /**
     * Collects the outcome of the last test run as one message per printer. If the tester holds no
     * results, it returns a single message. While any future is unfinished, it returns a different
     * single message, so callers can poll. Once all are done, each result is read, and a failure
     * becomes the printer name, a message key and the exception text. The map is then cleared.
     * Being synchronized, this cannot interleave with testPrinter.
     */
    @Override
    public synchronized List<String> getTestResult()
    {
        List<String> result = new ArrayList<String>();
        Map<com.elnolin.eatery.view.bo.Printer, Future<String>> map = printerTester.getTestResult();
        if ( map == null || map.isEmpty() )
        {
            result.add( "MULTI_001059" );
            return result;
        }
        for ( Future<String> future : map.values() )
        {
            if ( !future.isDone() )
            { // 测试还未结束，不能获得完整的测试结果。
                result.add( "MULTI_001060" );
                return result;
            }
        }
        // Every future is done by this point, so get returns at once. The one-minute bound only
        // caps a get that would otherwise block.
        for ( Map.Entry<com.elnolin.eatery.view.bo.Printer, Future<String>> entry : map.entrySet() )
        {
            try
            {
                String msg = entry.getValue().get( 1, TimeUnit.MINUTES );
                result.add( msg );
            }
            catch (Exception e)
            {
                String msg = entry.getKey().getName() + "MULTI_001061" + e.getMessage();
                result.add( msg );
            }
        }
        map.clear();
        return result;
    }

    /**
     * Prints the customer bill of a TotalPay and returns the header-prefixed bytes, or null with
     * printByServer. The bill can carry an extra QR block. A positive cashDrawerFlag opens the
     * drawer before printing. The print-log entry is written inside the try. A saveOpInfo failure
     * is therefore reported through throwPrintException with the same key as a print failure.
     */
    private byte[] printAccountWithDrawer( String printerId, com.elnolin.eatery.work.bo.TotalPay totalPay,
            String customerRatio, String tbOnlinePayUrl, int cashDrawerFlag, String operatorId, boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        printUtil.print( totalPay, "MULTI_000994" );
        printUtil.print( printerId, "MULTI_001062" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );
        Printer printer = getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        logger.debug( "Print Account With CashDrawer{}:{} prepare data start ......", totalPay.getId(), currentTime );
        // 填充顾客账单
        ICustomerBillPrintDataProvider provider = new CustomerBillProvider();
        // The same filler serves printMobileAccount, so both paths build the CustomerBillVO from
        // the same data.
        fillCustomerBillProvider( totalPay, operatorId, provider );

        CustomerBillVO vo;
        try
        {
            vo = provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }
        logger.debug( "Print Account With CashDrawer{}:{} prepare data: {}ms", totalPay.getId(), currentTime,
                System.currentTimeMillis() - currentTime );

        long applyTemplateTime = System.currentTimeMillis();
        logger.debug( "Print Account With CashDrawer{}:{} prepare document {}ms", totalPay.getId(), currentTime,
                applyTemplateTime );

        // The template here is keyed by the TotalPay's entity, not by the operator's as in the
        // consume, order and shift prints.
        String context = templateService.renderTemplate( totalPay.getEntityId(), vo, ChangeType.CUSTOMER_BILL,
                Short.valueOf( (short) 1 ) );
        logger.debug( "Print Account With CashDrawer{}:{} applyTemplate: {}ms", totalPay.getId(), currentTime,
                System.currentTimeMillis() - applyTemplateTime );

        // printHistoryAccount passes 0 here, so a local history reprint never opens the drawer.
        // printAccount passes the configured flag.
        OpenCashDrawerType openCashDrawerType = getOpenCashDrawerType( cashDrawerFlag );
        DocumentEntry document = createDocumentEntryWithPay( printer, ChangeType.CUSTOMER_BILL, vo, context, totalPay,
                openCashDrawerType );

        // printAccount passes nulls for both values when no online-pay service bill exists, and
        // printHistoryAccount always passes nulls. In those cases no extra block is added.
        if ( ( StringUtils.isNotBlank( customerRatio ) ) && ( StringUtils.isNotBlank( tbOnlinePayUrl ) ) )
        {
            // 判断是否加上二维码
            Block cellRatio = new Block();
            Line lineRatio = new Line();
            Element separatorRatio = new Element();
            separatorRatio.setAlign( Element.Align.CENTER );
            BufferedImage image = null;
            String msgContext = null;
            try
            {
                // MARGIN 0 asks ZXing for no quiet zone around the code inside the 140 by 140
                // matrix. All of that area is then used for modules.
                HashMap<EncodeHintType, Integer> hints = new HashMap<>();
                hints.put( EncodeHintType.MARGIN, 0 );
                BitMatrix bitMatrix = new QRCodeWriter()
                        .encode( tbOnlinePayUrl, BarcodeFormat.QR_CODE, 140, 140, hints );
                image = MatrixToImageWriter.toBufferedImage( bitMatrix );
            }
            catch (WriterException e)
            {
                // When encoding fails, localized text replaces the image. It is looked up by key
                // for the current language, shop kind and entity, and decoded with the platform
                // default charset.
                byte[] bt = mapService.getSourceValue( "MULTI_000697", Platform.getCurrentLanguage(),
                        Platform.getCurrentShopKind(), Platform.getEntityId() );
                msgContext = new String( bt );
            }

            // ***********************************第一部分二维码********************************************
            if ( image != null )
            {
                Style imgStyle = new Style();
                imgStyle.setContentType( Style.ContentType.IMAGE );
                separatorRatio.setStyle( imgStyle );
                separatorRatio.setImage( image );
            }
            else
            {
                separatorRatio.setValue( msgContext );
            }
            lineRatio.addElement( separatorRatio );
            cellRatio.addLine( lineRatio );
            // ***********************************第二部分文字********************************************
            Line lineRatioText = new Line();
            Element textElement = new Element();
            textElement.setValue( customerRatio );
            lineRatioText.addElement( textElement );
            cellRatio.addLine( lineRatioText );
            // The block is attached as additional content. The QR or fallback line comes first,
            // and the ratio text line second.
            document.setAdditional( cellRatio );
        }

        try
        {
            ByteArrayOutputStream printerOutput = null;
            if ( !printByServer )
            {
                // The header is built from the document's output device, which is the printer
                // fetched above.
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }

            // With printByServer the stream stays null, and filePrinter is handed null as its
            // writer.
            filePrinter.print( document, printerOutput );
            // This log entry is written after printDocument returns, whether or not printByServer is
            // set. An exception from printing skips it.
            logDAO.saveOpInfo( OpInfo.ACTION_HISTORY_PRINT_FILANCE, totalPay.getId(), null, null, "MULTI_001069", null,
                    operatorId );
            return printByServer ? null : printerOutput.toByteArray();
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001070" );
        }
        logger.debug( "Print Account With CashDrawer{}:{} Time: {}ms", totalPay.getId(), currentTime,
                System.currentTimeMillis() - currentTime );
        return null;
    }

    /**
     * Loads the operator, the non-cancelled orders and the service bill of the TotalPay. The
     * orders are adapted to the provider's form, and everything is handed to the provider together
     * with shop and shop detail.
     */
    private void fillCustomerBillProvider( com.elnolin.eatery.work.bo.TotalPay totalPay, String operatorId,
            ICustomerBillPrintDataProvider provider )
    {
        User operator = baseService.get( User.class, operatorId );
        Order[] orderArray = queryValidOrders( baseService, totalPay.getId() );
        printUtil.print( operator, "MULTI_001066" + operatorId );
        printUtil.print( orderArray, "MULTI_001067" + totalPay.getId() );
        ServiceBillVO sbvo = getServiceBill( totalPay.getId() );
        printUtil.print( sbvo, "MULTI_001068" + totalPay.getId() );
        IOrderAdapter ia = adapterFactory.createAdapter( baseService, IOrderAdapter.class );
        provider.setMapService( mapService );
        provider.setShop( systemService.getCurrentShop() );
        provider.setShopDetail( systemService.getShopDetail() );
        provider.setOrders( ia.adapt( orderArray ) );
        provider.setServiceBill( sbvo );
        // hasRatio is true only for a non-null ratio below 100. For example, a ratio of 90 gives
        // true, while 100 or a null ratio gives false.
        provider.setHasRatio( ( totalPay.getRatio() != null ) && ( totalPay.getRatio().doubleValue() < 100.0D ) );

        provider.setOperator( operator );
        provider.setTotalPay( totalPay );
    }

    /**
     * Starts the returned stream with a text header giving the destination: the printer's port,
     * rewritten by its model's interface kind, then a pipe. Kind 1 adds the baud rate, 9600 when
     * unset, so port COM1 gives 1|COM1,9600|. Kind 3 adds 9100, giving 3|port,9100|. Kind 2 gives
     * 2|port|. A missing model, a null kind or any other kind leaves the bare port, as port|. The
     * header uses the platform default charset.
     */
    private ByteArrayOutputStream createPrinterOutputStream( Printer printer ) throws IOException
    {
        ByteArrayOutputStream printerOutput = new ByteArrayOutputStream();

        String port = printer.getPort();
        PrinterModel printerModel = baseService.get( PrinterModel.class, printer.getModelId() );
        if ( ( printerModel != null ) && ( printerModel.getInterfaceKind() != null ) )
        {
            switch (printerModel.getInterfaceKind().intValue())
            {
            case 1:
                int baudRate = printerModel.getBaudRate() == null ? 9600 : printerModel.getBaudRate().intValue();

                port = String.format( "%d|%s,%s", new Object[] {
                        printerModel.getInterfaceKind(), printer.getPort(), String.valueOf( baudRate ) } );
                break;
            case 3:
                port = String.format( "%d|%s,%s", new Object[] {
                        printerModel.getInterfaceKind(), printer.getPort(), "9100" } );
                break;

            case 2:
                port = String.format( "%d|%s", new Object[] { printerModel.getInterfaceKind(), printer.getPort() } );
            }
        }
        StringBuilder sb = new StringBuilder();

        sb.append( port ).append( "|" );
        printerOutput.write( sb.toString().getBytes() );
        return printerOutput;
    }

    /**
     * Maps a numeric flag to a drawer type. Any positive value gives BEFORE_PRINT, and zero or a
     * negative value gives NONE.
     */
    private OpenCashDrawerType getOpenCashDrawerType( int cashDrawerFlag )
    {
        OpenCashDrawerType openCashDrawerType = OpenCashDrawerType.NONE;
        if ( cashDrawerFlag > 0 )
        {
            openCashDrawerType = OpenCashDrawerType.BEFORE_PRINT;
        }
        return openCashDrawerType;
    }

    /**
     * Prints the customer bill using the drawer flag from the global system print configuration.
     * When the server prints, it also logs a customer-print action whose variant depends on
     * whether the TotalPay has reached STATUS_END. For client prints, printResult logs the same
     * actions when billPrint is 1. That entry comes on top of the print-log entry written inside
     * printAccountWithDrawer.
     */
    @Override
    @Transactional ( readOnly = false, propagation = org.springframework.transaction.annotation.Propagation.REQUIRED )
    public byte[] printAccount( String printerId, String totalPayId, String customerRatio, String tbOnlinePayUrl,
            String operatorId, boolean printByServer )
    {
        int cashDrawerFlag = SystemPrintConfig.getSystemPrintConfig().getPrintAccountOpenCashDrawer();

        com.elnolin.eatery.work.bo.TotalPay totalPay = (com.elnolin.eatery.work.bo.TotalPay) baseService
                .get( com.elnolin.eatery.work.bo.TotalPay.class, totalPayId );
        byte[] data = printAccountWithDrawer( printerId, totalPay, customerRatio, tbOnlinePayUrl, cashDrawerFlag,
                operatorId, printByServer );
        if ( printByServer )
        {
            if ( TotalPay.STATUS_END.equals( totalPay.getStatus() ) )
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_ACCOUNT_PRINT_CUSTOMER, totalPayId, null, null, "MULTI_001071", null,
                        operatorId );
            }
            else
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_PRINT_CUSTOMER, totalPayId, null, null, "MULTI_001071", null,
                        operatorId );
            }
        }
        return data;
    }

    /**
     * Looks up the online-pay service bill of the TotalPay. Its tip becomes the ratio text and its
     * URL path the QR content. A null service bill passes nulls, which suppresses the QR block.
     */
    @Override
    @Transactional ( readOnly = false, propagation = org.springframework.transaction.annotation.Propagation.REQUIRED )
    public byte[] printAccount( String printerId, String totalPayId, String operatorId, boolean printByServer )
    {
        TbttServiceBill tbttz = this.tbAccountService.getServiceBill( totalPayId );

        return printAccount( printerId, totalPayId, tbttz == null ? null : tbttz.getTip(),
                tbttz == null ? null : tbttz.getUrlPath(), operatorId, printByServer );
    }

    /**
     * Fetches bill details with the given filters and prints them as a detail list with no date
     * range. The same filters also reach the provider.
     */
    @Override
    public byte[] printBillDetail( String printerId, String kpId, String areaId, String userId, int beginDate,
            Short billStatus, String beginTime, String endTime, String operatorId, boolean printByServer )
    {
        printUtil.print( operatorId, "MULTI_001063" );
        List<BillDetail> billDetailList = billService
                .getBillDetails( kpId, areaId, userId, beginDate, billStatus, beginTime, endTime, operatorId );
        printUtil.print( billDetailList, "MULTI_001072" );
        return printBillDetailList( printerId, kpId, areaId, userId, beginDate, billStatus, null, beginTime, endTime,
                operatorId, billDetailList, printByServer );
    }

    /**
     * Shared by printBillDetail and printShiftDetail. It resolves the filter ids to entities and
     * adapts each BillDetail to a BillDetailVO in list order. It then renders the BILL_DETAIL_LIST
     * template with the operator's entity and prints the result. Null begin and end times reach
     * the provider as empty strings. The VO comes from createVO rather than getData.
     */
    private byte[] printBillDetailList( String printerId, String kpId, String areaId, String userId, int beginDate,
            Short billStatus, String range, String beginTime, String endTime, String operatorId,
            List<BillDetail> billDetails, boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "PrintBillDetail start:  {}", Long.valueOf( currentTime ) );

        KindPay kp = (KindPay) baseService.get( com.elnolin.eatery.pay.bo.KindPay.class, kpId );
        Area area = baseService.get( Area.class, areaId );
        User user = baseService.get( User.class, userId );
        User operator = baseService.get( User.class, operatorId );
        Printer printer = (Printer) getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        BillDetailListProvider provider = new BillDetailListProvider();
        provider.setMapService( mapService );
        provider.setArea( area );
        provider.setShop( systemService.getCurrentShop() );
        provider.setDateType( beginDate );
        provider.setKindPay( kp );
        provider.setOperator( operator );
        provider.setUser( user );

        // range is null when called from printBillDetail, and the formatted freeze date when
        // called from printShiftDetail.
        provider.setDateRange( range );
        provider.setBeginTime( beginTime == null ? "" : beginTime );
        provider.setEndTime( endTime == null ? "" : endTime );
        provider.setShiftStatus( billStatus );

        List<BillDetailVO> billDetailVos = new ArrayList<BillDetailVO>();
        IBillDetailAdapter adapter = adapterFactory.createAdapter( baseService, IBillDetailAdapter.class );
        // An empty list yields an empty array rather than null. A null list would throw a
        // NullPointerException here.
        for ( BillDetail bd : billDetails )
        {
            billDetailVos.add( adapter.adapt( bd ) );
        }
        provider.setBillDetails( (BillDetailVO[]) billDetailVos.toArray( new BillDetailVO[0] ) );

        BillDetailListVO vo;
        try
        {
            vo = (BillDetailListVO) provider.createVO();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }
        logger.debug( "PrintBillDetail end: {}ms", Long.valueOf( System.currentTimeMillis() - currentTime ) );

        long applyTemplateTime = System.currentTimeMillis();
        logger.debug( "PrintBillDetail start apply template: {}ms", Long.valueOf( applyTemplateTime ) );

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        String context = templateService.renderTemplate( operator.getEntityId(), vo, ChangeType.BILL_DETAIL_LIST,
                Short.valueOf( (short) 1 ) );

        logger.debug( "PrintBillDetail start apply template: {}ms", Long.valueOf( System.currentTimeMillis()
                - applyTemplateTime ) );

        logger.debug( "打印账单列表，发送数据到对列" );
        DocumentEntry document = createDocumentEntry( printer, ChangeType.BILL_DETAIL_LIST, vo, context );
        try
        {
            ByteArrayOutputStream printerOutput = null;
            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }

            filePrinter.print( document, printerOutput );
            return printByServer ? null : printerOutput.toByteArray();
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001073" );
        }
        logger.debug( "PrintBillDetail use time: {}ms", Long.valueOf( System.currentTimeMillis() - currentTime ) );
        return null;
    }

    /**
     * Fetches the aggregated statistics and the detail rows with the same filters and prints both
     * in one shift bill. The operator is resolved here because printShiftBill takes a User, not an
     * id.
     */
    @Override
    public byte[] printBillStat( String printerId, String kpId, String areaId, String userId, int beginDate,
            Short billStatus, String beginTime, String endTime, String operatorId, boolean printByServer )
    {
        printUtil.print( operatorId, "MULTI_001063" );
        User operator = baseService.get( User.class, operatorId );
        printUtil.print( operator, "MULTI_001074" );

        ShiftStat shiftStat = billService
                .getBillStat( kpId, areaId, userId, beginDate, billStatus, beginTime, endTime, operatorId );
        List<BillDetail> billDetails = billService
                .getBillDetails( kpId, areaId, userId, beginDate, billStatus, beginTime, endTime, operatorId );
        return printShiftBill( printerId, kpId, areaId, userId, beginDate, billStatus, beginTime, endTime, operator,
                shiftStat, billDetails, printByServer );
    }

    /**
     * Prints the finance bill of a TotalPay, then one consume slip per resolved card payment into
     * the same stream. The returned bytes therefore hold the bill followed by the slips.
     * checkPrintLimit runs before any data is gathered, so an operator over the limit gets a
     * BizException and nothing is printed. A failed bill print ends the call before any slip is
     * written.
     */
    private byte[] printFinanceWithDrawer( String printerId, TotalPay totalPay, int cashDrawerFlag, String operatorId,
            boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        printUtil.print( totalPay, "MULTI_000994" );
        logger.debug( "PrintFinanceWithCashDrawer {}:{}", totalPay.getId(), Long.valueOf( currentTime ) );

        printUtil.print( printerId, "MULTI_001062" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );
        Printer printer = getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        checkPrintLimit( totalPay, operatorId );

        IFinanceBillPrintDataProvider provider = new FinanceBillProvider();
        List<PayByCardVO> payCardList = fillFinanceBillProvider( totalPay, operatorId, provider );

        FinanceBillVO vo;
        try
        {
            vo = (FinanceBillVO) provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        logger.debug( "PrintFinanceWithCashDrawer{}:{}, Prepare data: {}ms", totalPay.getId(), currentTime,
                Long.valueOf( System.currentTimeMillis() - currentTime ) );

        long applyTemplateTime = System.currentTimeMillis();

        logger.debug( "PrintFinanceWithCashDrawer  {}:{}, apply template start ......", totalPay.getId(),
                Long.valueOf( currentTime ) );

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        logger.debug( "PrintFinanceWithCashDrawere, map.Card = " + map.get( "card" ) );

        String context = templateService.renderTemplate( totalPay.getEntityId(), vo, ChangeType.FINANCE_BILL,
                Short.valueOf( (short) 1 ) );

        logger.debug( "PrintFinanceWithCashDrawer {}:{},apply template end: {}ms", totalPay.getId(),
                Long.valueOf( currentTime ), Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) );

        OpenCashDrawerType openCashDrawerType = getOpenCashDrawerType( cashDrawerFlag );
        DocumentEntry document = createDocumentEntryWithPay( printer, ChangeType.FINANCE_BILL, vo, context, totalPay,
                openCashDrawerType );
        ByteArrayOutputStream printerOutput = null;
        try
        {

            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }
            filePrinter.print( document, printerOutput );
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001078" );
        }

        // Each slip is numbered printnum2 + 1. A TotalPay with no recorded finance print (null or
        // 0) gives slips numbered 1, and one recorded print gives 2. The counter itself is not
        // changed here.
        if ( payCardList.size() > 0 )
        {
            int printnum = totalPay.getPrintnum2() != null ? totalPay.getPrintnum2().intValue() : 0;
            for ( PayByCardVO pvo : payCardList )
            {
                logger.debug( "打印消费凭证{}:{}", totalPay.getId(), pvo.getPay().getId() );
                // Each slip is given the same writer as the bill: null with printByServer,
                // otherwise the buffer that already holds the bill bytes.
                writeConsumeBill( printerId, printnum + 1, pvo.getPay(), pvo.getCardDetail(), operatorId, printerOutput );
            }
        }
        logger.debug( "PrintFinanceWithCashDrawer {}:{}, Time: {}ms", totalPay.getId(), Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) );
        return printByServer ? null : printerOutput.toByteArray();
    }

    /**
     * Fills the finance provider with the TotalPay, its own operator, the current operator, the
     * non-cancelled orders, all payments and the service bill. It returns the resolved card
     * payments for the caller's consume slips. The card code shown comes from the first resolved
     * card payment. Only when there is none does the TotalPay's own card field take its place, and
     * only if that field is non-blank.
     */
    private List<PayByCardVO> fillFinanceBillProvider( TotalPay totalPay, String operatorId,
            IFinanceBillPrintDataProvider provider )
    {
        User totalPayOperator = this.baseService.get( User.class, totalPay.getOperator() );
        User operator = this.baseService.get( User.class, operatorId );
        Order[] orderArray = queryValidOrders( this.baseService, totalPay.getId() );

        Pay[] payArray = this.paymentService.getPayByTotalPayId( totalPay.getId() );

        this.printUtil.print( totalPayOperator, "MULTI_001065" + totalPay.getOperator() );
        this.printUtil.print( operator, "MULTI_001066" + operatorId );
        this.printUtil.print( orderArray, "MULTI_001067" + totalPay.getId() );
        this.printUtil.print( payArray, "MULTI_001077" + totalPay.getId() );

        ServiceBillVO sbvo = getServiceBill( totalPay.getId() );
        List<PayByCardVO> payCardList = buildPayByCardList( payArray );
        IOrderAdapter oa = (IOrderAdapter) this.adapterFactory.createAdapter( this.baseService, IOrderAdapter.class );
        IPayAdapter pa = (IPayAdapter) this.adapterFactory.createAdapter( this.baseService, IPayAdapter.class );

        provider.setShop( this.systemService.getCurrentShop() );
        provider.setShopDetail( this.systemService.getShopDetail() );
        provider.setTotalPay( totalPay );
        provider.setTotalPayOperator( totalPayOperator );
        provider.setMapService( this.mapService );
        provider.setOrders( oa.adapt( orderArray ) );
        provider.setServiceBill( sbvo );
        provider.setPays( pa.adapt( payArray ) );
        provider.setHasRatio( ( totalPay.getRatio() != null ) && ( totalPay.getRatio().doubleValue() < 100.0D ) );
        provider.setOperator( operator );
        if ( payCardList.size() > 0 )
        {
            provider.setCard( ( (PayByCardVO) payCardList.get( 0 ) ).getCardDetail().getCard().getCode() );
        }
        else if ( StringUtils.isNotBlank( totalPay.getCard() ) )
        {
            provider.setCard( totalPay.getCard() );
        }
        return payCardList;
    }

    /**
     * Prints the invoice bill. NONE's ordinal is passed as the numeric flag, and
     * getOpenCashDrawerType turns it back into a drawer type.
     */
    @Override
    @Transactional ( readOnly = false, propagation = org.springframework.transaction.annotation.Propagation.REQUIRED )
    public byte[] printInvoice( String printerId, String totalPayId, String operatorId, boolean printByServer )
    {
        return printInvoiceWithDrawer( printerId,
                (com.elnolin.eatery.work.bo.TotalPay) this.baseService
                        .get( com.elnolin.eatery.work.bo.TotalPay.class, totalPayId ), OpenCashDrawerType.NONE.ordinal(),
                operatorId, printByServer );
    }

    /**
     * Follows the finance print but uses the INVOICE_BILL template, has no print-limit check and
     * appends no consume slips. orderType is the numeric drawer flag. No operation log is written
     * here.
     */
    private byte[] printInvoiceWithDrawer( String printerId, TotalPay totalpay, int orderType, String operatorId,
            boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        printUtil.print( totalpay, "MULTI_000994" );
        this.logger.debug( "PrintInvoiceWithCashDrawer {}:{}", totalpay.getId(), Long.valueOf( currentTime ) );

        printUtil.print( printerId, "MULTI_001062" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );
        Printer printer = (Printer) getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        IInvoiceBillPrintDataProvider provider = new InvoiceBillProvider();
        fillInvoiceBillProvider( totalpay, operatorId, provider );

        InvoiceBillVO vo;
        try
        {
            vo = (InvoiceBillVO) provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        this.logger.debug( "PrintInvoiceWithCashDrawer{}:{}, Prepare data: {}ms", totalpay.getId(), currentTime,
                Long.valueOf( System.currentTimeMillis() - currentTime ) );

        long applyTemplateTime = System.currentTimeMillis();

        this.logger.debug( "PrintInvoiceWithCashDrawer  {}:{}, apply template start ......", totalpay.getId(),
                Long.valueOf( currentTime ) );

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        this.logger.debug( "PrintInvoiceWithCashDrawere, map.Card = " + map.get( "card" ) );

        String context = this.templateService.renderTemplate( totalpay.getEntityId(), vo, ChangeType.INVOICE_BILL,
                Short.valueOf( (short) 1 ) );

        this.logger.debug( "PrintInvoiceWithCashDrawer {}:{},apply template end: {}ms", totalpay.getId(),
                Long.valueOf( currentTime ), Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) );

        OpenCashDrawerType openCashDrawerType = getOpenCashDrawerType( orderType );
        DocumentEntry document = createDocumentEntryWithPay( printer, ChangeType.INVOICE_BILL, vo, context, totalpay,
                openCashDrawerType );
        ByteArrayOutputStream printerOutput = null;
        try
        {

            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }
            this.filePrinter.print( document, printerOutput );
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001078" );
        }

        this.logger.debug( "PrintInvoiceWithCashDrawer {}:{}, Time: {}ms", totalpay.getId(), Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) );
        return printByServer ? null : printerOutput.toByteArray();
    }

    /**
     * Fills the invoice provider the same way fillFinanceBillProvider fills the finance one,
     * including the choice of card code. It returns nothing; the resolved card payments serve only
     * to pick that code.
     */
    private void fillInvoiceBillProvider( TotalPay totalPay, String operatorId, IInvoiceBillPrintDataProvider provider )
    {
        User totalPayOperator = this.baseService.get( User.class, totalPay.getOperator() );
        User operator = this.baseService.get( User.class, operatorId );
        Order[] orderArray = queryValidOrders( this.baseService, totalPay.getId() );

        Pay[] payArray = this.paymentService.getPayByTotalPayId( totalPay.getId() );

        this.printUtil.print( totalPayOperator, "MULTI_001065" + totalPay.getOperator() );
        this.printUtil.print( operator, "MULTI_001066" + operatorId );
        this.printUtil.print( orderArray, "MULTI_001067" + totalPay.getId() );
        this.printUtil.print( payArray, "MULTI_001077" + totalPay.getId() );

        ServiceBillVO sbvo = getServiceBill( totalPay.getId() );
        List<PayByCardVO> payCardList = buildPayByCardList( payArray );
        IOrderAdapter oa = (IOrderAdapter) this.adapterFactory.createAdapter( this.baseService, IOrderAdapter.class );
        IPayAdapter pa = (IPayAdapter) this.adapterFactory.createAdapter( this.baseService, IPayAdapter.class );

        provider.setShop( this.systemService.getCurrentShop() );
        provider.setShopDetail( this.systemService.getShopDetail() );
        provider.setTotalPay( totalPay );
        provider.setTotalPayOperator( totalPayOperator );
        provider.setMapService( this.mapService );
        provider.setOrders( oa.adapt( orderArray ) );
        provider.setServiceBill( sbvo );
        provider.setPays( pa.adapt( payArray ) );
        provider.setHasRatio( ( totalPay.getRatio() != null ) && ( totalPay.getRatio().doubleValue() < 100.0D ) );
        provider.setOperator( operator );
        if ( payCardList.size() > 0 )
        {
            provider.setCard( ( (PayByCardVO) payCardList.get( 0 ) ).getCardDetail().getCard().getCode() );
        }
        else if ( StringUtils.isNotBlank( totalPay.getCard() ) )
        {
            provider.setCard( totalPay.getCard() );
        }
    }

    /**
     * Pairs each payment that carries a card id with its card detail. Payments without a card id,
     * cards the lookup returns as null, and any Throwable from the lookup are skipped (the latter
     * is logged), so the result can be shorter than the number of card payments. A null or empty array
     * gives an empty list.
     */
    private List<PayByCardVO> buildPayByCardList( Pay[] payArray )
    {
        List<PayByCardVO> payCardList = new ArrayList<PayByCardVO>();
        if ( ( payArray != null ) && ( payArray.length > 0 ) )
        {
            for ( Pay pay : payArray )
            {
                if ( !StringUtil.isEmpty( pay.getCardId() ) )
                {
                    try
                    {
                        CardDetail card = customCardService.getCard( pay.getCardEntityId(), pay.getCardId() );
                        if ( card != null )
                        {
                            PayByCardVO pvo = new PayByCardVO(pay, card );

                            payCardList.add( pvo );
                        }
                    }
                    catch (Throwable e)
                    {
                        logger.error( "buildPayByCardList() - card lookup failed for pay " + pay.getId(), e );
                    }
                }
            }
        }
        return payCardList;
    }

    /**
     * Reads the operator's integer permission 0004 with default 0. Zero or a negative value means
     * there is no limit. Otherwise the next print is numbered printnum2 + 1, with null counted as
     * 0. For example, with a limit of 2, printnum2 1 gives 2, which passes. printnum2 2 gives 3,
     * which exceeds 2 and throws a BizException naming the limit.
     */
    private void checkPrintLimit( TotalPay totalPay, String operatorId )
    {
        int limitPrintFinance = userPermissionDAO.queryIntegerPermission( operatorId, "0004", Integer.valueOf( 0 ) );
        if ( limitPrintFinance > 0 )
        {
            int count = totalPay.getPrintnum2() == null ? 0 : totalPay.getPrintnum2().intValue();
            if ( count + 1 > limitPrintFinance )
            {
                throw new BizException( "MULTI_001075" + limitPrintFinance + "MULTI_001076" );
            }
        }
    }

    /**
     * Prints the finance bill with the drawer flag from the system print configuration. When the
     * server prints, it logs ACTION_PRINT_FILANCE if printnum2 was 0 or null, and
     * ACTION_ACCOUNT_PRINT_FILANCE otherwise. The counter is not advanced here; printResult and
     * printMobileFinanceSuccess do that.
     */
    @Override
    @Transactional ( readOnly = false, propagation = org.springframework.transaction.annotation.Propagation.REQUIRED )
    public byte[] printFinance( String printerId, String totalPayId, String operatorId, boolean printByServer )
    {
        int cashDrawerFlag = SystemPrintConfig.getSystemPrintConfig().getPrintFinanceOpenCashDrawer();

        TotalPay totalPay = baseService.get( TotalPay.class, totalPayId );
        // Read before printing, so the log action reflects the count as it stood when this print
        // started.
        int printnum2 = totalPay.getPrintnum2() == null ? 0 : totalPay.getPrintnum2().intValue();

        byte[] result = printFinanceWithDrawer( printerId, totalPay, cashDrawerFlag, operatorId, printByServer );
        if ( printByServer )
        {
            if ( printnum2 > 0 )
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_ACCOUNT_PRINT_FILANCE, totalPayId, null, null, "MULTI_001079", null,
                        operatorId );
            }
            else
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_PRINT_FILANCE, totalPayId, null, null, "MULTI_001079", null,
                        operatorId );
            }
        }
        return result;
    }

    /**
     * Reprints a customer bill found by inner code. If a valid local order carries that code, its
     * TotalPay is printed through printAccountWithDrawer with no QR block. Otherwise the bill
     * comes from the history query service and is rendered with the CUSTOMER_BILL template, filled
     * through a FinanceBillProvider.
     */
    @Override
    @Transactional ( readOnly = false, propagation = org.springframework.transaction.annotation.Propagation.REQUIRED )
    public byte[] printHistoryAccount( String printerId, String innerCode, String operatorId, boolean printByServer )
    {
        printUtil.print( printerId, "MULTI_001062" );
        printUtil.print( innerCode, "MULTI_001080" );
        printUtil.print( operatorId, "MULTI_001063" );
        // A local order takes precedence; the remote history query runs only when no valid local
        // order has this inner code.
        Order order = getOrderByInnerCode( innerCode );
        if ( order != null )
        {
            TotalPay totalPay = baseService.get( TotalPay.class, order.getTotalpayId() );
            return printAccountWithDrawer( printerId, totalPay, null, null, 0, operatorId, printByServer );
        }

        FinanceBillProvider provider = new FinanceBillProvider();
        provider.setMapService( mapService );

        return printHistoryBill( ChangeType.CUSTOMER_BILL, provider, printerId, innerCode, operatorId, printByServer );
    }

    /**
     * Returns the first valid order with the inner code, or null when none exists. When several
     * match, the first in query order wins.
     */
    private Order getOrderByInnerCode( String innerCode )
    {
        Order order = null;
        QueryBuilder qb = new QueryBuilder();
        qb.eq( "INNERCODE", innerCode );
        qb.eq( "ISVALID", Order.TRUE );
        List<Order> orderArray = baseService.query( Order.class, qb );
        if ( ( orderArray != null ) && !orderArray.isEmpty() )
        {
            order = ( (Order) orderArray.iterator().next() );
        }

        return order;
    }

    /**
     * Prints a bill that was not found locally, using the TotalPay, its operator, the orders and
     * the payments returned by the history query service. An IOException from that service becomes
     * a BizException carrying its message. The adapters are built from the query result as well as
     * baseService. After a successful print it logs ACTION_HISTORY_PRINT_CUSTOMER, whichever
     * template type was used.
     */
    private byte[] printHistoryBill( ChangeType changeType, IFinanceBillPrintDataProvider provider, String printerId,
            String innerCode, String operatorId, boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "PrintHistoryBill: {}", Long.valueOf( currentTime ) );

        HistoryBillQueryResult result;
        try
        {
            result = this.historyBillQueryService.getService( innerCode );
        }
        catch (IOException e)
        {
            throw new BizException( "MULTI_001081" + e.getMessage() );
        }

        logger.debug( "PrintHistoryBill, query remote data: {}ms", Long.valueOf( System.currentTimeMillis()
                - currentTime ) );

        TotalPay totalPay = result.getTotalpay();
        printUtil.print( totalPay, "MULTI_001064" + innerCode );
        User totalPayOperator = result.getOperator();

        User operator = this.baseService.get( User.class, operatorId );
        // The remote lists become arrays for the history adapters; an empty list gives a
        // zero-length array.
        Order[] orderInfo = (Order[]) result.getOrderInfos().toArray( new Order[0] );
        Pay[] payInfo = (Pay[]) result.getPays().toArray( new Pay[0] );
        printUtil.print( operator, "MULTI_001066" + operatorId );
        com.elnolin.eatery.work.bo.TotalPay tp = (totalPay);
        // The service bill is built from the TotalPay amounts rather than looked up. The discount
        // amount becomes the agio amount, and the result amount becomes both the agio receivables
        // and the final amount. The source amount becomes both origin amounts.
        ServiceBillVO sbvo = new ServiceBillVO();
        sbvo.setAgioAmount( tp.getDiscountAmount() );
        sbvo.setAgioReceivablesAmount( tp.getResultAmount() );
        sbvo.setFinalAmount( tp.getResultAmount() );
        sbvo.setOriginAmount( tp.getSourceAmount() );
        sbvo.setOriginReceivablesAmount( tp.getSourceAmount() );
        sbvo.setFinalAmount( tp.getResultAmount() );
        Printer printer = getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        IOrderAdapter oa = adapterFactory.createHistoryAdapter( baseService, IOrderAdapter.class, result );
        IPayAdapter pa = adapterFactory.createHistoryAdapter( baseService, IPayAdapter.class, result );

        provider.setOrders( oa.adapt( orderInfo ) );
        provider.setServiceBill( sbvo );
        provider.setShop( systemService.getCurrentShop() );
        provider.setPays( pa.adapt( payInfo ) );
        // Here hasRatio follows the TotalPay's full-ratio flag, not the ratio-below-100 test used
        // for local bills.
        provider.setHasRatio( totalPay.getIsFullRatio().equals( TotalPay.TRUE ) );
        provider.setTotalPay( totalPay );
        provider.setTotalPayOperator( totalPayOperator );
        provider.setOperator( operator );
        provider.setServiceBill( sbvo );
        provider.setShop( systemService.getCurrentShop() );
        provider.setShopDetail( systemService.getShopDetail() );

        PrintVO vo;
        try
        {
            vo = provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        logger.debug( "PrintHistoryBill Prepare data: {}ms", Long.valueOf( System.currentTimeMillis() - currentTime ) );
        long applyTemplateTime = System.currentTimeMillis();

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );

        String context = templateService.renderTemplate( operator.getEntityId(), vo, changeType,
                Short.valueOf( (short) 1 ) );

        logger.debug( "PrintHistoryBill apply template: {}ms", Long.valueOf( System.currentTimeMillis()
                - applyTemplateTime ) );

        DocumentEntry document = createDocumentEntry( printer, changeType, vo, context );
        try
        {

            ByteArrayOutputStream printerOutput = null;
            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }

            filePrinter.print( document, printerOutput );
            this.logDAO.saveOpInfo( OpInfo.ACTION_HISTORY_PRINT_CUSTOMER, totalPay.getId(), null, null, "MULTI_001082",
                    null, operatorId );
            return printByServer ? null : printerOutput.toByteArray();
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001083" );
        }
        logger.debug( "PrintHistoryBill time: {}ms", Long.valueOf( System.currentTimeMillis() - currentTime ) );
        return null;
    }

    /**
     * Reprints a finance bill by inner code. A local order's TotalPay goes through
     * printFinanceWithDrawer with drawer flag 0, so the print limit is checked and consume slips
     * are appended. The remote history path renders the FINANCE_BILL template without either.
     */
    @Override
    @Transactional ( readOnly = false, propagation = org.springframework.transaction.annotation.Propagation.REQUIRED )
    public byte[] printHistoryFinance( String printerId, String innerCode, String operatorId, boolean printByServer )
    {
        printUtil.print( printerId, "MULTI_001062" );
        printUtil.print( innerCode, "MULTI_001080" );
        printUtil.print( operatorId, "MULTI_001063" );

        Order order = getOrderByInnerCode( innerCode );
        if ( order != null )
        {
            TotalPay totalPay = baseService.get( TotalPay.class, order.getTotalpayId() );
            return printFinanceWithDrawer( printerId, totalPay, 0, operatorId, printByServer );
        }

        FinanceBillProvider provider = new FinanceBillProvider();
        provider.setMapService( mapService );

        return printHistoryBill( ChangeType.FINANCE_BILL, provider, printerId, innerCode, operatorId, printByServer );
    }

    /**
     * Prints the detail of one order with the ORDER_DITAIL template, keyed by the operator's
     * entity. The area is resolved through the order's seat and stays unset when the seat is
     * missing. The DocumentEntry is built inside the try, so a failure while building it is also
     * reported through throwPrintException.
     */
    @Override
    public byte[] printOrder( String printerId, String orderId, String operatorId, boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "PrintOrder {}:{}", orderId, Long.valueOf( currentTime ) );

        printUtil.print( printerId, "MULTI_001062" );
        printUtil.print( orderId, "MULTI_001084" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );

        User operator = this.baseService.get( User.class, operatorId );
        Order order = this.baseService.get( Order.class, orderId );

        printUtil.print( operator, "MULTI_001066" + operatorId );
        printUtil.print( order, "MULTI_001085" + orderId );

        ServiceBillVO sbvo = accountService.getOrderBillByOrderId( orderId );
        printUtil.print( sbvo, "MULTI_001086" + orderId );

        Printer printer = (Printer) getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        Seat seat = this.baseService.get( Seat.class, order.getSeatId() );
        IOrderDetailPrintDataProvider provider = new OrderDetailProvider();
        provider.setMapService( mapService );
        if ( seat != null )
        {
            provider.setArea( this.baseService.get( Area.class, seat.getAreaId() ) );
        }

        IOrderAdapter oa = adapterFactory.createAdapter( baseService, IOrderAdapter.class );
        provider.setOrder( order );
        provider.setOrders( oa.adapt( order ) );
        provider.setSeat( seat );
        provider.setServiceBill( sbvo );
        provider.setShop( systemService.getCurrentShop() );

        OrderDetailVO vo;
        try
        {
            vo = provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        logger.debug( "PrintOrder{}:{}  prepate data: {}ms", orderId, Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) );

        long applyTemplateTime = System.currentTimeMillis();

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        String context = templateService.renderTemplate( operator.getEntityId(), vo, ChangeType.ORDER_DITAIL,
                Short.valueOf( (short) 1 ) );

        logger.debug( "PrintOrder{}:{}  apply template: {}ms", orderId, Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) );
        try
        {
            DocumentEntry document = createDocumentEntry( printer, ChangeType.ORDER_DITAIL, vo, context );

            ByteArrayOutputStream printerOutput = null;
            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }

            filePrinter.print( document, printerOutput );
            return printByServer ? null : printerOutput.toByteArray();
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001087" );
        }
        logger.debug( "PrintOrder{}:{} Use time: {}ms", orderId, Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) );
        return null;
    }

    /**
     * Combines a ShiftStat and its bill-detail rows into one shift bill. The same ShiftStat feeds
     * three adapters, which produce the shift details, the back statistics and the statistics.
     * Null begin and end times reach the provider as empty strings. The bill total is read with
     * argument 0.
     */
    private byte[] printShiftBill( String printerId, String kpId, String areaId, String userId, int beginDate,
            Short billStatus, String beginTime, String endTime, User operator, ShiftStat shiftStat,
            List<BillDetail> billDetails, boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "PrintShift {}", Long.valueOf( currentTime ) );
        printUtil.print( shiftStat.getKindTotals(), "MULTI_001088" );
        printUtil.print( billDetails, "MULTI_001089" );

        KindPay kp = (KindPay) baseService.get( com.elnolin.eatery.pay.bo.KindPay.class, kpId );
        Area area = baseService.get( Area.class, areaId );
        User user = baseService.get( User.class, userId );
        Printer printer = (Printer) getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        IShiftBillPrintDataProvider provider = new ShiftBillProvider();
        provider.setMapService( mapService );
        provider.setShop( systemService.getCurrentShop() );
        provider.setArea( area );
        provider.setDateType( beginDate );
        provider.setKindPay( kp );
        provider.setOperator( operator );
        provider.setUser( user );

        provider.setBeginTime( beginTime == null ? "" : beginTime );
        provider.setEndTime( endTime == null ? "" : endTime );
        provider.setShiftStatus( billStatus );
        Date freezeTime = this.freezeTimeService.getFreezeTime();
        // With no freeze time recorded, the current time is used as the shift time.
        provider.setShiftTime( freezeTime == null ? new Date() : freezeTime );

        IBillDetailAdapter adapter = this.adapterFactory.createAdapter( this.baseService, IBillDetailAdapter.class );
        IShiftDetailAdapter sdAdapter = this.adapterFactory.createAdapter( this.baseService,
                IShiftDetailAdapter.class );
        IStatisticsAdapter sAdapter = this.adapterFactory.createAdapter( this.baseService, IStatisticsAdapter.class );
        IBackStatisticsAdapter backsAdapter = this.adapterFactory.createAdapter( this.baseService,
                IBackStatisticsAdapter.class );
        provider.setShiftDetails( sdAdapter.adapt( shiftStat ) );
        provider.setBackStatisticses( backsAdapter.adapt( shiftStat ) );
        provider.setStatisticses( sAdapter.adapt( shiftStat ) );

        List<BillDetailVO> billDetailVos = new ArrayList<BillDetailVO>();
        for ( BillDetail bd : billDetails )
        {
            billDetailVos.add( adapter.adapt( bd ) );
        }

        provider.setBillDetails( (BillDetailVO[]) billDetailVos.toArray( new BillDetailVO[0] ) );
        provider.setBillTotal( billService.getBillTotal( 0 ) );

        ShiftBillVO vo;
        try
        {
            vo = provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }
        logger.debug( "PrintShift {}. prepare data: {}ms", Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) );

        long applyTemplateTime = System.currentTimeMillis();

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        String context = templateService.renderTemplate( operator.getEntityId(), vo, ChangeType.SHIFT_BILL,
                Short.valueOf( (short) 1 ) );

        logger.debug( "PrintShift {}, apply template: {}ms", Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) );
        try
        {
            DocumentEntry document = createDocumentEntry( printer, ChangeType.SHIFT_BILL, vo, context );
            ByteArrayOutputStream printerOutput = null;
            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }

            filePrinter.print( document, printerOutput );
            return printByServer ? null : printerOutput.toByteArray();
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001090" );
        }
        logger.debug( "PrintShift {} use time:{}ms", Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) );
        return null;
    }

    /**
     * Prints the current shift's bills as a detail list, and throws a BizException when no freeze
     * time is set. The freeze date in yyyy-MM-dd becomes the date range, an empty string the begin
     * time, and the freeze time in HH:mm the end time. Date type 0 is used, with no pay-kind or
     * bill-status filter.
     */
    @Override
    public byte[] printShiftDetail( String printerId, String areaId, String userId, String operatorId, boolean printByServer )
    {
        printUtil.print( operatorId, "MULTI_001063" );
        List<BillDetail> billDetailList = this.billService.getShiftBills( areaId, userId, operatorId );
        printUtil.print( billDetailList, "MULTI_001072" );
        Date freezeTime = this.freezeTimeService.getFreezeTime();
        if ( freezeTime == null )
        {
            throw new BizException( "尚未冻结账目" );
        }
        // Fresh SimpleDateFormat instances per call avoid sharing that non-thread-safe class
        // between concurrent prints.
        SimpleDateFormat tsdf = new SimpleDateFormat( "HH:mm" );
        String beginTime = tsdf.format( freezeTime );
        return printBillDetailList( printerId, null, areaId, userId, 0, null,
                new SimpleDateFormat( "yyyy-MM-dd" ).format( freezeTime ), "", beginTime, operatorId, billDetailList,
                printByServer );
    }

    /**
     * Prints the current shift's statistics and bills for the area and user, with date type 1 and
     * no pay-kind, bill-status or time filter.
     */
    @Override
    public byte[] printShiftStat( String printerId, String areaId, String userId, String operatorId, boolean printByServer )
    {
        printUtil.print( operatorId, "MULTI_001063" );
        User operator = this.baseService.get( User.class, operatorId );
        printUtil.print( operator, "MULTI_001074" );
        return printShiftBill( printerId, null, areaId, userId, 1, null, null, null, operator,
                this.billService.getShiftStat( areaId, userId, operatorId ),
                this.billService.getShiftBills( areaId, userId, operatorId ), printByServer );
    }

    @Autowired ( required = true )
    public void setAccountService( IAccountService accountService )
    {
        this.accountService = accountService;
    }

    @Autowired
    public void setAdapterFactory( IAdapterFactory adapterFactory )
    {
        this.adapterFactory = adapterFactory;
    }

    @Autowired
    public void setBaseService( IBaseService baseService )
    {
        this.baseService = baseService;
    }

    @Autowired
    public void setBillService( IBillService billService )
    {
        this.billService = billService;
    }

    @Autowired ( required = true )
    public void setFreezeTimeService( IFreezeTimeService freezeTimeService )
    {
        this.freezeTimeService = freezeTimeService;
    }

    @Autowired
    public void setHistoryBillQueryService( IHistoryBillQueryService historyBillQueryService )
    {
        this.historyBillQueryService = historyBillQueryService;
    }

    @Autowired ( required = true )
    public void setPaymentService( IPaymentService paymentService )
    {
        this.paymentService = paymentService;
    }

    @Autowired
    public void setPermissionDAO( IUserPermissionDAO userPermissionDAO )
    {
        this.userPermissionDAO = userPermissionDAO;
    }

    /**
     * Fills filePrinter, the sink every printer-bound print hands its DocumentEntry to.
     */
    @Autowired ( required = true )
    public void setPrinterFactory( IFilePrinter filePrinter )
    {
        this.filePrinter = filePrinter;
    }

    @Autowired
    public void setPrinterTester( IPrinterTester printerTester )
    {
        this.printerTester = printerTester;
    }

    @Autowired ( required = true )
    public void setPrintUtil( IPrintUtil printUtil )
    {
        this.printUtil = printUtil;
    }

    @Autowired ( required = true )
    public void setTemplateService( ITemplateService templateService )
    {
        this.templateService = templateService;
    }

    /**
     * Starts tests for the given printer ids through the tester. It synchronizes on this instance
     * together with getTestResult, so starting a run and collecting results never overlap.
     */
    @Override
    public synchronized void testPrinter( String[] printerIds )
    {
        printerTester.testPrinter( printerIds );
    }

    /**
     * For prints with no TotalPay and no drawer action; both are passed on as null.
     */
    private static DocumentEntry createDocumentEntry( Printer printer, ChangeType type, PrintVO vo, String context )
    {
        return createDocumentEntryWithPay( printer, type, vo, context, null, null );
    }

    /**
     * Wraps rendered text for filePrinter. The metadata holds the bill type name, the printer's id
     * and name, and the area and seat taken from the VO. It also sets the commit time to now,
     * index and version to 0, and both continue and valid flags to false. Every document gets
     * HIGHT priority. totalPay and openCashDrawerType may be null.
     */
    private static DocumentEntry createDocumentEntryWithPay( Printer printer, ChangeType type, PrintVO vo,
            String context, TotalPay totalPay, OpenCashDrawerType openCashDrawerType )
    {
        DocumentInfo documentInfo = new DocumentInfo();
        documentInfo.setBillType( type.name() );
        documentInfo.setCommitTime( System.currentTimeMillis() );
        documentInfo.setIdx( 0 );
        documentInfo.setLastVer( 0 );
        documentInfo.setIsContinue( DocumentInfo.FALSE );
        documentInfo.setIsValid( DocumentInfo.FALSE );
        documentInfo.setPrintId( printer.getId() );
        documentInfo.setAreaName( vo.getArea() );
        documentInfo.setSeatName( vo.getSeat() );
        documentInfo.setPrintName( printer.getName() );

        DocumentEntry document = new DocumentEntry();
        document.setPriority( Priority.HIGHT );
        document.setDocumentInfo( documentInfo );
        document.setConext( context );
        document.setOutputDevice( printer );
        document.setChangeType( type );
        document.setOpenCashDrawerType( openCashDrawerType );
        document.setTotalPay( totalPay );
        return document;
    }

    public java.util.concurrent.ThreadFactory getThreadFactory()
    {
        return threadFactory;
    }

    @Autowired ( required = true )
    public void setThreadFactory( java.util.concurrent.ThreadFactory threadFactory )
    {
        this.threadFactory = threadFactory;
    }

    @Autowired ( required = true )
    public void setCustomCardService( ICustomCardService customCardService )
    {
        this.customCardService = customCardService;
    }

    @Override
    public byte[] printGuestQueueBill( String printerId, String queueId, boolean printByServer )
    {
        return null;
    }

    /**
     * Records a reported print outcome. Nothing happens when isSuccess is false or no TotalPay
     * exists for the id. billPrint 1 advances printnum1 and logs the customer-print action, using
     * the ended variant when the status is STATUS_END. Only a bill that has not ended also gets
     * its seat print count updated. billPrint 2 logs the finance action chosen by the old
     * printnum2, then advances it. Any other billPrint changes nothing.
     */
    @Override
    @Transactional ( readOnly = false )
    public void printResult( String totalPayId, int billPrint, String operatorId, boolean isSuccess )
    {
        if ( isSuccess )
        {
            TotalPay tp = this.baseService.get( TotalPay.class, totalPayId );
            if ( tp != null )
            {
                if ( billPrint == 1 )
                {
                    int printnum = tp.getPrintnum1() == null ? 0 : tp.getPrintnum1().intValue();
                    tp.setPrintnum1( Integer.valueOf( printnum + 1 ) );
                    this.baseService.update( tp );

                    if ( TotalPay.STATUS_END.equals( tp.getStatus() ) )
                    {
                        this.logDAO.saveOpInfo( OpInfo.ACTION_ACCOUNT_PRINT_CUSTOMER, totalPayId, null, null,
                                "MULTI_001071", null, operatorId );
                    }
                    else
                    {
                        this.logDAO.saveOpInfo( OpInfo.ACTION_PRINT_CUSTOMER, totalPayId, null, null, "MULTI_001071", null,
                                operatorId );

                        this.seatService.updateSeatStatusPrintCount( tp.getId() );
                    }
                }
                else if ( billPrint == 2 )
                {
                    // For example, a null printnum2 counts as 0, so ACTION_PRINT_FILANCE is logged
                    // and 1 is stored. The next successful report logs
                    // ACTION_ACCOUNT_PRINT_FILANCE and stores 2.
                    int printnum2 = tp.getPrintnum2() == null ? 0 : tp.getPrintnum2().intValue();
                    if ( printnum2 > 0 )
                    {
                        this.logDAO.saveOpInfo( OpInfo.ACTION_ACCOUNT_PRINT_FILANCE, totalPayId, null, null,
                                "MULTI_001079", null, operatorId );
                    }
                    else
                    {
                        this.logDAO.saveOpInfo( OpInfo.ACTION_PRINT_FILANCE, totalPayId, null, null, "MULTI_001079", null,
                                operatorId );
                    }
                    tp.setPrintnum2( Integer.valueOf( printnum2 + 1 ) );
                    this.baseService.update( tp );
                }
            }
        }
    }

    /**
     * Builds the bytes locally with PrintBuilderSimple in the configured charset instead of
     * routing through filePrinter, so there is no printer lookup and no port header. charNum is
     * passed to buildBytes.
     */
    @Override
    public byte[] printMobileOrder( String orderId, int charNum, int printerType, String operatorId )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "PrintOrder {}:{}", orderId, Long.valueOf( currentTime ) );

        printUtil.print( orderId, "MULTI_001084" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );

        User operator = this.baseService.get( User.class, operatorId );
        Order order = this.baseService.get( Order.class, orderId );

        printUtil.print( operator, "MULTI_001066" + operatorId );
        printUtil.print( order, "MULTI_001085" + orderId );

        ServiceBillVO sbvo = this.accountService.getOrderBillByOrderId( orderId );
        printUtil.print( sbvo, "MULTI_001086" + orderId );
        // The provider is filled as in printOrder, so both paths render the same OrderDetailVO. A
        // missing seat leaves the area unset.
        Seat seat = this.baseService.get( Seat.class, order.getSeatId() );
        IOrderDetailPrintDataProvider provider = new OrderDetailProvider();
        provider.setMapService( this.mapService );
        if ( seat != null )
        {
            provider.setArea( this.baseService.get( Area.class, seat.getAreaId() ) );
        }

        IOrderAdapter oa = (IOrderAdapter) this.adapterFactory.createAdapter( this.baseService, IOrderAdapter.class );
        provider.setOrder( order );
        provider.setOrders( oa.adapt( order ) );
        provider.setSeat( seat );
        provider.setServiceBill( sbvo );
        provider.setShop( this.systemService.getCurrentShop() );

        OrderDetailVO vo;
        try
        {
            vo = (OrderDetailVO) provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        logger.debug( "PrintOrder{}:{}  prepate data: {}ms", new Object[] { orderId, Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) } );

        long applyTemplateTime = System.currentTimeMillis();

        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        String context = this.templateService.renderTemplate( operator.getEntityId(), vo, ChangeType.ORDER_DITAIL,
                Short.valueOf( (short) 1 ) );

        logger.debug( "PrintOrder{}:{}  apply template: {}ms", new Object[] { orderId, Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) } );
        PrintBuilderSimple printBuilder = new PrintBuilderSimple(context, this.printerConfigFactory.getCurrentCharset() );
        try
        {
            byte[] printerOutput = printBuilder.buildBytes( charNum );
            logger.debug( "PrintOrder{}:{} Use time: {}ms", new Object[] { orderId, Long.valueOf( currentTime ),
                    Long.valueOf( System.currentTimeMillis() - currentTime ) } );
            return printerOutput;
        }
        catch (UnsupportedEncodingException e)
        {
            throwPrintException( e, "MULTI_001087" );
        }
        catch (DocumentException e)
        {
            throwPrintException( e, "MULTI_001087" );
        }
        catch (IOException e)
        {
            throwPrintException( e, "MULTI_001087" );
        }
        logger.debug( "PrintOrder{}:{} Use time: {}ms", new Object[] { orderId, Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) } );
        return null;
    }

    /**
     * Renders the customer bill of a TotalPay into bytes for a client, sharing
     * fillCustomerBillProvider with printAccountWithDrawer. No QR block, drawer action or
     * operation log is involved. The counter and log for this print are updated by
     * printMobileAccountSuccess. charNum is passed straight to buildBytes.
     */
    @Override
    public byte[] printMobileAccount( String totalPayId, int charNum, int printerType, String operatorId )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "Print MobileAccount {}:{}", totalPayId, Long.valueOf( currentTime ) );
        printUtil.print( totalPayId, "MULTI_000994" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );

        logger.debug( "Print MobileAccount{}:{} prepare data start ......", totalPayId, Long.valueOf( currentTime ) );

        TotalPay totalPay = this.baseService.get( TotalPay.class, totalPayId );
        printUtil.print( totalPay, "MULTI_001064" + totalPayId );

        ICustomerBillPrintDataProvider provider = new CustomerBillProvider();
        fillCustomerBillProvider( totalPay, operatorId, provider );

        CustomerBillVO vo;
        try
        {
            vo = (CustomerBillVO) provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }
        logger.debug( "Print MobileAccount{}:{} prepare data: {}ms",
                new Object[] { totalPayId, Long.valueOf( currentTime ),
                        Long.valueOf( System.currentTimeMillis() - currentTime ) } );

        long applyTemplateTime = System.currentTimeMillis();
        logger.debug( "Print MobileAccount{}:{} prepare document {}ms", new Object[] { totalPayId,
                Long.valueOf( currentTime ), Long.valueOf( applyTemplateTime ) } );

        String context = this.templateService.renderTemplate( totalPay.getEntityId(), vo, ChangeType.CUSTOMER_BILL,
                Short.valueOf( (short) 1 ) );

        PrintBuilderSimple printBuilder = new PrintBuilderSimple(context, this.printerConfigFactory.getCurrentCharset() );
        try
        {
            byte[] printerOutput = printBuilder.buildBytes( charNum );
            logger.debug( "Print MobileAccount{}:{} applyTemplate: {}ms",
                    new Object[] { totalPayId, Long.valueOf( currentTime ),
                            Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) } );

            return printerOutput;
        }
        catch (UnsupportedEncodingException e)
        {
            throwPrintException( e, "MULTI_001070" );
        }
        catch (DocumentException e)
        {
            throwPrintException( e, "MULTI_001070" );
        }
        catch (IOException e)
        {
            throwPrintException( e, "MULTI_001070" );
        }
        return null;
    }

    /**
     * Renders the finance bill into bytes for a client. checkPrintLimit runs first, as on the
     * printer path, so an operator over the limit gets a BizException. Only the finance bill text
     * is rendered, and the counter and log are left to printMobileFinanceSuccess.
     */
    @Override
    public byte[] printMobileFinance( String totalPayId, int charNum, int printerType, String operatorId )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "Print MobileFinance {}:{}", totalPayId, Long.valueOf( currentTime ) );
        printUtil.print( totalPayId, "MULTI_000994" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );

        logger.debug( "Print MobileFinance {}:{} prepare data start ......", totalPayId, Long.valueOf( currentTime ) );

        TotalPay totalPay = this.baseService.get( TotalPay.class, totalPayId );
        printUtil.print( totalPay, "MULTI_001064" + totalPayId );

        checkPrintLimit( totalPay, operatorId );

        IFinanceBillPrintDataProvider provider = new FinanceBillProvider();
        fillFinanceBillProvider( totalPay, operatorId, provider );

        FinanceBillVO vo;
        try
        {
            vo = (FinanceBillVO) provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        logger.debug( "PrintMobileFinance{}:{}, Prepare data: {}ms", new Object[] { totalPay.getId(),
                Long.valueOf( currentTime ), Long.valueOf( System.currentTimeMillis() - currentTime ) } );

        long applyTemplateTime = System.currentTimeMillis();
        logger.debug( "Print MobileFinance{}:{} prepare document {}ms", new Object[] { totalPayId,
                Long.valueOf( currentTime ), Long.valueOf( applyTemplateTime ) } );

        String context = this.templateService.renderTemplate( totalPay.getEntityId(), vo, ChangeType.FINANCE_BILL,
                Short.valueOf( (short) 1 ) );

        PrintBuilderSimple printBuilder = new PrintBuilderSimple(context, this.printerConfigFactory.getCurrentCharset() );
        try
        {
            byte[] printerOutput = printBuilder.buildBytes( charNum );

            logger.debug( "Print MobileFinance {}:{} applyTemplate: {}ms",
                    new Object[] { totalPayId, Long.valueOf( currentTime ),
                            Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) } );

            return printerOutput;
        }
        catch (UnsupportedEncodingException e)
        {
            throwPrintException( e, "MULTI_001078" );
        }
        catch (DocumentException e)
        {
            throwPrintException( e, "MULTI_001078" );
        }
        catch (IOException e)
        {
            throwPrintException( e, "MULTI_001078" );
        }
        return null;
    }

    /**
     * Renders the invoice bill into bytes for a client, filled the same way as
     * printInvoiceWithDrawer. There is no print-limit check and no drawer action.
     */
    public byte[] printMobileInvoice( String totalPayId, int charNum, int printerType, String operatorId )
    {
        long currentTime = System.currentTimeMillis();
        logger.debug( "Print MobileInvoice {}:{}", totalPayId, Long.valueOf( currentTime ) );
        printUtil.print( totalPayId, "MULTI_000994" );
        printUtil.print( operatorId, "MULTI_001063" );
        printUtil.print( Platform.getDataRoot(), "MULTI_001053" );

        logger.debug( "Print MobileInvoice {}:{} prepare data start ......", totalPayId, Long.valueOf( currentTime ) );

        TotalPay totalPay = this.baseService.get( TotalPay.class, totalPayId );
        printUtil.print( totalPay, "MULTI_001064" + totalPayId );

        IInvoiceBillPrintDataProvider provider = new InvoiceBillProvider();
        fillInvoiceBillProvider( totalPay, operatorId, provider );

        InvoiceBillVO vo;
        try
        {
            vo = (InvoiceBillVO) provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        logger.debug( "PrintMobileInvoice{}:{}, Prepare data: {}ms", new Object[] { totalPay.getId(),
                Long.valueOf( currentTime ), Long.valueOf( System.currentTimeMillis() - currentTime ) } );

        long applyTemplateTime = System.currentTimeMillis();
        logger.debug( "Print MobileInvoice{}:{} prepare document {}ms", new Object[] { totalPayId,
                Long.valueOf( currentTime ), Long.valueOf( applyTemplateTime ) } );

        String context = this.templateService.renderTemplate( totalPay.getEntityId(), vo, ChangeType.INVOICE_BILL,
                Short.valueOf( (short) 1 ) );

        PrintBuilderSimple printBuilder = new PrintBuilderSimple(context, this.printerConfigFactory.getCurrentCharset() );
        try
        {
            byte[] printerOutput = printBuilder.buildBytes( charNum );

            logger.debug( "Print MobileInvoice{}:{} applyTemplate: {}ms",
                    new Object[] { totalPayId, Long.valueOf( currentTime ),
                            Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) } );

            return printerOutput;
        }
        catch (UnsupportedEncodingException e)
        {
            throwPrintException( e, "MULTI_001078" );
        }
        catch (DocumentException e)
        {
            throwPrintException( e, "MULTI_001078" );
        }
        catch (IOException e)
        {
            throwPrintException( e, "MULTI_001078" );
        }
        return null;
    }

    /**
     * Builds a test page from printerTestTemplate, which afterPropertiesSet must already have
     * loaded. It fills the page with a fixed test text and renders it for charNum with the default
     * ESC/POS provider. A charset failure, a template error and an I/O failure each become a
     * BizException with its own message. The bytes carry no port header.
     */
    @Override
    public byte[] printMobileTest( int charNum, int printerType )
    {
        String pctext = "测试打印机是否正常运作";
        PrinterTestObject pto = new PrinterTestObject(pctext);
        PrinterTestPrintDataProvider provider = new PrinterTestPrintDataProvider(pto);
        String context = printerTestTemplate;
        PrintBuilder printBuilder = new PrintBuilder(context);
        provider.fillBuilder(printBuilder);
        printBuilder.setCommonProvider(new DefaultESCPOSProvider());
        try
        {
            printBuilder.build(charNum);
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
            throw new BizException("不支持的字符集错误!",e);
        }
        catch(DocumentException e)
        {
            e.printStackTrace();
            throw new BizException("您的打印模板有错误，需要进行调整!",e);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new BizException("IO出错!",e);
        }

        ByteArrayOutputStream printerOutput = new ByteArrayOutputStream();
        try
        {
            printerOutput.write( printBuilder.getOutputBytes() );
        }
        catch(IOException e)
        {
        }
        return printerOutput.toByteArray();
    }

    /**
     * Records a customer-bill print reported by a mobile client; a blank totalPayId does nothing.
     * With updateStatus, the order type of the seat is set to 1 through the internal order
     * service, but only when exactly one valid order belongs to the TotalPay. Zero or several
     * orders skip that step. Then the customer-print action is logged by bill status and printnum1
     * is advanced, with null counted as 0. Unlike printResult, the seat print count is updated
     * whether or not the bill has ended.
     */
    @Override
    @Transactional ( readOnly = false )
    public void printMobileAccountSuccess( String totalPayId, String operatorId, boolean updateStatus )
    {
        if ( StringUtils.isNotBlank( totalPayId ) )
        {
            if ( updateStatus )
            {
                QueryBuilder qb = new QueryBuilder();
                qb.eq( "ISVALID", Base.TRUE );
                qb.eq( "TOTALPAYID", totalPayId );
                List<Order> orderList = this.baseService.query( Order.class, qb );
                if ( ( orderList != null ) && ( orderList.size() == 1 ) )
                {
                    Order order = (Order) orderList.get( 0 );
                    Seat seat = this.baseService.get( Seat.class, order.getSeatId() );
                    if ( seat != null )
                    {
                        this.orderInternalService.updateOrderType( seat.getId(), Integer.valueOf( 1 ) );
                    }
                }
            }
            TotalPay tp = this.baseService.get( TotalPay.class, totalPayId );
            if ( TotalPay.STATUS_END.equals( tp.getStatus() ) )
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_ACCOUNT_PRINT_CUSTOMER, totalPayId, null, null, "MULTI_001071", null,
                        operatorId );
            }
            else
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_PRINT_CUSTOMER, totalPayId, null, null, "MULTI_001071", null,
                        operatorId );
            }

            int printnum = tp.getPrintnum1() == null ? 0 : tp.getPrintnum1().intValue();
            tp.setPrintnum1( Integer.valueOf( printnum + 1 ) );

            this.baseService.update( tp );

            this.seatService.updateSeatStatusPrintCount( tp.getId() );
        }
    }

    /**
     * Performs the same finance bookkeeping as printResult with billPrint 2: the action is chosen
     * from the old printnum2, then the counter goes up by one. A blank totalPayId does nothing.
     */
    @Override
    @Transactional ( readOnly = false )
    public void printMobileFinanceSuccess( String totalPayId, String operatorId )
    {
        if ( StringUtils.isNotBlank( totalPayId ) )
        {
            TotalPay tp = this.baseService.get( TotalPay.class, totalPayId );
            int printnum2 = tp.getPrintnum2() == null ? 0 : tp.getPrintnum2().intValue();
            if ( printnum2 > 0 )
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_ACCOUNT_PRINT_FILANCE, totalPayId, null, null, "MULTI_001079", null,
                        operatorId );
            }
            else
            {
                this.logDAO.saveOpInfo( OpInfo.ACTION_PRINT_FILANCE, totalPayId, null, null, "MULTI_001079", null,
                        operatorId );
            }
            tp.setPrintnum2( Integer.valueOf( printnum2 + 1 ) );
            this.baseService.update( tp );
        }
    }

    /**
     * Called by Spring once injection is done. It loads the printer test template from the
     * classpath, converts it with TemplateConvert and stores it in the static printerTestTemplate.
     * On IOException it stores one line of fallback markup, so printMobileTest still has a
     * template to build. The stream is closed quietly on every path.
     */
    @Override
    public void afterPropertiesSet()
    {
        InputStream in = PrintServiceImpl.class.getResourceAsStream( "/template/printer_test.txt" );
        try
        {
            TemplateConvert tc = new TemplateConvert(in);
            printerTestTemplate = tc.toString();
        }
        catch (IOException e)
        {
            logger.error( "afterPropertiesSet() - 加载打印测试模板出错！", e );
            printerTestTemplate = "<c:ac:w2h2>加载打印测试模板出错-暂无该模板</c>";
        }
        finally
        {
            IOUtils.closeQuietly( in );
        }
    }

    /**
     * Prints a sales report for one business day. The day starts from the current business date in
     * the system DAO, and its yyyy-MM-dd form drives three menu-sale queries whose results become
     * the provider's sales, backs and gaves. The report is rendered with the operator's entity and
     * printed like the other documents, with no TotalPay and no drawer action.
     */
    @Override
    public byte[] printMerchantSale( String printerId, int dateIndex, String operator, boolean printByServer )
    {
        long currentTime = System.currentTimeMillis();
        printUtil.print( printerId, "MULTI_001062" );
        printUtil.print( operator, "MULTI_001063" );
        User user = this.baseService.get( User.class, operator );
        printUtil.print( user, "MULTI_001066" + operator );
        Printer printer = (Printer) getBaseService().get( Printer.class, printerId );
        printUtil.print( printer, "MULTI_001055" + printerId );

        IMerchantSaleBillPrintDataProvider provider = new MerchantSaleBillProvider();
        provider.setMapService( mapService );
        provider.setOperator( user );
        provider.setShop( this.systemService.getCurrentShop() );
        Date date = this.systemDAO.getCurrentBizDate();
        // dateIndex 2 selects the business day before the current one
        if(dateIndex == 2){
            // Calendar.add handles month and year boundaries, so the first of a month steps back
            // to the last day of the previous month. Any dateIndex other than 2 keeps the current
            // business date.
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, -1);
            date = c.getTime();
        }
        // The same date string goes to the provider and to every query, so the printed date and
        // the queried rows refer to the same day.
        String sDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        provider.setDate(sDate);
        provider.setSales(menuSaleService.queryMenuSales(sDate));
        provider.setBacks(menuSaleService.queryMenuSalesSummary(sDate));
        provider.setGaves(menuSaleService.queryMenuSalesOfDay(sDate));
        MerchantSaleBillVO vo;
        try
        {
            vo = (MerchantSaleBillVO) provider.getData();
        }
        catch (Exception e)
        {
            throw new BizException( "MULTI_001056", e );
        }

        long applyTemplateTime = System.currentTimeMillis();
        VelocityTransform transform = new VelocityTransform();
        Map<String, ?> map = BeanIntrospector.introspectToMap( vo );
        transform.setObject( new VelocityContext( map ) );
        String context = this.templateService.renderTemplate( user.getEntityId(), vo, ChangeType.MERCHANT_SALE_BILL,
            Short.valueOf( (short) 1 ) );

        logger.debug( "Apply template: {}ms",
            new Object[] { Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - applyTemplateTime ) } );
        try
        {
            DocumentEntry document = createDocumentEntry( printer, ChangeType.MERCHANT_SALE_BILL, vo, context );

            ByteArrayOutputStream printerOutput = null;
            if ( !printByServer )
            {
                printerOutput = createPrinterOutputStream( document.getOutputDevice() );
            }

            filePrinter.print( document, printerOutput );
            return printByServer ? null : printerOutput.toByteArray();
        }
        catch (Exception e)
        {
            throwPrintException( e, "MULTI_001087" );
        }
        logger.debug( "Use time: {}ms",
            new Object[] { Long.valueOf( currentTime ),
                Long.valueOf( System.currentTimeMillis() - currentTime ) } );
        return null;
    }

}

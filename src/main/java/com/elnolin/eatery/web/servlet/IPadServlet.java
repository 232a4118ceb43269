/*
 * Serves a line-based text protocol for handheld ordering devices. Each request names an operation
 * in a "method" header or parameter, and doPost dispatches it to the offline client or sync
 * services taken from the Spring context. Input values come from headers, from parameters, or from
 * a body that getRequestValue parses once into request attributes. Results go back as sections:
 * writeTypeHeader opens each one, writeColumnNames may add a column line, then writeBean writes
 * one line per item, with fields ending in "\t#" and lines in "\t#\n". Reading and writing both
 * use getPropertyMap, whose sorted, upper-cased property names keep column names and values in the
 * same order.
 */
package com.elnolin.eatery.web.servlet;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.offline.IOfflineClientService;
import com.elnolin.eatery.offline.IOfflineSyncService;
import com.elnolin.eatery.offline.bo.OfflineDevice;
import com.elnolin.eatery.offline.bo.SendResult;
import com.elnolin.eatery.offline.bo.SyncConfirm;
import com.elnolin.eatery.offline.bo.SyncTotal;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class IPadServlet extends HttpServlet {

    private static final Logger logger = LoggerFactory.getLogger(IPadServlet.class);

    /**
     * Customer kind of the first valid shop. loadShopInfo fills it on the first client-mode
     * request, and it is then shared by every instance for the life of the class.
     */
    private static Short cachedShopKind = null;

    /**
     * Id of the first entity. loadShopInfo sets it only when the shop's kind is the cloud customer
     * kind, so while it stays null each client-mode request repeats the lookup.
     */
    private static String localEntityId = null;

    private static final long serialVersionUID = 6334578130785357870L;

    private IOfflineClientService offlineClientService;

    private IOfflineSyncService offlineSyncService;

    private ITypeService typeService;

    private IBaseService baseService;

    @Override
    public void init(ServletConfig config) {
        // Looks up the four services by bean name in the web application context, so init must run
        // before any request reaches doPost. An unknown bean name makes getBean throw.
        BeanFactory ctx = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        offlineClientService = (IOfflineClientService) ctx.getBean("offlineClientServiceImpl");
        offlineSyncService = (IOfflineSyncService) ctx.getBean("offlineSyncServiceImpl");
        typeService = (ITypeService) ctx.getBean("typeService");
        baseService = (IBaseService) ctx.getBean("baseServiceImpl");
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // GET and POST share one handler, so every operation accepts either verb.
        doPost(req, resp);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // Reads the operation name from the header first and falls back to the request parameter.
        // A name that matches none of the branches below produces an empty response.
        String method = req.getHeader("method");
        if (method == null)
            method = req.getParameter("method");

        resp.setCharacterEncoding("UTF8");
        resp.setContentType("text/plain");
        final PrintWriter writer = resp.getWriter();
        // In server mode the entity comes from each request, and a missing one ends the call with
        // an error message. This must come before the language and shop-kind lookups below, which
        // read the entity id just set.
        if (typeService.isServer()) {
            String entityId = req.getParameter("entityId");
            if (StringUtil.isEmpty(entityId)) {
                writer.write("餐店为空！");
                return;
            }
            Platform.setEntityId(entityId);
            Platform.setShopCustomerKind(Shop.CLOUD_CUSTOMER);
            Platform.setUuidEntityId(entityId);
        } else {
            // Client mode clears the entity id, so the language and shop-kind lookups below are
            // made with null, while the uuid entity id comes from the cached local shop data.
            Platform.setEntityId(null);
            Platform.setShopCustomerKind(getShopKind());
            Platform.setUuidEntityId(getLocalEntityId());
        }
        Platform.setCurrentLanguage(Platform.getEntityLanguage(Platform.getEntityId()));
        Platform.setCurrentShopKind(Platform.getEntityKind(Platform.getEntityId()));

        if ("getCurrentTime".equals(method)) {
            writer.write(String.valueOf(offlineClientService.getCurrentTime()));
        } else if ("isSeatOpen".equals(method)) {
            /* @param seatId 座位id 
             */
            String seatId = req.getHeader("seatId");
            // Answers "1" for an open seat and "0" otherwise, as bare text with no section header.
            writer.write(offlineClientService.isSeatOpen(seatId) ? "1" : "0");
        } else if ("sendInstances".equals(method)) {
            String offlineDeviceId = req.getHeader("offlineDeviceId");
            String orderId = req.getHeader("orderId");
            String seatId = req.getHeader("seatId");
            String bookId = req.getHeader("bookId");
            String menuTimeId = req.getHeader("menuTimeId");
            // Each flag is true only for the exact text "1" after trimming; a missing header or
            // any other value gives false.
            String confirmDesc = req.getHeader("isConfirm");
            boolean isConfirm = false;
            if (confirmDesc != null)
                isConfirm = confirmDesc.trim().equals("1");
            confirmDesc = req.getHeader("isWait");
            boolean isWait = false;
            if (confirmDesc != null)
                isWait = confirmDesc.trim().equals("1");
            confirmDesc = req.getHeader("isInChicken");
            boolean isInChicken = false;
            // The protocol version depends on the isInChicken header. When StringUtil.isEmpty
            // reports it empty, version 2 stays. Any other value, even "0", switches to version 4,
            // which also passes the chicken flag and the memo.
            int version = 2;
            if (!StringUtil.isEmpty(confirmDesc)) {
                version = 4;
            }
            if (confirmDesc != null)
                isInChicken = confirmDesc.trim().equals("1");
            String memo = req.getHeader("memo");
            // The memo arrives URL-encoded so that non-ASCII text can travel in a header; it is
            // decoded as UTF-8.
            if (memo != null)
                memo = URLDecoder.decode(memo, "UTF-8");
            String enName = req.getHeader("username");
            String enPwd = req.getHeader("password");
            String customerCountStr = req.getHeader("peopleCount");
            int customerCount = 0;
            // A blank or missing count gives 0; a non-numeric one throws NumberFormatException out
            // of doPost.
            if (customerCountStr != null && customerCountStr.trim().length() > 0)
                customerCount = Integer.parseInt(customerCountStr.trim());
            // Instances normally come in the body, which getRequestValue parses into a list of
            // Instance beans stored as a request attribute.
            List<Instance> instances = (List<Instance>) getRequestValue(req, "instances");


            SendResult sendResult = null;
            if (version == 2) {
                sendResult = offlineClientService.sendInstances2(orderId, offlineDeviceId, seatId, instances, bookId,
                        menuTimeId, isConfirm, isWait, enName, enPwd, customerCount);
            } else if (version == 4) {
                sendResult = offlineClientService.sendInstances4(orderId, offlineDeviceId, seatId, instances, bookId,
                        menuTimeId, isConfirm, isWait, enName, enPwd, customerCount, isInChicken, memo);
            }
            // The response holds up to three sections in this order: success ids as plain string
            // lines, then the order with a column-name line, then error messages. A null or empty
            // part is left out entirely.
            if (sendResult.getSuccessInstanceIds() != null && !sendResult.getSuccessInstanceIds().isEmpty()) {
                writeTypeHeader(resp, String.class, "successInstanceIds", sendResult.getSuccessInstanceIds().size());
                for (String bean : sendResult.getSuccessInstanceIds()) {
                    writeBean(resp, bean);
                }
            }

            if (sendResult.getOrder() != null) {
                writeTypeHeader(resp, Order.class, "order", 1);
                writeColumnNames(resp, Order.class);
                writeBean(resp, sendResult.getOrder());
            }

            if (sendResult.getErrorMsgs() != null && !sendResult.getErrorMsgs().isEmpty()) {
                writeTypeHeader(resp, String.class, "errorMsgs", sendResult.getErrorMsgs().size());
                for (String bean : sendResult.getErrorMsgs()) {
                    writeBean(resp, bean);
                }
            }

        } else if ("createOfflineDevice".equals(method)) {
            OfflineDevice bean = offlineSyncService.createOfflineDevice();
            if (bean != null) {
                // Passing null as the property name makes the header read "null" in its name slot.
                writeTypeHeader(resp, OfflineDevice.class, null, 1);
                writeColumnNames(resp, bean.getClass());
                writeBean(resp, bean);
            }
        } else if ("isExist".equals(method)) {
            String offlineDeviceId = (String) getRequestValue(req, "offlineDeviceId");
            Boolean result = offlineSyncService.isExist(offlineDeviceId);
            resp.getWriter().write(result ? "1" : "0");
        } else if ("updateOfflineDatas".equals(method)) {
            String offlineDeviceId = (String) getRequestValue(req, "offlineDeviceId");
            // The version arrives as text; a missing or non-numeric value throws
            // NumberFormatException.
            long lastUpdateDataVersion = new Long((String) getRequestValue(req, "lastUpdateDataVersion"));
            SyncTotal syncTotal = offlineSyncService.updateOfflineDatas(offlineDeviceId, lastUpdateDataVersion);
            if (syncTotal != null) {
                writeTypeHeader(resp, SyncTotal.class, null, 1);
                writeColumnNames(resp, syncTotal.getClass());
                writeBean(resp, syncTotal);
            }
        } else if ("getDatas".equals(method)) {
            writeOfflineDatas(req, resp);
        } else if ("confirmRecives".equals(method)) {
            String offlineDeviceId = (String) getRequestValue(req, "offlineDeviceId");
            // Both values usually come from the body parsed on the first getRequestValue call;
            // this operation writes nothing back.
            List<SyncConfirm> syncConfirms = (List<SyncConfirm>) getRequestValue(req, "syncConfirms");
            offlineSyncService.confirmRecives(offlineDeviceId, syncConfirms);
        } else if ("getMenuBalances".equals(method)) {
            writeMenuBalances(resp);
        } else if ("getOpenSeatIds".equals(method)) {
            writeOpenSeatIds(resp);
        }
    }

    /**
     * 按类型分组输出离线数据
     * 
     * @param req
     * @param resp
     */
    private void writeOfflineDatas(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // The paging values are required: a missing or non-numeric one throws
        // NumberFormatException.
        String offlineDeviceId = (String) getRequestValue(req, "offlineDeviceId");
        int firstPosition = new Integer((String) getRequestValue(req, "firstPosition"));
        int maxResult = new Integer((String) getRequestValue(req, "maxResult"));
        List<?> datas = offlineSyncService.getDatas(offlineDeviceId, firstPosition, maxResult);
        if (datas == null)
            return;
        Object[] objects = datas.toArray();
        // Groups objects by runtime class so that each class gets one header and one column line.
        // Example: [A1, B1, A2] yields an A section of size 2 and a B section of size 1. HashMap
        // leaves the order of the sections unspecified, but each section keeps the list order.
        Map<Class<?>, List<Object>> datasMap = new HashMap<Class<?>, List<Object>>();
        for (Object object : objects) {
            // Null entries are dropped, so section sizes count only non-null objects.
            if (object == null)
                continue;
            List<Object> objectList = datasMap.get(object.getClass());
            if (objectList == null) {
                objectList = new ArrayList<Object>();
                datasMap.put(object.getClass(), objectList);
            }
            objectList.add(object);
        }
        for (Map.Entry<Class<?>, List<Object>> entry : datasMap.entrySet()) {
            Class<?> clazz = entry.getKey();
            List<Object> objectList = entry.getValue();
            writeTypeHeader(resp, clazz, null, objectList.size());
            writeColumnNames(resp, clazz);
            for (Object bean : objectList) {
                writeBean(resp, bean);
            }
        }
    }

    /**
     * 写出所有菜单结存信息
     */
    private void writeMenuBalances(HttpServletResponse resp) throws IOException {
        List<MenuBalance> menuBalances = offlineClientService.getMenuBalances();
        // A null list writes nothing, while an empty list still writes a header with size 0 and
        // the column line.
        if (menuBalances == null)
            return;
        writeTypeHeader(resp, MenuBalance.class, "menuBalances", menuBalances.size());
        writeColumnNames(resp, MenuBalance.class);
        for (MenuBalance menuBalance : menuBalances) {
            writeBean(resp, menuBalance);
        }
    }

    /**
     * 写出座位Id列表
     */
    private void writeOpenSeatIds(HttpServletResponse resp) throws IOException {
        // Seat ids go out as a String section with no column line, one id per line.
        List<String> seatIds = offlineClientService.getOpenSeatIds();
        if (seatIds == null)
            return;
        writeTypeHeader(resp, String.class, "seatIds", seatIds.size());
        for (String seatId : seatIds) {
            writeBean(resp, seatId);
        }
    }

    /**
     * 解析输入流(Http Request接收手持端数据)
     * 
     * @param req
     * @param name 属性名
     * @return
     */
    private static Object getRequestValue(HttpServletRequest req, String name) throws IOException {
        // Looks in this order: header, parameter, request attribute, then body. The body can be
        // read only once, so the first call that reaches it parses every record into request
        // attributes. Later calls for other names then find their values at the attribute step.
        Object value = req.getHeader(name);
        if (value == null)
            value = req.getParameter(name);
        if (value == null)
            value = req.getAttribute(name);
        if (value == null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            // Reads until read returns 0 or -1, then decodes the whole body as UTF-8.
            int l = req.getInputStream().read(b);
            while (l > 0) {
                baos.write(b, 0, l);
                l = req.getInputStream().read(b);
            }
            String message = new String(baos.toByteArray(), Charset.forName("UTF-8"));
            // Each record ends in "\t#\n". A line starting with "$#$" is a section header, split
            // on ":" into name, type, table, count and an optional inline value.
            String[] lines = message.split("\t#\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line.startsWith("$#$")) {
                    String[] items = line.substring(3).split(":");
                    String attributeName = items[0];
                    String beanType = items[1];
                    int beanCount = 1;
                    // One bean is assumed when there is no count field. Example:
                    // "$#$offlineDeviceId:String:x:1:abc" has five items, so the attribute
                    // offlineDeviceId is set to "abc" and no further lines are consumed.
                    if (items.length > 3) {
                        beanCount = Integer.parseInt(items[3]);
                    }
                    if (items.length > 4) {
                        req.setAttribute(attributeName, items[4]);
                    } else {
                        // Otherwise the next line holds the column names and the following
                        // beanCount lines hold the values. i is advanced past them so the outer
                        // loop resumes at the next header. Only SyncConfirm and Instance sections
                        // are stored.
                        String[] propertyNames = lines[++i].split("\t#");
                        if (beanType.equalsIgnoreCase(SyncConfirm.class.getSimpleName())) {
                            Map<String, PropertyDescriptor> pdMap = getPropertyMap(SyncConfirm.class);
                            List<SyncConfirm> beans = new ArrayList<SyncConfirm>();
                            for (int j = 0; j < beanCount; j++) {
                                SyncConfirm bean = new SyncConfirm();
                                beans.add(bean);
                                String[] itemValues = lines[++i].split("\t#");
                                for (int k = 0; k < itemValues.length; k++) {
                                    // Columns are matched to names by position, and the names must
                                    // equal the upper-cased keys from getPropertyMap. Unknown
                                    // columns, properties without a setter and blank values are
                                    // skipped, which leaves the bean's default.
                                    PropertyDescriptor pd = pdMap.get(propertyNames[k]);
                                    if (pd == null || pd.getWriteMethod() == null
                                            || itemValues[k] == null || itemValues[k].trim().length() == 0)
                                        continue;
                                    Class<?> propertyType = pd.getPropertyType();
                                    Method writeMethod = pd.getWriteMethod();
                                    try {
                                        // Each value is built with the property type's public
                                        // String constructor, as in new Long("12"). A type without
                                        // one, such as a primitive, raises an exception that is
                                        // logged, and the property stays unset.
                                        Constructor<?> constructor = propertyType.getConstructor(String.class);
                                        Object itemValue = constructor.newInstance(itemValues[k]);
                                        writeMethod.invoke(bean, itemValue);
                                    } catch (Exception e) {
                                        logger.error(e.getMessage(), e);
                                    }
                                }
                            }
                            req.setAttribute(attributeName, beans);
                        } else if (beanType.equalsIgnoreCase(Instance.class.getSimpleName())) {
                            List<Instance> beans = new ArrayList<Instance>();
                            // Uses the same column-matching and conversion rules as the
                            // SyncConfirm branch.
                            Map<String, PropertyDescriptor> pdMap = getPropertyMap(Instance.class);
                            for (int j = 0; j < beanCount; j++) {
                                Instance bean = new Instance();
                                beans.add(bean);
                                String[] itemValues = lines[++i].split("\t#");
                                for (int k = 0; k < itemValues.length; k++) {
                                    PropertyDescriptor pd = pdMap.get(propertyNames[k]);
                                    if (pd == null || pd.getWriteMethod() == null
                                            || itemValues[k] == null || itemValues[k].trim().length() == 0)
                                        continue;
                                    Class<?> propertyType = pd.getPropertyType();
                                    Method writeMethod = pd.getWriteMethod();
                                    try {
                                        Constructor<?> constructor = propertyType.getConstructor(String.class);
                                        Object itemValue = constructor.newInstance(itemValues[k]);
                                        writeMethod.invoke(bean, itemValue);
                                    } catch (Exception e) {
                                        logger.error(e.getMessage(), e);
                                    }
                                }
                            }
                            req.setAttribute(attributeName, beans);
                        }
                    }
                }
            }
        }
        // Checks the attributes again because body parsing may have just stored the requested
        // name; the result is null if the name was nowhere.
        if (value == null)
            value = req.getAttribute(name);
        return value;
    }

    /**
     * 输出表头（固定字段：类型和个数）
     * 
     * @param resp
     * @param type
     * @param propertyName
     * @param size
     */
    private static void writeTypeHeader(HttpServletResponse resp, Class<?> type, String propertyName,
            int size) throws IOException {
        // The header reads "$#$name:Type:Table:count\t#\n". The type is the simple name
        // lower-cased with only its first letter capitalised, so MenuBalance becomes
        // "Menubalance". A null name or table prints as "null".
        String tableName = getTableName(type);
        String beanType = type == null ? null
                : type.getSimpleName().toLowerCase().substring(0, 1).toUpperCase()
                        + type.getSimpleName().toLowerCase().substring(1);
        resp.getWriter()
                .write(String.format("%s%s:%s:%s:%d%s", "$#$", propertyName, beanType,
                        tableName, size, "\t#\n"));
    }

    /**
     * 获取表名
     * 
     * @param type
     * @return
     */
    private static String getTableName(Class<?> type) {
        // Finds a public field named TABLE_NAME, inherited ones included, and reads its value by
        // reflection.
        String tableName = null;
        if (type != null) {
            Field[] fields = type.getFields();
            for (Field field : fields) {
                if (field.getName().equals("TABLE_NAME")) {
                    try {
                        tableName = String.valueOf(field.get(type));
                        break;
                    } catch (IllegalArgumentException e) {
                        logger.error(e.getMessage(), e);
                    } catch (IllegalAccessException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
            // A name of one character or less is upper-cased whole. A longer one keeps an
            // upper-case first letter and lower-cases the rest, so "MENU_BALANCE" gives
            // "Menu_balance". A class without the field gives null.
            if (tableName == null || tableName.length() <= 1) {
                if (tableName != null)
                    tableName = tableName.toUpperCase();
            } else {
                tableName = tableName.substring(0, 1).toUpperCase()
                        + tableName.substring(1).toLowerCase();
            }
        }
        return tableName;
    }

    private static void writeBean(HttpServletResponse resp, Object bean) throws IOException {
        // A String or a boxed Integer, Double, Short or Long is written as a single line; any
        // other object is written as one line of its property values.
        if (bean.getClass().isPrimitive() || bean.getClass() == String.class
                || bean.getClass() == Integer.class
                || bean.getClass() == Double.class
                || bean.getClass() == Short.class
                || bean.getClass() == Long.class) {
            resp.getWriter().write(String.format("%s%s", String.valueOf(bean), "\t#\n"));
        } else {
            Map<String, PropertyDescriptor> pdMap = getPropertyMap(bean.getClass());
            // Values follow the sorted key order of getPropertyMap, the same order
            // writeColumnNames uses, so each value lines up with its column name.
            String[] pdNames = pdMap.keySet().toArray(new String[] {});
            for (int i = 0; i < pdNames.length; i++) {
                PropertyDescriptor pd = pdMap.get(pdNames[i]);
                Method getMethod = pd.getReadMethod();
                if (getMethod != null) {
                    try {
                        Object propertyValue = getMethod.invoke(bean);
                        // A null property leaves an empty field, but its separator is still
                        // written so that later columns keep their positions.
                        if (propertyValue != null)
                            resp.getWriter().write(String.valueOf(propertyValue));
                        if (i < pdNames.length - 1)
                            resp.getWriter().write("\t#");
                        else
                            resp.getWriter().write("\t#\n");
                    } catch (IllegalArgumentException e) {
                        logger.error(e.getMessage(), e);
                    } catch (IllegalAccessException e) {
                        logger.error(e.getMessage(), e);
                    } catch (InvocationTargetException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        }
    }

    private static void writeColumnNames(HttpServletResponse resp, Class<?> type) throws IOException {
        Map<String, PropertyDescriptor> pdMap = getPropertyMap(type);
        String[] pdNames = pdMap.keySet().toArray(new String[] {});
        for (int i = 0; i < pdNames.length; i++) {
            String pdName = pdNames[i];
            // Two column names are renamed on output: PASSWORD of User becomes PWD and VALUE of
            // Config becomes VAL. Every other name stays the upper-cased property name.
            if (type == User.class && pdName.equalsIgnoreCase("PASSWORD"))
                pdName = "PWD";
            else if (type == Config.class && pdName.equalsIgnoreCase("VALUE"))
                pdName = "VAL";
            resp.getWriter().write(pdName);
            if (i < pdNames.length - 1)
                resp.getWriter().write("\t#");
            else
                resp.getWriter().write("\t#\n");
        }
    }

    private static Map<String, PropertyDescriptor> getPropertyMap(Class<?> type) {
        // Results are cached per class. The map is a TreeMap, so callers go through names in
        // sorted order.
        if (propertyDescriptorCache.containsKey(type))
            return propertyDescriptorCache.get(type);
        Map<String, PropertyDescriptor> pdMap = new TreeMap<String, PropertyDescriptor>();
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(type);
            PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
            for (PropertyDescriptor pd : pds) {
                Method getMethod = pd.getReadMethod();
                Method setMethod = pd.getWriteMethod();
                // Only properties with both a getter and a setter are kept, which drops the
                // "class" property from getClass. Keys are upper-cased, so two names that differ
                // only in case collide and the later one wins.
                if (getMethod != null && setMethod != null) {
                    pdMap.put(pd.getName().toUpperCase(), pd);
                }
            }
            propertyDescriptorCache.put(type, pdMap);
        } catch (IntrospectionException e) {
            logger.error(e.getMessage(), e);
        }
        return pdMap;
    }

    /**
     * Shared by all request threads, hence the concurrent map. Two threads may both build an
     * entry, in which case the later put wins.
     */
    private static final Map<Class<?>, Map<String, PropertyDescriptor>> propertyDescriptorCache = new ConcurrentHashMap<Class<?>, Map<String, PropertyDescriptor>>();

    /**
     * Fills the static shop caches on first use.
     */
    private Short getShopKind() {
        if (cachedShopKind == null)
            loadShopInfo();
        return cachedShopKind;
    }

    private String getLocalEntityId() {
        if (localEntityId == null)
            loadShopInfo();
        return localEntityId;
    }

    /**
     * Reads the customer kind of the first valid shop. Only a cloud-customer shop goes on to
     * record the first entity id. If no shop is valid, both caches stay null and the lookup runs
     * again on the next client-mode request.
     */
    private void loadShopInfo() {
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("ISVALID", Base.TRUE);
        List<Shop> shops = baseService.query(Shop.class, queryBuilder);
        if (shops != null && !shops.isEmpty()) {
            cachedShopKind = shops.get(0).getCustomerKind();
            if (Shop.CLOUD_CUSTOMER.equals(cachedShopKind)) {
                new QueryBuilder().eq("ISVALID", Base.TRUE);
                List<Entity> entities = baseService.query(Entity.class, queryBuilder);
                if (entities != null && !entities.isEmpty()) {
                    localEntityId = entities.get(0).getId();
                }
            }
        }
    }

}

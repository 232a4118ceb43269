/*
 * Serves the lookup lists a client fills its pickers with, as id and name pairs. Service beans are
 * looked up once in init and kept in fields that every request uses. Each request passes through
 * handleRequest to getParamList, which checks the signed entity id and binds it to Platform. It
 * then picks one list builder by paramIndex, turns the result into JSON, and replies through
 * writeSuccess, or through writeError when something throws. Some builders take no entity id and
 * rely on that Platform binding, which AbstractServlet.doPost clears after the request.
 */
package com.elnolin.manager.web.rerp.servlets;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.TimeArrange;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.vo.NameItemVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 参数列表数据接口
 */
public class ParamServlet extends AbstractServlet {

    private static final long serialVersionUID = 1284066846268036561L;

    /**
     * These services are set once in init from the Spring web context and shared by every request
     * this servlet instance handles.
     */
    private IQueryBuilderFactory queryBuilderFactory;
    private ISupplyService supplyService;
    private IWarehouseService warehouseService;
    private IBaseService baseService;
    private IRawService rawService;

    @Override
    public void init(ServletConfig config) {
        // Each bean name below must be defined in the Spring web context, because getBean throws
        // for an unknown name.
        beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        this.supplyService = (ISupplyService) beanFactory.getBean("supplyServiceImpl");
        this.baseService = (IBaseService) beanFactory.getBean("baseServiceImpl");
        this.rawService = (IRawService) beanFactory.getBean("rawServiceImpl");
        this.warehouseService = (IWarehouseService) beanFactory.getBean("warehouseServiceImpl");
        this.queryBuilderFactory = (IQueryBuilderFactory) beanFactory.getBean("queryBuilderFactory");
    }

    @Override
    protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            request.setCharacterEncoding("UTF-8");
            response.setCharacterEncoding("UTF-8");
            // The method parameter is parsed as JSON like every other parameter here, so a
            // malformed value throws and the client gets the generic message below.
            String method = gson.fromJson(request.getParameter("method"), String.class);
            if (StringUtils.isBlank(method)) {
                // A missing method defaults to getParamList, the only method served.
                method = "getParamList";
            }
            // A non-blank method other than getParamList matches nothing, and the response body
            // stays empty.
            if ("getParamList".equals(method)) {
                this.getParamList(request, response);
            }
        } catch (Throwable ex) {
            // Business exceptions return their own message. Any other throwable, including a
            // malformed parameter, gets a generic message, and nothing is logged here.
            if (ex instanceof BizException || ex instanceof BizValidateException) {
                writeError(ex.getMessage(), response);
            } else {
                writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
            }
        }
    }

    private void getParamList(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // entityId is passed to the signature check below exactly as parsed, so the client must
        // sign the same string it sends.
        String entityId = gson.fromJson(request.getParameter("entityId"), String.class);
        // paramIndex and isNeedAll are unboxed to primitives. A missing value raises
        // NullPointerException, and the client then receives the generic maintenance message.
        short paramIndex = gson.fromJson(request.getParameter("paramIndex"), Short.class);
        boolean isNeedAll = gson.fromJson(request.getParameter("isNeedAll"), Boolean.class);
        String sign = gson.fromJson(request.getParameter("sign"), String.class);

        // The entity id must be non-blank and correctly signed before it is bound to Platform for
        // the service calls below.
        Assert.isNotBlank(entityId, "实体ID不能为空!");
        Assert.isRightSign(sign, entityId, "未通过签名验证，非法客户端访问!");
        // Binding the entity here lets getSupplyItems and getRawItems call services that take no
        // entity id. AbstractServlet.doPost clears this binding once the request ends.
        Platform.setEntityId(entityId);
        // data stays Java null only when paramIndex matches no branch. In every matched branch it
        // holds whatever gson.toJson returns.
        String data = null;
        // paramIndex selects the list: 1 suppliers, 2 warehouses, 3 raw kinds, 4 menu kinds, 5
        // users, 6 menus of one kind, 7 pay kinds, 8 sign-bill pay kinds, 9 point warehouses, 10
        // time slots. Any other value leaves data null and still reports success.
        if (1 == paramIndex) {
            NameItemVO[] nameItems = this.getSupplyItems(isNeedAll);
            // When a builder returns null for an empty list, gson.toJson gives the text "null", so
            // the client receives that string as data rather than an absent field.
            data = gson.toJson(nameItems);
        } else if (2 == paramIndex) {
            // Only entityId is passed here, so isNeedAll has no effect on the warehouse list.
            NameItemVO[] nameItems = this.getWarehouseItems(entityId);
            data = gson.toJson(nameItems);
        } else if (3 == paramIndex) {
            NameItemVO[] nameItems = this.getRawItems(isNeedAll);
            data = gson.toJson(nameItems);
        } else if (4 == paramIndex) {
            NameItemVO[] nameItems = this.getKindMenuItems(entityId, isNeedAll);
            data = gson.toJson(nameItems);
        } else if (5 == paramIndex) {
            NameItemVO[] nameItems = this.getUserItems(entityId, isNeedAll);
            data = gson.toJson(nameItems);
        } else if (6 == paramIndex) {
            // This branch also reads kindMenuId from the request to pick the menu kind.
            NameItemVO[] nameItems = this.getMenuItems(request, isNeedAll, entityId);
            data = gson.toJson(nameItems);
        } else if (7 == paramIndex) {
            NameItemVO[] nameItems = this.getKindPayItems(request, isNeedAll, entityId);
            data = gson.toJson(nameItems);
        } else if (8 == paramIndex) {
            NameItemVO[] nameItems = this.getSignBillKindPayItems(request, isNeedAll, entityId);
            data = gson.toJson(nameItems);
        } else if (9 == paramIndex) {
            NameItemVO[] nameItems = this.getPointWarehouseItems(isNeedAll, entityId);
            data = gson.toJson(nameItems);
        } else if (10 == paramIndex) {
            // This branch serializes whole TimeArrange objects, so the client gets every field of
            // each slot, including begin and end minutes, not just id and name.
            TimeArrange[] nameItems = this.getTimeArrangeItems(isNeedAll, entityId);
            data = gson.toJson(nameItems);
        }
        // Success is reported for any paramIndex, including one that chose no list.
        writeSuccess("获得参数列表数据成功!", data, response);
    }

    /**
     * With isNeedAll, a "全部" entry with id "0" is put first and the list shifts by one, so two
     * suppliers give [全部, s0, s1]. A null or empty source returns null rather than an empty array.
     * The other list builders below follow the same pattern.
     */
    private NameItemVO[] getSupplyItems(boolean isNeedAll) {
        // This call takes no entity id; it runs under the entity bound to Platform in
        // getParamList.
        List<Supply> supplys = supplyService.getSupplys();
        if (supplys != null && !supplys.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[supplys.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[supplys.size()];
            }
            // Subtracting offset maps each array slot back to its source index, so in either mode
            // every supplier is copied once and none is skipped.
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(supplys.get(i - offset).getId(), supplys.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    /**
     * Warehouses are listed without a "全部" entry, since this method takes no isNeedAll.
     */
    private NameItemVO[] getWarehouseItems(String entityId) {
        // This sets the same entity that getParamList already bound, because listAllWarehouses
        // takes no entity id and reads it from Platform.
        Platform.setEntityId(entityId);
        List<Warehouse> warehouses = warehouseService.listAllWarehouses();
        if (warehouses != null && !warehouses.isEmpty()) {
            NameItemVO[] items = new NameItemVO[warehouses.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = new NameItemVO(warehouses.get(i).getId(), warehouses.get(i).getName());
            }
            return items;
        }
        return null;
    }

    /**
     * Raw kinds are listed with the same optional 全部 entry. listKindRaws takes no entity id, so
     * the result depends on the entity bound to Platform in getParamList.
     */
    private NameItemVO[] getRawItems(boolean isNeedAll) {
        List<KindRaw> kindRaws = rawService.listKindRaws();
        if (kindRaws != null && !kindRaws.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[kindRaws.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[kindRaws.size()];
            }
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(kindRaws.get(i - offset).getId(), kindRaws.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    /**
     * All users of the entity are listed, with no validity filter.
     */
    private NameItemVO[] getUserItems(String entityId, boolean isNeedAll) {
        // The only filter is ENTITYID and no sort order is set, so users come back in whatever
        // order the query returns them.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(User.class);
        builder.eq("ENTITYID", entityId);
        List<User> users = this.baseService.query(User.class, builder);
        if (users != null && !users.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[users.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[users.size()];
            }
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(users.get(i - offset).getId(), users.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    /**
     * Only menu kinds with at least one valid menu are listed, kept in SORTCODE order. This runs
     * one menu query per kind.
     */
    private NameItemVO[] getKindMenuItems(String entityId, boolean isNeedAll) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
        builder.eq("ENTITYID", entityId);
        builder.orderByAsc("SORTCODE");
        List<KindMenu> allKindMenus = this.baseService.query(KindMenu.class, builder);
        List<KindMenu> kindMenus = new ArrayList<KindMenu>();
        // A null kind list skips the loop and leaves kindMenus empty, so the method then returns
        // null.
        if (allKindMenus != null) {
            for (KindMenu kindMenu : allKindMenus) {
                QueryBuilder menuBuilder = queryBuilderFactory.createQueryBuilder(Menu.class);
                menuBuilder.eq("ISVALID", Base.TRUE);
                menuBuilder.eq("ENTITYID", entityId);
                menuBuilder.eq("KINDMENUID", kindMenu.getId());
                // Only whether this result is empty matters. The menus themselves are dropped, and
                // a kind with no valid menu is left out.
                List<Menu> menus = this.baseService.query(Menu.class, menuBuilder);
                if (menus != null && !menus.isEmpty()) {
                    kindMenus.add(kindMenu);
                }
            }
        }
        if (kindMenus != null && !kindMenus.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[kindMenus.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[kindMenus.size()];
            }
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(kindMenus.get(i - offset).getId(), kindMenus.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    private NameItemVO[] getMenuItems(HttpServletRequest request, boolean isNeedAll, String entityId) {
        // The kind comes from the kindMenuId parameter; only valid menus of this entity in that
        // kind are listed.
        String kindMenuId = gson.fromJson(request.getParameter("kindMenuId"), String.class);
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Menu.class);
        builder.eq("ISVALID", Base.TRUE);
        builder.eq("ENTITYID", entityId);
        builder.eq("KINDMENUID", kindMenuId);
        // No sort order is set, so menus keep the order the query returns.
        List<Menu> menus = this.baseService.query(Menu.class, builder);
        if (menus != null && !menus.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[menus.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[menus.size()];
            }
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(menus.get(i - offset).getId(), menus.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    private NameItemVO[] getKindPayItems(HttpServletRequest request, boolean isNeedAll, String entityId) {
        // Pay kinds of the entity are listed in SORTCODE order, without an ISVALID filter.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindPay.class);
        builder.eq("ENTITYID", entityId);
        builder.orderByAsc("SORTCODE");
        List<KindPay> kindPays = this.baseService.query(KindPay.class, builder);
        if (kindPays != null && !kindPays.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[kindPays.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[kindPays.size()];
            }
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(kindPays.get(i - offset).getId(), kindPays.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    /**
     * Same as getKindPayItems, but limited to pay kinds flagged ISSIGNBILL.
     */
    private NameItemVO[] getSignBillKindPayItems(HttpServletRequest request, boolean isNeedAll, String entityId) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindPay.class);
        builder.eq("ENTITYID", entityId);
        // Adding this one condition is the only difference from getKindPayItems, so the result is
        // a subset of that list.
        builder.eq("ISSIGNBILL", Base.TRUE);
        builder.orderByAsc("SORTCODE");
        List<KindPay> kindPays = this.baseService.query(KindPay.class, builder);
        if (kindPays != null && !kindPays.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[kindPays.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[kindPays.size()];
            }
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(kindPays.get(i - offset).getId(), kindPays.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    /**
     * Only warehouses of the entity flagged ISPOINT are listed.
     */
    private NameItemVO[] getPointWarehouseItems(boolean isNeedAll, String entityId) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Warehouse.class);
        builder.eq("ENTITYID", entityId);
        builder.eq("ISPOINT", Base.TRUE);
        // No sort order is set, so point warehouses come in the order the query returns them.
        List<Warehouse> warehouses = this.baseService.query(Warehouse.class, builder);
        if (warehouses != null && !warehouses.isEmpty()) {
            NameItemVO[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                items = new NameItemVO[warehouses.size() + 1];
                items[0] = new NameItemVO("0", "全部");
            } else {
                items = new NameItemVO[warehouses.size()];
            }
            for (int i = offset; i < items.length; i++) {
                items[i] = new NameItemVO(warehouses.get(i - offset).getId(), warehouses.get(i - offset).getName());
            }
            return items;
        }
        return null;
    }

    /**
     * Time slots come in begin-time order, and the list always ends with a "自定义" entry (id "-1").
     * With isNeedAll, a "全部" entry (id "0") comes first. Both added entries span the whole day,
     * minutes 0 to 1439 (24 * 60 - 1). Example: three slots with isNeedAll give five entries: 全部,
     * the three slots, then 自定义.
     */
    private TimeArrange[] getTimeArrangeItems(boolean isNeedAll, String entityId) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(TimeArrange.class);
        // Only valid slots of this entity are loaded. Ordering by BEGINTIME keeps the real slots
        // sorted between the two added entries.
        builder.eq("ISVALID", TimeArrange.TRUE);
        builder.eq("ENTITYID", entityId);
        builder.orderByAsc("BEGINTIME");
        List<TimeArrange> timeArranges = this.baseService.query(TimeArrange.class, builder);
        if (timeArranges != null && !timeArranges.isEmpty()) {
            TimeArrange[] items = null;
            int offset = 0;
            if (isNeedAll) {
                offset = 1;
                // Two extra places are reserved: one in front for 全部 and one at the end for 自定义.
                items = new TimeArrange[timeArranges.size() + 2];
                TimeArrange tm = new TimeArrange();
                tm.setBeginTime(0);
                tm.setEndTime(24 * 60 - 1);
                tm.setName("全部");
                tm.setId("0");
                items[0] = tm;
            } else {
                // Without isNeedAll only the trailing 自定义 place is added. Example: three slots
                // give four entries, the last being 自定义 with id "-1".
                items = new TimeArrange[timeArranges.size() + 1];
            }
            // Stops one short of the end to leave the last slot for the custom entry.
            for (int i = offset; i < items.length - 1; i++) {
                // With isNeedAll, i starts at 1 and stops before the last place, so three slots
                // fill indexes 1 to 3 from list indexes 0 to 2.
                items[i] = timeArranges.get(i - offset);
            }
            TimeArrange timeArrange = new TimeArrange();
            timeArrange.setBeginTime(0);
            timeArrange.setEndTime(24 * 60 - 1);
            timeArrange.setName("自定义");
            timeArrange.setId("-1");
            items[items.length - 1] = timeArrange;
            return items;
        }
        // When no valid slot exists, the method returns null, so neither 全部 nor 自定义 reaches the
        // client in that case.
        return null;
    }

}

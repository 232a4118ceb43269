/*
 * Serves two operation reports over a date range, each filterable by an optional opKind:
 * change-menu rows and account operation rows. listAccountOps enriches each account row in four
 * steps. It splits the row's comma-separated order ids and loads each Order one at a time to
 * collect its inner code. It then stores on the row the ids, their count, the code list and a
 * comma-joined code string. Both listings put the dates into params, and opKind only when it is
 * set. Failures are logged and become action errors, while success is returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R002005AccountOp;
import com.elnolin.eatery.report.bo.R002005ChangeMenu;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.manager.report.service.IR002005Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002005Action extends AbstractJqGridAction<R002005ChangeMenu> {
    private static final long serialVersionUID = -4950645572019971079L;

    @Autowired(required = true)
    private IR002005Service ir002005Service;

    private List<R002005ChangeMenu> reports;

    private List<R002005AccountOp> accountOps;

    private String menuKindId;

    /**
     * Optional filter; when null, the service receives null and params gets no opKind entry.
     */
    private Integer opKind;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public String listChangeMenus() {
        try {
            reports = ir002005Service.getChangeMenuReport(getEntityId(),
                    getStartDate(), getEndDate(), getOpKind());

            params = new HashMap<>();
            params.put("startDate", getStartDate());
            params.put("endDate", getEndDate());
            // Only a non-null opKind is echoed, and it is stored as a string.
            if (getOpKind() != null) {
                params.put("opKind", getOpKind().toString());
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }

        return SUCCESS;
    }

    public String listAccountOps() {
        try {
            accountOps = ir002005Service.getAccountOpReport(getEntityId(),
                    getStartDate(), getEndDate(),
                    getOpKind());
            // 构建订单号列表
            if (accountOps != null) {
                for (R002005AccountOp op : accountOps) {
                    String orderIds = op.getOrderId();
                    if (orderIds != null) {
                        // split drops trailing empty parts but keeps an empty string as one id, so
                        // "" gives one id and "a,b," gives two.
                        String[] ids = orderIds.split(",");
                        op.setOrderIds(Arrays.asList(ids));
                        // rowCount equals the number of ids, which matches the sizes of orderIds
                        // and innerCodes.
                        op.setRowCount(ids.length);
                        List<String> innerCodes = new ArrayList<String>();
                        StringBuilder innerCode = new StringBuilder();
                        // 生成内部订单号字符
                        for (String id : ids) {
                            // One lookup per id; a missing order still adds an entry, so positions
                            // in innerCodes line up with orderIds.
                            Order order = baseService.get(Order.class, id);

                            // The code stays empty when no order is found or the order has no
                            // inner code.
                            String iCode = "";
                            if (order != null && order.getInnerCode() != null) {
                                iCode = order.getInnerCode();
                            }

                            innerCode.append(iCode).append(",");
                            innerCodes.add(iCode);
                        }

                        op.setInnerCodes(innerCodes);
                        // Drops the trailing comma; e.g. for ids a and b, where a's order has code
                        // X and b has no order, the builder holds "X,," and ends as "X,".
                        if (innerCode.length() > 0) {
                            innerCode.deleteCharAt(innerCode.length() - 1);
                        }
                        op.setInnerCode(innerCode.toString());
                    }
                }
            }

            params = new HashMap<>();
            if (getOpKind() != null) {
                params.put("opKind", getOpKind().toString());
            }
            params.put("startDate", getStartDate());
            params.put("endDate", getEndDate());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }

        return SUCCESS;
    }

    public List<R002005AccountOp> getAccountOps() {
        return accountOps;
    }

    public List<R002005ChangeMenu> getChangeMenus() {
        return reports;
    }

    public String input() {
        return "input";
    }

    public String getMenuKindId() {
        return menuKindId;
    }

    public void setMenuKindId(String menuKindId) {
        this.menuKindId = menuKindId;
    }

    public Integer getOpKind() {
        return opKind;
    }

    public void setOpKind(Integer opKind) {
        this.opKind = opKind;
    }

}

/*
 * Serves a daily summary report and the per-order detail views behind it. execute turns the hour
 * and minute inputs into HH:mm bounds and asks the service for summary rows. It takes the payment
 * column names from the first row, the total row, and expands each later row's payment string
 * against those columns through initItems. orderDetail loads an order's operations and item
 * instances, then appends a computed total row; listOrderInstance gathers the operations of every
 * item instance of the order into one flat list. Failures in execute and orderDetail are logged
 * and turned into action errors, while SUCCESS is still returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.report.bo.R001002OrderOperate;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R001002Action extends
        AbstractJqGridAction<R001002> {

    private static final long serialVersionUID = -4950645572019971079L;
    /**
     * Number of payment columns taken from the total row; it stays 0 unless execute gets at least
     * three rows.
     */
    private int columnCount = 0;
    private List<String> columns;
    /**
     * Counts of rows with a positive service fee and with a positive discount fee, filled by
     * execute; the total row is counted too, because counting happens before it is skipped.
     */
    private int servicefeeCount;
    private int discountfeeCount;
    /** 实收金额 */
    private Double recieveAmout;
    /** 服务费*/
    private Double serviceFee;

    @Autowired(required = true)
    private IR001002Service ir001002Service;
    private String orderId;
    private List<R001002OrderInstance> orderInstances;
    private List<R001002OrderOperate> orderOperates;
    private List<R001002InstanceOperate> instanceOperates;

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public String execute() {

        try {
            // Hours wrap modulo 24 and minutes modulo 60, so inputs "25" and "5" give "01:05"; a
            // non-numeric value throws NumberFormatException, which the catch below turns into an
            // action error.
            int startHeight = Integer.parseInt(startH) % 24;
            int startMinute = Integer.parseInt(startM) % 60;
            String startTime = String.format("%02d:%02d", startHeight,
                    startMinute);

            int endHeight = Integer.parseInt(endH) % 24;
            int endMinute = Integer.parseInt(endM) % 60;
            String endTime = String
                    .format("%02d:%02d", endHeight, endMinute);

            rows = ir001002Service.getSummaryReport(getEntityId(), date,
                    startTime, endTime);

            boolean totalRow = true;
            // Column names are read only when there are at least three rows; with fewer, columns
            // is left unset and columnCount keeps its value.
            if (rows != null && !rows.isEmpty() && rows.size() > 2) {
                R001002 total = (R001002) rows.get(0);
                String payStr = total.getPayStr();
                // The regex splits on either a pipe or a comma, so a payStr of "a|b,c" yields
                // three columns; Arrays.asList returns a fixed-size list backed by the split
                // array.
                columns = Arrays.asList(payStr.split("\\||,"));
                columnCount = columns.size();
            }

            for (R001002 r001002 : (List<R001002>) rows) {
                String idStr = r001002.getIdStr();
                // rowCount is the number of ids in idStr, split the same way, e.g. "7|8,9" gives
                // 3.
                r001002.setRowCount(idStr.split("\\||,").length);

                if (r001002.getServerfee() != null && r001002.getServerfee() > 0) {
                    servicefeeCount++;
                }

                if (r001002.getDiscountfee() != null && r001002.getDiscountfee() > 0) {
                    discountfeeCount++;
                }

                if (totalRow) { // 去掉合计行
                    totalRow = false;
                    continue;
                }

                // Only rows after the total row reach here; each row's own payStr is matched
                // against the shared column list.
                initItems(columns, r001002, r001002.getPayStr());
            }
            // params is rebuilt on each call and holds the normalized HH:mm bounds rather than the
            // raw hour and minute inputs, together with the report date.
            params = new HashMap<>();
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("date", date);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<String> getColumns() {
        return columns;
    }

    /**
     * The file name pattern is looked up by key for the current language, shop kind and entity,
     * and the report date fills its single %s.
     */
    @Override
    protected String getExcelReportFileName() {
        // "detailed_daily_report(%s).xls"
        String fileName = new String(this.mapService.getSourceValue(
                "MULTI_000393",
                Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
                Platform.getEntityId()));
        // An empty lookup result falls back to the built-in pattern.
        if (StringUtil.isEmpty(fileName)) {
            fileName = "detailed_daily_report(%s).xls";
        }
        return String.format(fileName, this.date);
    }

    /**
     * Operations and instances must be loaded before addTotalRow, since it sums and appends to
     * orderInstances; params is reset to an empty map.
     */
    public String orderDetail() {
        try {
            params = new HashMap<>();
            orderOperates = ir001002Service.getOrderOperates(getEntityId(), orderId);
            orderInstances = ir001002Service.getOrderInstances(getEntityId(), orderId);
            addTotalRow();
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * Unlike orderDetail there is no try/catch, so service exceptions reach the caller; when the
     * order has no instances, instanceOperates is left unchanged.
     */
    public String listOrderInstance() {
        params = new HashMap<>();
        List<R001002OrderInstance> rowList = ir001002Service.getOrderInstances(getEntityId(), orderId);
        if (rowList != null && rowList.size() > 0) {
            instanceOperates = new ArrayList<R001002InstanceOperate>();
            for (R001002OrderInstance orderInstance : rowList) {
                List<R001002InstanceOperate> tempOperates = ir001002Service
						.getInstanceOperates(
								getEntityId(),
								orderInstance.getInstanceId());

                // Each operation is given its parent instance's menu name and unit, so every row
                // in the flat list carries them.
                for (R001002InstanceOperate operate : tempOperates) {
                    operate.setMenuName(orderInstance.getMenuName());
                    operate.setUnit(orderInstance.getUnit());
                    instanceOperates.add(operate);
                }
            }
        }
        return SUCCESS;
    }

    /**
     * 订单详情列表行显示总额
     */
    private void addTotalRow() {
    	// Received amount and service fee are filled only for an order whose status equals
    	// STATUS_END and that has a non-blank total-pay id; otherwise the getters below report 0.
    	Order order = baseService.get(Order.class, this.orderId);
    	if (null != order.getStatus() && order.getStatus().equals(Order.STATUS_END) && StringUtils.isNotBlank(order.getTotalpayId())) {
    		// 汇总记录
    		TotalPay totalPay = baseService.get(TotalPay.class, order.getTotalpayId());
    		// 实收金额
    		this.setRecieveAmout(totalPay.getRecieveAmount());
    		// Special fees are filtered by the order's total-pay id and KIND_FEE; only the first
    		// match supplies the service fee.
    		QueryBuilder spBuilder = new QueryBuilder();
    		spBuilder.eq("TOTALPAYID", order.getTotalpayId());
    		spBuilder.eq("KIND", SpecialFee.KIND_FEE);
    		List specialFees = baseService.query(SpecialFee.class, spBuilder);
    		if (specialFees != null && specialFees.size() > 0) {
    			SpecialFee fee = (SpecialFee) specialFees.get(0);
    			// 服务费
    			this.setServiceFee(fee.getFee());
        	}
		}
        // The appended total row sums fee and ratioFee over all instances, e.g. fees 10.0 and 20.5
        // give 30.5, and reuses menuId to carry a text summary of the receivable, received and
        // discounted amounts.
        if (orderInstances!=null && orderInstances.size()>0){
            R001002OrderInstance total = new R001002OrderInstance();
            total.setMenuName("合计");
            Double fee = 0d;
            Double ratioFee=0d;
            for (R001002OrderInstance o : orderInstances) {
                fee+=o.getFee();
                ratioFee+=o.getRatioFee();
            }
            total.setFee(fee);
            total.setRatioFee(ratioFee);
            total.setMenuId("应收金额："+fee+"；实收金额："+this.getRecieveAmout()+"；折后金额："+ratioFee);
            // Service fee text is appended only when the fee is positive; the getter turns a null
            // fee into 0, so an order without one skips this.
            if (this.getServiceFee() > 0) {
            	total.setMenuId(total.getMenuId() + "；服务费：" + this.getServiceFee());
			}
            orderInstances.add(total);
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getServicefeeCount() {
        return servicefeeCount;
    }

    public void setServicefeeCount(int servicefeeCount) {
        this.servicefeeCount = servicefeeCount;
    }

    public int getDiscountfeeCount() {
        return discountfeeCount;
    }

    public void setDiscountfeeCount(int discountfeeCount) {
        this.discountfeeCount = discountfeeCount;
    }

	/**
	 * Null is replaced by 0 and stored, so the total-row text and the comparison with 0 always get
	 * a number.
	 */
	public Double getRecieveAmout() {
		if (null == recieveAmout) {
			recieveAmout = 0d;
		}
		return recieveAmout;
	}

	public void setRecieveAmout(Double recieveAmout) {
		this.recieveAmout = recieveAmout;
	}

	public Double getServiceFee() {
		if (null == serviceFee) {
			serviceFee = 0d;
		}
		return serviceFee;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getOrderId() {
		return orderId;
	}

	public List<R001002OrderInstance> getOrderInstances() {
		return orderInstances;
	}

	public List<R001002OrderOperate> getOrderOperates() {
		return orderOperates;
	}

	public List<R001002InstanceOperate> getInstanceOperates() {
		return instanceOperates;
	}

	public void setInstanceOperates(List<R001002InstanceOperate> instanceOperates) {
		this.instanceOperates = instanceOperates;
	}

}

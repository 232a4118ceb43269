/*
 * Serves the detailed business report and the drill-down for one order. execute normalises the
 * time window and fetches summary rows for the entity and date. It takes pay-item column headers
 * from the first row and counts rows with a positive service fee, discount, ratio or outside fee.
 * Every row after the first goes, with the headers, to initItems. orderDetail loads the
 * operations, instances and payment amounts of one order id. Both catch any exception into an
 * action error and return success, while input just returns the input result.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.Action;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.report.bo.R001002OrderOperate;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.query.QueryBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *2)	详细营业报表
 *
 *
 */
@ParentPackage("jsp-default")
public class R001002Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;
	/**
	 * Stays 0 unless the summary has more than two rows.
	 */
	private int columnCount = 0;
	private List<String> columns;
	private String date;
	private IR001002Service reportService;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private IMapService mapService;
	private String orderId;
	private List<R001002> r001002s;
	private List<R001002OrderInstance> orderInstances;
	private List<R001002OrderOperate> orderOperates;
	private Map<String, String> params;
	private String startH;
	private String startM;
	private String endH;
	private String endM;
	/**
	 * Null until loadOrderPayment sets it; the getter turns null into 0.0 and stores that.
	 */
	private Double recieveAmout;
	private Double serviceFee;

	@Override
	public String execute() {
		try {
			// Hours wrap at 24 and minutes at 60, so endH "24" with endM "0" gives "00:00". A
			// missing or non-numeric field throws into the catch, leaving every result field
			// unset.
			String startTime = String.format("%02d:%02d", new Integer(this.startH) % 24,
					new Integer(this.startM) % 60);
			String endTime = String.format("%02d:%02d", new Integer(this.endH) % 24,
					new Integer(this.endM) % 60);
			this.r001002s = this.reportService.getSummaryReport(this.getEntityId(), this.date,
					startTime, endTime);
			if ((this.r001002s != null) && !this.r001002s.isEmpty()) {
				if (this.r001002s.size() > 2) {
					// Only with more than two rows do headers come from the first row's pay
					// string, split on '|' or ','. For example "Cash|Card,Coupon" gives three
					// columns, while one or two rows leave columns null.
					this.columns = Arrays.asList(this.r001002s.get(0).getPayStr().split("\\||,"));
					this.columnCount = this.columns.size();
				}
			}
			int i = 0;
			for (R001002 r : this.r001002s) {
				// i is the index of the current row. The test therefore skips the first and the
				// last row. Once a checked row has a non-blank invoice code the flag stays 1; until
				// then each checked row overwrites it.
				if (i != 0 && i != this.r001002s.size() - 1 && this.invoiceCodeCount != 1) {
					this.invoiceCodeCount = r.getInvoiceCode() != null
							&& !r.getInvoiceCode().trim().isEmpty() ? 1 : 0;
				}
				// The row count is the number of ids split on '|' or ','; "a|b,c" gives 3.
				r.setRowCount(r.getIdStr().split("\\||,").length);
				// Each counter counts rows with a strictly positive value, and null values are
				// skipped. The counts are exposed through getters.
				if ((r.getServerfee() != null) && r.getServerfee() > 0) {
					this.servicefeeCount++;
				}
				if ((r.getDiscountfee() != null) && r.getDiscountfee() > 0) {
					this.discountfeeCount++;
				}
				if ((r.getRatio() != null) && r.getRatio() > 0) {
					this.ratioCount++;
				}
				if ((r.getOutfee() != null) && r.getOutfee() > 0) {
					this.outfeeCount++;
				}
				// 第一行不做支付项初始化
				if (i++ == 0) {
					continue;
				}
				// columns goes to initItems as computed above, and with exactly two rows it is
				// still null here.
				this.initItems(this.columns, r, r.getPayStr());
			}
			// Built only after the loop completes, so an exception anywhere above leaves params
			// null.
			this.params = new HashMap<>();
			this.params.put("startTime", startTime);
			this.params.put("endTime", endTime);
			this.params.put("date", this.date);
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return Action.SUCCESS;
	}

	/**
	 * @return the columnCount
	 */
	public int getColumnCount() {
		return this.columnCount;
	}

	/**
	 * @return the columns
	 */
	public List<String> getColumns() {
		return this.columns;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return this.date;
	}

	/**
	 * execute only adds to these counters; none are reset there.
	 */
	private int discountfeeCount;

	/**
	 * @return the discountfeeCount
	 */
	public int getDiscountfeeCount() {

		return this.discountfeeCount;
	}

	/**
	 * @return the endH
	 */
	public String getEndH() {
		return this.endH;
	}

	/**
	 * @return the endM
	 */
	public String getEndM() {
		return this.endM;
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.web.actions.report.AbstractReportAction#getExcelReportFileName()
	 */
	@Override
	protected String getExcelReportFileName() {
		String rst = new String(this.mapService.getSourceValue("MULTI_000393",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
		if (StringUtil.isEmpty(rst)) {
			rst = "detailed_daily_report(%s).xls";
		}
		return String.format(rst, this.date);
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return this.orderId;
	}

	public List<R001002OrderInstance> getOrderInstances() {
		return this.orderInstances;
	}

	public List<R001002OrderOperate> getOrderOperates() {
		return this.orderOperates;
	}

	private int outfeeCount = 0;

	/**
	 * @return the outfeeCount
	 */
	public int getOutfeeCount() {
		return this.outfeeCount;
	}

	/**
	 * @return the params
	 */
	public Map<String, String> getParams() {
		return this.params;

	}

	public List<R001002> getR001002s() {
		return this.r001002s;
	}

	private int ratioCount = 0;

	/**
	 * @return the ratioCount
	 */
	public int getRatioCount() {

		return this.ratioCount;
	}

	/**
	 * Replaces null with 0.0 and keeps it, so later calls return the same stored value.
	 */
	public Double getRecieveAmout() {

		if (null == this.recieveAmout) {
			this.recieveAmout = 0.0d;
		}
		return this.recieveAmout;
	}

	public Double getServiceFee() {
		if (null == this.serviceFee) {
			this.serviceFee = 0.0d;
		}
		return this.serviceFee;
	}

	private int servicefeeCount;

	/**
	 * @return the servicefeeCount
	 */
	public int getServicefeeCount() {
		return this.servicefeeCount;
	}

	/**
	 * @return the startH
	 */
	public String getStartH() {
		return this.startH;
	}

	/**
	 * @return the startM
	 */
	public String getStartM() {
		return this.startM;
	}

	/**
	 * Returns the input result without loading any report data.
	 */
	public String input() {
		return Action.INPUT;
	}

	/**
	 * Acts as a 0/1 flag, not a count; once it reaches 1 it stays 1.
	 */
	private int invoiceCodeCount = 0;

	/**
	 * @return the invoiceCodeCount
	 */
	public int getInvoiceCodeCount() {
		return this.invoiceCodeCount;
	}

	/**
	 * orderId must be set first. The steps run in order, so a failure in one leaves the fields of
	 * later steps unset.
	 */
	public String orderDetail() {
		try {
			this.orderOperates = this.reportService
					.getOrderOperates(this.getEntityId(), this.orderId);
			this.orderInstances = this.reportService.getOrderInstances(this.getEntityId(),
					this.orderId);
			this.loadOrderPayment();
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return Action.SUCCESS;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param discountfeeCount
	 *            the discountfeeCount to set
	 */
	public void setDiscountfeeCount(int discountfeeCount) {
		this.discountfeeCount = discountfeeCount;
	}

	/**
	 * @param endH
	 *            the endH to set
	 */
	public void setEndH(String endH) {
		this.endH = endH;
	}

	/**
	 * @param endM
	 *            the endM to set
	 */
	public void setEndM(String endM) {
		this.endM = endM;
	}

	public void setIr001002Service(IR001002Service reportService) {
		this.reportService = reportService;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setRecieveAmout(Double recieveAmout) {
		this.recieveAmout = recieveAmout;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	/**
	 * @param servicefeeCount
	 *            the servicefeeCount to set
	 */
	public void setServicefeeCount(int servicefeeCount) {
		this.servicefeeCount = servicefeeCount;
	}

	/**
	 * @param startH
	 *            the startH to set
	 */
	public void setStartH(String startH) {
		this.startH = startH;
	}

	/**
	 * @param startM
	 *            the startM to set
	 */
	public void setStartM(String startM) {
		this.startM = startM;
	}

	/**
	 * Only an order whose status equals STATUS_END and which has a non-blank total-pay id gets
	 * figures. The receive amount comes from its TotalPay, and the service fee from the first
	 * SpecialFee of fee kind under that TotalPay. Otherwise both stay null, and the getters report
	 * 0.0.
	 */
	private void loadOrderPayment() {
		Order order = this.baseService.get(Order.class, this.orderId);
		if (null != order.getStatus() && order.getStatus().equals(Order.STATUS_END)
				&& StringUtils.isNotBlank(order.getTotalpayId())) {
			TotalPay totalPay = this.baseService.get(TotalPay.class,
					order.getTotalpayId());
			this.setRecieveAmout(totalPay.getRecieveAmount());
			QueryBuilder builder = new QueryBuilder();
			builder.eq("TOTALPAYID", order.getTotalpayId());
			builder.eq("KIND", SpecialFee.KIND_FEE);
			List<SpecialFee> specialFees = this.baseService.query(SpecialFee.class, builder);
			// When several fee rows match, only the first returned is used.
			if (specialFees != null && specialFees.size() > 0) {
				this.setServiceFee(specialFees.get(0).getFee());
			}
		}
	}
}

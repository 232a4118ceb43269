/*
 * Builds a bill detail list print object. The parent fills the shop fields first. Area, cashier,
 * pay kind and shift status are then labelled, using text looked up by key when a value is
 * missing, and the attached bill details are summed. Money totals accumulate as BigDecimal and are
 * rounded half up to two places before being stored as doubles. The map service, operator and shop
 * must be set before getData, because populate uses all three directly.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.print.provider.IBillDetailListProvider;
import com.elnolin.eatery.print.vo.BillDetailListVO;
import com.elnolin.eatery.print.vo.BillDetailVO;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.PayVO;
import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BillDetailListProvider extends AbstractShopPrintDataProvider<BillDetailListVO> implements IBillDetailListProvider {

	private User user;
	/**
	 * This class keeps its own area and shop fields and overrides getArea and getShop to return
	 * them. As a result, the parent's populate also reads these values, and the parent's own
	 * fields stay unset.
	 */
	private Area area;
	private BillDetailVO[] billDetails;
	private int dateType;
	private KindPay kindPay;
	private Short shiftStatus;
	private Shop shop2;
	private String beginTime;
	private String endTime;
	private String dateRange;

	@Override
	public Area getArea() {
		return area;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public BillDetailVO[] getBillDetails() {
		return billDetails;
	}

	/**
	 * A non-blank explicit range wins and is returned trimmed. Otherwise dateType decides, using
	 * the yyyy-MM-dd format. A value of 1 gives today's date. A value of 2 moves the calendar back
	 * one day and falls through, giving yesterday. A value of 3 gives yesterday, then "--", then
	 * today. Any other value, including the default 0, gives today.
	 */
	private String getDateRange() {
		if (dateRange != null && dateRange.trim().length() > 0) {
			return dateRange.trim();
		}
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = null;
		switch (dateType) {
		case 1:
			today = sdf.format(calendar.getTime());
			break;
		case 3:
			today = sdf.format(calendar.getTime());
			calendar.add(Calendar.DATE, -1);
			today = sdf.format(calendar.getTime()) + "--" + today;
			break;
		case 2:
			calendar.add(Calendar.DATE, -1);
			// 继续执行 default：格式化前一天的日期
		default:
			today = sdf.format(calendar.getTime());
		}
		return today;
	}

	public int getDateType() {
		return dateType;
	}

	public String getEndTime() {
		return endTime;
	}

	public KindPay getKindPay() {
		return kindPay;
	}

	public Short getShiftStatus() {
		return shiftStatus;
	}

	@Override
	public Shop getShop() {
		return this.shop2;
	}

	/**
	 * Maps the shift status to text looked up for the current language, shop kind and entity.
	 * Null, 0 and any unlisted value all use MULTI_000880; 1 uses MULTI_000929 and 2 uses
	 * MULTI_000962.
	 */
	private String getStatus() {
		String status = "";
		if (this.getShiftStatus() == null) {

			return new String(this.mapService.getSourceValue("MULTI_000880", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId()));
		}
		switch (this.getShiftStatus()) {
		case 0:
			status = new String(this.mapService.getSourceValue("MULTI_000880", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId()));

			break;
		case 1:
			status = new String(this.mapService.getSourceValue("MULTI_000929", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId()));
			break;
		case 2:
			status = new String(this.mapService.getSourceValue("MULTI_000962", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId()));
			break;
		default:
			status = new String(this.mapService.getSourceValue("MULTI_000880", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId()));
			break;
		}
		return status;
	}

	public User getUser() {
		return user;
	}

	@Override
	public void setArea(Area area) {
		this.area = area;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBillDetails(BillDetailVO[] billDetails) {
		this.billDetails = billDetails;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setInstanceVOs(InstanceVO[] instanceVOs) {

	}

	public void setKindPay(KindPay kindPay) {
		this.kindPay = kindPay;
	}

	public void setOperators(String operatorName) {
	}

	public void setShiftStatus(Short shiftStatus) {
		this.shiftStatus = shiftStatus;
	}

	@Override
	public void setShop(Shop shop) {
		this.shop2 = shop;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	@Override
	protected final void populate(BillDetailListVO vo) {
		BillDetailListVO billDetailList = (BillDetailListVO) vo;
		super.populate(billDetailList);
		// Overwrites the area set by the parent, so a missing area still prints the MULTI_000880
		// text instead of leaving the field unset. The cashier and pay kind below follow the same
		// fallback.
		billDetailList.setArea(this.getArea() != null ? this.getArea().getName() : new String(this.mapService.getSourceValue(
				"MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
		billDetailList.setCashier(this.getUser() != null ? this.getUser().getName() : new String(this.mapService.getSourceValue(
				"MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
		billDetailList.setDateRange(this.getDateRange());
		// Cleared here, and set again after the loop only when the invoice total is nonzero.
		billDetailList.setInvoice(null);
		billDetailList.setKindPay(this.getKindPay() != null ? this.getKindPay().getName() : new String(this.mapService
				.getSourceValue("MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform
						.getEntityId())));
		// The operator and shop must be non-null at this point. The shop name repeats what the
		// parent already set.
		billDetailList.setPrintBy(this.getOperator().getName());
		billDetailList.setStatus(this.getStatus());
		billDetailList.setShop(this.getShop().getName());
		BigDecimal originAmount = new BigDecimal(0);
		BigDecimal recieveAmount = new BigDecimal(0);
		BigDecimal billCost = new BigDecimal(0);
		long endTime = System.currentTimeMillis();
		long beginTime = System.currentTimeMillis();
		// Null entries are skipped. A null array leaves every total at zero and both times at the
		// current time.
		if (this.billDetails != null) {
			for (BillDetailVO bill : this.billDetails) {
				if (bill == null) {
					continue;
				}
				billDetailList.addBillDetail(bill);
				originAmount = originAmount.add(BigDecimal.valueOf(bill.getOriginAmount() != null ? bill.getOriginAmount() : 0d));
				billCost = billCost.add(BigDecimal.valueOf(bill.getInvoice() != null ? bill.getInvoice() : 0d));
				for (PayVO pay : bill.getPays()) {
					// Only payments whose isInclude equals 1 count toward the received amount, and
					// a null fee counts as zero. For example, an included pay of 30 and a
					// non-included pay of 10 add 30.
					if(new Short((short) 1).equals(pay.getIsInclude())){
					recieveAmount = recieveAmount.add(BigDecimal.valueOf(pay.getFee() == null ? 0D : pay.getFee()));
					}
				}
				// The variable named endTime starts at the current time and keeps the earliest
				// bill end time; it is printed as begin. The variable named beginTime keeps the
				// latest bill end time and is printed as end. Because both start at the current
				// time, begin is never later than now and end is never earlier than now.
				endTime = Math.min(endTime, bill.getEndTime());
				beginTime = Math.max(beginTime, bill.getEndTime());
			}
		}
		billDetailList.setBegin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(endTime)));
		billDetailList.setEnd(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(beginTime)));
		// Rounded half up to two places; for example, a sum of 12.345 becomes 12.35.
		billDetailList.setOriginAmount(originAmount.setScale(2, RoundingMode.HALF_UP).doubleValue());
		// A zero invoice total leaves the invoice null, as cleared above.
		if (billCost.doubleValue() != BigDecimal.ZERO.doubleValue())
			billDetailList.setInvoice(billCost.setScale(2, RoundingMode.HALF_UP).doubleValue());
		billDetailList.setRecieveAmount(recieveAmount.setScale(2, RoundingMode.HALF_UP).doubleValue());
	}
}

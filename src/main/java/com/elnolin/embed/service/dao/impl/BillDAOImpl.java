/*
 * Runs SQL through the injected IBaseService against the billing tables (totalpay, orderinfo,
 * instance, pay, specialfee) and turns the rows into report objects. Most query methods follow one
 * pattern. A base select carries the fixed validity and status filters, and SqlQueryBuilder then
 * appends optional conditions from BillParams in a fixed order: operator, time window, seat area,
 * kind of payment, limiting operator and shift status. findBillDetails folds joined bill/order
 * rows into one BillDetail per bill, then loads each bill's special fees and payments.
 * getKindTotal merges the per-kind, per-status sums from queryTotal into KindTotal objects sorted
 * by sort code.
 */
package com.elnolin.embed.service.dao.impl;

import android.database.Cursor;

import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.internal.vo.BillParams;
import com.elnolin.embed.internal.vo.InternalBillDetail;
import com.elnolin.embed.internal.vo.TotalAmount;
import com.elnolin.embed.internal.vo.TotalParams;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.dao.IBillDAO;
import com.elnolin.embed.support.IExecuteCallback;
import com.elnolin.embed.support.OneCallback;
import com.elnolin.embed.support.SqlQueryBuilder;
import com.elnolin.embed.vo.BillDetail;
import com.elnolin.embed.vo.KindDetailTotal;
import com.elnolin.embed.vo.KindPayUserStat;
import com.elnolin.eatery.vo.KindTotal;
import com.elnolin.embed.vo.PayDetail;
import com.elnolin.embed.vo.SimpleOrder;
import com.elnolin.embed.vo.SpecialFeeDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BillDAOImpl implements IBillDAO {

	@SuppressWarnings({ "unchecked" })
	private IBaseService baseService;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public BillDAOImpl(IBaseService baseService) {
		this.baseService = baseService;
	}

	@Override
	public TotalAmount getActiveTotalAmount() {
		// The count is read first so that the sum query runs only when it is positive; with a
		// count of 0 the amount stays 0.0 rather than taking the result of summing no rows.
		Integer count = baseService.selectOne(Integer.class,
				"select count(*) from OrderInfo where isvalid=1 and Status=1",
				null, OneCallback.INT_EXECUTE_CALLBACK);
		Double amount = 0.0;
		if (count > 0) {
			// Sums RatioFee over top-level instances only (ParentId is null), skipping instance
			// status 3, for valid orders with status 1.
			amount = baseService
					.selectOne(
							Double.class,
							"select sum(i.RatioFee) "
									+ " from OrderInfo o, Instance i where o.isvalid=1 and i.isvalid=1 "
									+ "and i.OrderId=o.id and i.ParentId is null and i.status<>3 "
									+ "and o.Status=1", null,
							OneCallback.DOUBLE_EXECUTE_CALLBACK);
		}
		return new TotalAmount(count, amount);
	}

	@Override
	public TotalAmount getEndTotalAmount(TotalParams totalParams) {
		// The count and sum are aliased NUM and AMOUNT for TotalAmount.init in
		// TotalExecuteCallback; between makes both time bounds inclusive.
		return baseService
				.selectOne(
						TotalAmount.class,
						"select count(*) as NUM, sum(RECIEVEAMOUNT) as AMOUNT from totalpay where isvalid=1 and status=2 and OperateDate between ? and ?",
						new String[] {
								String.valueOf(totalParams.getBeginTime()),
								String.valueOf(totalParams.getEndTime()) },
						new TotalExecuteCallback());
	}

	@Override
	public TotalAmount getUnshiftTotalAmount(TotalParams totalParams) {
		// Same query as getEndTotalAmount with the extra condition OverStatus=1.
		return baseService
				.selectOne(
						TotalAmount.class,
						"select count(*) as NUM, sum(RECIEVEAMOUNT) as AMOUNT from totalpay where isvalid=1 and status=2 and OverStatus=1 and OperateDate between ? and ?",
						new String[] {
								String.valueOf(totalParams.getBeginTime()),
								String.valueOf(totalParams.getEndTime()) },
						new TotalExecuteCallback());
	}

	@Override
	public List<BillDetail> findBillDetails(BillParams billParams) {
		// The base query joins each bill to its orders, so a bill with three valid orders comes
		// back as three rows; the loop below folds them back together.
		SqlQueryBuilder sb = new SqlQueryBuilder(SQL_FIND_DETAILS);
		sb.addIfNotNull(billParams.getUserId(), "and t.OPERATOR=?",
				new String[] { billParams.getUserId() });
		// With beginTime set, the range is inclusive at both ends; without it, only rows strictly
		// before endTime are kept.
		sb.addIfNotNull(billParams.getBeginTime(),
				"and t.OPERATEDATE between ? and ?", new String[] {
						String.valueOf(billParams.getBeginTime()),
						String.valueOf(billParams.getEndTime()) });
		sb.addIfNull(billParams.getBeginTime(), "and t.OPERATEDATE<?",
				new String[] { String.valueOf(billParams.getEndTime()) });
		// Builds one parenthesised subquery from three pieces that must be added in this order.
		// The opening text ends at "where", one time condition follows, and the closing piece
		// starts with "and" and ends with ")". The kind pay id is bound last, matching its
		// placeholder.
		if (StringUtils.isNotBlank(billParams.getKindPayId())) {
			sb.addSql("and t.id in (select distinct tp.id from Pay p,TOTALPAY tp where ");
			sb.addIfNotNull(billParams.getBeginTime(),
					"tp.OPERATEDATE between ? and ?", new String[] {
							String.valueOf(billParams.getBeginTime()),
							String.valueOf(billParams.getEndTime()) });
			sb.addIfNull(billParams.getBeginTime(), "tp.OPERATEDATE<?",
					new String[] { String.valueOf(billParams.getEndTime()) });
			sb.addSql("and p.TOTALPAYID=tp.id and p.KINDPAYID=? and tp.isValid=1 and p.isValid=1)",
					new String[] { billParams.getKindPayId() });
		}
		// With hasSeat set, a bill is filtered by area only when an areaId is also given; with
		// hasSeat null, only bills that have a valid seatless order with status 4 are kept.
		if (billParams.getHasSeat() != null) {
			// 有座位
			sb.addIfNotNull(billParams.getAreaId(),
					"and t.id in (select distinct o2.TOTALPAYID from seat s,orderinfo o2 "
							+ " where o2.seatid=s.id and o2.isValid=1 and o2.status=4 and s.areaid=?)",
					new String[] { billParams.getAreaId() });
		} else {
			// 无座位
			sb.addSql("and t.id in (select o2.TOTALPAYID from orderinfo o2 "
					+ " where o2.seatid is null and o2.isValid=1 and o2.status=4)");
		}
		// Restricts the joined order rows to seatless orders or orders whose seat is in an area
		// linked to this user by a valid userarea row. Because the filter is on o, a bill keeps
		// only its matching orders in its SimpleOrder list.
		sb.addIfNotNull(
				billParams.getLimitOperator(),
				"and (o.seatId is null or o.seatid in (select "
						+ "distinct s.id from seat s, userarea ua where ua.isvalid=1 and "
						+ "s.areaid=ua.areaid and ua.userid=?))",
				new String[] { billParams.getLimitOperator() });
		sb.addIfNotNull(billParams.getShiftStatus(), "and t.OVERSTATUS=?",
				new String[] { String.valueOf(billParams.getShiftStatus()) });
		// Rows come back by operateDate, and each bill is appended to billDetails when first seen,
		// so the result stays in time order.
		sb.addSql("order by t.operateDate");
		List<InternalBillDetail> internalBillDetails = baseService.selectList(
				InternalBillDetail.class, sb);
		List<BillDetail> billDetails = new ArrayList<BillDetail>();
		Map<String, BillDetail> billMap = new HashMap<String, BillDetail>();
		// Example: rows (A,o1), (A,o2), (B,o3) give two BillDetails, A holding o1 and o2 and B
		// holding o3; the bill-level fields are copied only from the first row of each id.
		for (InternalBillDetail internalBillDetail : internalBillDetails) {
			if (!billMap.containsKey(internalBillDetail.getId())) {
				BillDetail billDetail = new BillDetail();
				billDetail.setId(internalBillDetail.getId());
				billDetail.setOpTime(internalBillDetail.getOpTime());
				billDetail.setLastVer(internalBillDetail.getLastVer());
				billDetail.setIsValid(internalBillDetail.getIsValid());
				billDetail.setCurrDate(internalBillDetail.getCurrDate());
				billDetail.setSourceAmount(internalBillDetail.getSourceAmount());
				billDetail.setDiscountAmount(internalBillDetail
						.getDiscountAmount());
				billDetail.setResultAmount(internalBillDetail.getResultAmount());
				billDetail
						.setRecieveAmount(internalBillDetail.getRecieveAmount());
				billDetail.setDiscountPlanId(internalBillDetail
						.getDiscountPlanId());
				billDetail.setOperator(internalBillDetail.getOperator());
				billDetail.setOperateDate(internalBillDetail.getOperateDate());
				billDetail.setCardId(internalBillDetail.getCardId());
				billDetail.setCard(internalBillDetail.getCard());
				billDetail.setIsFullRatio(internalBillDetail.getIsFullRatio());
				billDetail.setRatio(internalBillDetail.getRatio());
				billDetail.setOverStatus(internalBillDetail.getOverStatus());
				billDetail.setInvoice(internalBillDetail.getInvoice());
				billDetail.setPrintnum1(internalBillDetail.getPrintnum1());
				billDetail.setPrintnum2(internalBillDetail.getPrintnum2());
				billDetail.setStatus(internalBillDetail.getStatus());

				billMap.put(billDetail.getId(), billDetail);
				billDetails.add(billDetail);
			}
			// Looked up again after the insert so that new and already-seen bills share the same
			// path to add their order.
			BillDetail billDetail = billMap.get(internalBillDetail.getId());
			SimpleOrder simpleOrder = new SimpleOrder();
			simpleOrder.setId(internalBillDetail.getOrder_id());
			simpleOrder.setCode(internalBillDetail.getOrder_code());
			simpleOrder.setInnerCode(internalBillDetail.getOrder_innerCode());
			simpleOrder.setSeatId(internalBillDetail.getOrder_seatId());
			simpleOrder.setOpenTime(internalBillDetail.getOrder_openTime());
			simpleOrder.setPeopleCount(internalBillDetail
					.getOrder_peopleCount());
			billDetail.addSimpleOrder(simpleOrder);
		}
		// Each bill costs two more queries, one for special fees and one for payments, so n bills
		// run 2n extra queries after the main one.
		for (BillDetail billDetail : billDetails) {
			billDetail.setSpecialFeeDetails(getSpecialFeeDetails(billDetail
					.getId()));
			billDetail.setPayDetails(getPayDetails(billDetail.getId()));
		}
		return billDetails;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<KindPayUserStat> queryKindPayUserStats(BillParams billParams) {
		// Sums pay, fee and charge per pair of kind pay id and operator over valid bills with
		// status 2; each group becomes one KindPayUserStat mapped by the column aliases.
		SqlQueryBuilder sb = new SqlQueryBuilder(
				"select p.kindpayid as KINDPAYID, tp.OPERATOR as USERID, sum(p.pay) as PAYSUM,"
						+ " sum(p.fee) as FEESUM, sum(p.charge) as CHARGESUM from totalpay tp, "
						+ "Pay p where tp.isvalid=1 and p.isvalid=1 and tp.status=2 and p.totalpayid=tp.id");
		// The strict upper bound is always applied; the inclusive lower bound is added only when
		// beginTime is set.
		sb.addSql("and tp.OperateDate<?", new String[] { String.valueOf(billParams.getEndTime()) });
		sb.addIfNotNull(billParams.getUserId(), "and tp.OPERATOR=?",
				new String[] { billParams.getUserId() });
		sb.addIfNotNull(billParams.getBeginTime(), "and tp.operateDate>=?",
				new String[] { String.valueOf(billParams.getBeginTime()) });
		if (billParams.getHasSeat() != null) {
			// 有座位
			sb.addIfNotNull(billParams.getAreaId(),
					"and tp.id in (select distinct o2.TOTALPAYID from seat s,orderinfo o2 "
							+ " where o2.seatid=s.id and o2.isValid=1 and o2.status=4 and s.areaid=?)",
					new String[] { billParams.getAreaId() });
		} else {
			// 无座位
			sb.addSql("and tp.id in (select o2.TOTALPAYID from orderinfo o2 "
					+ " where o2.seatid is null and o2.isValid=1 and o2.status=4)");
		}
		// Keeps bills that have at least one valid status-4 order that is seatless or seated in
		// the user's areas, taken from bills with OVERSTATUS=1 and STATUS=2 before endTime. The
		// parameters are endTime and then the user id, in placeholder order.
		sb.addIfNotNull(
				billParams.getLimitOperator(),
				"and tp.id in (select distinct o2.TOTALPAYID from orderinfo o2,totalpay t2 where t2.isvalid=1 and "
						+ "t2.OperateDate<? and "
						+ "t2.OVERSTATUS=1 and t2.STATUS=2 "
						+ "and o2.totalpayid=t2.id and o2.isValid=1 and o2.status=4 and "
						+ "(o2.seatId is null or o2.seatid in (select "
						+ "distinct s.id from seat s, userarea ua where ua.isvalid=1 and "
						+ "s.areaid=ua.areaid and ua.userid=?)))",
				new String[] { String.valueOf(billParams.getEndTime()), billParams.getLimitOperator() });
		// Same three-piece kind pay subquery as in findBillDetails, here on aliases p2/tp2 so that
		// it does not clash with the outer p and tp.
		if (StringUtils.isNotBlank(billParams.getKindPayId())) {
			sb.addSql("and tp.id in (select distinct tp2.id from Pay p2,TOTALPAY tp2 where ");
			sb.addIfNotNull(billParams.getBeginTime(),
					"tp2.OPERATEDATE between ? and ?", new String[] {
							String.valueOf(billParams.getBeginTime()),
							String.valueOf(billParams.getEndTime()) });
			sb.addIfNull(billParams.getBeginTime(), "tp2.OPERATEDATE<?",
					new String[] { String.valueOf(billParams.getEndTime()) });
			sb.addSql("and p2.TOTALPAYID=tp2.id and p2.KINDPAYID=? and tp2.isValid=1 and p2.isValid=1)",
					new String[] { billParams.getKindPayId() });
		}
		sb.addIfNotNull(billParams.getShiftStatus(), "and tp.OVERSTATUS=?",
				new String[] { String.valueOf(billParams.getShiftStatus()) });
		// Must come after every where condition; grouping on both columns gives at most one row
		// per kind pay and operator.
		sb.addSql("group by p.kindpayid, tp.OPERATOR");
		return baseService.selectList(KindPayUserStat.class, sb);
	}

	/**
	 * Selects the full totalpay column set used to build TotalPay rows; the base filter fixes
	 * OVERSTATUS=1 and STATUS=2.
	 */
	private static final String SQL_QUERY_SHIFT_TOTALPAYS = "select ID, CURRDATE, SOURCEAMOUNT, DISCOUNTAMOUNT, "
			+ "RESULTAMOUNT, RECIEVEAMOUNT, DISCOUNTPLANID, OPERATOR, OPERATEDATE, CARDID, CARD, ISFULLRATIO, RATIO, "
			+ "OVERSTATUS, ISHIDE, INVOICE, PRINTNUM1, PRINTNUM2, STATUS, ISMINCONSUMERATIO, ISSERVICEFEERATIO, "
			+ "CARDENTITYID, OPUSERID, CREATETIME, OPTIME, ISVALID, LASTVER from totalpay where isvalid=1 and "
			+ "OVERSTATUS=1 and STATUS=2";

	@Override
	public List<TotalPay> queryShiftTotalPays(BillParams billParams) {
		SqlQueryBuilder sb = new SqlQueryBuilder(SQL_QUERY_SHIFT_TOTALPAYS);
		// Only an upper time bound is applied; this method does not read beginTime, kindPayId or
		// shiftStatus.
		sb.addSql("and OperateDate<?", new String[] { String.valueOf(billParams.getEndTime()) });
		sb.addIfNotNull(billParams.getUserId(), "and OPERATOR=?",
				new String[] { billParams.getUserId() });
		if (billParams.getHasSeat() != null) {
			// 有座位
			sb.addIfNotNull(billParams.getAreaId(),
					"and id in (select distinct o2.TOTALPAYID from seat s,orderinfo o2 "
							+ "where o2.seatid=s.id and o2.isValid=1 and o2.status=4 and s.areaid=?)",
					new String[] { billParams.getAreaId() });
		} else {
			// 无座位
			sb.addSql("and id in (select o2.TOTALPAYID from orderinfo o2 "
					+ "where o2.seatid is null and o2.isValid=1 and o2.status=4)");
		}
		sb.addIfNotNull(
				billParams.getLimitOperator(),
				"and id in (select distinct o2.TOTALPAYID from orderinfo o2,totalpay t2 where t2.isvalid=1 and "
						+ "t2.OperateDate<? and "
						+ "t2.OVERSTATUS=1 and t2.STATUS=2 "
						+ "and o2.totalpayid=t2.id and o2.isValid=1 and o2.status=4 and "
						+ "(o2.seatId is null or o2.seatid in (select "
						+ "distinct s.id from seat s, userarea ua where ua.isvalid=1 and "
						+ "s.areaid=ua.areaid and ua.userid=?)))",
				new String[] { String.valueOf(billParams.getEndTime()), billParams.getLimitOperator() });
		return baseService.selectList(TotalPay.class, sb);
	}

	@Override
	public List<KindPayUserStat> queryUserStats(BillParams billParams) {
		// One row per operator with the sum of RESULTAMOUNT over valid bills with status 2; the
		// sum is read back by position in the callback below.
		SqlQueryBuilder sb = new SqlQueryBuilder(
				"select OPERATOR as USERID, sum(RESULTAMOUNT) as RESULTAMOUNT from totalpay where isvalid=1 and status=2 ");
		sb.addSql("and OperateDate < ?", new String[] { String.valueOf(billParams.getEndTime()) });
		sb.addIfNotNull(billParams.getUserId(), "and OPERATOR = ?",
				new String[] { billParams.getUserId() });
		sb.addIfNotNull(billParams.getBeginTime(), "and operateDate >= ?",
				new String[] { String.valueOf(billParams.getBeginTime()) });
		if (billParams.getHasSeat() != null) {
			// 有座位
			sb.addIfNotNull(billParams.getAreaId(),
					"and id in (select distinct o2.TOTALPAYID from seat s,orderinfo o2 "
							+ "where o2.seatid=s.id and o2.isValid=1 and o2.status=4 and s.areaid=?)",
					new String[] { billParams.getAreaId() });
		} else {
			// 无座位
			sb.addSql("and id in (select o2.TOTALPAYID from orderinfo o2 "
					+ "where o2.seatid is null and o2.isValid=1 and o2.status=4)");
		}
		sb.addIfNotNull(
				billParams.getLimitOperator(),
				"and id in (select distinct o2.TOTALPAYID from orderinfo o2,totalpay t2 where t2.isvalid=1 and "
						+ "t2.OperateDate<? and "
						+ "t2.OVERSTATUS=1 and t2.STATUS=2 "
						+ "and o2.totalpayid=t2.id and o2.isValid=1 and o2.status=4 and "
						+ "(o2.seatId is null or o2.seatid in (select "
						+ "distinct s.id from seat s, userarea ua where ua.isvalid=1 and "
						+ "s.areaid=ua.areaid and ua.userid=?)))",
				new String[] { String.valueOf(billParams.getEndTime()), billParams.getLimitOperator() });
		// Unlike the other methods, this tests only for null, so an empty kind pay id still adds
		// the subquery. The opening fragment is passed to addIfNotNull with no parameters.
		if (billParams.getKindPayId() != null) {
			sb.addIfNotNull(billParams.getKindPayId(),
					"and id in (select distinct tp2.id from Pay p2,TOTALPAY tp2 where ");
			sb.addIfNotNull(billParams.getBeginTime(),
					"tp2.OPERATEDATE between ? and ?", new String[] {
							String.valueOf(billParams.getBeginTime()),
							String.valueOf(billParams.getEndTime()) });
			sb.addIfNull(billParams.getBeginTime(), "tp2.OPERATEDATE< ? ",
					new String[] { String.valueOf(billParams.getEndTime()) });
			sb.addSql("and p2.TOTALPAYID=tp2.id and p2.KINDPAYID=? and tp2.isValid=1 and p2.isValid=1)",
					new String[] { billParams.getKindPayId() });
		}
		sb.addIfNotNull(billParams.getShiftStatus(), "and OVERSTATUS=?",
				new String[] { String.valueOf(billParams.getShiftStatus()) });
		sb.addSql("group by OPERATOR");
		// The callback reads by position, column 0 as user id and column 1 as the result amount,
		// so reordering the select list would swap or break these reads.
		return baseService.selectList(KindPayUserStat.class, sb,
				new IExecuteCallback() {
					@Override
					public Object execute(Cursor c) {
						KindPayUserStat tempUserStat = new KindPayUserStat();
						tempUserStat.setUserId(c.getString(0));
						tempUserStat.setResultAmount(c.getDouble(1));
						return tempUserStat;
					}
				});
	}

	@Override
	public List<KindTotal> getKindTotal(BillParams billParams) {
		// queryTotal returns one row per kind menu id and instance status, ordered by kind menu
		// id.
		List<KindDetailTotal> detailTotalList = queryTotal(billParams);
		List<KindTotal> totalList = new ArrayList<KindTotal>();
		Map<String, KindTotal> totalMap = new HashMap<String, KindTotal>();
		// Counts blank-sort-code kinds in the order they are first seen: the first gets suffix 1,
		// the next 2, and so on, which keeps their names and sort codes distinct.
		int i = 0;
		// Rows are merged by kind menu id. The back and normal amounts of the same kind land on one
		// KindTotal.
		for (KindDetailTotal kindDetailTotal : detailTotalList) {
			// A KindTotal is created only on the first row of each kind. Later rows for the same
			// kind, such as its back row, only fill fields on the existing entry.
			if (!totalMap.containsKey(kindDetailTotal.getKindMenuId())) {
				KindTotal total = new KindTotal();
				total.setKindMenuId(kindDetailTotal.getKindMenuId());
				total.setSortCode(kindDetailTotal.getSortCode());
				total.setKindname(kindDetailTotal.getKindname());
				// 没有排序码的菜类已被删除, 按序号命名
				if (StringUtils.isBlank(total.getSortCode())) {
					i++;
					String name = "已删" + i;
					total.setSortCode(name);
					total.setKindname(name);
					kindDetailTotal.setKindname(name);
					kindDetailTotal.setSortCode(name);
				}
				totalList.add(total);
				totalMap.put(total.getKindMenuId(), total);
			}
			KindTotal total = totalMap.get(kindDetailTotal.getKindMenuId());
			// isBack on the row picks which pair of fields receives the row's count and amount, so
			// the back and normal rows of one kind fill separate fields.
			if (kindDetailTotal.isBack()) {
				total.setBackCount(kindDetailTotal.getTotal());
				total.setTotalBackAmount(kindDetailTotal.getTotalAmount());
			} else {
				total.setCount(kindDetailTotal.getTotal());
				total.setTotalAmount(kindDetailTotal.getTotalAmount());
			}
		}
		// Sorts by String.compareTo on the sort code, so ordering is lexicographic: "10" comes
		// before "9". No sort code is null here, because blank ones were replaced above.
		Collections.sort(totalList, new Comparator<KindTotal>() {
			@Override
			public int compare(KindTotal o1, KindTotal o2) {
				return o1.getSortCode().compareTo(o2.getSortCode());
			}
		});
		return totalList;
	}

	/**
	 * Loads the valid special fees of one bill. The left join keeps fees without a matching
	 * FEEDETAIL row, kinds 2 and 3 get fixed labels instead of the fee detail name, and rows are
	 * ordered by kind and then name.
	 */
	private List<SpecialFeeDetail> getSpecialFeeDetails(String totalPayId) {
		return baseService
				.selectList(
						SpecialFeeDetail.class,
						"select s.KIND, s.FEEDETAILID, case when s.kind=2 then '最低消费'"
								+ " when s.kind=3 then '损益' "
								+ "else fd.name end as FEEDETAILNAME, s.FEE, s.ORDERID from SPECIALFEE "
								+ "s left join FEEDETAIL fd on fd.id=s.FEEDETAILID "
								+ "where s.isvalid=1 and s.TOTALPAYID=? order by s.kind,fd.name",
						new String[] { totalPayId });
	}

	/**
	 * Loads the valid payments of one bill in opTime order. Kind pay ids '1' and '2' get fixed
	 * labels, and any other id takes its name from kindpay through a subquery.
	 */
	private List<PayDetail> getPayDetails(String totalPayId) {
		return baseService
				.selectList(
						PayDetail.class,
						"select p.ID ID, p.KindPayID KINDPAYID, case when p.KindPayId='1' then '预定定金' when p.KindPayId='2' "
								+ "then '网络支付' else (select name from kindpay where id=p.kindPayId) end as "
								+ "KINDPAYNAME, p.fee FEE, p.pay PAY, p.charge CHARGE from PAY p where p.isvalid=1 and p.TotalPayId=? order by p.opTime",
						new String[] { totalPayId });
	}

	/**
	 * Sums quantity and fee of top-level instances per kind menu and status, over valid status-4
	 * orders in valid status-2 bills. Kind menu id '0' gets a fixed label for both sort code and
	 * name instead of a kindmenu lookup.
	 */
	private List<KindDetailTotal> queryTotal(BillParams billParams) {
		String tempSql = "select "
				+ " ii.kindMenuId, case when ii.kindmenuid='0' then '自定义' else (select sortCode "
				+ "from kindmenu where id=ii.kindmenuid) end as sortCode, case when ii.kindmenuid='0' then '自定义' else (select"
				+ " name from kindmenu where id=ii.kindmenuid) end as kindname,"
				+ "ii.status, sum(ii.num) as total, sum(ii.fee) as totalAmount from instance ii, orderinfo si, "
				+ "totalpay tp where ii.orderid=si.id and si.TotalPayID=tp.id and ii.isvalid=1 and si.isvalid=1 "
				+ "and tp.isvalid=1 and ii.parentId is null and si.Status=4 and tp.status=2";
		SqlQueryBuilder sb = new SqlQueryBuilder(tempSql);
		// Same filter order as queryKindPayUserStats: strict upper bound always applied, inclusive
		// lower bound only with beginTime, then operator.
		sb.addSql("and tp.OperateDate<?", new String[] { String.valueOf(billParams.getEndTime()) });
		sb.addIfNotNull(billParams.getUserId(), "and tp.OPERATOR=?",
				new String[] { billParams.getUserId() });
		sb.addIfNotNull(billParams.getBeginTime(), "and tp.operateDate>=?",
				new String[] { String.valueOf(billParams.getBeginTime()) });
		if (billParams.getHasSeat() != null) {
			// 有座位
			sb.addIfNotNull(billParams.getAreaId(),
					"and tp.id in (select distinct o2.TOTALPAYID from seat s,orderinfo o2 "
							+ "where o2.seatid=s.id and o2.isValid=1 and o2.status=4 and s.areaid=?)",
					new String[] { billParams.getAreaId() });
		} else {
			// 无座位
			sb.addSql("and tp.id in (select o2.TOTALPAYID from orderinfo o2 "
					+ " where o2.seatid is null and o2.isValid=1 and o2.status=4)");
		}
		// Filters on the order alias si, so instances from orders outside the user's areas drop
		// out of the sums even when their bill stays.
		sb.addIfNotNull(
				billParams.getLimitOperator(),
				"and (si.seatId is null or si.seatid in (select "
						+ "distinct s.id from seat s, userarea ua where ua.isvalid=1 and "
						+ "s.areaid=ua.areaid and ua.userid=?))",
				new String[] { billParams.getLimitOperator() });
		// Opens the kind pay subquery through addIfNotNull with no parameters. The id is already
		// known to be non-blank here, so the fragment is added.
		if (StringUtils.isNotBlank(billParams.getKindPayId())) {
			sb.addIfNotNull(billParams.getKindPayId(),
					"and tp.id in (select distinct tp2.id from Pay p2,TOTALPAY tp2 where");
			sb.addIfNotNull(billParams.getBeginTime(),
					"tp2.OPERATEDATE between ? and ?", new String[] {
							String.valueOf(billParams.getBeginTime()),
							String.valueOf(billParams.getEndTime()) });
			sb.addIfNull(billParams.getBeginTime(), "tp2.OPERATEDATE<?",
					new String[] { String.valueOf(billParams.getEndTime()) });
			sb.addSql("and p2.TOTALPAYID=tp2.id and p2.KINDPAYID=? and tp2.isValid=1 and p2.isValid=1)",
					new String[] { billParams.getKindPayId() });
		}
		sb.addIfNotNull(billParams.getShiftStatus(), "and tp.OVERSTATUS=?",
				new String[] { String.valueOf(billParams.getShiftStatus()) });
		// Grouping by kind and status yields separate back and normal rows per kind, and ordering
		// by kind keeps each kind's rows adjacent for getKindTotal.
		sb.addSql("group by ii.kindmenuid,ii.status order by ii.kindmenuid");
		// Columns are read by position in select order: kind menu id, sort code, name, status,
		// summed quantity and summed fee.
		return baseService.selectList(KindDetailTotal.class, sb, new IExecuteCallback() {
			@Override
			public Object execute(Cursor c) {
				KindDetailTotal detailTotal = new KindDetailTotal();
				detailTotal.setKindMenuId(c.getString(0));
				detailTotal.setSortCode(c.getString(1));
				detailTotal.setKindname(c.getString(2));
				detailTotal.setStatus(c.getShort(3));
				detailTotal.setTotal(c.getDouble(4));
				detailTotal.setTotalAmount(c.getDouble(5));
				return detailTotal;
			}
		});
	}

	/**
	 * Shared by getEndTotalAmount and getUnshiftTotalAmount. It creates an empty TotalAmount and
	 * lets init read the NUM and AMOUNT columns from the current cursor row.
	 */
	private static class TotalExecuteCallback implements IExecuteCallback {
		@Override
		public Object execute(Cursor c) {
			TotalAmount totalAmount = new TotalAmount();
			totalAmount.init(c);
			return totalAmount;
		}
	}

	/**
	 * 查询各项详细数据.
	 */
	private static final String SQL_FIND_DETAILS = "select t.ID, t.CURRDATE, t.SOURCEAMOUNT, t.DISCOUNTAMOUNT, "
			+ "t.RESULTAMOUNT, t.RECIEVEAMOUNT, t.DISCOUNTPLANID, t.OPERATOR, t.OPERATEDATE, t.CARDID, t.CARD, t.ISFULLRATIO, "
			+ "t.RATIO, t.OVERSTATUS, t.INVOICE, t.PRINTNUM1, t.PRINTNUM2, t.STATUS, "
			+ "t.OPTIME, t.LASTVER, t.ISVALID, o.id as ORDER_ID, o.code as ORDER_CODE, o.innerCode as ORDER_INNERCODE, "
			+ "o.seatId as ORDER_SEATID, o.openTime as ORDER_OPENTIME, o.peopleCount as ORDER_PEOPLECOUNT from TOTALPAY t, ORDERINFO o "
			+ "where t.isvalid=1 and t.status=2 and o.isvalid=1 and o.totalpayid=t.id";
}

/*
 * Applies the action of a KitchenPalm record to InstanceGetBill rows and builds a display line for
 * them. getKitchenPalm finds the newest KitchenPalm for a code. updateStatusAndQueryInfo applies
 * that palm's action to each unfinished bill with a given pantry card, recording changes as
 * InstanceGetOp rows. It then hands the same bills to buildSummary, which turns them into one line
 * of dish, quantities, seats and remarks. The update and the summary run in one writable
 * transaction, and the summary reads the statuses just written.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IKitchenPalmService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.KitchenPalm;
import com.elnolin.query.QueryBuilder;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("kitchenPalmServiceImpl")
@Transactional(readOnly = true)
public class KitchenPalmServiceImpl implements IKitchenPalmService {
	/**
	 * Prints at most two decimals and drops trailing zeros: 2.5 prints 2.5, 3.0 prints 3, and
	 * 1.234 prints 1.23; buildSummary clones it because DecimalFormat is not thread-safe.
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
	
	@Autowired
	private IBaseDAO baseDAO;
	
	@Autowired
	private IBaseService baseService;
	
	@Autowired
	private IQueryBuilderFactory queryBuilderFactory;
	
	/**
	 * @desc 通过取餐号code查询信息
	 */
	@Override
	public KitchenPalm getKitchenPalm(String code) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KitchenPalm.class);
		queryBuilder.eq("CODE", code);
		// Newest OPTIME comes first, so the element returned below is the latest record for the
		// code.
		queryBuilder.orderByDesc("OPTIME");
		List<KitchenPalm> kitchenPalmLs = baseService.query(KitchenPalm.class, queryBuilder);
		if(kitchenPalmLs == null || kitchenPalmLs.isEmpty()){
			return null;
		}
		return kitchenPalmLs.iterator().next();
	}

	/**
	 * 叫起上菜或者更新取餐状态，然后给予一定的呼叫信息
	 */
	@Transactional(readOnly = false)
	@Override
	public String updateStatusAndQueryInfo(String pantryCard,KitchenPalm kitchenPalm) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(InstanceGetBill.class);
		queryBuilder.eq("PANTRYCARD", pantryCard);
		queryBuilder.orderByDesc("CREATETIME");
		//获取对应的信息
		List<InstanceGetBill> instanceGetBillLs = baseDAO.query(InstanceGetBill.class, queryBuilder);
		// No bill for the card gives an empty string and no writes.
		if(instanceGetBillLs == null || instanceGetBillLs.isEmpty()){
			return "";
		}else{
			for(InstanceGetBill instanceGetBill : instanceGetBillLs){
				//判断更新状态，如果更新状态比之前的高，则重新设置其状态
				if(instanceGetBill.getStatus()<InstanceGetBill.STATUS_END){
					if(instanceGetBill.getStatus()<kitchenPalm.getAction()){
						// Raising the status also saves a new InstanceGetOp holding the action,
						// this palm's id and the bill's real quantity.
						instanceGetBill.setStatus(kitchenPalm.getAction().shortValue());
						baseService.update(instanceGetBill);
						//保存动作记录
						InstanceGetOp instanceGetOp = new InstanceGetOp();
						instanceGetOp.setAction(kitchenPalm.getAction().shortValue());
						instanceGetOp.setInstanceGetBillId(instanceGetBill.getId());
						instanceGetOp.setKitchenPalmId(kitchenPalm.getId());
						instanceGetOp.setOpNum(instanceGetBill.getRealNum());
						baseService.save(instanceGetOp);
					}else if(instanceGetBill.getStatus().shortValue()==kitchenPalm.getAction().intValue()){
						//更新对应的
						queryBuilder = queryBuilderFactory.createQueryBuilder(InstanceGetOp.class);
						queryBuilder.eq("INSTANCEGETBILLID", instanceGetBill.getId());
						queryBuilder.eq("ACTION", kitchenPalm.getAction().shortValue());
						List<InstanceGetOp> instanceGetOps = baseDAO.query(InstanceGetOp.class, queryBuilder);
						if(instanceGetOps!=null&&!instanceGetOps.isEmpty()){
							for(InstanceGetOp instanceGetOp : instanceGetOps){
								instanceGetOp.setKitchenPalmId(kitchenPalm.getId());
								instanceGetOp.setOpNum(instanceGetBill.getRealNum());
								baseService.update(instanceGetOp);
							}
						}else{
							//保存动作记录
							InstanceGetOp instanceGetOp = new InstanceGetOp();
							instanceGetOp.setAction(kitchenPalm.getAction().shortValue());
							instanceGetOp.setInstanceGetBillId(instanceGetBill.getId());
							instanceGetOp.setKitchenPalmId(kitchenPalm.getId());
							instanceGetOp.setOpNum(instanceGetBill.getRealNum());
							baseService.save(instanceGetOp);
						}
					}
				}
			}
		}
		// The summary covers the whole list, including finished bills left untouched above.
		return buildSummary(instanceGetBillLs);
	}
	
	/**
	 * 给名字：数量；名字：数量……；
	 *
	 * @param instanceGetBillLs
	 * @return
	 */
	private String buildSummary(List<InstanceGetBill> instanceGetBillLs) {
		// Each call works on its own copy of the shared format.
		final DecimalFormat decimalFormat = (DecimalFormat) KitchenPalmServiceImpl.decimalFormat.clone();
		final StringBuilder totalBuilderStr = new StringBuilder();
		double totalNum = 0;
		StringBuilder builder = new StringBuilder();
		int i = 0;
		// 列表不为空
		int size = instanceGetBillLs.size();
		// Example: seats A1 with 2 and B2 with 1.5 give totalNum 3.5 and seat text A1:2;B2:1.5; a
		// single bill shows only its seat name, with no quantity.
		for (InstanceGetBill instanceGetBill : instanceGetBillLs) {
			i++;
			// 累加总数量
			totalNum += instanceGetBill.getRealNum();
			// 累加记录
			if (size == 1) {
				builder.append(StringUtils.trimToEmpty(instanceGetBill.getSeatName()));
			} else {
				if (i != 1) {
					builder.append(";");
				}
				builder.append(StringUtils.trimToEmpty(instanceGetBill.getSeatName())).append(":").append(decimalFormat.format(instanceGetBill.getRealNum()));
			}
		}
		// 当前数量加上同菜其它未完成的数量
		double allNum = totalNum;
		// 查询 是否是同菜
		boolean hasSameMenu = false;
		// Since the list is sorted newest first, this is the bill with the oldest CREATETIME; its
		// menu, order and remarks describe the whole line.
		InstanceGetBill iBill = instanceGetBillLs.get(instanceGetBillLs.size() - 1);
		// The same-menu lookup runs only for an unfinished bill whose menu id is exactly 32
		// characters long after trimming.
		if (iBill.getStatus() < InstanceGetBill.STATUS_END && iBill.getMenuId() != null && iBill.getMenuId().trim().length() == 32) {
			QueryBuilder userTypeBuilder = queryBuilderFactory.createQueryBuilder(InstanceGetBill.class);
			userTypeBuilder.eq("MENUID", iBill.getMenuId());
			userTypeBuilder.gt("REALNUM", 0);
			// Bills of the same menu with a positive quantity and a lower status add to allNum;
			// for example, totalNum 3 plus others totalling 4 shows as 3/7.
			userTypeBuilder.lt("STATUS", iBill.getStatus());
			List<InstanceGetBill> otherMenuLs = baseService.query(InstanceGetBill.class, userTypeBuilder);
			if (otherMenuLs != null && !otherMenuLs.isEmpty()) {
				// 有之前用餐的
				hasSameMenu = true;
				for (InstanceGetBill otherInstanceGetBill : otherMenuLs) {
					allNum += otherInstanceGetBill.getRealNum();
				}
			}
		}
		// The chosen bill's order supplies the memo appended at the end.
		Order order = baseService.get(Order.class, iBill.getOrderId());
		String totalStr = "";
		if (hasSameMenu) {
			totalStr = String.format("%s/%s", decimalFormat.format(totalNum), decimalFormat.format(allNum));
		} else {
			totalStr = decimalFormat.format(totalNum);
		}
		final String menuName = StringUtils.trimToEmpty(iBill.getMenuName());
		final String tasteRemark = StringUtils.trimToEmpty(iBill.getTaste());
		final String makeMethodName = StringUtils.trimToEmpty(iBill.getMakeName());
		final String specName = StringUtils.trimToEmpty(iBill.getSpecName());
		// When isWait equals Base.TRUE, the key MULTI_000667 is put in front of the dish name.
		if (Base.TRUE.equals(iBill.getIsWait())) {
			/**
			 * 等位
			 */
			totalBuilderStr.append("MULTI_000667");
		}
		// Gives menu, total and seat text, each followed by a space, then make method, spec and
		// taste, each with its own leading space; for example: Fish 3 A1:2;B2:1  spicy.
		totalBuilderStr.append(menuName).append(" ").append(totalStr).append(" ").append(builder.toString())
				.append(" ");
		appendIfNotBlank(totalBuilderStr, makeMethodName);
		appendIfNotBlank(totalBuilderStr, specName);
		appendIfNotBlank(totalBuilderStr, tasteRemark);
		// With a taste present, the order memo follows after a semicolon, otherwise after a space;
		// it is trimmed either way.
		if (StringUtils.isNotBlank(tasteRemark)) {
			/**
			 * 如果有口味，用分号接上账单备注
			 */
			if (StringUtils.isNotBlank(order.getMemo())) {
				totalBuilderStr.append(";").append(order.getMemo().trim());
			}
		} else {
			/**
			 * 如果没有口味,显示账单备注
			 */
			appendIfNotBlank(totalBuilderStr, order.getMemo());
		}
		return totalBuilderStr.toString();
	}

	/**
	 * 处理如果内容不为空，则加入到当前Builder
	 * @param builder
	 * @param value
	 */
	private static void appendIfNotBlank(StringBuilder builder, String value) {


		// Blank values add nothing, so missing parts leave no extra separators.
		if (StringUtils.isNotBlank(value)) {
			builder.append(" ").append(value.trim());
		}
	}
	
}

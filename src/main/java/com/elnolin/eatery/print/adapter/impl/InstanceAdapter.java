/*
 * Builds InstanceVO print rows from order lines. adapt routes the source by its type. A kitchen
 * entry goes through adaptEntry, which prints the changed quantities taken from each item's print
 * bill. Single lines, arrays and collections go through adaptInstances, which sorts them with the
 * configured comparator and attaches child rows to set meals. Both paths share toVO and look up
 * kind menus and children through the base service.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.adapter.IInstanceAdapter;
import com.elnolin.eatery.print.impl.PointPrintBillEntry;
import com.elnolin.eatery.print.impl.PrintBillEntry;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.InstanceVO.Unit;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 点菜明细转为打印明细。
 * <ul>
 * <li>{@link PointPrintBillEntry}（厨房单）：每个下发项一行，数量取打印单上变化的数量；</li>
 * <li>{@link Instance}、Instance 数组或集合（账单）：每个明细一行，套餐带上子菜。</li>
 * </ul>
 * 其他输入返回 null。
 */
public class InstanceAdapter extends AbstractAdapter<InstanceVO[]> implements IInstanceAdapter {

	@Override
	public InstanceVO[] adapt(Object source) {
		if (source instanceof PointPrintBillEntry) {
			return adaptEntry((PointPrintBillEntry) source);
		} else if (source instanceof Instance) {
			// A single line is wrapped as a one-element list, so it takes the same sorting and
			// set-meal path as a batch of lines.
			return adaptInstances(Arrays.asList((Instance) source));
		} else if (source instanceof Instance[]) {
			return adaptInstances(Arrays.asList((Instance[]) source));
		} else if (source instanceof Collection) {
			// Each element is cast to Instance, so a collection holding any other type throws
			// ClassCastException here.
			List<Instance> instances = new ArrayList<Instance>();
			for (Object item : (Collection<?>) source) {
				instances.add((Instance) item);
			}
			return adaptInstances(instances);
		}
		// Unsupported sources, including null, yield null; OrderAdapter replaces that null with an
		// empty array.
		return null;
	}

	/**
	 * Produces one row for each item that has a line; items without a line are skipped, so the
	 * result can be shorter than getItems().
	 */
	private InstanceVO[] adaptEntry(PointPrintBillEntry entry) {
		List<InstanceVO> result = new ArrayList<InstanceVO>();
		for (PrintBillEntry item : entry.getItems()) {
			Instance instance = item.getInstance();
			if (instance == null) {
				continue;
			}
			// A kind menu that is already loaded on the item is reused, which saves a lookup
			// through the base service.
			KindMenu kindMenu = item.getKindMenu() != null ? item.getKindMenu() : findKindMenu(instance);
			InstanceVO vo = toVO(instance, kindMenu);
			PrintBill printBill = item.getPrintBill();
			// 加菜、退菜单打印本次变化的数量
			if (printBill != null && printBill.getAccountNumber() != null) {
				// Example: a line now holding 5 with a bill accountNumber of 2 prints 2; when the
				// bill number is null, the line's own count of 5 stays.
				vo.getAccount().setNumber(printBill.getAccountNumber());
			}
			if (printBill != null && printBill.getBuyNumber() != null) {
				vo.getBuyAccount().setNumber(printBill.getBuyNumber());
			}
			// The operator name is taken from the item rather than from the line.
			if (item.getOperator() != null) {
				vo.setOperator(item.getOperator().getName());
			}
			result.add(vo);
		}
		return result.toArray(new InstanceVO[result.size()]);
	}

	/**
	 * Sorts a copy, so the caller's list is left unchanged; Collections.sort is stable, so lines
	 * that compare equal, or all lines when no comparator is set, keep their input order.
	 */
	private InstanceVO[] adaptInstances(List<Instance> instances) {
		List<Instance> sorted = new ArrayList<Instance>(instances);
		if (getComparator() != null) {
			Collections.sort(sorted, new Comparator<Instance>() {
				@Override
				public int compare(Instance o1, Instance o2) {
					return getComparator().compareInstances(o1, o2);
				}
			});
		}
		List<InstanceVO> result = new ArrayList<InstanceVO>();
		for (Instance instance : sorted) {
			InstanceVO vo = toVO(instance, findKindMenu(instance));
			// Only set-meal lines get children, one lookup per set meal; child rows are not
			// expanded any further.
			if (instance.isSuit()) {
				Instance[] children = findChildInstances(instance);
				InstanceVO[] childVOs = new InstanceVO[children.length];
				for (int i = 0; i < children.length; i++) {
					childVOs[i] = toVO(children[i], findKindMenu(children[i]));
				}
				vo.setInstances(childVOs);
			}
			result.add(vo);
		}
		return result.toArray(new InstanceVO[result.size()]);
	}

	/**
	 * 一个明细的打印数据；没有菜类时菜类名称和排序码为空串
	 */
	protected final InstanceVO toVO(Instance instance, KindMenu kindMenu) {
		InstanceVO vo = new InstanceVO();
		vo.setId(instance.getId());
		vo.setParentId(instance.getParentId());
		vo.setMenuName(instance.getName());
		vo.setKindName(kindMenu == null || kindMenu.getName() == null ? "" : kindMenu.getName());
		vo.setKindSortCode(kindMenu == null || kindMenu.getSortCode() == null ? "" : kindMenu.getSortCode());
		vo.setPrice(instance.getPrice());
		vo.setMakeName(instance.getMakeName());
		vo.setMakePrice(instance.getMakePrice());
		vo.setPriceMode(instance.getPriceMode() == null ? 0 : instance.getPriceMode().intValue());
		vo.setRatio(instance.getRatio());
		vo.setRatioFee(instance.getRatioFee());
		vo.setSpecDetailName(instance.getSpecDetailName());
		vo.setFee(instance.getFee());
		vo.setMemo(instance.getMemo());
		vo.setTaste(instance.getTaste());
		vo.setIsRatio(instance.getIsRatio());
		vo.setIsWait(instance.getIsWait());
		// account holds the billing unit and count, and buyAccount holds the ordering unit and
		// count; adaptEntry may overwrite both numbers afterwards.
		Unit account = new Unit();
		account.setAccount(instance.getAccountUnit());
		account.setNumber(instance.getAccountNum());
		vo.setAccount(account);
		Unit buyAccount = new Unit();
		buyAccount.setAccount(instance.getUnit());
		buyAccount.setNumber(instance.getNum());
		vo.setBuyAccount(buyAccount);
		// 结账单位与点菜单位不同（如称重菜：1.5斤/2份）时打印两个数量
		boolean twoAccount = instance.getAccountUnit() != null && instance.getUnit() != null
				&& !instance.getAccountUnit().equals(instance.getUnit());
		// Example: an account unit of jin with a unit of portion sets TRUE, so 1.5 and 2 both
		// print; equal or missing units set FALSE.
		vo.setIsTwoAccount(twoAccount ? Base.TRUE : Base.FALSE);
		return vo;
	}

	/**
	 * 套餐的有效子菜
	 */
	protected Instance[] findChildInstances(Instance instance) {
		// Children are the valid lines whose PARENTID is this line's id, oldest first, so they
		// print in the order they were added.
		QueryBuilder qb = new QueryBuilder();
		qb.eq("PARENTID", instance.getId());
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		List<Instance> children = getBaseService().query(Instance.class, qb);
		return children.toArray(new Instance[children.size()]);
	}

	/**
	 * A null kind menu id returns null without a query; otherwise each call makes one lookup with
	 * no caching.
	 */
	protected KindMenu findKindMenu(Instance instance) {
		if (instance.getKindMenuId() == null) {
			return null;
		}
		return getBaseService().get(KindMenu.class, instance.getKindMenuId());
	}
}

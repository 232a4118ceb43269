/*
 * Applies an ordered list of IMantissa adjusters to a total. apply copies them into a
 * LinkedHashSet, which drops duplicates but keeps order. applyAll then repeatedly scans the set.
 * The first adjuster that moves the total by more than 0.01 is applied and removed, and scanning
 * restarts. Once a full pass changes nothing or the set empties, the total is returned, so each
 * adjuster takes effect at most once per call.
 */
package com.elnolin.eatery.amount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * API.amount.MantissaChain
 * 尾数调整链
 */
public class MantissaChain implements Serializable {

	private static final long serialVersionUID = -4512668187587611307L;

	private List<IMantissa> mantissas = new ArrayList<IMantissa>();

	/**
	 * <p>
	 * 添加尾数调整器
	 * </p>
	 */
	public final void add(IMantissa mantissa) {
		this.mantissas.add(mantissa);
	}

	/**
	 * <p>
	 * 应用调整管理器
	 * 1.判断金额如果没有变化，则跳过
	 * 2.应用调整
	 * 3.如果金额有变化，且调整没有结束，则启动下次迭代
	 * </p>
	 */
	public final double apply(double total) {
		// Works on a copy, so removals during applyAll leave the stored list intact for later
		// calls.
		Set<IMantissa> set = new LinkedHashSet<IMantissa>();
		set.addAll(this.mantissas);
		return applyAll(set, total);
	}

	/**
	 * <p>
	 * 链方式调整尾数
	 * 1.判断金额如果没有变化，则跳过
	 * 2.应用调整
	 * 3.如果金额有变化，且调整没有结束，则启动下次迭代
	 * </p>
	 */
	private static double applyAll(Set<IMantissa> mantissas, double total) {
		// 开始计算结果尾数
		while (!mantissas.isEmpty()) {

			// 迭代结束点
			boolean finish = true;
			for (Iterator<IMantissa> iter = mantissas.iterator(); iter.hasNext();) {
				// 应用调整器
				IMantissa mantissa = iter.next();
				// 变更前金额
				double before = total;
				// 变更计算后
				double after = mantissa.adjust(before);
				// 判断计算结果是否变化了
				double subtract = Math.abs(after - before);
				// Changes of 0.01 or less are discarded, and that adjuster stays in the set for
				// later passes.
				if (subtract > 0.01) {
					//金额如果有变化，设置总计，并及进行下次循环
					iter.remove();
					total = after;
					//重新进行迭代
					finish = false;
					// Restarts from the first remaining adjuster, because the new total may now
					// match one that was skipped earlier.
					break;
				}
			}

			// 迭代结束跳出
			if (finish) {
				break;
			}
		}
		return total;
	}

}

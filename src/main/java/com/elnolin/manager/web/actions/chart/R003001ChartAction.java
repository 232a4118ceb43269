/*
 * Builds a 3D pie chart with one slice per kind row from the report service, sized by the measure
 * that chartValueType picks. pieChart gets the dataset from setupDataset. setupChartTitle then
 * writes a title whose suffix names that measure and adds a date-range subtitle, and the inherited
 * pie settings apply. setupDataset and kindChartValue read chartValueType in the same call, so the
 * title and slice values agree for 0, 1 and 2.
 */
package com.elnolin.manager.web.actions.chart;

import com.elnolin.eatery.report.bo.R003001MenuKind;
import com.elnolin.manager.report.service.IR003001Service;

import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 商品统计报表
 * 
 */

public class R003001ChartAction extends AbstractPieChartAction {
	private static final long serialVersionUID = -2044708134319571541L;

	@Autowired(required = true)
	private IR003001Service ir003001Service;

	private String kindId;

	/** 商品ID */
	private String menuId;
	/** 查询开始时间 */
	private String beginTime;
	/** 查询结束时间 */
	private String endTime;

	/** 图表数值的类型 销售数量、折前金额、折后金额 */
	private int chartValueType = 0;

	/**
	 * 商品统计报表-饼图
	 * 
	 * @return 展示饼图
	 */
	public String pieChart() {
		// 根据商品报表的统计结果生成JFreeChart
		chart = ChartFactory.createPieChart3D("商品统计报表", setupDataset(), true,
				true, true);
		// 设置标题
		setupChartTitle(chart);

		// 设置其他属性
		setupPieChartOtherThings(chart);
		return "chart_success";
	}

	@Override
	protected void setupChartTitle(JFreeChart chart) {
		// 设置标题

		// 例如：商品统计报表-销售数量
		String title = "商品统计报表";
		// 根据当前值的类型设置，标题后缀,0-数量,1-折前金额,2-折后金额
		switch (getChartValueType()) {
		// 销售数量
		case 0:
			title = title + "-" + "销售数量";
			break;
		// 折前金额
		case 1:
			title = title + "-" + "折前金额";
			break;
		// 折后金额
		case 2:
			title = title + "-" + "折后金额";
			break;
		// 其他类型不加后缀
		default:
			// For values other than 0, 1 or 2 the title gets no suffix, while kindChartValue still
			// falls back to getNum.
			break;
		}
		chart.setTitle(new TextTitle(title, titleFont));
		// 设置副标题
		chart.addSubtitle(new TextTitle("统计时间：" + getStartDate() + "~"
				+ getEndDate(), subtitleFont));

	}

	protected PieDataset setupDataset() {
		DefaultPieDataset defaultpiedataset = new DefaultPieDataset();
		// kindId is rewritten in place: null, or "undefined" in any letter case, becomes "0"
		// before the query and stays so for getKindId.
		kindId = ((kindId != null) && (!kindId.equalsIgnoreCase("undefined"))) ? kindId
				: "0";
		// beginTime and endTime are passed exactly as set by their setters, with no default,
		// alongside the inherited startDate and endDate.
		List<R003001MenuKind> list = ir003001Service.getMenuKindReport(
				getEntityId(), startDate, endDate, kindId,
				beginTime, endTime);
		// The last row is dropped and the rest become slices, so one row or fewer gives an empty
		// pie.
		if (list != null && list.size() > 1) {

			// 去掉list集合最后一条数据
			list.remove(list.size() - 1);
			// 处理每一个值,以分类名为Key，以所选类型的值为值
			for (R003001MenuKind r003001MenuKind : list) {
				// Each kind name is a dataset key, so it must not be null. Repeated names keep
				// only the last value set.
				defaultpiedataset.setValue((r003001MenuKind.getKindName()),
						kindChartValue(r003001MenuKind));
			}
		}
		return defaultpiedataset;
	}

	/**
	 * 根据当前值的类型，进行返回对应的值
	 * 
	 * @param r003001MenuKind
	 *            需要查询的出的对象
	 * @return 具体类型的值
	 */
	private double kindChartValue(R003001MenuKind r003001MenuKind) {
		double tmp = 0;
		switch (getChartValueType()) {
		// 销售数量
		case 0:
			tmp = r003001MenuKind.getNum();
			break;
		// 折前金额
		case 1:
			tmp = r003001MenuKind.getFee();
			break;
		// 折后金额
		case 2:
			tmp = r003001MenuKind.getRatioFee();
			break;
		// 默认，销售数量
		default:
			// Same source as case 0, so an unknown type is charted as a count.
			tmp = r003001MenuKind.getNum();
			break;
		}
		return tmp;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the chartValueType
	 */
	public int getChartValueType() {
		return chartValueType;
	}

	/**
	 * @param chartValueType
	 *            the chartValueType to set
	 */
	public void setChartValueType(int chartValueType) {
		this.chartValueType = chartValueType;
	}
}

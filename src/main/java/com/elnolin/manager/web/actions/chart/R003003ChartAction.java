/*
 * Builds a 3D pie chart with one slice per dining area, drawn from the area seat report over the
 * inherited start and end dates. pieChart builds the dataset first, then lets setupChartTitle and
 * the inherited pie setup style the chart it stores in the inherited chart field. chartValueType
 * is shared by the title and the slice values, so both always name the same measure. The returned
 * "chart_success" string selects the result view.
 */
package com.elnolin.manager.web.actions.chart;

import com.elnolin.eatery.report.bo.R003003Area;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR003003Service;

import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.springframework.beans.factory.annotation.Autowired;

public class R003003ChartAction extends AbstractPieChartAction {

	private static final long serialVersionUID = 6752426077406660546L;

	@Autowired(required = true)
	private IR003003Service ir003003Service;

	private String areaId;
	
	/**
	 * Any value other than 0 to 3 leaves the title without a suffix, and the slices fall back to
	 * table counts.
	 */
	private int chartValueType = 0;//0 桌数 1 人数 2 应收 3 实收

	public String pieChart() {
		chart = ChartFactory.createPieChart3D(
				"座位统计报表", setupDataset(), true,true, true);
		setupChartTitle(chart);
		setupPieChartOtherThings(chart);
		return "chart_success";
	}

	@Override
	protected void setupChartTitle(JFreeChart chart) {
		String title = "座位统计报表";
		// For example, type 2 gives the title 座位统计报表-应收金额, with a subtitle such as
		// 统计时间：<start>~<end>.
		switch (getChartValueType()) {
		case 0:
			title+="-开桌数";
			break;
		case 1:
			title+="-人数";
			break;
		case 2:
			title+="-应收金额";
			break;
		case 3:
			title+="-实收金额";
			break;
		default:
			break;
		}
		chart.setTitle(new TextTitle(title, titleFont));
		chart.addSubtitle(new TextTitle(
				"统计时间："+getStartDate()+"~"+getEndDate(), subtitleFont));
	}

	protected PieDataset setupDataset() {
		DefaultPieDataset defaultpiedataset = new DefaultPieDataset();
		if (!StringUtil.isEmpty(getAreaId())) {
			return defaultpiedataset;
		}

		List<R003003Area> areas = ir003003Service.getAreaReport(
				getEntityId(), getStartDate(), getEndDate());
		// A one-row list holds only the total row, so there is no area to draw and the empty
		// dataset is returned.
		if (areas == null || areas.size() <= 1) {
			return defaultpiedataset;
		}
		// 最后一行为合计，不参与饼图
		areas.remove(areas.size() - 1);
		for (R003003Area temp : areas) {
			// setValue keys each slice by area name, so two rows with the same name leave only the
			// later row's value.
			defaultpiedataset.setValue(temp.getAreaName(), getAreaValue(temp));
		}
		return defaultpiedataset;
	}
	
	private double getAreaValue(R003003Area temp){
		switch (getChartValueType()) {
		case 0:
			return temp.getNum();
		case 1:
			// The people count is unboxed here, so a null count throws a NullPointerException.
			return temp.getPeopleCount().intValue();
		case 2:
			return temp.getFee();
		case 3:
			return temp.getRealFee();
		}
		return temp.getNum();
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public int getChartValueType() {
		return chartValueType;
	}

	public void setChartValueType(int chartValueType) {
		this.chartValueType = chartValueType;
	}
}

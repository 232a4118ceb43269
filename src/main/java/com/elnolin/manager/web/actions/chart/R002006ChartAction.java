/*
 * Builds a 3D pie chart from report rows for the action's entity, date range and optional
 * kindPayId filter, with one slice per row keyed by its kind pay name. pieChart gets the dataset
 * from setupDataset, then replaces the title, adds a date-range subtitle and applies the inherited
 * pie settings.
 */
package com.elnolin.manager.web.actions.chart;

import com.elnolin.eatery.report.bo.R002006;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR002006Service;

import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.springframework.beans.factory.annotation.Autowired;

public class R002006ChartAction extends AbstractPieChartAction {

	private static final long serialVersionUID = -3338726714319247140L;

	@Autowired(required = true)
	private IR002006Service ir002006Service;
	
	private String  kindPayId;

	public String pieChart() {
		// 根据付款报表的统计结果生成JFreeChart
		chart = ChartFactory.createPieChart3D("付款统计报表", setupDataset(), true,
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
		chart.setTitle(new TextTitle("付款统计报表", titleFont));
		// 设置副标题
		chart.addSubtitle(new TextTitle("统计时间：" + getStartDate() + "~"
				+ getEndDate(), subtitleFont));
	}

	protected PieDataset setupDataset() {
		DefaultPieDataset defaultpiedataset= new DefaultPieDataset();
		
		// An empty filter is stored back as "0", so getKindPayId returns "0" afterwards too.
		if(StringUtil.isEmpty(getKindPayId())){
			kindPayId="0";
		}
		
		List<R002006> list = ir002006Service.getReports(getEntityId(), startDate,
				endDate,kindPayId);
		// Only the last row is removed; a single-row result leaves the pie empty.
		if (list != null && list.size() > 1) {
			// 去掉list集合最后一条数据
			list.remove(list.size() - 1);
			// 处理每一个值,以付款方式名称为Key，以金额为值
			for (R002006 r002006 : list) {
				// setValue replaces an existing key. Rows sharing a name, including all rows keyed
				// " " for an empty name, end up as one slice holding the last row's fee.
				defaultpiedataset.setValue(StringUtil.isEmpty(r002006
						.getKindPayName()) ? " " : r002006.getKindPayName(),
						r002006.getFee());
			}
		}
		
		return defaultpiedataset;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

}

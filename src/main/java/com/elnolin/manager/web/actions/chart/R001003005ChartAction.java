/*
 * Draws a line chart of summary report rows for the action's entity and date range, reading each
 * row's period as year-dash-number text instead of parsing it as a date. lineChart builds the
 * chart from setupDataset, then replaces the title, applies the inherited renderer setup and fixes
 * a 0.01 x step with two-decimal y labels. setupDataset queries the service with the literal 5,
 * maps each period through weekPeriodToDouble and keeps the series picked by getLineFlag.
 */
package com.elnolin.manager.web.actions.chart;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR001003Service;

import java.text.DecimalFormat;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.springframework.beans.factory.annotation.Autowired;

public class R001003005ChartAction extends AbstractLineChartAction {
	private static final long serialVersionUID = 5717978447242003233L;

	@Autowired(required = true)
	private IR001003Service ir001003Service;

	public String lineChart() {
		// 根据报表的统计结果生成JFreeChart
		chart = ChartFactory.createXYLineChart("周期周报表", "周", "数值",
				(XYDataset) setupDataset(), PlotOrientation.VERTICAL, true,
				true, true);
		// 设置标题
		setupChartTitle(chart);
		// 设置数据项渲染
		setupChartItemRender(chart);
		// 设置其他属性
		setupChartOtherThings(chart);
		return "chart_success";
	}

	private void setupChartOtherThings(final JFreeChart chart2) {

		chart2.setAntiAlias(true);

		XYPlot xyplot = (XYPlot) chart2.getPlot();
		// 时间轴设置
		NumberAxis numberaxis = (NumberAxis) xyplot.getDomainAxis();
		// Steps of 0.01 line up with values such as 12.01 and 12.02 from weekPeriodToDouble; with
		// auto selection off, the unit stays as set.
		NumberTickUnit nt = new NumberTickUnit(0.01);
		numberaxis.setTickUnit(nt);
		numberaxis.setAutoTickUnitSelection(false);
		xyplot.setDomainAxis(numberaxis);
		xyplot.setNoDataMessage("无数据显示");

		NumberAxis numberaxis1 = (NumberAxis) xyplot.getRangeAxis();
		DecimalFormat df = new DecimalFormat("#0.00");
		// 格式保留两位小数
		numberaxis1.setNumberFormatOverride(df);

	}

	@Override
	protected void setupChartTitle(JFreeChart chart2) {
		// 设置标题
		chart2.setTitle(new TextTitle("周期周报表", titleFont));
		// 设置副标题
		chart2.addSubtitle(new TextTitle("统计时间：" + getStartDate() + "~"
				+ getEndDate(), subtitleFont));
	}

	protected Dataset setupDataset() {
		XYSeriesCollection datasets = new XYSeriesCollection();

		// 初始化4个系列
		XYSeries x1 = new XYSeries("实收");
		XYSeries x2 = new XYSeries("发票");
		XYSeries x3 = new XYSeries("损益");
		XYSeries x4 = new XYSeries("人数");

		// 获取查询结果
		List<R001003> list = ir001003Service.getSummaryReport(getEntityId(),
				getStartDate(), getEndDate(), 5);
		// The first and last rows never become points. Two rows leave all series empty, and the
		// chart then shows its no-data message.
		if (list != null && list.size() > 1) {
			// 去掉list集合首尾两条数据
			list.remove(0);
			list.remove(list.size() - 1);
			// 向各个系列添加每个坐标点的值
			for (R001003 r001003 : list) {
				// A period the method cannot split still yields 0.0, so that row is plotted at x
				// 0.0 rather than skipped.
				Double d_time = weekPeriodToDouble(r001003);

				x1.add(d_time, r001003.getFee());
				x2.add(d_time, r001003.getInvoice());
				x3.add(d_time, r001003.getProfit());
				x4.add(d_time, Double.valueOf(r001003.getPeopleCount()));
			}
		}

		// 动态添加在线报表中被选中的线以及其相应的值
		switch (getLineFlag()) {
		case 0:
			datasets.addSeries(x1);
			datasets.addSeries(x2);
			datasets.addSeries(x3);
			datasets.addSeries(x4);
			break;
		case 2:
			datasets.addSeries(x1);
			break;
		case 3:
			datasets.addSeries(x2);
			break;
		case 4:
			datasets.addSeries(x3);
			break;
		case 5:
			datasets.addSeries(x4);
			break;
		default:
			break;
		}

		return datasets;
	}

	/**
	 * 将每个返回结果的period字段(比如：2012-1)去掉年份首位并将周补足两位后转为12.01的格式
	 * 
	 * @param r001003
	 *            需要解析的r001003
	 * @return 转换后的值，period为空或不含"-"时为0
	 */
	private Double weekPeriodToDouble(R001003 r001003) {
		Double tmp = 0.0;

		String tmpStr = r001003.getPeriod();
		// indexOf > 0 also rejects a period that starts with a dash, such as "-3", which returns
		// 0.0 like an empty one.
		if (!StringUtil.isEmpty(tmpStr) && tmpStr.indexOf("-") > 0) {
			String beforeTmp = tmpStr.substring(0, tmpStr.indexOf("-"));
			String afterTmp = tmpStr.substring(tmpStr.indexOf("-") + 1,
					tmpStr.length());
			// "2012-1" becomes "012" + "." + "01", which parses to 12.01; a part that is not numeric
			// makes Double.valueOf throw NumberFormatException.
			tmpStr = beforeTmp.substring(1) + "." + (afterTmp.length() == 1 ? "0" : "") + afterTmp;
			tmp = Double.valueOf(tmpStr);
		}

		return tmp;
	}
}

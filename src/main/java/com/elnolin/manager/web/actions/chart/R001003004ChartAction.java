/*
 * Draws a line chart of summary report rows, one point per row, for the action's entity and date
 * range. lineChart builds the chart from setupDataset, then swaps in its own title and a
 * date-range subtitle, applies the inherited renderer setup and fixes the axes. setupDataset asks
 * the service for rows with the literal 4, maps each period through periodToYearMonth to a number
 * such as 16.03, and adds only the series chosen by getLineFlag.
 */
package com.elnolin.manager.web.actions.chart;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.report.service.IR001003Service;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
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

/**
 * 月报表
 * 
 */

public class R001003004ChartAction extends AbstractLineChartAction {
	private static final long serialVersionUID = 5717978447242003233L;

	@Autowired(required = true)
	private IR001003Service ir001003Service;

	/**
	 * setupDataset runs inside the createXYLineChart call, before any styling, and the title text
	 * passed there is later replaced by setupChartTitle.
	 */
	public String lineChart() {
		// 根据报表的统计结果生成JFreeChart
		chart = ChartFactory.createXYLineChart("周期月报表", "月份", "数值",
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

		// These casts hold because createXYLineChart builds an XYPlot whose domain and range axes
		// are NumberAxis instances.
		XYPlot xyplot = (XYPlot) chart2.getPlot();
		// 时间轴设置
		NumberAxis numberaxis = (NumberAxis) xyplot.getDomainAxis();
		// One tick every 0.01 matches the period step of the x value, e.g. 16.01 to 16.02; auto
		// selection is switched off so this unit stays.
		NumberTickUnit nt = new NumberTickUnit(0.01);
		numberaxis.setTickUnit(nt);
		numberaxis.setAutoTickUnitSelection(false);
		xyplot.setDomainAxis(numberaxis);
		xyplot.setNoDataMessage("无数据显示");

		NumberAxis numberaxis1 = (NumberAxis) xyplot.getRangeAxis();
		// Range labels keep two decimals, e.g. 87 shows as 87.00.
		DecimalFormat df = new DecimalFormat("#0.00");
		numberaxis1.setNumberFormatOverride(df);

	}

	@Override
	protected void setupChartTitle(JFreeChart chart2) {
		// 设置标题
		chart2.setTitle(new TextTitle("周期月报表", titleFont));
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
				getStartDate(), getEndDate(), 4);
		// Only the rows between the first and the last are plotted. With exactly two rows nothing
		// remains, and the removals need a modifiable list from the service.
		if (list != null && list.size() > 1) {
			// 去掉list集合首尾两条数据
			list.remove(0);
			list.remove(list.size() - 1);
			// 向各个系列添加每个坐标点的值
			for (R001003 r001003 : list) {
				// An XYSeries built with only a key sorts by x and accepts duplicates. Points are
				// therefore ordered by period whatever the row order, and two rows with the same
				// period both stay.
				Double d_time = periodToYearMonth(r001003);

				x1.add(d_time, r001003.getFee());
				x2.add(d_time, r001003.getInvoice());
				x3.add(d_time, r001003.getProfit());
				x4.add(d_time, Double.valueOf(r001003.getPeopleCount()));
			}
		}

		// 动态添加在线报表中被选中的线以及其相应的值
		switch (getLineFlag()) {
		// 0 adds all four series, 2 to 5 add one each in the order declared above, and any other
		// flag adds none.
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
	 * 按yyyy-M格式解析报表的period，然后转化为Double
	 * 
	 * @param r001003
	 *            需要解析的对象
	 * @return 去掉年份首位后的年.月，如2016-1转为16.01
	 */
	private Double periodToYearMonth(R001003 r001003) {
		// 按yyyy-M格式解析报表的period
		Date tmpDate = DateUtil.convertString2Date(r001003.getPeriod(),
				"yyyy-M");
		// 初始化日历
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(tmpDate);

		// 将年月拼接成一个Double，如2016年3月为16.03
		String dataStr = String.valueOf(cal.get(Calendar.YEAR));
		// Keeps the year without its first digit and pads the month to two digits: 2016 gives
		// "016", and "016" + "." + "03" parses to 16.03, so October (16.10) follows September.
		dataStr = dataStr.substring(1);
		dataStr += ".";
		// December has MONTH 11, so no zero is added and "016" + "." + "12" gives 16.12; Calendar
		// months count from 0, hence the +1.
		dataStr += (cal.get(Calendar.MONTH) < 9 ? "0" : "") + (cal.get(Calendar.MONTH) + 1);
		// 将dataStr转化为double以便显示坐标
		return Double.valueOf(dataStr);
	}

}

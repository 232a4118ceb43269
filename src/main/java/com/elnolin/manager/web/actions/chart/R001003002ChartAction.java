/*
 * Draws the yearly report as a line chart with one point per year, following the same steps as the
 * monthly chart. It asks the service for report kind 2 and builds four series, with no
 * total-amount series. lineFlag chooses which series are plotted.
 */
package com.elnolin.manager.web.actions.chart;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.report.service.IR001003Service;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Year;
import org.jfree.data.xy.XYDataset;
import org.springframework.beans.factory.annotation.Autowired;

public class R001003002ChartAction extends AbstractLineChartAction{

	private static final long serialVersionUID = 1L;

	@Autowired(required = true)
	private IR001003Service ir001003Service;
	
	public String lineChart(){
		// The dataset is built first, because the factory needs it; setupChartTitle then replaces
		// this title.
		chart = ChartFactory.createTimeSeriesChart("周期年报表", "日期", "数值", (XYDataset)this.setupDataset(), true, true, true);
		this.setupChartTitle(chart);
		this.setupChartItemRender(chart);
		this.setupChartOtherThings(chart);
		return "chart_success";
	}
	
	
	/**
	 * 加载图表中除背影、标题、数据区、数据加载和图片生成区的其它相关信息
	 * @param chart
	 */
	private void setupChartOtherThings(JFreeChart chart){
		chart.setAntiAlias(true);//设置抗锯齿
		
		XYPlot plot = (XYPlot) chart.getPlot(); //获得xyPlot对象，以便设置x轴，y轴等细节信息
		DateAxis categoryAxis = (DateAxis) plot.getDomainAxis();
		// The pattern "yyyy" prints only the year on the date axis.
		categoryAxis.setDateFormatOverride(new SimpleDateFormat("yyyy"));
		plot.setNoDataMessage("无数据显示");
		NumberAxis numberAxis = (NumberAxis) plot.getRangeAxis();//获得Y轴对象，以便设置刻度等细节
		// Two decimals on the value axis: 98.1 reads "98.10".
		numberAxis.setNumberFormatOverride(new DecimalFormat("#0.00"));
	}

	@Override
	protected void setupChartTitle(JFreeChart chart) {
		chart.setTitle(new TextTitle("周期年报表",titleFont));
		chart.addSubtitle(new TextTitle("统计时间："+this.getStartDate()+"~"+this.getEndDate(),subtitleFont));
	}

	protected Dataset setupDataset() {
		TimeSeriesCollection dataset=new TimeSeriesCollection();
		
		TimeSeries fee=new TimeSeries("实收");
		TimeSeries invoice=new TimeSeries("发票");
		TimeSeries profit=new TimeSeries("损益");
		TimeSeries personNum=new TimeSeries("人数");
		// The 2 is sent as the report kind, whatever kind may have been bound.
		List<R001003> list=ir001003Service.getSummaryReport(this.getEntityId(), this.getStartDate(), this.getEndDate(),2);
		// As in the monthly chart, the first and last rows are removed, so at least three rows are
		// needed for any point; 12 rows give 10 years.
		if(list!=null && list.size()>1){
			list.remove(0);
			list.remove(list.size()-1);
			for(R001003 r001003:list){
				// Each row becomes a Year; two rows in the same year make TimeSeries.add throw a
				// SeriesException.
				Year year=new Year(DateUtil.convertString2Date(r001003.getPeriod()));
				fee.add(year, r001003.getFee());
				invoice.add(year, r001003.getInvoice());
				profit.add(year, r001003.getProfit());
				personNum.add(year, r001003.getPeopleCount());
			}
		}
		
		// There is no case for 1, so a lineFlag of 1, like any other unlisted value, leaves the
		// dataset empty and shows the no-data message.
		switch (this.getLineFlag()) {
		case 0:
			dataset.addSeries(fee);
			dataset.addSeries(invoice);
			dataset.addSeries(profit);
			dataset.addSeries(personNum);
			break;
		case 2:
			dataset.addSeries(fee);
			break;
		case 3:
			dataset.addSeries(invoice);
			break;
		case 4:
			dataset.addSeries(profit);
			break;
		case 5:
			dataset.addSeries(personNum);
			break;
		default:
			break;
		}
		return dataset;
	}

}

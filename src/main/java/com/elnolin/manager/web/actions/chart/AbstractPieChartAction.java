/*
 * Styles a pie chart already built by a subclass: grey hairline outlines, slices laid
 * anticlockwise from 70 degrees, translucent plot, labels that show name, value and percentage,
 * and a message when there is no data.
 */
package com.elnolin.manager.web.actions.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.util.Rotation;

public abstract class AbstractPieChartAction extends BaseBizChartAction {
	private static final long serialVersionUID = -5814434351141177936L;

	/**
	 * 加载饼图中除背影、标题、数据区、数据加载和图片生成区的其它相关信息
	 * @param chart
	 */
	protected void setupPieChartOtherThings(JFreeChart chart){
		PiePlot plot = (PiePlot) chart.getPlot();
		plot.setBaseSectionOutlinePaint(Color.GRAY);
		plot.setBaseSectionOutlineStroke(new BasicStroke(0f));
		plot.setDirection(Rotation.ANTICLOCKWISE);
		plot.setStartAngle(70);
		plot.setBackgroundAlpha(0.7f);
		plot.setForegroundAlpha(0.65f);
		
		plot.setLabelFont(labelFont);
		// The label pattern is name:value, then the percentage on a new line; a slice "A" of 30
		// out of 120 reads "A:30" over "(25.00%)".
		plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
				"{0}:{1}\r\n({2})", NumberFormat.getNumberInstance(),
				new DecimalFormat("0.00%")));// 设置饼图显示百分比
		plot.setCircular(true);
		// 没有数据的时候显示的内容
		plot.setNoDataMessage("无数据显示");
	}
}

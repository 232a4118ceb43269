/*
 * Base for chart actions: a subclass assigns chart and returns "chart_success", which maps to the
 * "chart" result type, and that result reads the chart through getChart to render it.
 */
package com.elnolin.manager.web.actions.chart;

import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.Results;
import org.jfree.chart.JFreeChart;

@ParentPackage("convention-jfreechart")
@Results({ @Result(name = "chart_success", type = "chart")})
public abstract class BaseChartAction extends ActionSupport {
	
	private static final long serialVersionUID = 6462216585403826184L;
	/**
	 * chart图表对象
	 */
	protected JFreeChart chart;
	
	public JFreeChart getChart() {
		return this.chart;
	}
	
	public void setChart(JFreeChart chart) {
		this.chart = chart;
	}
}

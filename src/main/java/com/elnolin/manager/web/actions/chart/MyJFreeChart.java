/*
 * Builds fixed sample data for a line chart, pairing eight x values with every second entry of two
 * fifteen-value y arrays to form one single-series collection per line.
 */
package com.elnolin.manager.web.actions.chart;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MyJFreeChart {
	static double[] yValues1 = { 4, 7.9, 10, 12, 15, 18.8, 20.6, 25, 30.3, 35,
			48.7, 50.5, 59.3, 74.2, 88 };
	static double[] yValues2 = { 88, 74.2, 59.3, 50.5, 48.7, 35, 25, 20.6,
			30.3, 18.8, 15, 12, 10, 7.9, 4 };
	/**
	 * Only eight x values exist, so each loop stops at eight points and uses every other y value.
	 */
	static double[] xValues = { 0.01, 0.15, 0.6, 2.36, 9.5, 16, 26.5, 37.5 };

	private static XYSeriesCollection getDataSet1() {// 第一条线
		XYSeries series = new XYSeries("I类");
		XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
		for (int i = 0; i < 8; i++) {
			// Index i * 2 walks 0, 2, …, 14, so points run from (0.01, 4) to (37.5, 88).
			series.add(xValues[i], yValues1[i * 2]);
		}
		xySeriesCollection.addSeries(series);
		return xySeriesCollection;
	}

	private static XYSeriesCollection getDataSet2() {// 第二条线
		XYSeries series = new XYSeries("two");
		XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
		for (int i = 0; i < 8; i++) {
			// The same stepping over yValues2 gives (0.01, 88) down to (37.5, 4).
			series.add(xValues[i], yValues2[i * 2]);
		}
		xySeriesCollection.addSeries(series);
		return xySeriesCollection;
	}
}

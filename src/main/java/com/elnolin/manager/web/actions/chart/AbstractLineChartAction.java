/*
 * Adjusts the renderer of a line chart that a subclass has already built, driven by integer flags
 * bound from the request. setupChartItemRender must run after the chart and its plot exist. A
 * showItem of 1 draws a shape at each data point, and a showValue of 1 prints each value above its
 * point. lineFlag is only stored here; subclasses read it to choose which series enter the
 * dataset.
 */
package com.elnolin.manager.web.actions.chart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.ui.TextAnchor;

public abstract class AbstractLineChartAction extends BaseBizChartAction{
	
	private static final long serialVersionUID = -3590579548224251719L;

	/**
	 * Only 1 has an effect; 0 or any other value leaves the renderer as the chart factory made it.
	 */
	private int showItem;
	private int showValue;
	private int lineFlag;
	/**
	 * 加载图表中图形构造信息
	 * @param chart
	 */
	protected void setupChartItemRender(JFreeChart chart){
		XYPlot plot = (XYPlot) chart.getPlot();
		
		if(getShowItem()==1){
			// Assumes the plot's renderer is an XYLineAndShapeRenderer, which is what time-series
			// charts get; any other renderer throws ClassCastException here.
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();//获得renderer对象，以便设置线条  
			renderer.setBaseShapesVisible(true); //设置圆珠点可见
		}
		
		if(getShowValue()==1){
			XYItemRenderer renderer = plot.getRenderer();     //获得renderer对象，以便设置线条 
			renderer.setBaseItemLabelsVisible(true);
			// Puts the label above the point's top centre; only the positive-value position is
			// set, so negative values such as losses use the renderer's default position.
			renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER));
			renderer.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator());
			renderer.setBaseItemLabelFont(labelFont);
			plot.setRenderer(renderer);
		}
		
	}

	public int getShowItem() {
		return showItem;
	}

	public void setShowItem(int showItem) {
		this.showItem = showItem;
	}

	public int getShowValue() {
		return showValue;
	}

	public void setShowValue(int showValue) {
		this.showValue = showValue;
	}

	public int getLineFlag() {
		return lineFlag;
	}

	public void setLineFlag(int lineFlag) {
		this.lineFlag = lineFlag;
	}

	
	
}

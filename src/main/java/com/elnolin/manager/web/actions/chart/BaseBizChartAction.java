package com.elnolin.manager.web.actions.chart;

import com.elnolin.eatery.Platform;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.InputStream;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;

public abstract class BaseBizChartAction extends BaseChartAction {
	
	private static final long serialVersionUID = 4037953913110467741L;

	static {
		// the CJK fonts the charts name (fonts/: copies of a font of the machine under these names)
		for (String file : new String[] { "/fonts/simhei.ttf", "/fonts/simsun.ttf" }) {
			try (InputStream in = BaseBizChartAction.class.getResourceAsStream(file)) {
				GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, in));
			} catch (Exception e) {
				throw new IllegalStateException("Can't load the font " + file, e);
			}
		}
	}

	protected static final Font titleFont=new Font("黑体",Font.BOLD, 16); //主标题
	protected static final Font subtitleFont=new Font("宋体",Font.BOLD, 12); //副标题
	protected static final Font labelFont=new Font("宋体",Font.PLAIN, 12); //标签

	static {
		// the texts that the charts give no font (axes, legends) in the CJK fonts as well: the default ones have no CJK glyphs
		StandardChartTheme theme = new StandardChartTheme("JFree");
		theme.setExtraLargeFont(titleFont);
		theme.setLargeFont(subtitleFont);
		theme.setRegularFont(labelFont);
		theme.setSmallFont(labelFont.deriveFont(10f));
		ChartFactory.setChartTheme(theme);
	}
	
	protected String startDate;
	protected String endDate;
	
    private String entityId;

	/**
	 * 加载图表中标题信息
	 * @param chart
	 */
	protected abstract void setupChartTitle(JFreeChart chart);

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEntityId() {
		return entityId==null?Platform.getEntityId():entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

    
	
}

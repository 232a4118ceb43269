/*
 * Builds JFreeChart demo charts for a web action. Each public method except createpie fills the
 * inherited chart field with a bar, pie or time-series chart built from hard-coded data, then
 * returns "chart_success". line installs a theme through ChartFactory.setChartTheme, which is a
 * static setting. Once line has run, the charts that pie2, line2 and line3 create through
 * ChartFactory pick up its fonts, so the order of calls across requests changes how those charts
 * look. line2 chains the two private helpers: createDataset feeds createBarChart.
 */
package com.elnolin.manager.web.actions.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;
import org.jfree.util.Rotation;

/**
 * Each action other than createpie builds a demo chart into chart and returns "chart_success".
 */
public class ChartTestAction extends BaseChartAction{
	private static final long serialVersionUID = -6387362396151645763L;
//常规
	public String line(){
		//创建主题样式
		
		StandardChartTheme mChartTheme = new StandardChartTheme("unicode"){
		};
		//  设置标题字体
		mChartTheme.setExtraLargeFont(new Font("宋体", Font.PLAIN, 20));
		//  设置图例的字体
		mChartTheme.setRegularFont(new Font("宋体", Font.PLAIN, 12));
		//  设置轴向的字体
		mChartTheme.setLargeFont(new Font("宋体", Font.PLAIN, 14));

		// The theme is held statically in ChartFactory, so it outlives this call and applies to
		// every later ChartFactory chart in the same JVM, not only to this one.
		ChartFactory.setChartTheme(mChartTheme);
		
		// Each addValue takes value, row key and column key. Rows become the three bar series and
		// the fruit names become the categories, so 苹果 shows three bars of 1.0, 2.0 and 4.0.
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		dataset.addValue(1.0, "Row 1", "苹果");
		dataset.addValue(5.0, "Row 1", "桃");
		dataset.addValue(3.0, "Row 1", "猕猴桃");

		dataset.addValue(2.0, "Row 2", "苹果");
		dataset.addValue(3.0, "Row 2", "桃");
		dataset.addValue(2.0, "Row 2", "猕猴桃");

		dataset.addValue(4.0, "Row 3", "苹果");
		dataset.addValue(3.0, "Row 3", "桃");
		dataset.addValue(4.5, "Row 3", "猕猴桃");
		

        CategoryAxis domainAxis = new CategoryAxis("水果"); // 设置分类轴标题  
        NumberAxis valueAxis = new NumberAxis("销售量"); // 设置坐标轴标题  
          
        BarRenderer renderer = new BarRenderer();  
          
        CategoryPlot plot = new CategoryPlot(dataset, domainAxis, valueAxis, renderer);  
          
        plot.setOrientation(PlotOrientation.VERTICAL);  
         // The chart is built with the constructor rather than ChartFactory, so the theme is not
         // applied automatically; that is why apply is called explicitly on the next line.
         chart = new JFreeChart("水果销售图",JFreeChart.DEFAULT_TITLE_FONT, plot, true);
         // Applying the theme resets paints and fonts, so the background, gridline and series
         // colours below must come after it or they would be overwritten.
         mChartTheme.apply(chart);
         
         //设置背景色为白色  
         chart.setBackgroundPaint(Color.white);   
        //获取绘图区对象  
          CategoryPlot chartPlot = (CategoryPlot)chart.getPlot();   
        //设置绘图区背景色为淡灰色  
          chartPlot.setBackgroundPaint(Color.lightGray);   
        //设置绘图区 横线颜色  
          chartPlot.setRangeGridlinePaint(Color.white);   
        //获取绘图区域的渲染器  
          BarRenderer chartRenderer = (BarRenderer) chartPlot.getRenderer(); 
          //自定义系列颜色  
          chartRenderer.setSeriesPaint(0, Color.blue);  
          // Only series 0 and 1 get explicit colours; Row 3 at index 2 keeps the renderer's
          // default paint.
          chartRenderer.setSeriesPaint(1, Color.orange); 

          //设置条柱是否显示轮廓线  
          chartRenderer.setDrawBarOutline(false);   
		
		return "chart_success";
	}

	/**
	 * Builds no chart and leaves the chart field untouched before returning the same result as the
	 * other actions.
	 */
	public String createpie(){
		return "chart_success";
	}
	public String pie2(){
        DefaultPieDataset pieDataset = new DefaultPieDataset();// 使用PieDataset时，用DefaultPieDataset类     
        pieDataset.setValue("Java", new Double(43.2));     
        pieDataset.setValue("Visual Basic", new Double(1));     
        pieDataset.setValue("C/C++", new Double(17.5));    
        pieDataset.setValue("zhangsan", new Double(60.0));   
        
        // The three flags turn on legend, tooltips and URLs. The title given here is replaced on
        // the next line by one in a 22-point italic font.
        chart = ChartFactory.createPieChart3D("水果销量统计图", pieDataset, true, true, true);    
        chart.setTitle(new TextTitle("水果销量统计图", new java.awt.Font("黑体", Font.ITALIC, 22)));  
        chart.getLegend().setItemFont(new java.awt.Font("黑体", Font.BOLD, 12));  
        PiePlot plot = (PiePlot) chart.getPlot();    
        plot.setBaseSectionOutlinePaint(Color.GRAY);
        plot.setBaseSectionOutlineStroke(new BasicStroke(0F));
        plot.setDirection(Rotation.ANTICLOCKWISE);//设置整个饼图的旋转方向为逆时针方向
        // The start angle is in degrees, so with the anticlockwise direction set above, the first
        // slice, Java, starts at 70 degrees and the later slices follow counter-clockwise.
        plot.setStartAngle(70);
        plot.setBackgroundAlpha(0.7f);
        plot.setForegroundAlpha(0.65F);
        // Labels come from the generator set below: {0} is the key, {1} the value and {2} the
        // share of the total. With a total of 121.7, Java reads 43.2 and 35.50%, and Visual Basic
        // reads 1 and 0.82%.
        plot.setLabelFont(new Font("宋体", 0, 12));
        
        /**设置各lable的显示样式*/
        //PieSectionLabelGenerator：产生扇形区域标签的接口
        //StandardPieSectionLabelGenerator：PieSectionLabelGenerator的一个实例
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}:{1}\r\n({2})",NumberFormat.getNumberInstance(), new DecimalFormat("0.00%")));
        // Circular keeps the pie round even when the drawing area is not square.
        plot.setCircular(true);
        plot.setNoDataMessage("找不到可用数据..."); //数据不存在时显示的信息
        plot.setToolTipGenerator(new StandardPieToolTipGenerator());//设置提示字符信息
        

        chart.setBackgroundPaint(ChartColor.WHITE);  
        // getTitle returns the italic TextTitle set above, so the blue paint applies to that
        // title.
        chart.getTitle().setPaint(ChartColor.blue);  
        plot.setBackgroundPaint(ChartColor.WHITE);  
       
         
        return "chart_success";
	}
	public String line2(){
		// createDataset supplies 3 fruits across 5 cities, and createBarChart draws them as a
		// vertical 3D bar chart with value labels.
		chart = createBarChart(createDataset());
		return "chart_success";
	}
	public String line3(){
		TimeSeries series2006 = new TimeSeries("2006年度");  
		TimeSeries series2007 = new TimeSeries("2007年度");  
		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();  
		// A series holds one value per Month, and adding the same month twice to one series would
		// throw, so each month appears once per series. Both series use months of 2007, so their
		// lines overlay on the same time axis.
		series2006.add(new Month(1, 2007), 7200.0D);  
		series2006.add(new Month(2, 2007), 7000D);  
		series2006.add(new Month(3, 2007), 4200D);  
		series2006.add(new Month(4, 2007), 8200D);  
		series2006.add(new Month(5, 2007), 7300D);  
		series2006.add(new Month(6, 2007), 8200D);  
		series2006.add(new Month(7, 2007), 9200D);  
		series2006.add(new Month(8, 2007), 7300D);  
		series2006.add(new Month(9, 2007), 9400D);  
		series2006.add(new Month(10, 2007), 7500D);  
		series2006.add(new Month(11, 2007), 6600D);  
		series2006.add(new Month(12, 2007), 3500D);  
		series2007.add(new Month(1, 2007), 10200D);  
		series2007.add(new Month(2, 2007), 9000D);  
		series2007.add(new Month(3, 2007), 6200D);  
		series2007.add(new Month(4, 2007), 8200D);  
		series2007.add(new Month(5, 2007), 8200D);  
		series2007.add(new Month(6, 2007), 11200D);  
		series2007.add(new Month(7, 2007), 13200D);  
		series2007.add(new Month(8, 2007), 8300D);  
		series2007.add(new Month(9, 2007), 10400D);  
		series2007.add(new Month(10, 2007), 12500D);  
		series2007.add(new Month(11, 2007), 10600D);  
		series2007.add(new Month(12, 2007), 10500D);  
		timeseriescollection.addSeries(series2006);  
		timeseriescollection.addSeries(series2007);  
		chart = ChartFactory.createTimeSeriesChart("访问量统计时间线", "月份", "访问量",  
				timeseriescollection, true, true, true);  
		XYPlot xyplot = (XYPlot) chart.getPlot();  
		// The cast relies on createTimeSeriesChart installing an XYLineAndShapeRenderer as the
		// plot's renderer.
		XYLineAndShapeRenderer xylineandshaperenderer = (XYLineAndShapeRenderer) xyplot  
				.getRenderer();  //获取线形渲染器
		xyplot.setBackgroundPaint(Color.white);//设置绘图区的背景  
		xyplot.setDomainGridlinePaint(Color.pink);//设置图中格线的颜色为粉色  
		xyplot.setRangeGridlinePaint(Color.pink);  
		xyplot.setAxisOffset(new RectangleInsets(0D, 0D, 0D, 10D));//设置坐标轴与绘图区的距离  

		xylineandshaperenderer.setBaseShapesVisible(true);//设置拐点可视
		
		// rendererCl is the same renderer object that was cast above, so the settings made through
		// both references land on one renderer. setRenderer below puts that same renderer back at
		// index 0.
		XYItemRenderer rendererCl = xyplot.getRenderer(); 
		rendererCl.setBaseItemLabelsVisible(true);  
		// OUTSIDE12 places each label above its point, and BASELINE_LEFT anchors the text by its
		// left baseline there.
		rendererCl.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,  
		            TextAnchor.BASELINE_LEFT));  
		rendererCl.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator());  
		rendererCl.setBaseItemLabelFont(new Font("Dialog", 1, 14));  
		xyplot.setRenderer(rendererCl);  
		
		
		NumberAxis numberaxis = new NumberAxis(); //实例化一个数字刻度轴  
		numberaxis.setAutoTickUnitSelection(true);  //设置自动标注  
		// The axis margins widen the 0 to 6 range by 5% on each side by default, giving about -0.3
		// to 6.3. Setting the range this way turns off auto-ranging for this axis.
		numberaxis.setRangeWithMargins(0D,6D);  
		
		// Index 3 adds this axis beside the primary range axis at index 0 that the factory
		// created. No dataset is mapped to index 3 here, so the plotted lines keep scaling against
		// axis 0.
		xyplot.setRangeAxis(3, numberaxis);  //设置刻度轴  
		
		TextTitle subtitle = new TextTitle("2006/2007年度访问量对比",  
				new Font("黑体", 1, 12));  //设置标注标题  
		chart.addSubtitle(subtitle);  
		// setTitle replaces the factory's main title, while the subtitle added above stays.
		chart.setTitle(new TextTitle("示例blog访问量统计",  
				new Font("隶书", Font.ITALIC, 15)));  
		chart.setAntiAlias(true);//打开抗锯齿 
		
		
		return "chart_success";
	}
	
	/**
     * 创建柱状图,柱状图分水平显示和垂直显示两种
     */
    private JFreeChart createBarChart(CategoryDataset dataset)
    {
        // The legend is on and tooltips and URLs are off. The factory's own renderer is swapped
        // out below.
        JFreeChart chart = ChartFactory.createBarChart3D(
        		"水果销量统计图",// 图表标题
                "水果",            // 目录轴的显示标签
                "销量",            // 数值轴的显示标签
                dataset,                    // 数据集
                PlotOrientation.VERTICAL,   // 图表方向：水平、垂直
                true,                       // 是否显示图例
                false,                      // 是否生成工具
                false                       // 是否生成URL链接
        );
        CategoryPlot categoryPlot = chart.getCategoryPlot();
        // A fresh BarRenderer3D replaces the factory renderer, so only the settings made here
        // apply to the bars: black outline, gray wall and value labels.
        BarRenderer3D renderer = new BarRenderer3D();
        //设置柱子边框色为黑色 
        renderer.setBaseOutlinePaint(Color.BLACK); 
        renderer.setWallPaint(Color.gray);//设置背景墙颜色
        renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setBaseItemLabelsVisible(true);//显示柱的值
        
        categoryPlot.setRenderer(renderer); 
        // A foreground alpha of 0.6 draws the bars partly transparent.
        categoryPlot.setForegroundAlpha(0.6f);
        
        return chart;
    }
    
	/**
	 * 获取一个演示用的简单的柱状图数据集
	 *
	 * @return CategoryDataset
	 */
	private CategoryDataset createDataset() {

		//demostration data
		double[][] data =
		{
			{672, 766, 223, 540, 126},
			{325, 521, 210, 340, 106},
			{332, 256, 523, 240, 526}
		};
		
		// The row and column keys must match the shape of data, 3 rows by 5 columns, or
		// DatasetUtilities rejects them. data[r][c] pairs rowKeys[r] with columnKeys[c], so
		// data[1][2] = 210 is 梨子 in 广州.
		String[] rowKeys = {"苹果", "梨子", "葡萄"};
        String[] columnKeys = {"北京", "上海", "广州", "成都", "深圳"};

		//create dataset
		return DatasetUtilities.createCategoryDataset(rowKeys, columnKeys, data);

	}
    
}

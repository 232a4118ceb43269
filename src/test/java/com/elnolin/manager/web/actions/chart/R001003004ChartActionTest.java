/*
 * Feeds R001003004ChartAction a proxy service whose every call returns the given rows, builds the
 * monthly dataset with lineFlag 2 and reads the x values of its first series.
 */
package com.elnolin.manager.web.actions.chart;

import static org.junit.Assert.assertArrayEquals;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.manager.report.service.IR001003Service;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

/**
 * The monthly chart puts each month of the summary at its own place on the x axis, in order.
 */
public class R001003004ChartActionTest {

	@Test
	public void theLastMonthsOfAYearFollowSeptemberAndComeBeforeTheNextYear() throws Exception {
		final List<R001003> rows = new ArrayList<R001003>();
		// the summary's first and last rows are not plotted
		for (String period : new String[] { "", "2016-9", "2016-10", "2016-11", "2016-12", "2017-1", "" }) {
			R001003 row = new R001003();
			row.setPeriod(period);
			row.setFee(1.0);
			row.setInvoice(1.0);
			row.setProfit(1.0);
			row.setPeopleCount(1);
			rows.add(row);
		}
		R001003004ChartAction action = new R001003004ChartAction();
		action.setEntityId("shop");
		Field service = R001003004ChartAction.class.getDeclaredField("ir001003Service");
		service.setAccessible(true);
		// Reflection sets the action's private ir001003Service field to the proxy.
		service.set(action, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IR001003Service.class },
				(proxy, method, args) -> rows));
		action.setLineFlag(2);
		XYSeriesCollection dataset = (XYSeriesCollection) action.setupDataset();
		double[] months = new double[5];
		for (int i = 0; i < months.length; i++) {
			months[i] = dataset.getXValue(0, i);
		}
		// Each x is the year's last two digits plus the month over 100: 2016-9 gives 16.09,
		// 2016-10 gives 16.10 and 2017-1 gives 17.01, so January comes after December.
		assertArrayEquals(new double[] { 16.09, 16.10, 16.11, 16.12, 17.01 }, months, 1e-9);
	}
}

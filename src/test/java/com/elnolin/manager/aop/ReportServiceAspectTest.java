/*
 * Runs ReportServiceAspect's around advice on a hand-built join point for R002001's range query
 * and checks when the real query runs and when a cached result is read back. The join point and
 * its signature are JDK proxies. The change-log service gets a proxy SqlMapClient backed by the
 * logs list, and both beans are handed out through BeanFactorySupport. java.io.tmpdir points at a
 * fresh temporary folder, so the cache files of each test are found under it at
 * report/<shop>/<start>/<end>.
 */
package com.elnolin.manager.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.db.BeanFactorySupport;
import com.elnolin.eatery.report.bo.ReportChangeLog;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.manager.report.service.dao.impl.R002001DaoImpl;
import com.elnolin.manager.report.service.impl.ReportChangeLogServiceImpl;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.StaticListableBeanFactory;

/**
 * The report cache of a server: a report DAO's result is kept in a file per shop, range and call,
 * read again while no change log covers the range, and the change logs' clean-up deletes those files.
 */
public class ReportServiceAspectTest {

	private final ReportServiceAspect aspect = new ReportServiceAspect();

	private final ReportChangeLogServiceImpl changeLogs = new ReportChangeLogServiceImpl();

	/** The change logs that the change-log table holds. */
	private final List<ReportChangeLog> logs = new ArrayList<ReportChangeLog>();

	private String savedTmp;

	private File tmp;

	/**
	 * Counts the calls that reached proceed, that is, the queries the cache did not answer.
	 */
	private int queries;

	@Before
	public void setUp() throws Exception {
		// Restored in tearDown; the tests look for the cache folders under this directory.
		savedTmp = System.getProperty("java.io.tmpdir");
		tmp = Files.createTempDirectory("report-cache").toFile();
		System.setProperty("java.io.tmpdir", tmp.getPath());
		// Stands in for the change-log table: any delete empties logs and answers 1, and every
		// other call returns a copy of logs, so a later clear leaves an already returned list
		// intact.
		SqlMapClient sqlMap = (SqlMapClient) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SqlMapClient.class }, (proxy, method, args) -> {
					if (method.getName().equals("delete")) {
						logs.clear();
						return 1;
					}
					return new ArrayList<ReportChangeLog>(logs);
				});
		// Reflection puts the proxy into the service's private sqlMapClient field.
		Field field = ReportChangeLogServiceImpl.class.getDeclaredField("sqlMapClient");
		field.setAccessible(true);
		field.set(changeLogs, sqlMap);
		StaticListableBeanFactory beans = new StaticListableBeanFactory();
		beans.addBean("typeService", (ITypeService) () -> true);
		beans.addBean("reportChangeLogService", changeLogs);
		new BeanFactorySupport().setBeanFactory(beans);
	}

	@After
	public void tearDown() {
		System.setProperty("java.io.tmpdir", savedTmp);
		// Clears the shared bean factory so later tests do not get these beans.
		new BeanFactorySupport().setBeanFactory(null);
	}

	/** R002001's query of shop E1 over the range, through the aspect; the query counts itself. */
	private Object report(String start, String end) throws Throwable {
		Method method = R002001DaoImpl.class.getMethod("queryDateRangeReportList", String.class, String.class,
				String.class, int.class);
		// Shop E1, the range, and 0 as the int argument, matching the method's four parameters.
		Object[] args = { "E1", start, end, 0 };
		// The signature answers getMethod with the real DAO method and null to every other call.
		MethodSignature signature = (MethodSignature) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MethodSignature.class }, (proxy, m, a) -> m.getName().equals("getMethod") ? method : null);
		ProceedingJoinPoint call = (ProceedingJoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ProceedingJoinPoint.class }, (proxy, m, a) -> {
					switch (m.getName()) {
					case "getArgs":
						return args;
					case "getSignature":
						return signature;
					case "getTarget":
						return new R002001DaoImpl();
					// proceed is the real query: it counts itself and returns a fresh list [day,
					// start], so a cached answer shows up as an equal list with no count.
					case "proceed":
						queries++;
						return new ArrayList<String>(Arrays.asList("day", start));
					// Any other call, such as toString, gets the execution text.
					default:
						return "execution(R002001DaoImpl.queryDateRangeReportList)";
					}
				});
		return aspect.aroundQueryReportData(call);
	}

	@Test
	public void pastRangeIsCachedUntilAChangeLogCoversItAndItsFilesAreCleared() throws Throwable {
		// Trace: the first call queries (queries = 1) and writes the cache; the second returns the
		// same list from the file, so queries stays 1.
		assertEquals(Arrays.asList("day", "2020-01-01"), report("2020-01-01", "2020-01-31"));
		assertEquals(Arrays.asList("day", "2020-01-01"), report("2020-01-01", "2020-01-31"));
		assertEquals(1, queries);
		File range = new File(tmp, "report/E1/2020-01-01/2020-01-31");
		assertTrue(range.isDirectory());

		// A change log for E1 over exactly January 2020. clearCacheFiles then removes the range's
		// folder and, through the proxy's delete, empties logs.
		ReportChangeLog log = new ReportChangeLog();
		log.setId("L1");
		log.setEntityId("E1");
		log.setStartDate(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-01"));
		log.setEndDate(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-31"));
		logs.add(log);
		changeLogs.clearCacheFiles();
		assertFalse(range.exists());
		assertTrue(logs.isEmpty());

		// With no log left and no file, the query runs again (2). With the log back, the next run
		// still queries (3), so a covering log bypasses the file written just before.
		report("2020-01-01", "2020-01-31");
		assertEquals(2, queries);
		logs.add(log);
		report("2020-01-01", "2020-01-31");
		assertEquals(3, queries);
	}

	@Test
	public void rangeOfTheLastTwoDaysIsNeverCached() throws Throwable {
		// A range that starts and ends today: both calls query, and no folder for E1 is made.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		report(today, today);
		report(today, today);
		assertEquals(2, queries);
		assertFalse(new File(tmp, "report/E1").exists());
	}
}

/*
 * Caches the results of annotated report DAO queries as serialized files under a temp directory.
 * Each file is keyed by entity, date range, DAO class and an MD5 of the call text.
 * aroundQueryReportData works out the date range from the ReportParameter argument indexes and
 * asks isNeedRequery whether cached data may be stale. It then either returns the object read back
 * from the file, or runs the query and writes the result. The cache is used only when the
 * ITypeService bean reports a server.
 */
package com.elnolin.manager.aop;

import com.elnolin.eatery.db.BeanFactorySupport;
import com.elnolin.eatery.report.bo.ReportChangeLog;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.IReportChangeLogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 查询报表数据AOP
 */
@Aspect
public class ReportServiceAspect {
	private static Logger logger = LoggerFactory
			.getLogger(ReportServiceAspect.class);

	@Pointcut("execution(public * com.elnolin.manager.report.service.dao.*.*(..))")
	void queryReportData() {
	}

	@Pointcut("@annotation(com.elnolin.manager.report.aop.ReportParameter)")
	void reportParameter() {
	}

	/**
	 * Both pointcuts must match: a public method of a class in the report dao package that also
	 * carries ReportParameter.
	 */
	@Around("queryReportData() && reportParameter()")
	public Object aroundQueryReportData(ProceedingJoinPoint pjp) throws Throwable {
		ITypeService typeService = (ITypeService) BeanFactorySupport
				.getBeanFactory().getBean(ITypeService.class);

		// With no type service, or one that is not a server, the call simply proceeds at the end.
		if (typeService != null && typeService.isServer()) {
			Object[] args = pjp.getArgs();
			String startDate = null;
			String endDate = null;
			boolean isNeedRequery = false;
			File file = null;

			Method method = ((MethodSignature) pjp.getSignature()).getMethod();
			ReportParameter annotation = method
					.getAnnotation(ReportParameter.class);
			if (annotation != null) {
				try {
					if (annotation.period() >= 0) {
						// A non-negative period index points at a month argument, and appending
						// -01 turns it into that month's first day.
						String period = String
								.valueOf(args[annotation.period()]) + "-01";
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date date = dateFormat.parse(period);
						startDate = dateFormat.format(date);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						// Adding one month and then subtracting one day gives the month's last
						// day: month 02 of a non-leap year ends on day 28, and month 12 ends on
						// day 31.
						calendar.add(Calendar.MONTH, 1);
						calendar.add(Calendar.DAY_OF_MONTH, -1);
						endDate = dateFormat.format(calendar.getTime());
					} else {
						// Otherwise startDate and endDate are argument indexes whose values are
						// taken as text; a null argument becomes the text null.
						startDate = String
								.valueOf((args[annotation.startDate()]));
						endDate = String.valueOf((args[annotation.endDate()]));

					}
				} catch (Exception e) {
					// A bad index or an unparsable month is only logged, and endDate then stays
					// null.
					logger.error(e.getMessage());
				}

				if (!StringUtil.isEmpty(startDate)
						&& !StringUtil.isEmpty(endDate)) {
					Object entityId = args[annotation.entityId()];
					if (StringUtil.isEmpty((String) entityId)) {
						// A blank entity id returns null without running the query.
						return null;
					}

					// Staleness is decided before the file is examined, so a stale range always
					// deletes the file and runs the query.
					isNeedRequery = isNeedRequery(entityId, startDate, endDate);
					// The key text joins the join point's description with the argument values, so
					// different arguments give different file names.
					String mark = String.format("%s %s",String.valueOf(pjp),
							String.valueOf(Arrays.asList(args)));
					file = getReportFile(
							mark,
							startDate, endDate, entityId, pjp.getTarget()
									.getClass().getName().toUpperCase());

					// A stale file is deleted, and because isNeedRequery stays true the fresh
					// result is not written back, so that range is queried on every call.
					if (isNeedRequery) {
						if (file != null) {
							file.delete();
						}
					} else if (file.exists() && file.canRead()
							&& file.length() > 0) {
						// A null read, caused either by a failure or by a stored null, removes the
						// file. The query then runs and its result is written back below.
						Object object = readObjectFromFile(file);
						if (object != null)
							return object;

						file.delete();
					}
				}
			}

			Object returnObject = pjp.proceed();

			// file is non-null only when a date range and an entity id were found.
			if (file != null && !isNeedRequery) {
				writeObjectToFile(file, returnObject);
			}

			return returnObject;
		}
		return pjp.proceed();
	}

	protected File getReportFile(String mark, String startDate, String endDate,
			Object entityId, String className) {
		logger.debug(mark);
		// The directory is java.io.tmpdir, with temp under catalina.base used only when that
		// property is unset.
		String dir = System.getProperty("java.io.tmpdir",
				String.format("%s/temp", System.getProperty("catalina.base")));

		// The layout is dir/report/entityId/startDate/endDate/CLASSNAME/MD5 of the mark in upper
		// case, so each range is cached separately.
		final String filename = String.format("%s/report/%s/%s/%s/%s/%s", dir,
				String.valueOf(entityId), startDate, endDate, className,
				MD5.encode(mark).toUpperCase());
		logger.debug(filename);

		return new File(filename);
	}

	/**
	 * @description 查询开始日期及结束日期之间是否有数据变更
	 * @param entityId
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	private boolean isNeedRequery(Object entityId, String startDate,
			String endDate) {
		Calendar calendar = Calendar.getInstance();
		// A range ending later than two days ago always counts as changed. The comparison is on
		// text, which matches date order only for the yyyy-MM-dd form.
		calendar.add(Calendar.DAY_OF_MONTH, -2);
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String reportMaxDate = dateFormat.format(calendar.getTime());
		if (endDate.compareTo(reportMaxDate) > 0) {
			return true;
		} else {
			try {
				IReportChangeLogService reportChangeLogService = BeanFactorySupport
						.getBeanFactory().getBean(IReportChangeLogService.class);
				if (reportChangeLogService == null) {
					// A missing change-log service forces a requery.
					return true;
				}

				// Any change-log entry for the entity between the two dates marks the cache as
				// stale.
				List<ReportChangeLog> list = reportChangeLogService.getList(
						(String) entityId, dateFormat.parse(startDate),
						dateFormat.parse(endDate));
				if (list != null && !list.isEmpty()) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				// A failure here, such as an unparsable date, counts as no change, so the cached
				// file may still be used.
				logger.error(e.getMessage());
				return false;
			}
		}
	}

	private <T> void writeObjectToFile(File file, Object object) {
		// Parent directories are created on the first write; if that fails, nothing is written.
		if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
			logger.error("Create dir error: {}", file.getParentFile());
			return;
		}

		OutputStream output = null;
		ObjectOutputStream out = null;

		try {
			output = new FileOutputStream(file);
			out = new ObjectOutputStream(output);
			out.writeObject(object);
			output.flush();
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
		} finally {
			// The object stream is closed before the file stream it wraps, and a closing error is
			// only logged.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T> Object readObjectFromFile(File file) {
		InputStream input = null;
		ObjectInputStream out = null;

		try {
			input = new FileInputStream(file);
			out = new ObjectInputStream(input);
			// The cast to T is unchecked and has no effect at runtime, since the caller receives
			// an Object.
			return (T) out.readObject();
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.warn(e.getMessage());
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					logger.warn(e.getMessage());
				}
			}
		}

		return null;
	}
}

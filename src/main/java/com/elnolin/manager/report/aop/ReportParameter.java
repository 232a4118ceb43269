/*
 * With the defaults, a method declared as (entityId, startDate, endDate, ...) needs only the bare
 * annotation, and period stays at -1, so the date pair is used.
 */
package com.elnolin.manager.report.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 报表参数位置：标在报表 DAO 方法上，各成员是方法参数的下标，ReportServiceAspect 据此取出
 * 商户、起止日期或月份来缓存查询结果。period 为负数时用 startDate/endDate，否则按月份(yyyy-MM)取整月。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReportParameter {

	int entityId() default 0;

	int startDate() default 1;

	int endDate() default 2;

	int period() default -1;
}

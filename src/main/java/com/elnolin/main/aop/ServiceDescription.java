/*
 * Type annotation kept at run time so reflection can read its value. It has no default, so every
 * use must set it.
 */
package com.elnolin.main.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务服务描述：标在服务实现类上，value 为服务名称（通常是 MULTI_ 多语言键），操作日志记录时读取。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceDescription {

	String value();
}

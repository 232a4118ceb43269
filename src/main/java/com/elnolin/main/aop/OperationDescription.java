/*
 * Method annotation kept at run time so reflection can read its function value. It has no default,
 * so every use must set it.
 */
package com.elnolin.main.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务操作描述：标在服务方法上，function 为操作名称（通常是 MULTI_ 多语言键），操作日志记录时读取。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OperationDescription {

	String function();
}

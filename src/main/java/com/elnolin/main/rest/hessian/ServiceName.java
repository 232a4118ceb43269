/*
 * Holds two backend service names as public, non-final static strings that callers read.
 */
package com.elnolin.main.rest.hessian;

/**
 * @description 调用后台服务名的简单封装
 */
public class ServiceName {
	public static String kindCardServiceName = "kindCardService";
	public static String emenuUserRegisterServiceName = "emenuUserRegister";
}

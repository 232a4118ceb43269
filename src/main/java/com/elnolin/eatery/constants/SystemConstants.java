package com.elnolin.eatery.constants;

/**
 * 系统级别结构
 * 
 */
public class SystemConstants {

}

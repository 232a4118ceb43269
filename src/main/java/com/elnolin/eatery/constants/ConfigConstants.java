package com.elnolin.eatery.constants;

/**
 * Bootstrap配置文件定义
 * 
 */
public class ConfigConstants {

}

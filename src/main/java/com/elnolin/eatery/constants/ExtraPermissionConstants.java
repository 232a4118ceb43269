package com.elnolin.eatery.constants;

/**
 * 扩展权限
 * 
 */
public class ExtraPermissionConstants {

}

package com.elnolin.eatery.constants;

/**
 * 权限字典
 */
public interface PermissionConstants {

}

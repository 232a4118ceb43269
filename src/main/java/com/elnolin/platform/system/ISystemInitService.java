/*
 * Declares no methods; the shown implementation does its work when Spring initializes the bean.
 */
package com.elnolin.platform.system;

public interface ISystemInitService {

}

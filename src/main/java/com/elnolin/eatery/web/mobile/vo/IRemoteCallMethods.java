/*
 * Empty interface that declares no methods or constants.
 */
package com.elnolin.eatery.web.mobile.vo;

public interface IRemoteCallMethods{
}

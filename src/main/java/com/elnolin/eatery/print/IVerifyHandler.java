/*
 * A generic check-and-prepare step that maps input T to output V or throws VerifyException.
 */
package com.elnolin.eatery.print;

/**
 * 校验数据 t，返回据此准备好的处理项；数据无效时抛出 VerifyException
 */
public interface IVerifyHandler<T, V> {

	V verify(T t) throws VerifyException;
}

/*
 * Lets an AspectJ around advice resume R002011DaoImpl.queryDetailList: state holds the target,
 * four strings ending with menuId, and the join point.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R002011DaoImpl$AjcClosure3 extends AroundClosure
{
	public R002011DaoImpl$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		// Index 5 carries the boxed isHide, unboxed by Conversions.intValue.
		Object methodResult = R002011DaoImpl.queryDetailListBody(
				(R002011DaoImpl) state[0], (java.lang.String) state[1],
				(java.lang.String) state[2], (java.lang.String) state[3],
				(java.lang.String) state[4], Conversions.intValue(state[5]),
				(JoinPoint) state[6]);
		return methodResult;
	}
}

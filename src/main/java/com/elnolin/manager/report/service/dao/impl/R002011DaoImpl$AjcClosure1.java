/*
 * Lets an AspectJ around advice resume R002011DaoImpl.queryList, the summary query: state holds
 * the target, three strings and the join point.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R002011DaoImpl$AjcClosure1 extends AroundClosure {
	public R002011DaoImpl$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		// Index 4 carries the boxed isHide, unboxed by Conversions.intValue.
		Object methodResult = R002011DaoImpl.queryListBody(
				(R002011DaoImpl) state[0], (java.lang.String) state[1],
				(java.lang.String) state[2], (java.lang.String) state[3],
				Conversions.intValue(state[4]), (JoinPoint) state[5]);
		return methodResult;
	}
}

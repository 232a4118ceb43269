/*
 * Lets an AspectJ around advice resume R002010DaoImpl.queryList: state holds the target, three
 * string arguments and the join point.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R002010DaoImpl$AjcClosure1 extends AroundClosure {
	public R002010DaoImpl$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		// Index 4 is the boxed isHide, turned back into an int by Conversions.intValue.
		Object methodResult = R002010DaoImpl.queryListBody(
				(R002010DaoImpl) state[0], (java.lang.String) state[1],
				(java.lang.String) state[2], (java.lang.String) state[3],
				Conversions.intValue(state[4]), (JoinPoint) state[5]);
		return methodResult;
	}
}

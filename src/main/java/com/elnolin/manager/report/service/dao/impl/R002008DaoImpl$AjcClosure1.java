/*
 * Lets an AspectJ around advice resume R002008DaoImpl.queryList: the state array holds the target,
 * its six arguments and the join point.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R002008DaoImpl$AjcClosure1 extends AroundClosure {
	public R002008DaoImpl$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		// Casts follow queryList's parameter order, and Conversions.intValue unboxes isHide at
		// index 6.
		Object methodResult = R002008DaoImpl.queryListBody(
				(R002008DaoImpl) state[0], (java.lang.String) state[1],
				(java.lang.String) state[2], (java.lang.String) state[3],
				(java.lang.String) state[4], (java.lang.String) state[5],
				Conversions.intValue(state[6]), (JoinPoint) state[7]);
		return methodResult;
	}
}

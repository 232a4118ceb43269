/*
 * Holds an intercepted queryRatioReportList call for AspectJ around advice; run rebuilds the
 * arguments from captured state and invokes the static method body.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R002002DaoImpl$AjcClosure1 extends AroundClosure {
   public R002002DaoImpl$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      int isHide = Conversions.intValue(state[5]);
      // ratioType is cast, not unboxed, because the parameter is Integer, so a null stays null.
      Integer ratioType = (Integer)state[4];
      R002002DaoImpl target = (R002002DaoImpl)state[0];
      String entityId = (String)state[1];
      return R002002DaoImpl.queryRatioReportList_aroundBody0(target, entityId, (String)state[2], (String)state[3], ratioType, isHide, (JoinPoint)state[6]);
   }
}

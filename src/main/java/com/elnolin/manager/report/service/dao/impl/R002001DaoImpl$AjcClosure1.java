/*
 * Holds an intercepted queryDateRangeReportList call for AspectJ around advice; run rebuilds the
 * arguments from captured state and invokes the static method body.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R002001DaoImpl$AjcClosure1 extends AroundClosure {
   public R002001DaoImpl$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 4 is isHide, unboxed to int; slot 5 is the join point.
      int isHide = Conversions.intValue(state[4]);
      R002001DaoImpl target = (R002001DaoImpl)state[0];
      String entityId = (String)state[1];
      return R002001DaoImpl.queryDateRangeReportList_aroundBody0(target, entityId, (String)state[2], (String)state[3], isHide, (JoinPoint)state[5]);
   }
}

/*
 * Holds an intercepted queryMenuKindReportList call for AspectJ around advice; run rebuilds the
 * arguments from captured state and invokes the static method body.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R002003DaoImpl$AjcClosure1 extends AroundClosure {
   public R002003DaoImpl$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 5 is isHide, unboxed to int; slot 6 is the join point.
      int isHide = Conversions.intValue(state[5]);
      R002003DaoImpl target = (R002003DaoImpl)state[0];
      String entityId = (String)state[1];
      return R002003DaoImpl.queryMenuKindReportList_aroundBody0(target, entityId, (String)state[2], (String)state[3], (String)state[4], isHide, (JoinPoint)state[6]);
   }
}

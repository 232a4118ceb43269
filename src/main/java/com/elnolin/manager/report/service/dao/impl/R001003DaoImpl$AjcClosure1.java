/*
 * Holds an intercepted queryKindReportList call for AspectJ around advice; run unpacks the
 * captured state and invokes the static method body with the join point last.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R001003DaoImpl$AjcClosure1 extends AroundClosure {
   public R001003DaoImpl$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots 4 and 5 hold kind and isHide boxed, so both are unboxed to int before the call.
      int kind = Conversions.intValue(state[4]);
      int isHide = Conversions.intValue(state[5]);
      R001003DaoImpl target = (R001003DaoImpl)state[0];
      String entityId = (String)state[1];
      String startDate = (String)state[2];
      return R001003DaoImpl.queryKindReportList_aroundBody0(target, entityId, startDate, (String)state[3], kind, isHide, (JoinPoint)state[6]);
   }
}

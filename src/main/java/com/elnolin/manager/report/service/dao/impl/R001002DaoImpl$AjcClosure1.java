/*
 * Holds an intercepted queryDailyReportList call for AspectJ around advice; when the advice
 * proceeds, run rebuilds typed arguments and invokes the static method body.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R001002DaoImpl$AjcClosure1 extends AroundClosure {
   public R001002DaoImpl$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      // Arguments come from the captured state, not from args: slot 0 is the target, slots 1 to 4
      // are strings, slot 5 is isHide boxed and slot 6 is the join point.
      Object[] state = this.state;
      int isHide = Conversions.intValue(state[5]);
      R001002DaoImpl target = (R001002DaoImpl)state[0];
      String entityId = (String)state[1];
      String dinnerType = (String)state[2];
      return R001002DaoImpl.queryDailyReportList_aroundBody0(target, entityId, dinnerType, (String)state[3], (String)state[4], isHide, (JoinPoint)state[6]);
   }
}

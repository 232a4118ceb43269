/*
 * Holds an intercepted queryKindDetailList call for AspectJ around advice; run unpacks eight
 * captured slots and invokes the static method body.
 */
package com.elnolin.manager.report.service.dao.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class R001003DaoImpl$AjcClosure3 extends AroundClosure {
   public R001003DaoImpl$AjcClosure3(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots 4 and 6 hold kind and isHide boxed and are unboxed to int; slot 5 is the subDay
      // string and slot 7 is the join point.
      int kind = Conversions.intValue(state[4]);
      int isHide = Conversions.intValue(state[6]);
      R001003DaoImpl target = (R001003DaoImpl)state[0];
      String entityId = (String)state[1];
      String startDate = (String)state[2];
      String endDate = (String)state[3];
      String subDay = (String)state[5];
      return R001003DaoImpl.queryKindDetailList_aroundBody2(target, entityId, startDate, endDate, kind, subDay, isHide, (JoinPoint)state[7]);
   }
}

/*
 * Around-closure for PersonalCenterActivity.start: it holds the launch arguments and the
 * JoinPoint, and when run it unpacks them by index and continues to startCheckNet, returning null.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonalCenterActivityStartClosure extends AroundClosure {
   public PersonalCenterActivityStartClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      PersonalCenterActivity.startCheckNet((Context) state[0], Conversions.intValue(state[1]),Conversions.intValue(state[2]),(String) state[3], (JoinPoint) state[4]);
      return null;
   }
}

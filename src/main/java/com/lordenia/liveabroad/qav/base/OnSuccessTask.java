/*
 * Calls the target's public no-argument onSuccess by reflection on the main thread; a missing
 * method, or an exception thrown inside it, is printed and not rethrown.
 */
package com.lordenia.liveabroad.qav.base;

import java.lang.reflect.Method;

final class OnSuccessTask implements Runnable {
  private ReflectiveCallback holder;

  OnSuccessTask(ReflectiveCallback holder) {
    this.holder = holder;
  }
  @Override
  public final void run() {
    try {
      Method method = holder.target.getClass().getMethod("onSuccess");
      method.invoke(holder.target);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

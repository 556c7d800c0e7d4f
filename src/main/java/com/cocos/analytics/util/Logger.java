/*
 * Thin static wrapper over android.util.Log that files every message under one tag; exception also
 * logs the throwable's stack trace.
 */
package com.cocos.analytics.util;

import android.util.Log;

public final class Logger {
   private static final String TAG = "CocosAnalytics";

   private Logger() { }

   public static void debug(String msg) {
      Log.d(TAG, msg);
   }

   public static void error(String msg) {
      Log.e(TAG, msg);
   }

   public static void exception(Throwable e) {
      Log.e(TAG, e.toString(), e);
   }
}

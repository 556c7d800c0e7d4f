/*
 * Static holder that init fills once and the upload code reads. inited is volatile and is written
 * after the other two fields, so a thread that sees it true also sees the context and URL stored
 * before it.
 */
package com.cocos.analytics;

import android.content.Context;

/**
 * The state the upload reads: the application context and the collection server's URL. Uploads
 * wait until init has been called.
 */
public final class CAAgent {
   private static Context context;
   private static String serverUrl;
   private static volatile boolean inited = false;

   private CAAgent() { }

   public static void init(Context context, String serverUrl) {
      // getApplicationContext stops this static field from keeping the caller's activity alive; a
      // null context throws here before any field changes.
      CAAgent.context = context.getApplicationContext();
      CAAgent.serverUrl = serverUrl;
      inited = true;
   }

   public static boolean isInited() {
      return inited;
   }

   public static Context getContext() {
      return context;
   }

   public static String getServerUrl() {
      return serverUrl;
   }
}

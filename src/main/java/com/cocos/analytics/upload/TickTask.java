/*
 * Does nothing itself on each run but forward its owner to LogUploader.runActiveTimeTask; any
 * condition on counting lives there.
 */
package com.cocos.analytics.upload;

/**
 * Runs every second from LogUploader's scheduler.
 */
final class TickTask implements Runnable {
   private LogUploader owner;

   TickTask(LogUploader owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      LogUploader.runActiveTimeTask(this.owner);
   }
}

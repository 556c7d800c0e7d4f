/*
 * Increments both of the owner's counters under LogUploader.uploadLock, so code holding that lock
 * sees them change together.
 */
package com.cocos.analytics.upload;

/**
 * Adds one second of play and session time.
 */
final class ActiveTimeTask implements Runnable {
   private LogUploader owner;

   ActiveTimeTask(LogUploader owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      synchronized(LogUploader.uploadLock) {
         ++this.owner.playTime;
         ++this.owner.sessionTime;
      }
   }
}

/*
 * Runs every 5 seconds on the LogUploader scheduler. Holding uploadLock, it waits until CAAgent
 * reports initialized, opens the database if needed and flushes buffered events. It submits a
 * SendLogTask only when records exist and no earlier send is pending.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

final class PeriodicUploadTask implements Runnable {
   private LogUploader owner;

   PeriodicUploadTask(LogUploader owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      synchronized(LogUploader.uploadLock) {
         Logger.debug("checkAndUploadLog");
         if (CAAgent.isInited()) {
            if (!LogDatabase.isOpen()) {
               LogDatabase.open();
            }

            if (!LogDatabase.isOpen()) {
               Logger.error("checkAndUploadLog, database is not open!");
            } else {
               this.owner.flushPendingEvents();
               // Keeps at most one send from these tasks queued or running at once.
               if (LogDatabase.getRecordCount() > 0 && (this.owner.uploadFuture == null || this.owner.uploadFuture.isDone())) {
                  this.owner.uploadFuture = this.owner.uploadExecutor.submit(new SendLogTask(this.owner));
               }

            }
         }
      }
   }
}

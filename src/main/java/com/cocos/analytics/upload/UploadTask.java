/*
 * Queued once per LogUploader.addEvent, with the same body as PeriodicUploadTask: under
 * uploadLock, and only once CAAgent is initialized, it opens the database if needed, flushes the
 * buffer and submits a SendLogTask if records exist and the last send is done.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

final class UploadTask implements Runnable {
   private LogUploader owner;

   UploadTask(LogUploader owner) {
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
               if (LogDatabase.getRecordCount() > 0 && (this.owner.uploadFuture == null || this.owner.uploadFuture.isDone())) {
                  this.owner.uploadFuture = this.owner.uploadExecutor.submit(new SendLogTask(this.owner));
               }

            }
         }
      }
   }
}

/*
 * Works in three phases. It reads a batch while holding LogUploader.uploadLock, POSTs it with the
 * lock released, then takes the lock again to delete what was sent. Holding the lock only around
 * database work keeps other users of the lock from waiting on the network. Deletion goes by the
 * ids collected in the first phase, so records added during the POST are never removed unsent.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends a batch of the oldest records to the collection server as one JSON array. The records are
 * deleted once the server answers 200 and kept for a later check otherwise.
 */
final class SendLogTask implements Runnable {
   private static final int BATCH_SIZE = 100;
   private LogUploader owner;

   SendLogTask(LogUploader owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      List<Long> ids = new ArrayList<>();
      JSONArray records;
      synchronized(LogUploader.uploadLock) {
         // Before init, or after a failed open, the database methods would hit a null connection.
         if (!LogDatabase.isOpen()) {
            return;
         }
         try {
            records = LogDatabase.getOldestRecords(BATCH_SIZE, ids);
         } catch (JSONException e) {
            Logger.exception(e);
            return;
         }
      }
      // An empty table gives no ids, so no request is made at all.
      if (ids.isEmpty()) {
         return;
      }

      int status;
      try {
         HttpURLConnection connection = (HttpURLConnection) new URL(CAAgent.getServerUrl()).openConnection();
         connection.setRequestMethod("POST");
         connection.setDoOutput(true);
         connection.setRequestProperty("Content-Type", "application/json");
         try (OutputStream out = connection.getOutputStream()) {
            out.write(records.toString().getBytes(StandardCharsets.UTF_8));
         }
         // Reading the response code waits for the server's answer to the body written above.
         status = connection.getResponseCode();
         connection.disconnect();
      } catch (IOException e) {
         Logger.error("sendLog failed, records kept: " + e);
         return;
      }
      // Any status but 200, even 201 or 204, keeps the batch for a later run.
      if (status != HttpURLConnection.HTTP_OK) {
         Logger.error("sendLog, server answered " + status + ", records kept");
         return;
      }

      synchronized(LogUploader.uploadLock) {
         // Checked again because the lock was released during the request.
         if (LogDatabase.isOpen()) {
            LogDatabase.deleteRecords(ids);
            Logger.debug("sendLog, " + ids.size() + " records sent");
         }
      }
   }
}

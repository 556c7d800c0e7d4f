/*
 * Buffers analytics events in memory as a JSON array and writes them into LogDatabase as records.
 * addEvent appends under recordLock and queues an UploadTask on the single-thread scheduler, which
 * also runs a PeriodicUploadTask every 5 s and a TickTask every second. Holding uploadLock, those
 * upload tasks flush the buffer into the database and pass a SendLogTask to the single-thread
 * uploadExecutor. resume, pause and setReady set the flags that gate runActiveTimeTask, and
 * destroy flushes, stores playTime under "playTime" and shuts both executors down.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.event.Event;
import com.cocos.analytics.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class LogUploader {
   static final Object uploadLock = new Object();
   private static final Object recordLock = new Object();
   ScheduledExecutorService scheduler = null;
   ExecutorService uploadExecutor = null;
   /**
    * Last send submitted by an upload task; a new one is submitted only when this is null or done.
    */
   Future uploadFuture = null;
   private JSONArray events;
   boolean started;
   boolean ready;
   long playTime;
   long sessionTime;

   public LogUploader() {
      this.events = new JSONArray();
      this.started = false;
      this.ready = false;
      this.playTime = 0L;
      this.sessionTime = 0L;
      this.scheduler = Executors.newSingleThreadScheduledExecutor();
      this.scheduler.scheduleWithFixedDelay(new PeriodicUploadTask(this), 5L, 5L, TimeUnit.SECONDS);
      this.scheduler.scheduleWithFixedDelay(new TickTask(this), 1L, 1L, TimeUnit.SECONDS);
      this.uploadExecutor = Executors.newSingleThreadExecutor();
   }

   /**
    * Opens the database if needed and returns 0 when it is still not open or no "playTime" is
    * stored; otherwise it parses the text, so "120" gives 120 and non-integer text throws
    * NumberFormatException.
    */
   public static int getSavedPlayTime() {
      synchronized(uploadLock) {
         if (!LogDatabase.isOpen()) {
            LogDatabase.open();
         }

         if (!LogDatabase.isOpen()) {
            Logger.error("checkAndUploadLog, database is not open!");
            return 0;
         } else {
            String time = LogDatabase.getValue("playTime");
            return time == null ? 0 : Integer.valueOf(time);
         }
      }
   }

   // Runs the active-time task only while both started and ready are set
   static void runActiveTimeTask(LogUploader uploader) {
      if (uploader.started && uploader.ready) {
         synchronized(uploadLock) {
            uploader.scheduler.execute(new ActiveTimeTask(uploader));
         }
      }
   }

   /**
    * Writes each buffered event as a "userEvent" record, then swaps in an empty array, so an event
    * is written once; an event whose get throws JSONException is logged and dropped.
    */
   final void flushPendingEvents() {
      if (this.events != null) {
         synchronized(recordLock) {
            for(int i = 0; i < this.events.length(); ++i) {
               try {
                  this.addRecordToDatabase("userEvent", this.events.get(i).toString());
               } catch (JSONException e) {
                  Logger.exception(e);
               }
            }

            this.events = new JSONArray();
         }
      }
   }

   /**
    * Does not open the database itself; the upload tasks open it before flushing, and a record
    * arriving while it is closed is only logged.
    */
   private synchronized void addRecordToDatabase(String type, String record) {
      if (!LogDatabase.isOpen()) {
         Logger.error("addRecordToDataBase, database init failed!");
      } else {
         LogDatabase.addRecord(type, toUtf8Bytes(record));
      }
   }

   private static byte[] toUtf8Bytes(String input) {
      byte[] bytes = null;
      if (input != null) {
         try {
            bytes = input.getBytes("UTF-8");
         } catch (UnsupportedEncodingException ignored) {
         }
      }

      return bytes;
   }

   public final void addEvent(Event event) {
      if (this.events != null) {
         synchronized(recordLock) {
            this.events.put(event.toJson());
            this.scheduler.execute(new UploadTask(this));
         }
      }
   }

   public final void setReady(boolean ready) {
      this.ready = ready;
      this.playTime = 0L;
   }

   public final long getSessionTime() {
      synchronized(uploadLock) {
         return this.sessionTime;
      }
   }

   public final void destroy() {
      Logger.debug("destroy...");
      this.flushPendingEvents();
      if (LogDatabase.isOpen()) {
         LogDatabase.setValue("playTime", String.valueOf(this.playTime));
      }

      // Tasks already queued still run; the periodic checks and the tick stop.
      this.scheduler.shutdown();
      this.uploadExecutor.shutdown();
   }

   public final void pause() {
      this.started = false;
   }

   public final void resume() {
      this.started = true;
   }
}

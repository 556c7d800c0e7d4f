/*
 * Static wrapper around one shared SQLite connection, with every method synchronized on the class.
 * Apart from open and isOpen, each method assumes open has succeeded: with db still null it throws
 * NullPointerException, so callers test isOpen first. getOldestRecords fills a caller's id list
 * alongside the batch it returns, so that exactly that batch can later be passed to deleteRecords.
 */
package com.cocos.analytics.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The records waiting for upload, oldest first, and a key/value table, in one SQLite file on
 * CAAgent's context.
 */
final class LogDatabase {
   private static final String NAME = "cocos_analytics.db";
   /**
    * Null until open succeeds, and set back to null when an open fails.
    */
   private static SQLiteDatabase db = null;

   private LogDatabase() { }

   static synchronized void open() {
      Context context = CAAgent.getContext();
      // With no context, db is left unchanged and nothing is created.
      if (context == null) {
         Logger.error("LogDatabase.open, no context: call CAAgent.init first");
         return;
      }
      try {
         // Version 1 with an empty onUpgrade; the schema is only built in onCreate, which runs
         // when the file is first created.
         db = new SQLiteOpenHelper(context, NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
               // AUTOINCREMENT never reuses an id, so ordering by id gives insertion order even
               // after deletes.
               db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data BLOB)");
               // key is the primary key, which is what makes setValue's CONFLICT_REPLACE overwrite
               // an existing entry.
               db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
         }.getWritableDatabase();
      } catch (SQLiteException e) {
         // db is nulled so that isOpen reports false even if an earlier open had succeeded.
         Logger.exception(e);
         db = null;
      }
   }

   static synchronized boolean isOpen() {
      // Covers both the never-opened case and a connection that has since been closed.
      return db != null && db.isOpen();
   }

   static synchronized void addRecord(String type, byte[] data) {
      ContentValues values = new ContentValues();
      values.put("type", type);
      values.put("data", data);
      db.insert("records", null, values);
   }

   static synchronized long getRecordCount() {
      return DatabaseUtils.queryNumEntries(db, "records");
   }

   /**
    * The oldest records, at most limit, as {"type":…, "data":…} items; their ids go into ids.
    */
   static synchronized JSONArray getOldestRecords(int limit, List<Long> ids) throws JSONException {
      JSONArray records = new JSONArray();
      // ORDER BY id with limit as the LIMIT clause: with 250 rows and limit 100, the 100 lowest
      // ids come back and the rest wait for later calls.
      try (Cursor c = db.query("records", new String[] {"id", "type", "data"}, null, null, null, null, "id",
            String.valueOf(limit))) {
         while (c.moveToNext()) {
            // Ids are appended in the same order as records, so ids.get(i) is the row behind item
            // i of the array.
            ids.add(c.getLong(0));
            JSONObject record = new JSONObject();
            record.put("type", c.getString(1));
            // Each blob is UTF-8 JSON text turned back into an object; a blob that is not a JSON
            // object throws JSONException and no array is returned.
            record.put("data", new JSONObject(new String(c.getBlob(2), StandardCharsets.UTF_8)));
            records.put(record);
         }
      }
      return records;
   }

   static synchronized void deleteRecords(List<Long> ids) {
      for (Long id : ids) {
         // One delete per id; an id that is already gone deletes zero rows.
         db.delete("records", "id = ?", new String[] {String.valueOf(id)});
      }
   }

   static synchronized String getValue(String key) {
      try (Cursor c = db.query("kv", new String[] {"value"}, "key = ?", new String[] {key}, null, null, null)) {
         // moveToFirst is false when the key is absent, which gives null.
         return c.moveToFirst() ? c.getString(0) : null;
      }
   }

   static synchronized void setValue(String key, String value) {
      ContentValues values = new ContentValues();
      values.put("key", key);
      values.put("value", value);
      // CONFLICT_REPLACE turns a second write to the same key into an overwrite instead of a
      // constraint failure.
      db.insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
   }
}

/*
 * Immutable event whose time is fixed when the constructor runs, not when it is serialized or
 * sent; each toJson call builds a new JSONObject with the keys name and time.
 */
package com.cocos.analytics.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event: its name and the time it was made, in ms.
 */
public class Event {
   private final String name;
   private final long time;

   public Event(String name) {
      this.name = name;
      this.time = System.currentTimeMillis();
   }

   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
         json.put("name", name);
         json.put("time", time);
      } catch (JSONException ignored) {
         // Only a non-finite number is refused, and these are a string and a long.
      }
      return json;
   }
}

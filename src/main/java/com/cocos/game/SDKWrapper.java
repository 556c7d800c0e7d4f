/*
 * Process-wide singleton that forwards Android activity lifecycle callbacks to service classes
 * listed in the asset file service.json. init keeps the activity through a weak reference, reads
 * the "serviceClasses" array, creates each class by reflection through its no-argument constructor
 * and calls init on each. Every other on* method passes its call to each loaded service in list
 * order. init must come first, because serviceInstances is only set there and the forwarders
 * iterate it.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SDKWrapper {
    private List<SDKInterface> serviceInstances;
    /**
     * Weak so the wrapper does not keep the activity alive; getActivity returns null once the
     * activity is collected.
     */
    private WeakReference<Activity> mActivity = null;

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * once, under the JVM's class-initialization locking.
     */
    public static SDKWrapper shared() {
        return SDKWrapperInstance.mInstance;
    }

    private SDKWrapper() { }

    /**
     * Every method has an empty default, so a service overrides only the callbacks it needs.
     */
    public interface SDKInterface {
        default void init(Context context) {}
        default void onResume() {}
        default void onPause() {}
        default void onDestroy() {}
        default void onActivityResult(int requestCode, int resultCode, Intent data) {}
        default void onNewIntent(Intent intent) {}
        default void onRestart() {}
        default void onStop() {}
        default void onBackPressed() {}
        default void onConfigurationChanged(Configuration newConfig) {}
        default void onRestoreInstanceState(Bundle savedInstanceState) {}
        default void onSaveInstanceState(Bundle outState) {}
        default void onStart() {}
        default void onLowMemory() {}
    }

    private static class SDKWrapperInstance {
        private static final SDKWrapper mInstance = new SDKWrapper();
    }

    /**
     * Any failure (missing asset, bad JSON, unknown class, no public no-argument constructor,
     * class not an SDKInterface) is logged and ends the loop, keeping the services created before
     * it: ["A","Bad","C"] leaves only A.
     */
    private void loadSDKInterface() {
        ArrayList<SDKInterface> handlers = new ArrayList<>();
        try {
            String s = this.getJson("service.json");
            JSONObject json = new JSONObject(s);
            JSONArray arr = json.getJSONArray("serviceClasses");
            if (arr == null) return;

            int len = arr.length();
            for (int i = 0; i < len; i++) {
                String className = arr.getString(i);

                Class<?> cls = Class.forName(className);
                SDKInterface instance = (SDKInterface) cls.newInstance();
                handlers.add(instance);
            }
        } catch (Exception ex) {
            Log.e("SDKWrapper", "loadSDKInterface failed", ex);
        }

        // Set even after a failure, so the forwarders walk a partial or empty list.
        this.serviceInstances = handlers;
    }

    /**
     * Joins lines without separators and trims the result; an IOException clears the builder and
     * yields an empty string, which JSONObject rejects. It reads assets through mActivity, so init
     * must set that first.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = mActivity.get().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    /**
     * Calling init again replaces the reference and builds fresh service instances.
     */
    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        loadSDKInterface();
        for (SDKInterface obj : serviceInstances) {
            obj.init(activity);
        }
    }

    public void onResume() {
        for (SDKInterface obj : serviceInstances) {
            obj.onResume();
        }
    }

    public void onPause() {
        for (SDKInterface obj : serviceInstances) {
            obj.onPause();
        }
    }

    public void onDestroy() {
        for (SDKInterface obj : serviceInstances) {
            obj.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKInterface obj : serviceInstances) {
            obj.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (SDKInterface obj : serviceInstances) {
            obj.onNewIntent(intent);
        }
    }

    public void onRestart() {
        for (SDKInterface obj : serviceInstances) {
            obj.onRestart();
        }
    }

    public void onStop() {
        for (SDKInterface obj : serviceInstances) {
            obj.onStop();
        }
    }

    public void onBackPressed() {
        for (SDKInterface obj : serviceInstances) {
            obj.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface obj : serviceInstances) {
            obj.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKInterface obj : serviceInstances) {
            obj.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface obj : serviceInstances) {
            obj.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (SDKInterface obj : serviceInstances) {
            obj.onStart();
        }
    }

    public void onLowMemory() {
        for (SDKInterface obj : serviceInstances) {
            obj.onLowMemory();
        }
    }
}

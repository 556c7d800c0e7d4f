/*
 * Runs the upload path once against a live HTTP endpoint: init, a LogUploader that is resumed and
 * marked ready, two events, a wait, then destroy. It prints the session time counted so far and
 * the play time stored by destroy.
 */
package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.event.Event;
import com.cocos.analytics.upload.LogUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example, run against the stand-in collection server (not part of the test suite):
 * mvn -ntp test -Dtest=AnalyticsExample -Danalytics.url=http://127.0.0.1:8765/collect
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The analytics.url system property overrides the local default URL.
        CAAgent.init(context, System.getProperty("analytics.url", "http://127.0.0.1:8765/collect"));
        LogUploader uploader = new LogUploader();
        uploader.resume();
        uploader.setReady(true);
        uploader.addEvent(new Event("level_start"));
        uploader.addEvent(new Event("level_end"));
        // The sleep gives the per-second ticks and an upload time to run before the counters are
        // read.
        Thread.sleep(6000);
        System.out.println("session time: " + uploader.getSessionTime() + " s");
        uploader.destroy();
        System.out.println("saved play time: " + LogUploader.getSavedPlayTime() + " s");
    }
}

/*
 * Drives LogUploader against an AnalyticsServer built with port 0 and asked for its port, and
 * checks storage directly through LogDatabase. Each test starts with CAAgent marked not inited and
 * a fresh uploader. tearDown stops the uploader's two executors and the server. The helpers parse
 * each received body as a JSON array of records and poll through AppActivityTest.await.
 */
package com.cocos.analytics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.Event;
import com.cocos.game.AppActivityTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private AnalyticsServer server;
    private LogUploader uploader;

    @Before
    public void setUp() throws Exception {
        // CAAgent's state is static and would outlive each test.
        Field inited = CAAgent.class.getDeclaredField("inited");
        inited.setAccessible(true);
        // Only inited is reset; context and serverUrl keep the last test's values until init runs
        // again.
        inited.set(null, false);
        server = new AnalyticsServer(0);
        uploader = new LogUploader();
    }

    @After
    public void tearDown() {
        // shutdownNow refuses new work and interrupts running tasks, so a tick or send from this
        // test does not run on into the next.
        uploader.scheduler.shutdownNow();
        uploader.uploadExecutor.shutdownNow();
        server.stop();
    }

    private void initAgent() {
        // The URL is rebuilt from server.port() each time, so calling this after making a new
        // server points uploads at it.
        CAAgent.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.port() + "/collect");
    }

    private List<String> sentEventNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (String body : server.received) {
            JSONArray records = new JSONArray(body);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                // Any record type other than userEvent fails the test.
                assertEquals("userEvent", record.getString("type"));
                names.add(record.getJSONObject("data").getString("name"));
            }
        }
        return names;
    }

    private void awaitUploadDone() throws Exception {
        // Waits for uploadFuture to exist and finish, at most about 10 s through await's 100 polls
        // of 100 ms.
        AppActivityTest.await(() -> uploader.uploadFuture != null && uploader.uploadFuture.isDone());
    }

    private void awaitSentInOneUploadAndDeleted(String... names) throws Exception {
        // Exactly one body means all the names came in a single POST; the count is read only after
        // the upload finishes, because the delete follows the server's answer.
        AppActivityTest.await(() -> server.received.size() == 1);
        assertEquals(List.of(names), sentEventNames());
        awaitUploadDone();
        assertEquals(0, LogDatabase.getRecordCount());
    }

    @Test
    public void eventsWaitForInitThenReachTheServerAndLeaveNoRecords() throws Exception {
        uploader.addEvent(new Event("before_init"));
        // Before init, the event must neither reach the server nor show in a readable table, yet
        // it must still arrive first in the later batch.
        Thread.sleep(500);
        assertTrue(server.received.isEmpty());
        assertTrue(!LogDatabase.isOpen() || LogDatabase.getRecordCount() == 0);

        initAgent();
        uploader.addEvent(new Event("level_start"));
        awaitSentInOneUploadAndDeleted("before_init", "level_start");
    }

    @Test
    public void recordsStayWhenTheServerFailsAndGoOutOnALaterCheck() throws Exception {
        // With 500 the record stays, since a batch is only deleted on 200.
        server.status = 500;
        initAgent();
        uploader.addEvent(new Event("refused"));
        awaitUploadDone();
        assertEquals(1, LogDatabase.getRecordCount());

        // With the server gone the POST throws an IOException, so the second record is kept too,
        // giving 2.
        server.stop();
        uploader.addEvent(new Event("unreachable"));
        // Lets the new upload start first; otherwise awaitUploadDone could see the earlier future,
        // which had already finished.
        Thread.sleep(500);
        awaitUploadDone();
        assertEquals(2, LogDatabase.getRecordCount());

        server = new AnalyticsServer(0);
        // Re-init with the new server's URL; the next check then sends both kept records in one
        // batch, oldest first.
        initAgent();
        awaitSentInOneUploadAndDeleted("refused", "unreachable");
    }

    @Test
    public void timeCountsOnlyWhileResumedAndReadyAndDestroySavesPlayTime() throws Exception {
        initAgent();
        assertEquals(0, LogUploader.getSavedPlayTime());
        uploader.resume();
        // Resumed but not ready: 1.5 s must add no session time.
        Thread.sleep(1500);
        assertEquals(0, uploader.getSessionTime());

        uploader.setReady(true);
        // About 2.5 s while ready yields at least 2 ticks; the 200 ms after pause lets a tick
        // already running finish before the value is read.
        Thread.sleep(2500);
        uploader.pause();
        Thread.sleep(200);
        long seconds = uploader.getSessionTime();
        assertTrue(seconds >= 2);
        Thread.sleep(1500);
        // After pause the count must not move across 1.5 s.
        assertEquals(seconds, uploader.getSessionTime());

        uploader.destroy();
        // Saved play time started at 0, so after destroy it equals the seconds counted in this one
        // session.
        assertEquals(seconds, LogUploader.getSavedPlayTime());
    }
}

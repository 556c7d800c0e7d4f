/*
 * Robolectric tests of the ad entry points and lifecycle forwarding. The ad stubs post their
 * callbacks to the paused main looper, so tests call idle to run them. Script calls reach the
 * CocosJsBridge log from another thread, so awaitScripts polls that log instead. launch and await
 * are static and are reused by AppStartTest and LogUploaderTest.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.game.ad.BannerAdActivity;
import com.flyee.laxj.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Prefix that every script call in the CocosJsBridge log carries; awaitScripts prepends it to
     * each expected call.
     */
    private static final String CALL = "cc.find(\"Canvas/GameController\").getComponent(\"GameController\").getSdkController().";

    static void idle() {
        // Runs every task due on the main looper, including any that those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppActivity launch() {
        // setup runs create, start, postCreate, resume and visible; idle then runs the first ad
        // loads those steps posted.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    private static List<String> logs(String tag) {
        // Only the messages for one tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 polls of 100 ms, about 10 s. The final assert re-evaluates the condition, so
        // a timeout fails with its last value.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void awaitScripts(String... calls) throws InterruptedException {
        List<String> expected = Arrays.stream(calls).map(call -> CALL + call).collect(Collectors.toList());
        // The log must equal the whole expected list, so an extra or reordered call keeps the wait
        // going until it fails.
        await(() -> logs("CocosJsBridge").equals(expected));
    }

    @Test
    public void rewardVideoRewardsWhenReadyAndFailsAndReloadsOtherwise() throws Exception {
        launch();
        AppActivity.showRewardVideoAd();
        idle();
        // The second call takes the ad reloaded during the last idle and clears ready at once,
        // while its reward waits on the looper. The third call then finds no ad ready. That is why
        // the failure sits between the two rewards.
        AppActivity.showRewardVideoAd();
        AppActivity.showRewardVideoAd();
        idle();
        awaitScripts("videoAdReward()", "videoAdFailReward()", "videoAdReward()");
        // The first load, one after each close and one after the request that was not ready.
        assertEquals(4, Collections.frequency(logs("JS RewardVideo"), "执行加载激励视频"));
    }

    @Test
    public void interstitialShowsWhenReadyAndLoadsOtherwise() {
        launch();
        AppActivity.showInterstitialAd();
        AppActivity.showInterstitialAd();
        idle();
        // The first call finds launch's ad loaded and shows it. The second finds ready already
        // cleared and loads again. On idle the show and close callbacks run, then both loads, so
        // two load successes end the log.
        assertEquals(Arrays.asList("执行加载插屏广告", "插屏广告加载成功回调", "开始播放 插屏", "准备好了 播放插屏",
                "开始播放 插屏", "没有准备好 加载插屏", "执行加载插屏广告", "插屏广告展示回调", "插屏广告关闭回调",
                "执行加载插屏广告", "插屏广告加载成功回调", "插屏广告加载成功回调"), logs("JS Interstitial"));
    }

    @Test
    public void bannerShowsOnlyOnceLoadedAndHides() {
        // Only create runs, so the first banner load is still queued and the first show leaves the
        // container GONE.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().get();
        View container = activity.findViewById(R.id.ad_banner_view);
        AppActivity.showBannerAd();
        assertEquals(View.GONE, container.getVisibility());
        idle();
        AppActivity.showBannerAd();
        assertEquals(View.VISIBLE, container.getVisibility());
        AppActivity.hideBannerAd();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void failedBannerLoadIsRetriedLaterInPlaceOfTheOldView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity and an empty placement id make every load of the stub banner fail.
        new BannerAdActivity(activity, "");
        ViewGroup bottom = activity.findViewById(R.id.layout_banner);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 10 tasks and then requires the looper to be idle, so a retry after a
        // failure must be delayed, not queued to run at once.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertEquals(1, bottom.getChildCount());
        // Once the retry delay has passed, the retried load must still leave exactly one child,
        // replacing the old view rather than adding another.
        looper.idleFor(Duration.ofMillis(BannerAdActivity.RETRY_DELAY_MS));
        assertEquals(1, bottom.getChildCount());
    }

    @Test
    public void evalStringRunsQueuedScriptsOldestFirst() throws Exception {
        launch();
        // Calls must be logged in the order made; a string argument appears quoted, and an empty
        // one gives empty parentheses.
        SdkController.controller.EvalString("onReward", "1");
        SdkController.controller.EvalString("videoAdReward", "");
        awaitScripts("onReward(\"1\")", "videoAdReward()");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lifecycleReachesEveryService() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Field field = SDKWrapper.class.getDeclaredField("serviceInstances");
        field.setAccessible(true);
        // serviceInstances is private and read by reflection; after setup it must hold only
        // SdkController.controller.
        List<SDKWrapper.SDKInterface> services = (List<SDKWrapper.SDKInterface>) field.get(SDKWrapper.shared());
        assertEquals(List.of(SdkController.controller), services);
        List<String> calls = new ArrayList<>();
        // A recording service added to the live list after setup must see the later pause and then
        // the resume.
        services.add(new SDKWrapper.SDKInterface() {
            @Override
            public void onResume() {
                calls.add("onResume");
            }

            @Override
            public void onPause() {
                calls.add("onPause");
            }
        });
        controller.pause().resume();
        assertEquals(List.of("onPause", "onResume"), calls);
    }
}

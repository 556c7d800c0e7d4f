/*
 * Keeps one AnyThink rewarded video loading for a placement and passes results on through
 * SdkController.controller.EvalString. init creates the ATRewardVideoAd, attaches a local extra
 * map, sets a listener and starts the first load; each close triggers the next load.
 * "videoAdReward" is sent when the SDK grants the reward, and "videoAdFailReward" when playback
 * fails or when ShowRewardVideoAd is called without a ready ad.
 */
package com.cocos.game.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.cocos.game.SdkController;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdActivity {


    private static final String TAG = "JS RewardVideo";
    private ATRewardVideoAd mRewardVideoAd;
    private String mAdUnitId = "YOUR_REWARD_VIDEO_PLACEMENT_ID";
    private Activity activity;

    public RewardVideoAdActivity(Context ctx, String adUnitId) {
        // ctx must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) ctx;
        mAdUnitId = adUnitId;

        init();

    }

    private void init() {

        mRewardVideoAd = new ATRewardVideoAd(activity, mAdUnitId);
        // Key-value data handed to the SDK with this ad object; the values are fixed strings, the
        // same on every device.
        Map<String, Object> extra = new HashMap<>();
        extra.put("user_id", "test_userid_001");
        extra.put("user_custom_data","test_userdata_001");
        mRewardVideoAd.setLocalExtra(extra);
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(TAG, "激励视频广告加载成功回调");

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // A failed load is only logged; the next load comes from a close or from
                // ShowRewardVideoAd.
                Log.e(TAG, " 激励视频广告加载失败回调" + adError.getFullErrorInfo());

            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频广告开始播放回调");

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频广告播放结束回调");


            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频广告播放失败回调" + adError.getFullErrorInfo());
                // Sends "videoAdFailReward" with an empty argument, the same message
                // ShowRewardVideoAd sends when no ad is ready.
                SdkController.controller.EvalString("videoAdFailReward", "");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频广告关闭回调");
                // Loading again right after a close keeps an ad ready for the next request.
                LoadRewardVideoAd();

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频广告点击");

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频广告开始发放奖励");
                // "videoAdReward" is sent only from this callback, not from the play-end or close
                // callbacks.
                SdkController.controller.EvalString("videoAdReward", "");


            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                Log.e(TAG, "激励视频 deeplink回调" + isSuccess);

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                Log.e(TAG, "激励视频 应用类广告点击下载时回调方法。");

            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频 穿山甲再看一个广告的开始播放回调");

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频 穿山甲再看一个广告的播放结束回调");

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频 穿山甲再看一个广告的播放失败回调" + adError.getFullErrorInfo());

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
                Log.e(TAG, "激励视频 穿山甲再看一个广告的点击回调");

            }

            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {
                // The second ad's reward is logged here but nothing is sent through EvalString.
                Log.e(TAG, "激励视频 穿山甲再看一个广告的下发激励回调");

            }
        });
        LoadRewardVideoAd();

    }

    public void LoadRewardVideoAd() {
        mRewardVideoAd.load();
        Log.e(TAG, "执行加载激励视频");
    }

    public void ShowRewardVideoAd() {
        Log.e(TAG, "开始播放 激励视频");
        if (mRewardVideoAd.checkAdStatus().isReady()) {
            Log.e(TAG, "准备好了 播放激励视频");
            mRewardVideoAd.show(activity);
        } else {
            Log.e(TAG, "没有准备好 加载激励视频");
            // The failure is sent at once, before the new load is even requested, so no reward is
            // pending from this call.
            SdkController.controller.EvalString("videoAdFailReward", "");
            LoadRewardVideoAd();

        }
    }

}

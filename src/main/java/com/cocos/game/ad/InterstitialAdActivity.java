/*
 * Keeps one AnyThink interstitial ad loading for a placement and shows it on request. The
 * constructor creates the ATInterstitial, attaches a listener and starts the first load; every
 * close triggers the next load, so a fresh ad is usually being fetched before the next show.
 * ShowInterstitialAd shows only when the SDK reports a ready ad; otherwise it requests a load and
 * shows nothing, leaving the caller to try again later.
 */
package com.cocos.game.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

public class InterstitialAdActivity {

    private static final String TAG = "JS Interstitial";
    private String mAdUnitId = "YOUR_INTERSTITIAL_PLACEMENT_ID";

    private Activity activity;
    private ATInterstitial mInterstitialAd;

    public InterstitialAdActivity(Context ctx, String adUnitId) {
        // ctx must be an Activity, since show needs one; otherwise this cast throws
        // ClassCastException.
        activity = (Activity) ctx;
        mAdUnitId = adUnitId;
        init();
    }

    private void init() {
        mInterstitialAd = new ATInterstitial(activity, mAdUnitId);
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.e(TAG, "插屏广告加载成功回调");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Failures are only logged; no retry happens until a close or a ShowInterstitialAd
                // call requests another load.
                Log.e(TAG, " 插屏广告加载失败回调" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                Log.e(TAG, "插屏广告点击");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                Log.e(TAG, "插屏广告展示回调");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                Log.e(TAG, "插屏广告关闭回调");
                // Requesting the next ad as soon as one closes keeps one ready for the following
                // show.
                LoadInterstitialAd();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                Log.e(TAG, "插屏广告开始播放回调");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                Log.e(TAG, "插屏广告播放结束回调");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "插屏广告播放失败回调" + adError.getFullErrorInfo());
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
                Log.e(TAG, "插屏广告 tdeeplink回调" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                Log.e(TAG, "插屏广告 应用类广告点击下载时回调方法。");
            }
        });
        LoadInterstitialAd();

    }

    public void LoadInterstitialAd() {
        mInterstitialAd.load();
        Log.e(TAG, "执行加载插屏广告");
    }

    public void ShowInterstitialAd() {
        Log.e(TAG, "开始播放 插屏");
        // checkAdStatus().isReady() asks the SDK whether a loaded ad can be shown right now.
        if (mInterstitialAd.checkAdStatus().isReady()) {
            Log.e(TAG, "准备好了 播放插屏");
            mInterstitialAd.show(activity);
        } else {
            Log.e(TAG, "没有准备好 加载插屏");
            // This call shows nothing; the ad loaded here is only available to a later call.
            LoadInterstitialAd();
        }
    }

}

/*
 * Every lifecycle override calls the Activity superclass first and then the matching
 * SDKWrapper.shared() method, so services run after the platform has handled each event. The
 * static ad methods go through SdkController.controller's rewardVideo, interstitial and banner
 * fields and hold no activity reference. They therefore depend on onCreate having run first in
 * this process.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The launcher activity. Forwards its lifecycle to the services in service.json through
 * SDKWrapper, and gives the game scripts their entry points to the ads.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKWrapper is set up with this activity before anything touches
        // SdkController.controller.
        SDKWrapper.shared().init(this);
        // Umeng init needs SdkController.controller to be non-null by this point; AppStartTest
        // expects Umeng to report itself initialized once launch returns.
        SdkController.controller.UMSDKInit();
    }

    // Called by the game scripts through the engine's bridge.
    public static void showRewardVideoAd() {
        // Reads SdkController.controller on each call, so it throws if that field or its
        // rewardVideo is still null.
        SdkController.controller.rewardVideo.ShowRewardVideoAd();
    }

    public static void showInterstitialAd() {
        SdkController.controller.interstitial.ShowInterstitialAd();
    }

    public static void showBannerAd() {
        // AppActivityTest finds the banner container stays GONE here until the banner's load has
        // run.
        SdkController.controller.banner.ShowBannerAd();
    }

    public static void hideBannerAd() {
        // Hides the same banner that ShowBannerAd made visible, setting its container back to
        // GONE.
        SdkController.controller.banner.HideBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.shared().onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.shared().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SDKWrapper.shared().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKWrapper.shared().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKWrapper.shared().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKWrapper.shared().onLowMemory();
    }
}

/*
 * Lifecycle service for SDKWrapper that ties the game activity to ad objects, analytics and script
 * callbacks. init stores the context as an AppActivity, publishes itself in the static controller
 * field, creates the reward-video, interstitial and banner objects and asks for any missing
 * phone-state and location permissions. onResume and onPause report to MobclickAgent, and
 * UMSDKInit configures the analytics SDK. EvalString queues a script that calls a method on the
 * game's GameController and runs it on the game thread 500 ms later; the other callbacks do
 * nothing.
 */
package com.cocos.game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cocos.game.ad.BannerAdActivity;
import com.cocos.game.ad.InterstitialAdActivity;
import com.cocos.game.ad.RewardVideoAdActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SdkController implements SDKWrapper.SDKInterface {
    private static final String TAG="JS SdkController";
    private List<String> evalList;
    /**
     * Set by init and read by UMSDKInit and checkAndRequestPermission, so those need init to have
     * run; a later init replaces it.
     */
    public static SdkController controller;
    AppActivity appActivity;
    RewardVideoAdActivity rewardVideo;
    InterstitialAdActivity  interstitial;
    BannerAdActivity banner;

    public void init(Context context) {
        // 初始化
        Log.e(TAG, "init: 初始化完成啦啦");
        controller = this; // 得到本体
        // The cast throws ClassCastException if the context is not an AppActivity.
        appActivity = (AppActivity) context; // 获取activity对象
        // Synchronized because EvalString adds from the caller's thread while the game thread
        // reads and removes the head.
        evalList = Collections.synchronizedList(new ArrayList<>());
        initSdk(); // 初始化三方sdk
        checkAndRequestPermission();
    }
    public void initSdk(){
        rewardVideo = new RewardVideoAdActivity(appActivity,"YOUR_REWARD_VIDEO_PLACEMENT_ID");
        interstitial = new InterstitialAdActivity(appActivity,"YOUR_INTERSTITIAL_PLACEMENT_ID");
        banner = new BannerAdActivity(appActivity,"YOUR_BANNER_PLACEMENT_ID");
    }
    /**
     * Turns logging off before preInit, then initializes the game agent and the full SDK for a
     * phone device; it reads appActivity through controller, so init must run first.
     */
    public void UMSDKInit() {
        //关闭调试日志
        UMConfigure.setLogEnabled(false);
        //预初始化
        UMConfigure.preInit(controller.appActivity, "YOUR_UMENG_APP_KEY", "taptap_laxj");
        UMGameAgent.init(controller.appActivity);
        UMConfigure.init(controller.appActivity, UMConfigure.DEVICE_TYPE_PHONE, null);

        }
    public void onResume() {
        //声明Activity页面回到前台，流程开始
        MobclickAgent.onResume(appActivity);
    }

    public void onPause() {
        //声明Activity页面从前台离开，流程结束
        MobclickAgent.onPause(appActivity);
    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onStop() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onDestroy() {
    }

    /**
     * Collects those of the three permissions not yet granted and asks for them in one request
     * with code 1024; asks nothing when all are granted.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(controller.appActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(controller.appActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!(controller.appActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            controller.appActivity.requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * True for an empty array; false at the first denied result.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * With func "onReward" and argv "3" the script is
     * cc.find("Canvas/GameController").getComponent("GameController").getSdkController().onReward("3");
     * an empty argv drops the argument, giving .onReward(), and a null argv is formatted as the
     * text null.
     */
    public void EvalString(String func,String argv) {
        if(!"".equals(argv)){
            this.evalList.add(String.format("cc.find(\"Canvas/GameController\")" +
                    ".getComponent(\"GameController\")" +
                    ".getSdkController()" +
                    ".%s(\"%s\")",func,argv));
        }
        else {
            this.evalList.add(String.format("cc.find(\"Canvas/GameController\")" +
                    ".getComponent(\"GameController\")" +
                    ".getSdkController()" +
                    ".%s()",func));
        }
        // Each call starts its own Timer, which ends after its one task. After 500 ms the game
        // thread runs the oldest queued script, which need not be this call's. One script runs
        // per call, so scripts run in the order they were queued.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "开始执行代码啦");
                        Log.e(TAG, evalList.get(0)+"执行回调开始");
                        CocosJavascriptJavaBridge.evalString(evalList.get(0));
                        // Removed only after it runs, so the next timer finds the next script at
                        // index 0.
                        evalList.remove(0);
                    }
                });
                // Cancelling after posting ends this Timer's thread; the script still runs later
                // on the game thread.
                timer.cancel();

            }
        },500);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

}

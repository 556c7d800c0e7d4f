/*
 * Shows a bottom banner ad from the AnyThink SDK over an Android activity. The constructor
 * attaches a bottom-aligned layout to the activity's content, then init builds an ATBannerView in
 * it, keeps its container hidden and requests a load. Two flags are shared by init, the listener
 * and ShowBannerAd: isLoad is set once a load is requested and cleared when a load or auto-refresh
 * fails, and isShow is set when a load succeeds. ShowBannerAd reveals the container only when both
 * are set and otherwise rebuilds through init; a failed load schedules init again after a delay.
 */
package com.cocos.game.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.flyee.laxj.R;

public class BannerAdActivity {
    private static final String TAG = "JS Banner";
    /**
     * Delay before a failed banner load is retried: 30000 ms, that is 30 seconds.
     */
    public static final long RETRY_DELAY_MS = 30000;


    private ATBannerView mBannerView;
    private String mAdUnitId = "YOUR_BANNER_PLACEMENT_ID";
    /**
     * True from the moment a load is requested until a load or auto-refresh failure; while true,
     * init does nothing, so repeated calls do not stack banner views.
     */
    boolean isLoad = false;
    /**
     * Set by onBannerLoaded; ShowBannerAd needs it alongside isLoad before making the container
     * visible.
     */
    boolean isShow = false;

    private RelativeLayout mBannerContainerLayout = null;
    private RelativeLayout mRlBannerBottom = null;

    private Activity activity;

    public BannerAdActivity(Context ctx, String adUnitId) {
        activity = (Activity) ctx;
        mAdUnitId = adUnitId;
        // Inflated with no parent, so its size and placement come only from the params given to
        // addContentView: full width, content height, pinned to the bottom.
        View bannerLayout = LayoutInflater.from(activity).inflate(R.layout.activity_banner, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        activity.addContentView(bannerLayout, layoutParams);
        // These lookups must follow addContentView, because the inflated views are not in the
        // activity's hierarchy before that and findViewById would return null.
        mBannerContainerLayout = activity.findViewById(R.id.ad_banner_view);
        mRlBannerBottom = activity.findViewById(R.id.layout_banner);
        init();
    }

    private void init() {
        if (!isLoad) {
            // A view from an earlier load is released before its replacement is added.
            onDestroy();
            mRlBannerBottom.removeView(mBannerView);
            mBannerView = new ATBannerView(activity);
            mBannerView.setPlacementId(mAdUnitId);
            mRlBannerBottom.addView(mBannerView);
            // The container stays hidden until ShowBannerAd finds both flags set, even after the
            // ad loads.
            mBannerContainerLayout.setVisibility(View.GONE);
            mBannerView.setBannerAdListener(new ATBannerExListener() {
                @Override
                public void onDeeplinkCallback(boolean isSuccess, ATAdInfo atAdInfo, boolean isRefresh) {
                    Log.e(TAG, "banner deeplink回调" + isSuccess);
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                    Log.e(TAG, "banner 应用类广告点击下载时回调方法。");
                }

                @Override
                public void onBannerLoaded() {
                    Log.e(TAG, "banner 广告加载成功回调");
                    isShow = true;

                }

                @Override
                public void onBannerFailed(AdError adError) {
                    Log.e(TAG, "banner 广告加载失败回调" + adError.getFullErrorInfo());
                    // On failure the flag is cleared, the current view destroyed, and init builds
                    // a fresh view and requests another load after RETRY_DELAY_MS.
                    isLoad = false;
                    onDestroy();
                    // The main-looper Handler makes the delayed init run on the UI thread, where
                    // it can touch views.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> init(), RETRY_DELAY_MS);
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    Log.e(TAG, "banner 广告点击回调");
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    Log.e(TAG, "banner 广告展示回调");
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    Log.e(TAG, "banner 广告关闭回调");
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    Log.e(TAG, "banner 广告自动刷新回调");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    Log.e(TAG, "banner 广告自动刷新失败回调" + adError);
                    // Only the flag is cleared here, so the view is kept until the next
                    // ShowBannerAd finds isLoad false and rebuilds it through init.
                    isLoad = false;

                }
            });
            LoadBannerAd();
            isLoad = true;
        }
    }

    public void LoadBannerAd() {
        mBannerView.loadAd();
    }

    public void ShowBannerAd() {
        // runOnUiThread lets callers on any thread use this, since visibility changes must run on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "显示banner广告");
                if (isLoad) {
                    Log.e(TAG, "banner 加载好了哦");
                    // If the load was requested but has not succeeded yet, nothing happens and the
                    // caller must try again.
                    if (isShow) {
                        Log.e(TAG, "banner 可以显示哦");
                        mBannerContainerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Rebuilds the view and requests a new load; the container stays hidden, so
                    // this call itself shows nothing.
                    init();
                    Log.e(TAG, "banner 还没加载完");
                }
            }
        });

    }

    public void HideBannerAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "隐藏banner广告");
                mBannerContainerLayout.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Releases the current banner view but keeps the reference and leaves it in the layout; init
     * removes it from mRlBannerBottom before adding a new one.
     */
    public void onDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }

    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
     * truncation: 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public int dip2px(float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

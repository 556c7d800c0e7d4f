// Stand-in for the AnyThink ad SDK (an ad service, not rebuilt here).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialExListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        // No network request: the result is posted straight to the main looper, and any non-empty
        // placement id loads, unlike the real SDK.
        main.post(() -> {
            if (placementId.isEmpty()) {
                listener.onInterstitialAdLoadFail(new AdError("empty placement id"));
            } else {
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> listener.onInterstitialAdShow(new ATAdInfo()));
        main.post(() -> listener.onInterstitialAdClose(new ATAdInfo()));
    }
}

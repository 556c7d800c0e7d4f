// Stand-in for the AnyThink ad SDK (an ad service, not rebuilt here).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    // The stand-in makes no ad request, so the extra goes nowhere.
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        // No request is made; any non-empty placement id loads on the next looper turn.
        main.post(() -> {
            if (placementId.isEmpty()) {
                listener.onRewardedVideoAdFailed(new AdError("empty placement id"));
            } else {
                ready = true;
                listener.onRewardedVideoAdLoaded();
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
        // The activity goes unused and nothing is displayed, unlike the real show; only the
        // callbacks run, in a fixed order.
        main.post(() -> listener.onRewardedVideoAdPlayStart(new ATAdInfo()));
        main.post(() -> listener.onRewardedVideoAdPlayEnd(new ATAdInfo()));
        main.post(() -> listener.onReward(new ATAdInfo()));
        main.post(() -> listener.onRewardedVideoAdClosed(new ATAdInfo()));
    }
}

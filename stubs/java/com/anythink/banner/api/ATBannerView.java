// Stand-in for the AnyThink ad SDK (an ad service, not rebuilt here).
// A loaded banner shows as a plain grey bar.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId = "";
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No network request: the result comes on the next main-looper turn, and any non-empty id
        // loads, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                listener.onBannerFailed(new AdError("empty placement id"));
            } else {
                setBackgroundColor(Color.GRAY);
                setMinimumHeight(150);
                listener.onBannerLoaded();
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}

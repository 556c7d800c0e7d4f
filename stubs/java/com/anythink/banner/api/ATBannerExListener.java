// Stand-in for the AnyThink ad SDK (an ad service, not rebuilt here).
package com.anythink.banner.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public interface ATBannerExListener {
    void onDeeplinkCallback(boolean isSuccess, ATAdInfo atAdInfo, boolean isRefresh);
    void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo);
    void onBannerLoaded();
    void onBannerFailed(AdError adError);
    void onBannerClicked(ATAdInfo atAdInfo);
    void onBannerShow(ATAdInfo atAdInfo);
    void onBannerClose(ATAdInfo atAdInfo);
    void onBannerAutoRefreshed(ATAdInfo atAdInfo);
    void onBannerAutoRefreshFail(AdError adError);
}

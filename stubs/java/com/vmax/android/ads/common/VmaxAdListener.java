// Stand-in for the Vmax ad SDK: the callbacks of an ad view.
package com.vmax.android.ads.common;

import com.vmax.android.ads.api.VmaxAdView;

public interface VmaxAdListener {

    void adViewDidLoadAd(VmaxAdView adView);

    VmaxAdView didFailedToLoadAd(String message);

    void willDismissAd(VmaxAdView adView);

    VmaxAdView didFailedToCacheAd(String message);

    void adViewDidCacheAd(VmaxAdView adView);

    void willPresentAd(VmaxAdView adView);

    void didInteractWithAd(VmaxAdView adView);

    void onVideoView(boolean isComplete, int mediaTime, int percentageWatched);

    void onAdCollapsed();

    void onAdExpand();
}

// Stand-in for the Vmax ad SDK: an empty ad view that has no ad to show; loads and caches report failure to the listener.
package com.vmax.android.ads.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vmax.android.ads.common.VmaxAdListener;

import java.util.Date;

public class VmaxAdView extends FrameLayout {

    public static final int UX_INTERSTITIAL = 1;
    public static final int UX_BANNER = 2;
    public static final int UX_FRAME = 3;
    public static final int UX_NATIVE = 4;

    private String adSpotId;
    private int uxType;
    private VmaxAdListener adListener;

    public VmaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VmaxAdView(Context context, String adSpotId, int uxType) {
        super(context);
        this.adSpotId = adSpotId;
        this.uxType = uxType;
    }

    public void setKeyword(String keyword) {
    }

    public void setGender(String gender) {
    }

    public void setAge(String age) {
    }

    public void setDOB(Date dob) {
    }

    public void setUxType(int uxType) {
        this.uxType = uxType;
    }

    public void setAdListener(VmaxAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSpotId(String adSpotId) {
        this.adSpotId = adSpotId;
    }

    public void setRefresh(boolean refresh) {
    }

    /**
     * Never fetches an ad and reports a failure to any listener at once, whereas the Vmax SDK
     * requests an ad and may call adViewDidLoadAd.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.didFailedToLoadAd("No ad to show for ad spot " + adSpotId + " (ux type " + uxType + ")");
        }
    }

    public void loadAdWithOrientation(int orientation) {
        loadAd();
    }

    public void cacheAd() {
        if (adListener != null) {
            adListener.didFailedToCacheAd("No ad to cache for ad spot " + adSpotId + " (ux type " + uxType + ")");
        }
    }

    public void cacheAdWithOrientation(int orientation) {
        cacheAd();
    }
}

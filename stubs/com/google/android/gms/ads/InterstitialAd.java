// Stand-in for the AdMob ads SDK's InterstitialAd: loads for any non-empty ad unit id, reporting later on the
// main looper; show() plays a test ad, a dialog that opens and closes.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            // Here loading depends on the id alone; the SDK fetches an ad.
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog ad = new Dialog(context);
        ad.setTitle("Test interstitial");
        ad.show();
        listener.onAdOpened();
        // This closes on the next looper turn; the SDK's ad waits for the user.
        handler.post(() -> {
            ad.dismiss();
            listener.onAdClosed();
        });
    }
}

// Stand-in for the AdMob SDK: a banner is a plain solid view, and a load always succeeds.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 200, 0));
        setMinimumHeight(50);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Reports success at once and needs a listener; AdMob loads asynchronously.
        listener.onAdLoaded();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

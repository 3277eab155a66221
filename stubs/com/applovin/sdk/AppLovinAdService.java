// Stand-in for the AppLovin SDK: a load always succeeds and keeps the ad until it is shown.
package com.applovin.sdk;

public class AppLovinAdService {

    /** The loaded ad, or null; AppLovinInterstitialAd shows and clears it. */
    public AppLovinAd nextAd = null;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        nextAd = new AppLovinAd();
        // Called at once; AppLovin loads asynchronously.
        listener.adReceived(nextAd);
    }
}

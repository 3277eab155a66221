// Stand-in for the IronSource SDK: a load always succeeds; a shown interstitial is used up.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static InterstitialListener listener;
    private static boolean ready = false;

    /** Initializes with the app key for the given ad units. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        ready = false;
    }

    /** Sets the interstitial listener. */
    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /** Loads an interstitial. */
    public static void loadInterstitial() {
        ready = true;
        // Ready at once; IronSource loads asynchronously.
        listener.onInterstitialAdReady();
    }

    /** Whether an interstitial is ready. */
    public static boolean isInterstitialReady() {
        return ready;
    }

    /** Shows the interstitial of a placement. */
    public static void showInterstitial(String placementName) {
        // When nothing is ready this stub calls no listener; IronSource reports
        // onInterstitialAdShowFailed.
        if (ready) {
            ready = false;
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        }
    }

    /** Activity resumed. */
    public static void onResume(Activity activity) {
    }

    /** Activity paused. */
    public static void onPause(Activity activity) {
    }
}

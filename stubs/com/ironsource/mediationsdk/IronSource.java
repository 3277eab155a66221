// Stand-in for the IronSource SDK: a load always succeeds; a shown interstitial is used up.
package com.ironsource.mediationsdk;

import android.app.Activity;

import bh.h_2;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static h_2 listener;
    private static boolean ready = false;

    /** Initializes with the app key for the given ad units. */
    public static void a(Activity activity, String appKey, AD_UNIT... adUnits) {
        ready = false;
    }

    /** Sets the interstitial listener. */
    public static void a(h_2 interstitialListener) {
        listener = interstitialListener;
    }

    /** Loads an interstitial. */
    public static void a() {
        ready = true;
        listener.a();
    }

    /** Whether an interstitial is ready. */
    public static boolean b() {
        return ready;
    }

    /** Shows the interstitial of a placement. */
    public static void a(String placementName) {
        if (ready) {
            ready = false;
            listener.b();
            listener.d();
            listener.c();
        }
    }

    /** Activity resumed. */
    public static void a(Activity activity) {
    }

    /** Activity paused. */
    public static void b(Activity activity) {
    }
}

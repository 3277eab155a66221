// Stand-in for the AppLovin SDK: shows the loaded ad, which is then used up.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.getInstance(context).getAdService().nextAd != null;
    }

    public static void show(Context context) {
        // Nothing is displayed here, unlike the SDK.
        AppLovinSdk.getInstance(context).getAdService().nextAd = null;
    }
}

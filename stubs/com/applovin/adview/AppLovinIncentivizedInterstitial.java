// Stand-in for the AppLovin SDK: a rewarded ad, only named.
package com.applovin.adview;

public class AppLovinIncentivizedInterstitial {
}

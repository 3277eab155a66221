/*
 * Wraps the ironSource SDK, set up for interstitial and rewarded-video units, but uses it for
 * interstitials only. Banners are never ready and banner calls do nothing. The constructor
 * installs a listener whose callbacks all do nothing and asks for one interstitial. Readiness
 * comes straight from the SDK, and showing uses the placement name "DefaultInterstitial".
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceProvider extends AdProvider {

	public IronSourceProvider(Activity activity, String placementId, String appKey, String userId) {
		super(activity, placementId);

        Log.d("gamelog", "ironsource init:" + appKey);

        IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

        initInterstitial();
	}

    private void initInterstitial() {

        // The listener reacts to no events, so no code here requests another load after a show or
        // a failed load. Only the single load below is asked for.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {}

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {}

            @Override
            public void onInterstitialAdOpened() {}

            @Override
            public void onInterstitialAdClosed() {}

            @Override
            public void onInterstitialAdShowSucceeded() {}

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {}

            @Override
            public void onInterstitialAdClicked() {}
        });

        IronSource.loadInterstitial();
    }

	@Override
	public boolean isBannerReady() {
		return false;
	}

	@Override
	public boolean isInterstitialReady() {
		return IronSource.isInterstitialReady();
	}

	@Override
	public final void onPause() {
		// Pause and resume are passed to the SDK with the activity. Destroy does nothing.
		IronSource.onPause(activity);
	}
	
	@Override
	public final void onResume() {
		IronSource.onResume(activity);
	}

	@Override
	public final void onDestroy() {}

	@Override
	public void showTopBanner() {}
	
	@Override
	public void showBottomBanner() {}

	@Override
	public void hideBanner() {}

	@Override
	public void showInterstitial() {
        Log.d("gamelog", "ironSource showInterstitial()");
		IronSource.showInterstitial("DefaultInterstitial");
	}
}

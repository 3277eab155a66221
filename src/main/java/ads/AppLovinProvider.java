/*
 * Offers only interstitials: banner calls do nothing and never report ready. The constructor
 * requests an interstitial. A failed request is retried every 45 seconds on the UI thread until
 * one arrives. Readiness and showing go through the SDK's static interstitial check, not through
 * the fields the load callback sets.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.valberia.render.GameActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AppLovinProvider extends AdProvider {

	private AppLovinAd loadedAd = null;
	private AppLovinIncentivizedInterstitial incentivizedAd = null;
	
	private boolean adReady = false;
	
	public AppLovinProvider(Activity activity, String placementId) {
		super(activity, placementId);
		
		loadInterstitial();
	}
	
	@Override
	public boolean isBannerReady() {
		return false;
	}

	@Override
	public boolean isInterstitialReady() {
		return AppLovinInterstitialAd.isAdReadyToDisplay(activity);
	}

	@Override
	public final void onPause() {}
	
	@Override
	public final void onResume() {}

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
		
		// show is called only when the SDK reports an ad ready, so an unready call is silently
		// skipped.
		if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
			AppLovinInterstitialAd.show(activity);
		}
	}

	private final void loadInterstitial() {
		
		// The stored ad and flag are reset before each request, so a retry starts empty until
		// adReceived fires.
		loadedAd = null;
		adReady = false;
		
		Log.d("gamelog", "AppLovin initInterstitialAdView()");
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                adReady = true;
                Log.d("gamelog", "AppLovin InterstitialAd Ready");
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.d("gamelog", "AppLovin InterstitialAd load failed()");

                // The timer thread only posts the retry to the UI thread and cancels itself. Each
                // retry calls this method again, which installs a new listener and repeats the
                // 45000 ms wait on another failure.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        GameActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitial();
                            }
                        });
                    }
                };

                timer.schedule(task, 45000);
            }
        });
	}
}

/*
 * Shows a banner from one AdMob unit in a top or bottom container and keeps one interstitial
 * loaded from another unit. The constructor starts the SDK and begins both loads. Listener
 * callbacks set the loaded flags that the ready checks return. A failed interstitial load is
 * retried after 45 seconds on the UI thread, and a closed interstitial starts the next load at
 * once. The banner view is moved between the two containers and is held by one at a time.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.valberia.jewelsmaze2.R;
import com.valberia.render.GameActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import java.util.Timer;
import java.util.TimerTask;

public class AdmobProvider extends AdProvider {

	private final String appId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    private final String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	private AdView bannerView = null;
	private InterstitialAd interstitialAd = null;
	private ViewGroup topContainer = null;
    private ViewGroup bottomContainer = null;
	private boolean bannerLoaded = false;
	private boolean interstitialLoaded = false;
	private boolean initialized = false;

	public AdmobProvider(Activity activity, String placementId, String adUnitId, String fullscreenUnitId) {
		super(activity, placementId);
		
		MobileAds.initialize(activity, appId);
				
		loadBanner(adUnitId);
		loadInterstitial(fullscreenUnitId);
	}

	@Override
	public boolean isBannerReady() {
		return bannerLoaded;
	}

	@Override
	public boolean isInterstitialReady() {
		
		Log.d("gamelog", "Admob hasInterstitialAvailable:" + (interstitialLoaded ? "true" : "false"));
		
		return interstitialLoaded;
	}

	@Override
	public final void onPause() {
		// Forwards the activity lifecycle to the banner view, which the constructor creates, so it
		// is set whenever these run.
		bannerView.pause();
	}
	
	@Override
	public final void onResume() {
		bannerView.resume();
	}

	@Override
	public final void onDestroy() {
		bannerView.destroy();
	}

	@Override
	public void showTopBanner() {
        // A view can have only one parent, and addView throws if the banner still sits in the
        // other container, so it is detached first.
        hideBanner();
        topContainer.addView(bannerView);
	}
	
	@Override
	public void showBottomBanner() {
        hideBanner();
        bottomContainer.addView(bannerView);
	}

	@Override
	public void hideBanner() {
        // removeView ignores a view the container doesn't hold, so calling it on both detaches the
        // banner from whichever one has it.
        if (bannerView.getParent() != null) {
            topContainer.removeView(bannerView);
            bottomContainer.removeView(bannerView);
        }
	}

	@Override
	public void showInterstitial() {
		
		// Checks the SDK's own loaded state rather than interstitialLoaded.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
	private final void loadBanner(String adUnitId) {
		
        // Both containers must exist in the activity's current layout. Otherwise these are null
        // and showing a banner throws.
        topContainer = (ViewGroup) activity.findViewById(R.id.ad_layout_top);
        bottomContainer = (ViewGroup) activity.findViewById(R.id.ad_layout_bottom);

		bannerView = new AdView(activity);
		bannerView.setAdUnitId(adUnitId);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Set from the SDK callback. A failed banner load clears it, and the banner is not
				// requested again.
				bannerLoaded = true;
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				bannerLoaded = false;
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});
		
		bannerView.loadAd(new AdRequest.Builder().build());
	}

    private final void loadInterstitial(String adUnitId) {

		Log.d("gamelog", "Admob InterstitialAd init.");
		
		interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialLoaded = true;
                Log.d("gamelog", "Admob Interstitial Ad is ready.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialLoaded = false;

                // The Timer fires on its own background thread, so the reload is posted to the UI
                // thread through GameActivity.instance. Cancelling the timer inside its single
                // task ends that thread. Each failure repeats this after 45000 ms (45 seconds)
                // until a load succeeds.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        GameActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.loadAd(buildAdRequest());
                            }
                        });
                    }
                };

                timer.schedule(task, 45000);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Cleared so the ad just shown is not reported ready again, then the next one is
                // requested at once.
                interstitialLoaded = false;
                interstitialAd.loadAd(buildAdRequest());
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });

        interstitialAd.loadAd(buildAdRequest());
    }

    private AdRequest buildAdRequest() {
        // Every load builds a new request carrying Vungle mediation extras for the listed
        // placement.
        String[] placement = new String[]{"YOUR_VUNGLE_PLACEMENT_ID"};
        Bundle ext = new VungleExtrasBuilder(placement).build();
        return new AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, ext).build();
    }
}

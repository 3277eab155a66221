/*
 * Base for one ad vendor: subclasses report banner and interstitial readiness and show or hide
 * them. Pause, resume and destroy do nothing by default. placementId receives the vendor key from
 * AdManager.
 */
package ads;

import android.app.Activity;

public abstract class AdProvider {
	
	protected final Activity activity;
	protected final String placementId;
	
	public AdProvider(Activity activity, String placementId) {
		
		this.activity = activity;
		this.placementId = placementId;
	}
	
	public abstract boolean isBannerReady();
	
	public abstract boolean isInterstitialReady();
	
	public void onPause() {
		
	}
	
	public void onResume() {
		
	}

	public void onDestroy() {
		
	}
	
	public abstract void showTopBanner();
	
	public abstract void showBottomBanner();
	
	public abstract void hideBanner();

	public abstract void showInterstitial();
}

package ads;

import android.app.Activity;
import android.util.Log;

import bh.h_2;

import com.ironsource.mediationsdk.IronSource;

/**
 * Interstitial only. Banner methods are no-ops and isBannerReady is always false.
 */
public class IronSourceProvider extends AdProvider {

	public IronSourceProvider(Activity activity, String placementId, String appKey, String userId) {
		super(activity, placementId);

        Log.d("gamelog", "ironsource init:" + appKey);

        IronSource.a(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

        initInterstitial();
	}

    private void initInterstitial() {

        // Every callback is empty, so no load or show event changes state in this class.
        IronSource.a(new h_2() {
            @Override
            public void a() {}

            @Override
            public void a(com.ironsource.mediationsdk.logger.b_2 error) {}

            @Override
            public void b() {}

            @Override
            public void c() {}

            @Override
            public void d() {}

            @Override
            public void a_(com.ironsource.mediationsdk.logger.b_2 error) {}

            @Override
            public void e() {}
        });

        IronSource.a();
    }

	@Override
	public boolean isBannerReady() {
		return false;
	}

	@Override
	public boolean isInterstitialReady() {
		// Nothing is cached here; each call asks IronSource.
		return IronSource.b();
	}

	@Override
	public final void onPause() {
		IronSource.b(activity);
	}
	
	@Override
	public final void onResume() {
		IronSource.a(activity);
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
		IronSource.a("DefaultInterstitial");
	}
}

package ads;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keyed registry of providers. Every public method synchronizes on this manager. Unknown keys are
 * ignored.
 */
public class AdManager {

	private final Map<String, AdProvider> providers = new TreeMap<String, AdProvider>();
	private boolean adShown = false;
	
    /**
     * Replaces any provider already under key. The replaced one gets no onDestroy call. Always
     * returns true.
     */
    public final synchronized boolean register(String key, AdProvider provider) {
		
    	if (providers.containsKey(key)) {
            providers.remove(key);
        }
		
		providers.put(key, provider);
		
		return true;
	}
	
	public final synchronized boolean isBannerReady(String key) {

		AdProvider provider = providers.get(key);
		if (provider == null) {
			return false;
		}
		
		return provider.isBannerReady();
	}

	public final synchronized boolean hasInterstitial(String key) {
		
		AdProvider provider = providers.get(key);
		if (provider == null) {
			return false;
		}
		
		return provider.isInterstitialReady();
	}
	
	public final synchronized boolean getAdShown() {
		return adShown;
	}
	
	public final synchronized void pauseAll() {
		
		for (Map.Entry<String, AdProvider> entry : providers.entrySet()) {
            
			AdProvider provider = entry.getValue();
			if (provider != null) {
				provider.onPause();
			}
        }
	}

	public final synchronized void resumeAll() {

		for (Map.Entry<String, AdProvider> entry : providers.entrySet()) {
			
			AdProvider provider = entry.getValue();
			if (provider != null) {
				provider.onResume();
			}
        }
	}
	
	public final synchronized void destroyAll() {
		
		for (Map.Entry<String, AdProvider> entry : providers.entrySet()) {
			
			AdProvider provider = entry.getValue();
			if (provider != null) {
				provider.onDestroy();
			}
        }
	}

	/**
	 * adShown becomes true only when key names a provider. With an unknown key, earlier banners
	 * are hidden and adShown stays false.
	 */
	public final synchronized void showTopBanner(String key) {
		
		if (adShown) {
			hideAllBanners();
		}
		
		AdProvider provider = providers.get(key);
		if (provider != null) {
			provider.showTopBanner();
			adShown = true;
		}
	}
	
	/**
	 * Same rules as showTopBanner.
	 */
	public final synchronized void showBottomBanner(String key) {
		
		if (adShown) {
			hideAllBanners();
		}
		
		AdProvider provider = providers.get(key);
		if (provider != null) {
			provider.showBottomBanner();
			adShown = true;
		}
	}

	public final synchronized void hideAllBanners() {
		
		for (Map.Entry<String, AdProvider> entry : providers.entrySet()) {
			
			AdProvider provider = entry.getValue();
			if (provider != null) {
				provider.hideBanner();
			}
        }
		
		adShown = false;
	}

	/**
	 * Nothing happens for an unknown key. Readiness is left to the provider.
	 */
	public final synchronized void showInterstitial(String key) {
		
		AdProvider provider = providers.get(key);
		if (provider != null) {
			provider.showInterstitial2();
		}
	}
}

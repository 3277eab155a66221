/*
 * Routes ad requests to several vendor providers and runs coin purchases through the store's
 * billing service. initAdVender builds one provider per known vendor into a map sorted by vendor
 * key. The show methods pick the first provider in that order whose banner or interstitial reports
 * ready. adShown records whether a banner is on screen, so showing one first hides them all.
 * initService must run before onIAP, which buys a product, records the order and credits coins.
 * Every public method locks this object, guarding the map and adShown.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.android.vending.billing.BillingService;
import com.valberia.billing.Purchase;
import com.valberia.billing.PurchaseDatabase;
import com.valberia.helper.EzAppUtils;
import com.valberia.jewelsmaze2.GameApp;

import org.json.JSONException;

import java.util.Map;
import java.util.TreeMap;

public class AdManager {

	public static AdManager instance = null;

	private final Activity activity;
	/**
	 * TreeMap orders keys as strings, so with all three vendors registered the lookup order is
	 * admob, applovin, ironsource.
	 */
	private final Map<String, AdProvider> providers = new TreeMap<String, AdProvider>();
	private boolean adShown = false;
	private PurchaseDatabase purchaseDatabase = null;
	private BillingService billingService = null;

	public AdManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Both lists are comma-separated in the same order; each vendor id is the key of its provider.
	 * AdMob's key is "<banner unit>;<fullscreen unit>". Unknown vendors are skipped.
	 */
	public final synchronized void initAdVender(String adVendorIds, String prodKeys, String customerId) {

		// The -1 limit keeps trailing empty entries, so "admob,applovin" with "b;f," gives keys
		// ["b;f", ""]. keys needs one entry per vendor, and an AdMob entry must contain a ';', or
		// the indexing below throws.
		String[] vendors = adVendorIds.split(",", -1);
		String[] keys = prodKeys.split(",", -1);
		for (int i = 0; i < vendors.length; i++) {

			String vendor = vendors[i];
			// Matching is exact and case-sensitive. The applovin key entry is never read. A
			// repeated vendor replaces the earlier provider through register.
			if (vendor.equals("admob")) {
				String[] units = keys[i].split(";", -1);
				register(vendor, new AdmobProvider(activity, vendor, units[0], units[1]));
			} else if (vendor.equals("applovin")) {
				register(vendor, new AppLovinProvider(activity, vendor));
			} else if (vendor.equals("ironsource")) {
				register(vendor, new IronSourceProvider(activity, vendor, keys[i], customerId));
			}
		}
	}

	/**
	 * Shows the banner of the first provider, in key order, whose banner is ready.
	 */
	public final synchronized void showAdTop() {

		// Among the providers shown, AppLovinProvider and IronSourceProvider always report no
		// banner, so only an AdmobProvider can qualify.
		String key = firstReady(false);
		if (key != null) {
			showTopBanner(key);
		}
	}

	public final synchronized void showAdBottom() {

		String key = firstReady(false);
		if (key != null) {
			showBottomBanner(key);
		}
	}

	/**
	 * The key of the first provider, in key order, whose banner or interstitial is ready.
	 */
	private String firstReady(boolean interstitial) {

		for (Map.Entry<String, AdProvider> entry : providers.entrySet()) {
			AdProvider provider = entry.getValue();
			if (interstitial ? provider.isInterstitialReady() : provider.isBannerReady()) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * The first provider with an interstitial ready shows it. Returns true when one was shown.
	 */
	public final synchronized boolean showFullAd() {

		String key = firstReady(true);
		if (key == null) {
			return false;
		}
		// A true result means a provider reported ready and was asked to show. AdmobProvider still
		// shows only if its SDK has the ad loaded.
		providers.get(key).showInterstitial();
		return true;
	}

	public final synchronized boolean isFullAdReady() {
		return firstReady(true) != null;
	}

	/**
	 * Opens the order record and connects to the store; without a connection the game says so.
	 */
	public final synchronized void initService(GameApp app) {

		// The database is created once and reused, while each call makes a new store connection. A
		// null connection leaves billingService null, so onIAP later shows the not-supported
		// dialog.
		if (purchaseDatabase == null) {
			purchaseDatabase = new PurchaseDatabase(app);
		}
		billingService = BillingService.connect(app);
		if (billingService == null) {
			app.showDialog(GameApp.DIALOG_CANNOT_CONNECT_ID);
		}
	}

	/**
	 * Buys the product named after the coins. Only a paid new order credits the coins.
	 */
	public final synchronized void onIAP(int cost, int coins) {

		// billingService is non-null only after initService, which also opened purchaseDatabase,
		// so the database use below never sees null.
		if (billingService == null) {
			activity.showDialog(GameApp.DIALOG_BILLING_NOT_SUPPORTED_ID);
			return;
		}

		// The product id comes from the coin count: coins 500 gives "coins_500". A null reply
		// records and credits nothing.
		String json = billingService.purchase("coins_" + coins);
		if (json == null) {
			return;
		}

		try {
			if (purchaseDatabase.recordPurchase(new Purchase(json))) {
				Log.d("gamelog", "onIAPSuccess:" + EzAppUtils.onIAPSuccess(cost, coins));
			}
		} catch (JSONException e) {
			Log.e("gamelog", "bad purchase: " + json);
		}
	}
	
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

	public final synchronized void showTopBanner(String key) {
		
		// Every provider's banner is hidden first, so at most one is on screen. With an unknown
		// key the banners stay hidden and adShown ends false.
		if (adShown) {
			hideAllBanners();
		}
		
		AdProvider provider = providers.get(key);
		if (provider != null) {
			provider.showTopBanner();
			adShown = true;
		}
	}
	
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

	public final synchronized void showInterstitial(String key) {
		
		AdProvider provider = providers.get(key);
		if (provider != null) {
			provider.showInterstitial();
		}
	}
}

/*
 * Robolectric tests that drive the ad helpers in EzAppUtils against the stubbed AdMob, AppLovin
 * and IronSource SDKs. Each test first builds a GameApp activity, whose layout supplies the top
 * and bottom banner containers. initAdVender takes comma-separated vendors and keys that pair by
 * position, plus a user id. The assertions check which vendor offers banners or interstitials, and
 * which container holds the banner view.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.valberia.helper.EzAppUtils;
import com.valberia.jewelsmaze2.GameApp;
import com.valberia.jewelsmaze2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads as the engine reaches them through EzAppUtils. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private GameApp app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(GameApp.class).setup().get();
    }

    @Test
    public void initAdVenderRegistersOneProviderPerVendor() {
        // Pairs by position: admob gets "banner;full", applovin an empty key, unknown "x" and
        // ironsource "appkey". The test expects an unrecognised vendor to register nothing, and
        // only admob to offer a banner.
        EzAppUtils.initAdVender("admob,applovin,unknown,ironsource", "banner;full,,x,appkey", "user");
        assertTrue(EzAppUtils.hasBannerAvailable("admob"));
        assertFalse(EzAppUtils.hasBannerAvailable("applovin"));
        assertTrue(EzAppUtils.hasInterstitialAvailable("admob"));
        assertTrue(EzAppUtils.hasInterstitialAvailable("applovin"));
        assertTrue(EzAppUtils.hasInterstitialAvailable("ironsource"));
        assertFalse(EzAppUtils.hasInterstitialAvailable("unknown"));
    }

    @Test
    public void admobBannerMovesBetweenContainers() {
        // Both containers come from the activity's layout, so the assertions can count their
        // children directly.
        ViewGroup top = (ViewGroup) app.findViewById(R.id.ad_layout_top);
        ViewGroup bottom = (ViewGroup) app.findViewById(R.id.ad_layout_bottom);
        EzAppUtils.initAdVender("admob", "banner;full", "");

        EzAppUtils.showAdTop();
        // The stub AdView is a plain View, so an instanceof check is how the test finds the
        // banner.
        assertTrue(top.getChildAt(0) instanceof AdView);
        assertEquals(0, bottom.getChildCount());
        assertTrue(EzAppUtils.isAdShown());

        // Asking for the other edge is expected to move the one banner view, leaving the top
        // container empty rather than adding a second banner.
        EzAppUtils.showBannerAtBottom("admob");
        assertEquals(0, top.getChildCount());
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        assertTrue(EzAppUtils.hasBannerShown());

        EzAppUtils.hideAd();
        assertEquals(0, top.getChildCount() + bottom.getChildCount());
        assertFalse(EzAppUtils.isAdShown());

        // After hideAd, showAdBottom followed by a top request for an unregistered vendor is
        // expected to leave no banner anywhere and isAdShown false.
        EzAppUtils.showAdBottom();
        EzAppUtils.showBannerAtTop("unknown");
        assertEquals(0, top.getChildCount() + bottom.getChildCount());
        assertFalse(EzAppUtils.isAdShown());

        EzAppUtils.showBannerAtTop("admob");
        // hideAllBanners must empty the top container that showBannerAtTop has just filled.
        EzAppUtils.hideAllBanners();
        assertEquals(0, top.getChildCount());
    }

    @Test
    public void interstitials() {
        // No vendor has been registered yet in this test, so both calls are expected to report
        // false.
        assertFalse(EzAppUtils.isFullAdReady());
        assertFalse(EzAppUtils.showFullAd());

        // AdMob asks for a new interstitial as soon as one is closed.
        EzAppUtils.initAdVender("admob", "banner;full", "");
        // These passes rely on the stub InterstitialAd loading at once and closing right after
        // show, so admob is ready again straight away.
        assertTrue(EzAppUtils.showFullAd());
        assertTrue(EzAppUtils.isFullAdReady());

        for (String vendor : new String[] {"applovin", "ironsource"}) {
            // Each vendor gets a freshly built activity before its init.
            start();
            EzAppUtils.initAdVender(vendor, "key", "user");
            assertTrue(EzAppUtils.isFullAdReady());
            // Unlike admob, these vendors are expected not to reload after a show, so the
            // availability check and showFullAd both give false.
            EzAppUtils.showInterstitial(vendor);
            assertFalse(EzAppUtils.hasInterstitialAvailable(vendor));
            assertFalse(EzAppUtils.showFullAd());
        }
    }
}

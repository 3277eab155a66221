/*
 * Robolectric tests for the EzAppUtils helpers that reach outside the game: store and web links,
 * package queries, sharing, the update dialog, analytics events and the device id. Each test first
 * builds a fresh GameApp. started() runs pending main-looper work and then takes the next activity
 * the app started. logged() searches the "analytics" log tag that the MobclickAgent stub writes
 * to.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valberia.jewelsmaze2.GameApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class EzAppUtilsTest {

    /**
     * The store link for this game's own package. installHandler registers its resolvers for a
     * view intent on exactly this link.
     */
    private static final String MARKET_URL = "market://details?id=com.valberia.jewelsmaze2";

    private GameApp app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(GameApp.class).setup().get();
    }

    /**
     * Idles the main looper first, so a start that was posted to it is counted. Returns null when
     * nothing was started.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("analytics").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * Registers an activity named packageName + ".Store" as a resolver for ACTION_VIEW on
     * MARKET_URL. The tests then read that class name to see which handler was chosen.
     */
    private void installHandler(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Store";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL)), info);
    }

    @Test
    public void marketPrefersGooglePlay() {
        // With no handler for the market link, the test expects nothing to be started.
        EzAppUtils.invokeURLOnMarket(MARKET_URL);
        assertNull(started());

        // With only a non-Play handler, the intent is expected to go out with no component, which
        // leaves the choice to the system.
        installHandler("other.store");
        EzAppUtils.invokeURLOnMarket(MARKET_URL);
        Intent intent = started();
        assertNull(intent.getComponent());
        assertEquals(MARKET_URL, intent.getDataString());

        // Once com.android.vending also resolves the link, the intent is expected to name that
        // store's activity explicitly. rate() follows the same path and also logs app_rate.
        installHandler("com.android.vending");
        EzAppUtils.rate(MARKET_URL);
        intent = started();
        assertEquals("com.android.vending.Store", intent.getComponent().getClassName());
        assertEquals(MARKET_URL, intent.getDataString());
        assertTrue(logged("app_rate"));
    }

    @Test
    public void webPage() {
        EzAppUtils.invokeURLOnWeb("https://example.com/");
        assertEquals("https://example.com/", started().getDataString());
    }

    @Test
    public void packages() {
        // The test expects version code 1 and version name "1.0". Neither the Play Store nor
        // com.example.other is installed at this point.
        assertEquals(1, EzAppUtils.getGameVersion());
        assertEquals("1.0", EzAppUtils.getGameVersionName());
        assertFalse(EzAppUtils.isGoogleMarketExisted());
        assertFalse(EzAppUtils.isGameInstalled("com.example.other"));
        // A package that is not installed gives the PACKAGE_NOT_EXISTED constant instead of a
        // version code.
        assertEquals(EzAppUtils.PACKAGE_NOT_EXISTED, EzAppUtils.getLocalPackageVerCode("com.example.other"));

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.versionCode = 7;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // After the package is installed through ShadowPackageManager, both lookups are expected
        // to find it and its versionCode of 7.
        pm.installPackage(other);
        assertTrue(EzAppUtils.isGameInstalled("com.example.other"));
        assertEquals(7, EzAppUtils.getLocalPackageVerCode("com.example.other"));
    }

    @Test
    public void channelAndCachePath() {
        // The cache path is expected to be the cache directory plus a trailing slash, so a caller
        // can append a file name to it directly.
        assertEquals("GooglePlay", EzAppUtils.getGameChannel());
        assertEquals(app.getCacheDir().getAbsolutePath() + "/", EzAppUtils.getCachePath());
    }

    @Test
    public void share() {
        EzAppUtils.share("Jewels", "Try it");
        // share is expected to wrap its send intent in a chooser. The subject gets the "I Love
        // This Game: " prefix, and the text passes through unchanged.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I Love This Game: Jewels", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Try it", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(logged("app_share"));
    }

    @Test
    public void updateDialog() {
        // Installing the Play handler makes the positive button's market link resolve to
        // com.android.vending.Store.
        installHandler("com.android.vending");
        EzAppUtils.showUpdateDialog(MARKET_URL, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("com.android.vending.Store", started().getComponent().getClassName());
        assertTrue(logged("app_update"));

        // With false and a web address, the positive button is expected to open a plain web view
        // intent that has no component.
        EzAppUtils.showUpdateDialog("https://example.com/", false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = started();
        assertNull(web.getComponent());
        assertEquals("https://example.com/", web.getDataString());

        EzAppUtils.showUpdateDialog(MARKET_URL, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses: nothing is started and the dialog closes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(started());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void analytics() {
        // With one argument only the event name is logged. With two, the log line is "event:
        // label", which the "level: 3" check relies on.
        EzAppUtils.umengMsg("level_done");
        EzAppUtils.umengMsg("level", "3");
        assertTrue(logged("level_done"));
        assertTrue(logged("level: 3"));
    }

    @Test
    public void deviceId() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The id is set on the shadow TelephonyManager, and getIMEI is expected to return it
        // unchanged.
        shadowOf(tm).setDeviceId("356938035643809");
        assertEquals("356938035643809", EzAppUtils.getIMEI());
    }
}

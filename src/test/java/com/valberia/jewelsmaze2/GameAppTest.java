/*
 * Robolectric tests for GameApp itself. After setup, the layout holds the game view, the text
 * field and both ad containers. The activity is also published through GameActivity.instance and
 * GameApp.app, and AdManager.instance exists. Lifecycle events are then expected to reach every
 * registered AdProvider. Dialog ids 1 and 2 build the two billing dialogs, whose Learn more button
 * opens a help page in the default locale's language.
 */
package com.valberia.jewelsmaze2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.valberia.render.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import ads.AdManager;
import ads.AdProvider;

/** The start (the README's start command runs this class) and the billing dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    @Test
    public void startsAndPassesLifecycleToAds() {
        // setup() runs create, start and resume, so the layout is already inflated when the
        // lookups below run.
        ActivityController<GameApp> controller = Robolectric.buildActivity(GameApp.class).setup();
        GameApp app = controller.get();
        assertNotNull(app.findViewById(R.id.game_view));
        assertNotNull(app.findViewById(R.id.textField));
        assertNotNull(app.findViewById(R.id.ad_layout_top));
        assertNotNull(app.findViewById(R.id.ad_layout_bottom));
        assertSame(app, GameActivity.instance);
        assertSame(app, GameApp.app);
        assertNotNull(AdManager.instance);
        // Goes to stderr, so a run from the command line shows that the activity came up, along
        // with its title.
        System.err.println("GameApp is up: " + app.getTitle());

        final StringBuilder calls = new StringBuilder();
        // Registered after setup, this provider only records which lifecycle calls reach it; every
        // ad method does nothing.
        AdManager.instance.register("test", new AdProvider(app, "test") {
            public boolean isBannerReady() { return false; }
            public boolean isInterstitialReady() { return false; }
            public void onPause() { calls.append("pause "); }
            public void onResume() { calls.append("resume "); }
            public void onDestroy() { calls.append("destroy"); }
            public void showTopBanner() {}
            public void showBottomBanner() {}
            public void hideBanner() {}
            public void showInterstitial() {}
        });
        // The expected string shows that each pause, the resume and the destroy are forwarded. The
        // stop adds no entry.
        controller.pause().resume().pause().stop().destroy();
        assertEquals("pause resume pause destroy", calls.toString());
    }

    @Test
    public void billingDialogs() {
        // Set before the activity is built. The French default is expected to show up as hl=fr-fr
        // in the help link, while titles and buttons stay in English.
        Locale.setDefault(Locale.FRANCE);
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        String[][] expected = {
            {"Cannot connect", app.getString(R.string.cannot_connect_message)},
            {"Purchases not supported", app.getString(R.string.billing_not_supported_message)}};
        // Ids 1 and 2 read rows 0 and 1 of expected: the cannot-connect dialog, then the
        // not-supported dialog.
        for (int id = 1; id <= 2; id++) {
            app.showDialog(id);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(expected[id - 1][0], shadowOf(dialog).getTitle().toString());
            assertEquals(expected[id - 1][1], shadowOf(dialog).getMessage().toString());
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("Learn more", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // Learn more is expected to start an ACTION_VIEW of the help page. The looper is idled
            // first so that the start is recorded.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://support.google.com/googleplay/?hl=fr-fr", intent.getDataString());
        }
        // An id other than 1 or 2 is expected to build no dialog.
        assertNull(app.onCreateDialog(3));
    }
}

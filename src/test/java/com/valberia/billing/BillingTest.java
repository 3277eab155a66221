/*
 * Robolectric tests for in-app purchases. They follow the path from EzAppUtils.initService and
 * onIAP through the billing service stub into purchase.db, check the rules of
 * PurchaseDatabase.recordPurchase, and check SkuDetails parsing. Stored purchases are read
 * straight from the record table through SQLite, and dialogs are read from the latest AlertDialog
 * that Robolectric captured.
 */
package com.valberia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.vending.billing.BillingService;
import com.valberia.helper.EzAppUtils;
import com.valberia.jewelsmaze2.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Gives the title of the newest captured AlertDialog. It fails if no dialog has been shown
     * since the last reset.
     */
    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Lists every row as productId:state, separated by spaces: one row in state 1 gives
     * "coins_500:1", and an empty table gives "". Flags 0 open the database read-write without
     * creating it, so purchase.db must already exist.
     */
    private static String records(GameApp app) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("purchase.db").getPath(), null, 0);
        Cursor c = db.rawQuery("SELECT productId, state FROM record", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getString(0)).append(':').append(c.getInt(1)).append(' ');
        }
        c.close();
        db.close();
        return rows.toString().trim();
    }

    @Test
    public void purchaseNeedsTheStoreAndPayment() {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        // The Play Store package is not installed yet, so connecting fails and the cannot-connect
        // dialog appears. A purchase after that brings the not-supported dialog.
        EzAppUtils.initService();
        assertEquals("Cannot connect", dialogTitle());
        EzAppUtils.onIAP(99, 500);
        assertEquals("Purchases not supported", dialogTitle());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Clearing the captured dialogs lets the null check below prove that the connected attempt
        // showed no dialog.
        ShadowAlertDialog.reset();
        EzAppUtils.initService();
        EzAppUtils.onIAP(99, 500);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // The stub answers unpaid by default, so a connected but unpaid purchase records nothing.
        assertEquals("", records(app));

        // The paid flag is static, so the finally block restores it even if onIAP throws.
        BillingService.setPaid(true);
        try {
            EzAppUtils.onIAP(99, 500);
        } finally {
            BillingService.setPaid(false);
        }
        // State 0 is the purchaseState the stub writes. The gamelog line is what the test expects
        // the success path to log.
        assertEquals("coins_500:0", records(app));
        assertTrue(ShadowLog.getLogsForTag("gamelog").stream().anyMatch(l -> l.msg.equals("onIAPSuccess:true")));
    }

    @Test
    public void recordPurchaseTellsNewOrdersFromRepeats() throws Exception {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        PurchaseDatabase db = new PurchaseDatabase(app);
        // %d receives the purchaseState: the same order o1 is recorded first with state 0, then
        // with state 1.
        String json = "{\"orderId\":\"o1\",\"productId\":\"coins_500\",\"purchaseState\":%d,\"purchaseTime\":7}";
        assertTrue(db.recordPurchase(new Purchase(String.format(json, 0))));
        // The repeat order returns false but is still expected to update the row: the table ends
        // with one row, in state 1.
        assertFalse(db.recordPurchase(new Purchase(String.format(json, 1))));
        db.close();
        assertEquals("coins_500:1", records(app));
    }

    @Test
    public void skuDetailsFromJson() throws Exception {
        String json = "{\"productId\":\"coins_500\",\"price\":\"$0.99\"}";
        SkuDetails details = new SkuDetails("inapp", json);
        assertEquals("coins_500", details.getProductId());
        // toString is expected to be "SkuDetails:" followed by the JSON exactly as it was given.
        assertEquals("SkuDetails:" + json, details.toString());
    }
}

// Stand-in for Google Play's billing service. It connects only where the Play Store app is
// installed, and every purchase answers unpaid unless a test's own call has set it paid.
package com.android.vending.billing;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class BillingService {

    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Null where the Play Store app is not installed. */
    public static BillingService connect(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return new BillingService();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The purchase JSON of a new order, or null when unpaid. */
    public String purchase(String productId) {
        if (!paid) {
            return null;
        }
        try {
            return new JSONObject().put("orderId", UUID.randomUUID().toString()).put("productId", productId)
                    .put("purchaseState", 0).put("purchaseTime", System.currentTimeMillis()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

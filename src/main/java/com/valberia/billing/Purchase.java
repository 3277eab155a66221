/*
 * Parses one purchase's JSON into four fields that plain getters return. org.json's opt readers
 * fill in defaults for missing keys: an empty string for orderId and productId, and 0 for the two
 * numbers.
 */
package com.valberia.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    String orderId;
    String productId;
    int purchaseState;
    long purchaseTime;

    /**
     * Only malformed JSON throws. A document missing some keys still builds a Purchase.
     */
    public Purchase(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        orderId = jo.optString("orderId");
        productId = jo.optString("productId");
        purchaseState = jo.optInt("purchaseState");
        purchaseTime = jo.optLong("purchaseTime");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}

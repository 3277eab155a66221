/*
 * Holds one product listing parsed from a JSON string, keeping the raw text and the caller's sku
 * next to the extracted fields.
 */
package com.valberia.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    String productId;
    String type;
    String price;
    String title;
    String description;

    String sku;
    String json;

    public SkuDetails(String sku, String json) throws JSONException {
        this.sku = sku;
        this.json = json;
        // Malformed JSON throws JSONException out of the constructor, while a missing key only
        // yields an empty string through optString.
        JSONObject jo = new JSONObject(json);
        productId = jo.optString("productId");
        type = jo.optString("type");
        price = jo.optString("price");
        title = jo.optString("title");
        description = jo.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}

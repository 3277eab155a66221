// Stand-in for the analytics service: events are written to the log, nothing is sent anywhere.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String event) {
        Log.i("analytics", event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i("analytics", event + ": " + label);
    }
}

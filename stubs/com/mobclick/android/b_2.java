// Stand-in for the analytics service: events are written to the log, nothing is sent anywhere.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class b_2 {

    public static void a(Context context, String event) {
        Log.i("analytics", event);
    }

    public static void b(Context context, String event, String label) {
        Log.i("analytics", event + ": " + label);
    }
}

// Stand-in for an outside SDK that the game registers with at start: it does nothing.
package com.unity.mo;

import android.app.Activity;

public class MoSdk {

    public static void register(Activity activity) {
    }
}

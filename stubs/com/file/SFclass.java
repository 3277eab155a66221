// Stand-in for the game's data-package loader: it does nothing.
package com.file;

import android.content.Context;

public class SFclass {

    public static void init(Context context, String name, int flags) {
    }
}

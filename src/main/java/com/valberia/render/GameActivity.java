/*
 * Publishes the most recently created activity through a static field, so code with no reference
 * to it can still reach it. It also holds a package name and a GL view that are passed in through
 * setters.
 */
package com.valberia.render;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game's activity; the native engine draws into the GL view it is given.
 */
public class GameActivity extends Activity {

    public static GameActivity instance = null;

    private String packageName;
    private GameGLSurfaceView glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, so a recreated activity replaces the one stored before it.
        instance = this;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setGLView(GameGLSurfaceView glView) {
        this.glView = glView;
    }
}

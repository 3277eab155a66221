/*
 * A GLSurfaceView inflated from layout XML through the two-argument constructor. It keeps a
 * reference to an EditText that is handed to it after creation.
 */
package com.valberia.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The game's surface; drawing is the native engine's, so no renderer is set here.
 */
public class GameGLSurfaceView extends GLSurfaceView {

    private EditText textField;

    public GameGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(EditText textField) {
        this.textField = textField;
    }
}

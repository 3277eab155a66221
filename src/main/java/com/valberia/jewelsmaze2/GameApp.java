/*
 * Main game activity that prepares SFclass and MoSdk, builds the GL view with its text field and
 * creates the AdManager singleton used by EzAppUtils. Its resume, pause and destroy callbacks
 * forward to AdManager, and it builds two warning dialogs on request by id. The static block loads
 * a native library when the class is first initialised, before any instance exists.
 */
package com.valberia.jewelsmaze2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.valberia.render.GameActivity;
import com.valberia.render.GameGLSurfaceView;
import com.file.SFclass;
import com.unity.mo.MoSdk;

import java.util.Locale;

import ads.AdManager;

/**
 * 游戏的入口
 */
public class GameApp extends GameActivity {

    public static final int DIALOG_CANNOT_CONNECT_ID = 1;

    public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

    /**
     * Set by the constructor, so it refers to the most recently constructed instance; EzAppUtils
     * starts activities through it.
     */
    public static GameApp app = null;

    public GameApp() {
        app = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SFclass and MoSdk are set up before super.onCreate, so they are ready before the base
        // activity's own setup runs.
        SFclass.init(this, "data.zip", 0);
        
        MoSdk.register(this);

        super.onCreate(savedInstanceState);
        super.setPackageName(getApplication().getPackageName());
        setContentView(R.layout.main);
        GameGLSurfaceView glView = (GameGLSurfaceView) findViewById(R.id.game_view);
        EditText textField = (EditText) findViewById(R.id.textField);
        glView.setTextField(textField);
        this.setGLView(glView);
        // Created last in onCreate; onResume, onPause and onDestroy all dereference
        // AdManager.instance, and the lifecycle calls them only after onCreate.
        AdManager.instance = new AdManager(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Any other id leaves dialog null.
        switch (id) {
            case DIALOG_CANNOT_CONNECT_ID:
                dialog = createDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
                break;

            case DIALOG_BILLING_NOT_SUPPORTED_ID:
                dialog = createDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
                break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads resume after the base activity and pause before it, so they run only while the
        // activity itself is active.
        AdManager.instance.resumeAll();
    }

    @Override
    protected void onPause() {
        AdManager.instance.pauseAll();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdManager.instance.destroyAll();
        super.onDestroy();
    }

    private Dialog createDialog(int titleId, int messageId) {

        String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
        final Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key cannot dismiss it; OK has no listener and just closes
        // the dialog, while Learn more opens the help page.
        builder.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning).setMessage(messageId)
        .setCancelable(false).setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                        startActivity(intent);
                    }
                });
        AlertDialog dialog = builder.create();
        return dialog;
    }

    private String replaceLanguageAndRegion(String str) {

        // Substitute language and or region if present in string
        if (str.contains("%lang%") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();
            str = str.replace("%lang%", locale.getLanguage().toLowerCase()).replace("%region%",
                    locale.getCountry().toLowerCase());
        }
        return str;
    }

    static {
        // Runs once, when the class is first initialised, so the library is loaded before any
        // GameApp code executes.
        System.loadLibrary("ezjoygame");
    }
}

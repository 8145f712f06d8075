/*
 * Builds a spinner-style ProgressDialog through create(). The dialog is indeterminate, shows a
 * fixed "Please Wait...!" message and cannot be cancelled by the user. The caller shows it and
 * must also dismiss it. The onCreate and show overrides only call the parent implementation.
 */
package com.belnodex.get_money.preferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
    }

    public static ProgressDialog create(Context context) {
        WaitDialog dialog = new WaitDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait...!");
        dialog.setProgressStyle(STYLE_SPINNER);
        // Because the dialog is not cancelable, the back key does not close it, so the caller has
        // to call dismiss() or it stays on screen.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }
}

/*
 * Base class for screens that show one lazily built Dialog, with shared helpers for error alerts
 * and a blocking progress dialog. Subclasses implement createDialog, which show calls the first
 * time; later calls re-show the stored dialog.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class REDialog {

    protected Context context;

    protected Dialog dialog;

    ProgressDialog progressDialog;

    public REDialog(Context context) {
        this.context = context;
    }

    protected abstract void createDialog();

    /**
     * The integer is unboxed, so a null resource ID throws. The empty ok handler relies on the
     * alert closing itself when its button is pressed.
     */
    void showErrorResId(Integer errorResId) {
        new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage(errorResId.intValue())
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    void showError(String error) {
        new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage(error)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public void dismiss() {
        if (dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * If createDialog leaves the dialog field null, every call invokes createDialog again.
     */
    public void show() {
        if (dialog == null) {
            createDialog();

        }
        else {
            dialog.show();
        }
    }

    /**
     * The progress dialog is created once and reused with a new message. The user cannot cancel
     * it, so dismissProgress must be called to close it.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }
}

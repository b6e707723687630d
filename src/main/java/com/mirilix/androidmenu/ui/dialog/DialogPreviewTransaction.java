/*
 * Shows a caller-supplied HTML string in a WebView inside a dialog that can be cancelled,
 * including by touching outside it.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import com.mirilix.androidmenu.R;

public class DialogPreviewTransaction extends REDialog {
    private WebView transaction_webview;
    /**
     * The constructor always replaces this default with the passed string.
     */
    private String HTMLstring="";

    public DialogPreviewTransaction(Context context, String HTMLString) {
        super(context);
        this.context = context;
        this.HTMLstring = HTMLString;
    }

    @Override
    protected void createDialog() {
        dialog = new Dialog(context);
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_transaction_preview);
        transaction_webview = (WebView) dialog.findViewById(R.id.transaction_webview);
        // With a null base URL, the string is rendered as UTF-8 text/html, and no page is fetched
        // for it.
        transaction_webview.loadDataWithBaseURL(null, HTMLstring, "text/html", "utf-8", null);
    }


}

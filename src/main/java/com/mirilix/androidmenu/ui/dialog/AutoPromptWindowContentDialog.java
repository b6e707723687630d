package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.GroupArticles;

/**
 * Shows HTML content in a WebView dialog. The content is the first group article, or a built-in
 * update notice when the group has no articles.
 */
public class AutoPromptWindowContentDialog extends REDialog {

    private WebView wv;

    public AutoPromptWindowContentDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void createDialog() {
        dialog = new Dialog(context);
        dialog.show();
        dialog.setCancelable(true);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_auto_prompt);

        wv = (WebView) dialog.findViewById(R.id.web_msg);
        WebSettings settings = wv.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Only the first article is shown. getGroupArticles() must not return null, since size()
        // is called on it directly.
        String cont = Global.getInstance().mobileGroup.getGroupArticles().size() > 0
                ? ((GroupArticles) Global.getInstance().mobileGroup.getGroupArticles().get(0)).getContent()
                : "<h2 style=\"text-align: center;\">Notification&nbsp;</h2>\n"
                + "<p style=\"text-align: center;\">Hey, there is an update.</p>\n"
                + "<p style=\"text-align: center;\">Click the link below to download the new Sample app.</p>\n"
                + "<p style=\"text-align: center;\"><img src=\"https://html-online.com/editor/tinymce/plugins/emoticons/img/smiley-laughing.gif\" alt=\"laughing\" /><img src=\"https://html-online.com/editor/tinymce/plugins/emoticons/img/smiley-laughing.gif\" alt=\"laughing\" /><img src=\"https://html-online.com/editor/tinymce/plugins/emoticons/img/smiley-laughing.gif\" alt=\"laughing\" /></p>\n"
                + "<p style=\"text-align: center;\"><a href=\"https://play.google.com/store/apps/details?id=com.example.menuapp\">Click Me</a></p>";

        // The fragment is wrapped in html and body tags before loading.
        String contentEncode = "<html><body>" + cont + "</body></html>";
        wv.setPadding(0, 0, 0, 0);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.loadDataWithBaseURL(null, contentEncode, "text/html", "UTF-8", null);
    }
}

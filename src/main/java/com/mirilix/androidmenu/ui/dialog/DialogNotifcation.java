/*
 * Shows one notification in a dialog: its title, its creation time and its HTML message. The
 * creation text is parsed as yyyy-MM-dd HH:mm:ss and shown as dd-MM-yyyy HH:mm:ss; if parsing
 * fails, the date line is left blank. The message is wrapped in a small HTML page whose style
 * stretches images to the view width. The page is loaded into a WebView with a transparent
 * background.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogNotifcation extends REDialog {
	private Notification notification;
	private TextView tv_title;
	private TextView notifcation_date;
	private WebView wv;

	public DialogNotifcation(Context context, Notification notification) {
		super(context);
		this.context = context;
		this.notification = notification;

	}

	@Override
	protected void createDialog() {
		dialog = new Dialog(context);
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_notifcation);

		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_title.setText(notification.getTitle());

		notifcation_date = (TextView) dialog.findViewById(R.id.notifcation_date);
		Date date = null;
		String formatedDate = "";

		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		try {
			// A creation string not in this exact pattern throws ParseException, leaving
			// formatedDate empty.
			date = sdf2.parse(notification.getCreated());
			formatedDate = sdf.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		notifcation_date.setText(formatedDate);
		
		wv = (WebView) dialog.findViewById(R.id.web_message);
		// SINGLE_COLUMN layout narrows content to the view width.
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.setScrollBarStyle(0x2000000);

		// The message is placed into the body unescaped, so any markup in it is rendered, and each
		// img is forced to full width.
		String html = "<html><head><style>\n" + "img { \n" + "    width:100%; \n" + "}\n"
				+ "</style></head><body>" + notification.getMessage() + "</body></html>";
		wv.setPadding(0, 0, 0, 0);
		// A transparent background lets the dialog's own background show through; the base URL
		// passed next is null, so relative links in the message have no base.
		wv.setBackgroundColor(0x00000000);
		// The data is passed as plain UTF-8 text, not base64.
		wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

	}

}

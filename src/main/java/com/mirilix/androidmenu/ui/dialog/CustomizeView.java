/*
 * Fragment that renders an HTML snippet, given at creation, in a WebView with a transparent
 * background, images stretched to full width and caching turned off.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;

public class CustomizeView extends Fragment {

	/**
	 * The text is stored under "msg", the key onCreateView reads, and the arguments bundle is kept
	 * by the framework when the fragment is recreated.
	 */
	public static CustomizeView newInstance(String title) {
		CustomizeView frag = new CustomizeView();
		Bundle args = new Bundle();

		args.putString("msg", title);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.listview_customize_view, container, false);

		TextView tv = (TextView) layout.findViewById(R.id.tvFragFirst);

		String summary = "";
		WebView webView = (WebView) layout.findViewById(R.id.wv_customize_view);
		// Clears any earlier page and cached content before the new markup is loaded.
		webView.loadUrl("about:blank");
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();

		webSettings.setAppCacheEnabled(false);

		webSettings.setDefaultTextEncodingName("utf-8");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Wraps the snippet in a page whose style sets every img to 100% width, so pictures fit
		// the single-column layout.
		summary = "<html><head><style>\nimg { \n    width:100%; \n}\n</style></head><body>";
		summary += getArguments().getString("msg");
		summary += "</body></html>";

		webView.setPadding(0, 0, 0, 0);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The markup is passed as-is, not base64 or URL-encoded.
		webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);

		return layout;
	}
}

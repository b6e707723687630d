package com.mirilix.androidmenu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirilix.androidmenu.entity.Articles;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Menus;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the articles of one menu as tabs, one web view per article, named after the article.
 * Extras: webViewMenuTitle (title), int_menu (index in Global.genericMenus or Global.menus) and
 * is_generic (which of the two lists).
 */
public class WebViewMenuTabActivity extends REActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_menu_tab);
		Bundle extras = getIntent().getExtras();
		Menus menu = (extras.getBoolean("is_generic") ? Global.getInstance().genericMenus
				: Global.getInstance().menus).get(extras.getInt("int_menu"));

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		String title = extras.getString("webViewMenuTitle");
		tv_title.setText(title != null ? title : menu.getName());
		try {
			findViewById(R.id.relativeLayout).setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
			tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
		} catch (Exception e) {
		}
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final List<Articles> articles = menu.getArticlesList() != null ? menu.getArticlesList() : new ArrayList<Articles>();
		TabHost tabHost = (TabHost) findViewById(R.id.th_articles);
		tabHost.setup();
		TabHost.TabContentFactory pages = new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				WebView webView = new WebView(WebViewMenuTabActivity.this);
				webView.getSettings().setJavaScriptEnabled(true);
				// Links open inside the tab.
				webView.setWebViewClient(new WebViewClient());
				// Images are fitted to the view's width, as in CustomizeView.
				String html = "<html><head><style>\nimg { \n    width:100%; \n}\n</style></head><body>"
						+ articles.get(Integer.parseInt(tag)).getContent() + "</body></html>";
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				return webView;
			}
		};
		for (int i = 0; i < articles.size(); i++) {
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(articles.get(i).getName()).setContent(pages));
		}
		// A single article needs no tab row.
		if (articles.size() < 2) {
			tabHost.getTabWidget().setVisibility(View.GONE);
		}
	}
}

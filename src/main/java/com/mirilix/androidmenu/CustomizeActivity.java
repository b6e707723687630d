/*
 * Shows one menu's articles as swipeable pages with a row of dot indicators. onCreate picks the
 * menu from Global's generic or regular list using the intent's index and flag, sets the pager
 * adapter when the menu has articles, then initView styles the title and builds one dot per
 * article when there are more than one. A page listener keeps the current dot disabled as pages
 * change. The WebView is hidden when articles exist and shown for a menu named Feedback, where
 * link navigation is limited to one thank-you path.
 */
package com.mirilix.androidmenu;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mirilix.androidmenu.entity.Articles;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.ui.dialog.CustomizeView;

import java.util.ArrayList;
import java.util.List;

public class CustomizeActivity extends FragmentActivity {

	private TableRow pointLLayout;
	/**
	 * Dot views indexed by page position; created only when there are two or more articles.
	 */
	private ImageView[] view;
	int currentPage;
	private List<Articles> articesList = new ArrayList<>();
	private ViewPager pager;

	private ImageView[] imgs;

	private ImageView iv_home;

	private LinearLayout pageControl;
	private TextView tv_title;
	private int maxValue;
	Global global=Global.getInstance();
	private RelativeLayout rl_title;

	
	public void initView(Menus menu){

		rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
		rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));

		tv_title.setText(menu.getName());

		iv_home = (ImageView) findViewById(R.id.iv_home);
		pointLLayout=(TableRow) findViewById(R.id.llayout);
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pageControl=(LinearLayout)findViewById(R.id.linearLayout_pageControl);

		WebView feedBackWebView=(WebView)findViewById(R.id.feedback_webview);
		feedBackWebView.getSettings().setJavaScriptEnabled(true);
		feedBackWebView.setWebViewClient(mClient);

		if(articesList!=null) {
			feedBackWebView.setVisibility(View.GONE);
			int size = articesList.size();
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			lp.gravity = Gravity.CENTER_VERTICAL;
			// The current page's dot is the disabled one; dots start with page 0 disabled.
			if (articesList.size() > 1) {


				view = new ImageView[size];
					pointLLayout.setVisibility(View.VISIBLE);

				for (int i = 0; i < size; i++) {
					//将小圆点作为ImageView添加到点列表中
					view[i]= new ImageView(this);
					view[i].setLayoutParams(lp);
					view[i].setPadding(5, 5, 5, 5);
					view[i].setImageResource(R.drawable.page_indicator_bg);
					view[i].setVisibility(View.VISIBLE);
					view[i].setClickable(true);
					view[i].setTag(i);
					//将小圆点图片添加到布局中
					pointLLayout.addView(view[i],i);
				}
				currentPage = 0;
				// 将第一个小圆点设置为选中状态
				view[currentPage].setEnabled(false);
			}
		}
		else if(menu.getName().contentEquals("Feedback")){
			feedBackWebView.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			pageControl.setVisibility(View.GONE);
			feedBackWebView.loadUrl("http://cms.example/feedback/form/YOUR_FEEDBACK_FORM_ID");
		}
		else
			feedBackWebView.setVisibility(View.GONE);


		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 将上一个点背景取消
				view[currentPage].setEnabled(true);
				// 当前的position的点的背景设置
				view[arg0].setEnabled(false);
				// Remembers the selected page so the next change can re-enable its dot.
				currentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private WebViewClient mClient = new WebViewClient() {

		// Returns false, letting the WebView load, only for the feedback host with the thank-you
		// path; any other navigation is cancelled.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if ("cms.example".equals(host) && "/feedback/thankyou".equals(uri.getPath())){
				return false;
			}else
				return true;

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customize_view); 
		Bundle extras = getIntent().getExtras();
		// int_menu is the menu's index and is_generic selects Global's generic list instead of the
		// regular one.
		int intextra = extras.getInt("int_menu");
		boolean isGeneric = Boolean.valueOf(extras.getBoolean("is_generic"));
		Menus menu = (isGeneric ? Global.getInstance().genericMenus
				: Global.getInstance().menus).get(intextra);
		articesList=menu.getArticlesList();
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setBackground(new BitmapDrawable());
		// The adapter is attached only with a non-null articles list, since getCount reads its
		// size.
		if(articesList!=null)
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		
		initView(menu);

	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "Page "+position;
		}

		/**
		 * POSITION_NONE makes the pager rebuild every page when the adapter reports a data change.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return articesList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a CustomizeView fragment built from its article's content.
			return CustomizeView.newInstance(articesList.get(position).getContent());
		}

	}
}

/*
 * Shows one web page in a WebView, chosen from the "id" and "type" extras, with a loading
 * indicator while each page loads. Both the left button and the back key step back through the
 * page history first. They finish the activity only when no history is left.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.utils.Constants;

public class WebViewActivity extends BaseActivity{
	private WebView web;
	private ImageButton title_left_ib;
	private TextView title_tv;

	private Intent fromIntent;

	private String id;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		fromIntent=getIntent();
		if (fromIntent != null) {
			id=fromIntent.getStringExtra("id");
			type=fromIntent.getStringExtra("type");
		}
		initTitle();
		initView();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		String url;
		// "project" builds the detail URL with the id and the stored token, and "investor" builds
		// the profile URL. "web" takes the whole "url" extra as it is, and any other type builds
		// the group URL with the id.
		if(type.equals("project")){
			center_tv.setText("项目详情");
			 url = "http://203.0.113.10/raise-api/" + Constants.projectDetailUrl + "?id=" + id
					+ "&token=" + Configs.getToken(this);
		}else if(type.equals("investor")){
			center_tv.setText("个人资料");
			 url = "http://203.0.113.10/raise-api/" + Constants.invertor + "?id=" + id;
		}else if(type.equals("web")){
			 // No title text is set for this type.
			 url = fromIntent.getStringExtra("url");
		}else{
			url = "http://203.0.113.10/raise-api/" + Constants.group + "?id=" + id;
		}
		
		web=(WebView) findViewById(R.id.web);
		web.setInitialScale(1);
		web.loadUrl(url);
		WebSettings settings = web.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); 
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE fetches every page from the network instead of from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This fires for every page the view loads, including followed links, and
				// onPageFinished hides the indicator again.
				showLoading("Loading...", true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Returning the super result lets the WebView load links itself instead of handing
				// them to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoading();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			if (web.canGoBack()) {
				web.goBack();
			}else{
				goback();
			}
			break;
		}

	}
	
	private void goback() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (web.canGoBack()) {
				web.goBack();
			}else{
				goback();
			}
			return true;
		}
		return false;
	}

}

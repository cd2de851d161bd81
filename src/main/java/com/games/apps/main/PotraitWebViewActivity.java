/*
 * Shows a full-screen, portrait HTML page passed in the intent extra "data", with the "url" extra
 * as its click target. A touch-down anywhere on the web view opens that URL, or
 * defaultAd_ClickUrl, in a viewer and finishes the activity. On newer releases a link followed
 * inside the page is handled the same way, and the close button finishes on touch. The static
 * activity and ctx fields point to the latest instance, for DismissListener and getInstance, until
 * onDestroy clears them.
 */
package com.games.apps.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class PotraitWebViewActivity extends Activity {
	
	private String url = null, data = null;
	public static Context ctx;
	public String defaultAd_ClickUrl = "http://www.studio.example";
	/**
	 * Static reference to the latest instance, so DismissListener can finish it from elsewhere. It
	 * is overwritten on each onCreate and cleared when that instance is destroyed.
	 */
	public static Activity activity;
	
	

	/**
	 * Finishes the latest instance from outside the activity; does nothing once that instance has
	 * been destroyed, since onDestroy clears the reference.
	 */
	public static void DismissListener() {
		try {
			if (activity!=null) {		
				activity.finish();
			}
		} catch (Exception e) {}
		
	}
	
	
	@SuppressWarnings("deprecation")
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void configureInterstitialWebView(WebView webview) {
		WebSettings webViewSettings = webview.getSettings();
		webViewSettings.setSupportZoom(false);
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Link loads inside the page are intercepted only above API 19.
		if (Build.VERSION.SDK_INT > 19) {
			webview.setWebViewClient(new webViewClient());
		}
		webview.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= 11)
			webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	}
	 
	private class webViewClient extends WebViewClient {

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
				startActivity(intent);
				finish();
			} catch (Exception e) {

			}
			// Returning true keeps the WebView from loading the link itself, even when launching
			// the viewer failed.
			return true;
		}
	}
	
	
	public static PotraitWebViewActivity getInstance(){
		return (PotraitWebViewActivity)ctx;
	}
	
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Returning true consumes every touch, so the page never receives touches itself; only
	 * ACTION_DOWN acts, opening url or, when url is null, defaultAd_ClickUrl, and closing the
	 * activity.
	 */
	public OnTouchListener touch_Listener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try {
					String url = PotraitWebViewActivity.this.url;
					if (url == null) {
						url = defaultAd_ClickUrl;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	};
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		activity  = this;
		// The title and fullscreen flags are set before setContentView, which window features
		// require.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		int resid = AppStatic.getIdentifier(PotraitWebViewActivity.this, "vertical_layout", "layout");
		setContentView(resid);
		ctx = this;
		try {
			Bundle params = this.getIntent().getExtras();
			// Without extras the layout is shown but the web view is not set up and the close
			// button gets no listener; any failure during setup finishes the activity.
			if (params != null) {
				url = params.getString("url");
				data = params.getString("data");
				int id = AppStatic.getIdentifier(PotraitWebViewActivity.this,"webView_intertital", "id");
				WebView webView = findViewById(id);
				webView.setVisibility(View.VISIBLE);	
				configureInterstitialWebView(webView);				
				webView.setOnTouchListener(touch_Listener);
				// The HTML from the data extra is loaded with no base URL, so url serves only as
				// the click target.
				webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
				id = AppStatic.getIdentifier(PotraitWebViewActivity.this,"closebutton", "id");
				Button b = findViewById(id);
				b.setOnTouchListener(closeListener);
			}
		} catch (Exception e) {
			finish();
		}
	}
	
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Statics are cleared only if they still point to this instance, so a newer instance
		// created before this one is destroyed keeps its reference.
		if (activity == this) activity = null;
		if (ctx == this) ctx = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	
	
	public OnTouchListener closeListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Finishes on the first touch event of any kind, then lets the button process the
			// event as usual.
			finish();
			return view.onTouchEvent(event);
		}
	};

}

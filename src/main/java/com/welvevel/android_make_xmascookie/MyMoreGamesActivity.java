package com.welvevel.android_make_xmascookie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.widget.MyProgressDialog;

public class MyMoreGamesActivity extends Activity {

    private static final String TAG="MoreGamesActivity";
	
	private final static int PROGRESS_ID=1;
	/**
	 * Static and shared by all instances; moreGames() clears and rebuilds it for each URL.
	 */
	protected static StringBuilder Cache_StringBuilder=new StringBuilder();
	private WebView mWebView;
	private ImageView titleIamge,titlebg;
	private Dialog mProgressDialog;
	private ProgressBar title_progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_more_game);
		
        mWebView=(WebView)findViewById(R.id.more_game_view);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		title_progress=(ProgressBar) findViewById(R.id.title_progress);
        
		titleIamge=(ImageView) findViewById(R.id.MoreGame_imageView_logo);
		titlebg=(ImageView) findViewById(R.id.MoreGame_imageView_top_bg);
		this.setTitleImage();

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Build.VERSION.SDK is the API level as a string; plugins are turned on only from API 8.
		if(Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.FROYO) {
			settings.setPluginState(WebSettings.PluginState.ON);
		}
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); // WebView zoom size
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);  
        settings.setUseWideViewPort(true);
        // If moreGames() returns null because package info was not found, loadUrl receives null.
        mWebView.loadUrl(moreGames());
		mWebView.setWebViewClient(new VedioWebViewClient());
	} 
	
	protected static void cleanStringCache(){
		Cache_StringBuilder.delete(0, Cache_StringBuilder.length());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed here so the dialog is not left open while the activity is paused.
		if (null!=mProgressDialog && mProgressDialog.isShowing()) {
			dismissDialog(PROGRESS_ID);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the page history first and closes the activity only at its start; the key
			// is consumed either way.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_ID:
			// Built by the first showDialog(PROGRESS_ID); the activity keeps it and reuses it for
			// later showDialog calls with the same id.
			mProgressDialog=MyProgressDialog.showProgressDialog(this,getString(R.string.progress_dialog_waiting));
			return mProgressDialog;
		}
		return super.onCreateDialog(id);
	}

	
	private void setTitleImage(){
		titleIamge.setImageResource(R.drawable.logo_welvevel);
		titlebg.setImageResource(R.drawable.top_bg_welvevel); 
	}
	
	private class VedioWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (BaseApplication.DEBUG_INFO){
				Log.i(TAG, "url: "+url);
			}
            if (url != null) {
                // Store links open in whatever app handles the market scheme, and everything else
                // loads in this WebView; returning true tells the WebView the load was handled
                // here.
                if (url.startsWith("market://")) {
                    view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                	view.loadUrl(url);
                }
                return true;
            }
            return false;
		}
		
		@Override
	    public void onPageFinished(WebView view, String url) {
			if (null!=mProgressDialog && mProgressDialog.isShowing()) {
				dismissDialog(PROGRESS_ID);
			}
			title_progress.setVisibility(View.GONE);
		}
		
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A page that starts while the activity is finishing shows no dialog or spinner.
			if (!MyMoreGamesActivity.this.isFinishing()) {
				showDialog(PROGRESS_ID);
				title_progress.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private String moreGames(){
		PackageInfo packageInfo=null;
		PackageManager pm=getApplicationContext().getPackageManager();
		try {
			packageInfo=pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (null==packageInfo) {
			return null; 
		}
		
		cleanStringCache();
		Cache_StringBuilder.append(packageInfo.packageName);
		
		// get company name
		int first=Cache_StringBuilder.indexOf(".");
		int last=Cache_StringBuilder.lastIndexOf(".");
		String companyString=Cache_StringBuilder.substring(first+1, last);
		String bundleIDString=Cache_StringBuilder.substring(last+1);
		// Spaces in the model name are turned into underscores so it fits in the query string.
		String model=android.os.Build.MODEL.replace(" ", "_");
		
		cleanStringCache();
		Cache_StringBuilder.append("http://services.");
		// The path adds the locale language and the Android ID; the query adds model, OS release,
		// version name, package and platform code, none of them URL-encoded.
		Cache_StringBuilder.append(companyString).append(".com/more/")
									.append(bundleIDString).append("/")
									.append(this.getResources().getConfiguration().locale.getLanguage()).append("/")
                                    .append(Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID)).append("/")        
                                    .append("?model=").append(model)
									.append("&sysVer=").append(android.os.Build.VERSION.RELEASE)
						            .append("&bundleVer=").append(packageInfo.versionName)
						            .append("&bundleID=").append(packageInfo.packageName)
						            .append("&platform=").append(BaseApplication.PLATFORM);
		
		if (BaseApplication.DEBUG_INFO) {
			Log.i(TAG, "index url: "+Cache_StringBuilder.toString());
		}
		return Cache_StringBuilder.toString();
	}
}

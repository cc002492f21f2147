/*
 * A full-screen page that shows a URL in a WebView with a titled header. The static start()
 * launches it with "key_url" and "key_title" extras, and does nothing for a null or empty URL.
 * onCreate lets the window appear over the lock screen and turn the screen on. initData configures
 * the WebView, exposes this activity to page JavaScript as "javatojs" and loads the stored URL.
 * UrlWebClient keeps link navigation inside the WebView.
 */
package com.box.wifihomelib.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import core.log.Logger;
import app.lib.main.util.StatusBarUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class WebViewActivity extends BaseActivity {

  @BindView(R.id.tool_bar)
  public CommonHeaderView mHeaderView;
  @BindView(R.id.web_view)
  public WebView mWebView;


  /**
   * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context. The stored URL is the given
   * url followed by System.currentTimeMillis() as text, and initData loads exactly that string.
   */
  public static void start(Context context, String url, String title) {
    if (!TextUtils.isEmpty(url)) {
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("key_url", url + System.currentTimeMillis());
      intent.putExtra("key_title", title);
      context.startActivity(intent);
      Logger.log("DEV", new Object[]{"key_url:" + url});
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_web_view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // From API 27 the activity methods replace the window flags used on older releases. Both paths
    // run before super.onCreate, so the window is set up before the content is created.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setShowWhenLocked(true);
      setTurnScreenOn(true);
    } else {
      // show when locked, turn screen on, dismiss keyguard
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  @SuppressLint({"JavascriptInterface"})
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    StatusBarUtil.setColor(this, Color.TRANSPARENT);
    StatusBarUtil.setLightMode(this);
    StatusBarUtil.setPaddingTop(this, this.mHeaderView);
    this.mHeaderView.setOnIconClickListener(new WebBackClickListener());
    // The title comes straight from the intent and may be null if the caller passed none.
    this.mHeaderView.setTitle(this.getIntent().getStringExtra("key_title"));
    WebSettings settings = this.mWebView.getSettings();
    // Any method of this activity that the WebView exposes becomes callable from page scripts
    // under the name javatojs.
    this.mWebView.addJavascriptInterface(this, "javatojs");
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setBlockNetworkImage(false);
    settings.setDomStorageEnabled(true);
    settings.setAppCacheEnabled(false);
    settings.setDatabaseEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setAppCacheMaxSize(1048576L);
    // The WebView database lives in the app-private "cache" directory that getDir creates if it is
    // missing.
    settings.setDatabasePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setDisplayZoomControls(false);
    settings.setSupportMultipleWindows(true);
    settings.setSavePassword(false);
    // setMixedContentMode exists only from Lollipop. There, https pages are barred from loading
    // http resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    this.mWebView.setWebViewClient(new WebViewActivity.UrlWebClient());
    String url = this.getIntent().getStringExtra("key_url");
    // Without a non-empty URL the page stays blank while the header still shows.
    if (!TextUtils.isEmpty(url)) {
      this.mWebView.loadUrl(url);
    }

  }

  @Override
  public boolean shouldUseTransparentBars() {
    return false;
  }

  public class WebBackClickListener extends CommonHeaderView.OnIconClickListener {
    @Override
    public void onIconClick(View v) {
      WebViewActivity.this.finish();
    }
  }

  /**
   * Returning false lets the WebView load every clicked URL itself instead of handing it to
   * another app.
   */
  public class UrlWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return false;
    }
  }

}

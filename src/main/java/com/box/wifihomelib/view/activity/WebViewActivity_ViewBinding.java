/*
 * ButterKnife binding for WebViewActivity. It fills the header and WebView fields from source,
 * failing if either view is missing or mistyped. unbind clears both fields and throws if it is
 * called a second time.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class WebViewActivity_ViewBinding implements Unbinder {
	public WebViewActivity target;

	public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
		this.target = target;

		target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
		target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
	}

	@Override
	public void unbind() {
		WebViewActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mHeaderView = null;
		target.mWebView = null;
	}
}

/*
 * WebView client for the online payment page that checks each finished URL. A URL containing
 * "success" flags the main activity to reload, records the paid order number and closes the
 * payment screen. A URL containing "fail" shows a failure toast and closes the screen. Page starts
 * dismiss the activity's progress indicator, load errors are only logged, and SSL errors cancel
 * the load.
 */
package com.lantalio.android.pizzahut.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

class PayOnlineWebViewClient extends WebViewClient {

	final PayOnlineActivity activity;

	PayOnlineWebViewClient(PayOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		AppUtils.log("PageFinishedUrl is " + url);

		// The payment gateway signals its result through the final URL
		if (url.contains("success")) {
			MainActivity.reloadPending = true;
			MainActivity.paidOrderNo = activity.orderNo;
			activity.finish();
			return;
		}

		if (url.contains("fail")) {
			AppUtils.showToast(activity.getApplicationContext(),
					activity.getString(R.string.toast_payonline_failure));
			activity.finish();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		activity.dismissProgress();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		AppUtils.log("FailingUrl is " + failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

}

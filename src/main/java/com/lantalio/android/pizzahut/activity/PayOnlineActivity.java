/*
 * Shows the online payment page for an order in a WebView. onCreate reads the stored user hash and
 * the order key, total and number from the starting intent's extras. loadPaymentPage then builds
 * the gateway URL with a checksum and loads it, with PayOnlineWebViewClient receiving the page's
 * loading callbacks.
 */
package com.lantalio.android.pizzahut.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.base.ToolbarActivity;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

public class PayOnlineActivity extends ToolbarActivity {
    int orderNo;
    long orderTotalAmount;
    String clientHash;
    String orderKey;
    private WebView webView;

    private void loadPaymentPage() {
        webView = (WebView) findViewById(R.id.webView);
        // The checksum covers clientHash followed by orderKey, so both must be set before this
        // runs; onCreate assigns them first.
        String checksum = ApiClient.md5WithSecretPrefix(clientHash + orderKey);
        String payOnlineUrl = ApiClient.baseHost + "/paymentgateway_v1/start?clientHash=" + clientHash + "&orderKey=" + orderKey + "&checksum=" + checksum;
        // Only the base path is logged, so the hash, order key and checksum stay out of the log.
        AppUtils.log("payOnlineUrl " + ApiClient.baseHost + "/paymentgateway_v1/start");
        webView.setPadding(0, 0, 0, 0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setOnLongClickListener(new PayOnlineLongClickListener(this));
        webView.setWebViewClient(new PayOnlineWebViewClient(this));
        webView.loadUrl(payOnlineUrl);
    }

    /**
     * The starting intent must carry extras named orderKey, orderTotalAmount and order-no; the
     * progress dialog is shown before the page begins loading.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payonline);
        setupActionBar();
        showProgress(getString(R.string.dialog_loading));
        clientHash = AppUtils.getStringPreference(this, ApiClient.prefUserHash);
        orderKey = getIntent().getExtras().getString("orderKey");
        orderTotalAmount = getIntent().getExtras().getLong("orderTotalAmount");
        orderNo = getIntent().getExtras().getInt("order-no");
        loadPaymentPage();
    }

    protected void onStart() {
        super.onStart();
        trackScreen("Pay Online Screen");
    }
}

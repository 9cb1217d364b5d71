package com.team.teamDoMobileApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.misc.Constants;

/**
 * Shows the privacy policy page (Constants.PRIVACY_POLICY_URL), opened from the drawer.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = findViewById(R.id.webView);
        // Links on the page stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.PRIVACY_POLICY_URL);
    }
}

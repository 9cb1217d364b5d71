package com.team.teamDoMobileApp.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.team.teamDoMobileApp.R;

import java.io.File;

/**
 * Shows a downloaded web archive (.mht) attachment: the local file whose absolute path is the
 * "urlFile" extra.
 */
public class FileWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = findViewById(R.id.webView);
        // Off by default for apps targeting API 30 and later.
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(Uri.fromFile(new File(getIntent().getStringExtra("urlFile"))).toString());
    }
}

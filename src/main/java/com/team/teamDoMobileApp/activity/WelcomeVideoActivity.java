/*
 * Plays a video full screen in a WebView. onCreate reads a video id from
 * SettingsExternalInfoManager and finishes at once if the id is null. Otherwise it measures the
 * display in dp and passes the id, width and height to loadWebView. loadWebView builds an HTML
 * page with a single iframe of that size, turns on JavaScript, storage and autoplay, and loads the
 * page. When loading ends, a script plays the first video element, and after each configuration
 * change changeIframeHeight measures again and resizes the iframe by script.
 */
package com.team.teamDoMobileApp.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helpers.SettingsExternalInfoManager;

import javax.inject.Inject;

public class WelcomeVideoActivity extends BaseActivity {

    private WebView webView;

    @Inject
    public SettingsExternalInfoManager settingsExternalInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_videoplayer);
        // Injection must come before the next line, which reads the injected manager.
        getApplicationComponent().inject(this);

        String videoId = settingsExternalInfoManager.getExternalId();

        // finish and return skip loadWebView, so webView stays null; onDestroy allows for that.
        if (videoId == null) {
            finish();
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float sizeY = convertPixelsToDp(metrics.heightPixels, this);
        String szy = String.valueOf(sizeY);

        float sizeX = convertPixelsToDp(metrics.widthPixels, this);
        String szx = String.valueOf(sizeX);

        loadWebView(videoId, szx, szy);

        // Remote debugging of WebView contents is switched off. The method exists only from KitKat
        // on, which is why the version is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Divides by the density scale against the 160 dpi baseline. For example, 1080 px at 420 dpi
     * gives 1080 / 2.625 ≈ 411.43 dp, while at 160 dpi the px and dp values are equal.
     */
    public static float convertPixelsToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches call the same method, so every configuration change that reaches here
        // resizes the iframe.
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            changeIframeHeight();
        } else {
            changeIframeHeight();
        }
    }

    public void loadWebView(String videoId, String iframeWidth, String iframeHeight) {

        String htmlWithParams;
        // %1$s fills the video id into the iframe path, %2$s the width and %3$s the height. The
        // src is a relative path, resolved against the base URL given to loadDataWithBaseURL
        // below.
        htmlWithParams = String.format("<html><head><style type=\"text/css\">body {background-color: black;color: black;}</style>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=yes\"/>" +
                "</head><body style=\"margin:0\">" +
                "<div><iframe id=\"videoFrame\" src=\"/video/%1$s?autoplay=1&quality=1080p&amp;title=1&amp;byline=1&amp;portrait=0" +
                "\" width=\"%2$s\" height=\"%3$s\" frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe></div>" +
                "</body></html>", videoId, iframeWidth, iframeHeight);

        Log.d("htmlWithParams", htmlWithParams);

        webView = findViewById(R.id.webView);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the play and resize scripts that are later run through
        // loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs each time a page finishes loading and calls play on the first video element
                // of the loaded document.
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.i("GPSNETWORK", "<17");
        } else {
            Log.i("GPSNETWORK", Build.VERSION.SDK_INT + ">=17");
            // Playback without a user tap needs this setting, which exists only from API 17. Older
            // versions just log and skip it.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // The page takes its origin from the base URL, which the iframe's relative src resolves
        // against. about:blank is the history URL.
        webView.loadDataWithBaseURL("https://player.vimeo.com", htmlWithParams, "text/html; charset=UTF-8", null, "about:blank");
    }

    private void changeIframeHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float sizeY = convertPixelsToDp(metrics.heightPixels, this);
        String szy = String.valueOf(sizeY);

        float sizeX = convertPixelsToDp(metrics.widthPixels, this);
        String szx = String.valueOf(sizeX);


        // Height comes first (%1$s) and width second here, the reverse of the order loadWebView's
        // parameters use.
        String javaScriptFile = String.format("document.getElementById(\"videoFrame\").height =" +
                "\"%1$s\"; document.getElementById(\"videoFrame\").width = \"%2$s\";", szy, szx);
        webView.loadUrl("javascript:(function() { " + javaScriptFile + "})()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any page load still in progress when the activity is destroyed. Without an id no
        // page was loaded.
        if (webView != null) {
            webView.stopLoading();
        }
    }
}

package com.team.teamDoMobileApp.custom.recyclerFastScroller.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Plays a web page's video full screen. The custom view the WebView offers is laid over the whole
 * window of the activity given as context, and the callback is told when full screen starts and
 * ends. The loading view is what the WebView shows while a video is loading.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final Context context;
    private final View loadingView;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(Context context, View loadingView) {
        this.context = context;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public View getVideoLoadingProgressView() {
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one video can be full screen; a second request is refused at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        loadingView.setVisibility(View.GONE);
        getWindowRoot().addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        getWindowRoot().removeView(customView);
        customView = null;
        loadingView.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /**
     * Leaves full screen if a video is in it.
     *
     * @return true when back was used to leave full screen, false when there was nothing to leave
     */
    public boolean onBackPressed() {
        if (customView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }

    private ViewGroup getWindowRoot() {
        return (ViewGroup) ((Activity) context).getWindow().getDecorView();
    }
}

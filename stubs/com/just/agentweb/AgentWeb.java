// Stand-in for the AgentWeb library (com.just.agentweb): puts a plain android.webkit.WebView in a
// FrameLayout inside the given parent and hands navigation, keys and lifecycle on to it.
// No progress indicator, error page, scheme interception or file chooser.
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {

    public enum SecurityType { strict }

    private final FrameLayout group;
    private final WebView webView;

    private AgentWeb(Builder b) {
        group = new FrameLayout(b.activity);
        webView = new WebView(b.activity);
        if (b.settings != null) {
            b.settings.apply(webView);
        }
        if (b.chromeClient != null) {
            webView.setWebChromeClient(b.chromeClient);
        }
        webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
        group.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        b.parent.addView(group, b.layoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    /** Goes back in page history; false when there is none. */
    public boolean back() {
        // In AgentWeb, back first leaves a full-screen video if one is showing; here only page
        // history counts.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    /** No file chooser is started by this stand-in, so there is no result to take. */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
    }

    public class WebCreator {

        public ViewGroup getGroup() {
            return group;
        }

        public WebView get() {
            return webView;
        }
    }

    public class WebLifeCycle {

        /**
         * This only pauses this WebView; AgentWeb's default lifecycle also calls pauseTimers,
         * which pauses the timers of every WebView in the process.
         */
        public void onPause() {
            webView.onPause();
        }

        /**
         * Without resumeTimers, which AgentWeb's default lifecycle calls here, this does not undo
         * pauseTimers.
         */
        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebDefaultSettingsManager settings;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setIndicatorColor(int color) {
            return this;
        }

        public Builder setAgentWebSettings(WebDefaultSettingsManager settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int reloadId) {
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownScheme() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}

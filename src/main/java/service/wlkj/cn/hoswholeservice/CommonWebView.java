/*
 * Shows one web page, taken from the "url" intent extra, inside an AgentWeb wrapper. onCreate
 * makes the status bar transparent, inflates the layout and binds the views. It then calls
 * initWebView, which builds AgentWeb in the bound container, adds a title view and installs a
 * long-press handler that saves pressed images. Page titles appear in the toolbar, and the back
 * button first steps back through web history. Lifecycle events, activity results and key presses
 * are passed to agentWeb, so it must exist before any of those callbacks run.
 */
package service.wlkj.cn.hoswholeservice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebDefaultSettingsManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.http.util.Logger;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ImageSaver;

/**
 * 通用Webview
 */

public class CommonWebView extends Activity {

    /**
     * Filled in by CommonWebView_ViewBinding; the back and finish views also send their clicks to
     * onClick.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ll_container)
    LinearLayout mLlContatiner;

    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Read from the intent in initWebView; getUrl replaces a null or empty value with a fixed
     * default.
     */
    private String url;

    /**
     * AgentWeb wrapper that handles lifecycle, back navigation and key events. webView is the
     * plain WebView it created, and it may be null.
     */
    AgentWeb agentWeb;
    WebView webView;

    /**
     * Set to this in onCreate before initWebView runs; the long-press handler passes it to
     * ImageSaver.
     */
    Context context;

    /**
     * 清除WebView缓存
     */
    public static void clearCookies(Context context) {
        // createInstance must run before CookieSyncManager.getInstance(), which is used below to
        // sync after every cookie is removed.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Window window) {
        // On Lollipop and later, the translucent flag is cleared and the status bar is painted
        // transparent. On KitKat the translucent flag is used instead, and earlier versions are
        // left unchanged. Both branches set layout flags that let content extend under the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 使用AgentWeb加载页面
     */
    private void initWebView() {
        // A missing or empty extra leaves url empty, and getUrl then supplies its default.
        url = CommonUtils.getStringExtra(this, "url");

        // The page fills mLlContatiner, so ButterKnife.bind must already have
        // run. Unknown URL schemes are intercepted, and other apps open only after the user is
        // asked.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLlContatiner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColor(R.color.black)
                .setAgentWebSettings(WebDefaultSettingsManager.getInstance())
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.strict)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownScheme()
                .createAgentWeb()
                .ready()
                .go(getUrl());

        // The group is cast to FrameLayout, and the title view is inserted at index 0, below the
        // page's other children.
        addTitleView((FrameLayout) agentWeb.getWebCreator().getGroup());

        // The result may be null, so the long-press handler is only attached when a WebView
        // exists.
        webView = agentWeb.getWebCreator().get();

        if (null != webView) {
            //长按保存图片
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // For the two image hit types the press is consumed, even when the image
                    // source is empty; for every other type it returns false so default handling
                    // continues.
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (null == hitTestResult) {
                        return false;
                    }
                    int type = hitTestResult.getType();
                    switch (type) {
                        case WebView.HitTestResult.IMAGE_TYPE: //点击图片
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: // 带有链接的图片类型
                            String imgSrc = hitTestResult.getExtra();
                            if (!CommonUtils.isNullOrEmpty(imgSrc)) {

                                // Uses the activity stored in context during onCreate.
                                ImageSaver.saveImageFromUrl(context, webView, imgSrc);
                            }
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns url unless it is null or empty.
     */
    public String getUrl() {

        if (CommonUtils.isNullOrEmpty(url)) {
            return "https:www.baidu.com";
        }
        return url;
    }

    /**
     * Adds 16sp white text, centred horizontally, and paints the root dark. The top margin
     * converts 15dp to pixels with rounding: at density 2.0, 15 × 2 + 0.5 = 30.5, which becomes
     * 30.
     */
    protected void addTitleView(FrameLayout root) {
        TextView textView = new TextView(root.getContext());
        textView.setTextSize(16f);
        textView.setTextColor(Color.parseColor("#ffffffff"));
        root.setBackgroundColor(Color.parseColor("#272b2d"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) (15 * root.getContext().getResources().getDisplayMetrics().density + 0.5f);
        root.addView(textView, 0, layoutParams);
    }

    /**
     * Every override but onPageStarted defers to the default behaviour; onPageStarted only logs
     * and does not call super.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("Info", "BaseWebActivity onPageStarted");
        }
    };

    /**
     * Only onReceivedTitle acts, and it is guarded against a null title view.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mToolbarTitle != null) {
                mToolbarTitle.setText(title);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to AgentWeb so it can deliver file chooser results to the page.
        Logger.log("Info", "result:" + requestCode + " result:" + resultCode);
        agentWeb.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back, R.id.iv_finish})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                // When back() reports false, the activity closes instead.
                if (!agentWeb.back()) {
                    finish();
                }
                break;
            // Closes whatever the web history holds.
            case R.id.iv_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before the layout is inflated.
        CommonWebView.setTransparentStatusBar(getWindow());
        setContentView(R.layout.webview_layout);
        // Must come before initWebView, which attaches the page to mLlContatiner.
        ButterKnife.bind(this);

        context = this;

        initWebView();
        // Because the window lays out under the status bar, the toolbar is padded to clear it.
        mToolbar.setFitsSystemWindows(true);
    }

    @Override
    protected void onDestroy() {
        // Relies on agentWeb having been created in onCreate.
        super.onDestroy();
        // webView still refers to the view after AgentWeb's destroy call. clearCache(true) also
        // deletes disk-cached files.
        agentWeb.getWebLifeCycle().onDestroy();

        if (null != webView) {
            webView.clearHistory();

            webView.clearCache(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb handles the key first, for example the back key stepping through history; keys
        // it does not use fall through to the default handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause, and onResume resumes it before
        // super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}

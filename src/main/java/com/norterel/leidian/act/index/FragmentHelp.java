/*
 * Shows the help-centre page inside the SDK WebView. init wires the back arrow and calls
 * initWebView, which sets up the settings and two clients, and every onResume loads the help URL
 * from resources. The chrome client drives the progress bar and shows the back arrow only when a
 * finished page has history. The view client hands .apk links to the system instead of loading
 * them. The lifecycle methods and back() share mWebView and check it for null, because onDestroy
 * clears it.
 */
package com.norterel.leidian.act.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ltlib.app.ResHelper;
import com.ltlib.common.LogUtils;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 帮助中心页面
 */
public class FragmentHelp extends Fragment {

    /**
     * Set by init after inflation, and set to null at the end of onDestroy.
     */
    WebView mWebView;
    ProgressBar progressBar;
    ImageView iv_bar_left;

    /**
     * Suffix that isApk matches against the path part of a URL.
     */
    private final static String apk=".apk";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init looks up child views, so it can only run once the inflated view exists.
        init(view);
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            // Runs on every resume, not just the first, so coming back to this fragment loads the
            // help start page again.
            mWebView.loadUrl(ResHelper.getString(R.string.url_user_help));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops loading, drops child views and the client, and stops cookie sync before destroy().
        // Any Throwable from this teardown is only printed.
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.removeAllViewsInLayout();
                mWebView.removeAllViews();
                mWebView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // In finally, so the fragment's own teardown still runs if destroying the WebView
            // throws.
            super.onDestroy();
        }
    }

    public void init(View view) {
        mWebView = view.findViewById(R.id.tbsWebView);
        progressBar = view.findViewById(R.id.progressBar);
        iv_bar_left = view.findViewById(R.id.iv_bar_left);
        iv_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow only steps back when there is history; on the first page a tap does
                // nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true);
        /* 设置支持缩放 */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Passes the largest long, so the app sets no cap of its own on the cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Storage paths need a Context, so without an attached activity the defaults stay.
        if (getActivity() != null) {
            webSettings.setAppCachePath(getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
            webSettings.setDatabasePath(getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
            webSettings.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        }
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Both clients are final fields set at construction, so they already exist when init runs.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL that isApk accepts is opened with an ACTION_VIEW intent, so another app
            // handles the download. All other URLs are logged and left to the default handling.
            if ( isApk(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                LogUtils.e(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Returning true tells the WebView the URL was handled here, so it does not load the
            // .apk itself.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Skips updates while the fragment is hidden, so the bar and arrow are left as they
            // were.
            if (isHidden()) return;
            // At 100 the page is done and the bar is hidden. Below that the bar is shown and set
            // to the value, for example 40 fills it to 40.
            if (i >= 100) {
                //加载完毕
                progressBar.setVisibility(View.GONE);
                // The arrow shows only when the finished page has history to go back to.
                if (mWebView.canGoBack()) {
                    iv_bar_left.setVisibility(View.VISIBLE);
                } else {
                    iv_bar_left.setVisibility(View.GONE);
                }
            } else {
                //加载中
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(i);
            }
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    };

    /**
     * Blank input gives false. "a/b.apk" gives true. For "a/b.apk?v=2" the part before '?' is
     * "a/b.apk", so true. For "a/b.apk.html?x" that part is "a/b.apk.html", so false.
     */
    private boolean isApk(String url) {
         if(StringUtils.isBlank(url)){
             return false;
         }

         if(url.endsWith(apk)){
             return true;
         }else if(url.contains(apk)&&url.contains("?")){
             // Only the text before the first '?' counts, so ".apk" appearing in the query string
             // alone gives false.
             return url.substring(0,url.indexOf("?")).endsWith(apk);
         }
        return false;
    }

    /**
     * Lets the host activity step the page back. It does nothing when the view is gone or has no
     * history.
     */
    public void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

}

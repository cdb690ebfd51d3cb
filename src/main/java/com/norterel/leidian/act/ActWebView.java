/*
 * Shows a web page in the com.tencent.smtt WebView, with a progress bar and a title in the top
 * bar. Callers use startAct, which leaves the title and URL in the DataHolder singleton under
 * webTitle and webUrl. onCreate reads them back and closes with error_app if the URL is empty.
 * Links to .apk files are handed to another app through a view intent instead of loading here. The
 * title comes from the caller when given, otherwise from the page once it reports one.
 */
package com.norterel.leidian.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.app.DataHolder;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ActWebView extends BaseActivity
{
    public static final String webTitle = "WebTitle";
    public static final String webUrl = "webUrl";

    @BindView(R.id.tbsWebView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private String url;
    private String title;

    private static final String apk = ".apk";

    /**
     * The title is stored only when non-empty; the URL is stored even when empty, and onCreate
     * then rejects it.
     */
    public static void startAct(Activity context, String title, String url)
    {
        if (!StringUtils.isEmpty(title))
            DataHolder.Instance().setData(webTitle, title);

        DataHolder.Instance().setData(webUrl, url);

        Intent intent = new Intent(context, ActWebView.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        url = (String) DataHolder.Instance().getData(webUrl);

        // This exit comes before setContentView and binding, so mWebView stays null; onPause and
        // onDestroy check for that.
        if (StringUtils.isEmpty(url))
        {
            showToast(R.string.error_app);
            finish();
            return;
        }

        title = (String) DataHolder.Instance().getData(webTitle);

        setContentView(R.layout.act_webview);
        init();
    }

    private void init()
    {
        ButterKnife.bind(this);

        initWebView();

        // Without a caller title a fixed placeholder shows until onReceivedTitle replaces it; a
        // caller title is removed from DataHolder so a later open without one does not reuse it.
        if (StringUtils.isEmpty(title))
        {
            getTopBarHelper().setTitle("网页浏览");
        }
        else
        {
            getTopBarHelper().setTitle(title);
            DataHolder.Instance().remove(webTitle);
        }

        mWebView.loadUrl(url);
    }

    private void initWebView()
    {
        WebSettings webSetting = mWebView.getSettings();
        //允许访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        //设置是否允许多窗口使用
        webSetting.setSupportMultipleWindows(false);
        //设置缓存
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        //js支持
        webSetting.setJavaScriptEnabled(true);
        // 启用地理定位
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates each private directory if absent, keeping cache, database and geolocation
        // data in the app's own storage.
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    private final WebViewClient mWebViewClient = new WebViewClient()
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true stops the WebView from loading the link itself; other URLs fall
            // through to the default handling.
            if (isApk(url))
            {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActWebView.this.startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError)
        {
            // Cancelling refuses to load a page whose certificate check failed.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
    };
    private final WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView webView, int newProgress)
        {
            // E.g. 40 shows the bar at 40; 100 hides it until a later report below 100 shows it
            // again.
            if (newProgress >= 100)
            {
                progressBar.setVisibility(View.GONE);
            }
            else
            {
                if (progressBar.getVisibility() != View.VISIBLE)
                    progressBar.setVisibility(View.VISIBLE);

                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title)
        {
            // Page titles replace the top bar text only when no caller title was given.
            if (StringUtils.isEmpty(ActWebView.this.title))
            {
                getTopBarHelper().setTitle(title);
            }
            super.onReceivedTitle(webView, title);
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        if (mWebView != null)
        {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Teardown runs in a try so a throwing WebView call cannot skip super.onDestroy in the
        // finally block.
        try
        {
            if (mWebView != null)
            {
                mWebView.stopLoading();
                mWebView.removeAllViewsInLayout();
                mWebView.removeAllViews();
                mWebView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();

                mWebView.destroy();
                mWebView = null;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.onDestroy();
        }
    }

    @Override
    protected void receiveMessage(Message msg)
    {

    }

    /**
     * True when the whole URL, or the part before the first ?, ends in .apk: a.apk and a.apk?v=2
     * are true, a.apk.html?x is false, and a blank URL is false.
     */
    private boolean isApk(String url)
    {
        boolean result = false;

        if (StringUtils.isBlank(url))
            return result;

        if (url.endsWith(apk))
            result = true;
        else if (url.contains(apk) && url.contains("?"))
        {
            int index = url.indexOf("?");
            result = url.substring(0, index).endsWith(apk);
        }

        return result;
    }
}

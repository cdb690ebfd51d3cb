/*
 * Binds ActWebView's mWebView, as the com.tencent.smtt WebView type, and progressBar from a root
 * view, the window's decor view by default; lookup throws if either is missing or of another type,
 * and unbind nulls both and throws if called twice.
 */
package com.norterel.leidian.act;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;
import com.tencent.smtt.sdk.WebView;

public class ActWebView_ViewBinding implements Unbinder {
  private ActWebView target;

  public ActWebView_ViewBinding(ActWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActWebView_ViewBinding(ActWebView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.tbsWebView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
  }
}

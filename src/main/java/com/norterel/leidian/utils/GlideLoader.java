package com.norterel.leidian.utils;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.norterel.leidian.GlideApp;

public class GlideLoader {
    public static RequestOptions options = new RequestOptions();

    public static void load(Fragment fragment, int resId, ImageView view) {
        if (fragment.getActivity() == null) return;
        GlideApp.with(fragment).load(resId).into(view);
    }

    public static void load(Fragment fragment, String url, ImageView view, RequestOptions requestOptions) {
        if (fragment.getActivity() == null) return;
        GlideApp.with(fragment).load(url).apply(requestOptions).into(view);
    }
}

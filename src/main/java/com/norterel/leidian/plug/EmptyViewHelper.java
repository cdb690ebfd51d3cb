package com.norterel.leidian.plug;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norterel.leidian.R;

/**
 * Shows view_empty_list over a list (in the list's parent, a FrameLayout) while the list has nothing.
 */
public class EmptyViewHelper {
    private final Activity mActivity;
    private View mListView;
    private View mEmptyView;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public EmptyViewHelper(Activity activity) {
        mActivity = activity;
    }

    public EmptyViewHelper(Fragment fragment) {
        this(fragment.getActivity());
    }

    public void init(View listOrRefreshView) {
        mListView = listOrRefreshView;
    }

    public void init(View listOrRefreshView, int height) {
        init(listOrRefreshView);
        mHeight = height;
    }

    public void add() {
        if (mEmptyView != null || mListView == null || !(mListView.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) mListView.getParent();
        mEmptyView = View.inflate(mActivity, R.layout.view_empty_list, null);
        parent.addView(mEmptyView, parent.indexOfChild(mListView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
    }

    public void remove() {
        if (mEmptyView == null) return;
        ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
        mEmptyView = null;
    }
}

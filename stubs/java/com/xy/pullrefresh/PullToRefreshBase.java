// Stand-in for the pullrefresh library (not served by any registry): only the members this app calls.
package com.xy.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a refreshable view. A downward drag of more than 30 dp that starts while the view is at
 * its top asks for a pull-down refresh; subclasses call loadMore() when the end is reached.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private OnRefreshListener<T> mListener;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    private boolean mPullingUp;
    private boolean mPulled;
    private float mDownY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public void onPullDownRefreshComplete() {
    }

    public void onPullUpRefreshComplete() {
        mPullingUp = false;
    }

    protected void loadMore() {
        if (mScrollLoadEnabled && mHasMoreData && !mPullingUp && mListener != null) {
            mPullingUp = true;
            mListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isReadyForPullDown() ? ev.getY() : -1;
                mPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && ev.getY() - mDownY > 30 * getResources().getDisplayMetrics().density) mPulled = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mPulled && mListener != null) mListener.onPullDownToRefresh(this);
                mPulled = false;
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulled = false;
                mDownY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

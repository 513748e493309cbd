// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a container around its
// content view; pulling down at the top refreshes, pulling up at the end loads more. It calls the
// listeners, shows a spinner while busy and waits for finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private View content;
    private ProgressBar header;
    private ProgressBar footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean noMoreData;
    private int state = STATE_IDLE;
    private float downX;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        // Plain indeterminate ProgressBar spinners stand in for the header and footer views that
        // the library attaches.
        header = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(int gravity) {
        int size = triggerDistance / 2;
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = size / 2;
        addView(spinner, lp);
        return spinner;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != STATE_IDLE || !enableRefresh) {
            return false;
        }
        state = STATE_REFRESHING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            settle(header);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            settle(footer);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        noMoreData = false;
        show(header, triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        show(footer, -triggerDistance);
        loadMoreListener.onLoadMore(this);
    }

    private void show(View spinner, int contentOffset) {
        if (spinner != null) {
            spinner.setVisibility(VISIBLE);
        }
        if (content != null) {
            content.setTranslationY(contentOffset);
        }
    }

    private void settle(View spinner) {
        state = STATE_IDLE;
        if (spinner != null) {
            spinner.setVisibility(GONE);
        }
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != STATE_IDLE || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Load-more is allowed whenever a listener is set and no-more-data is off; this
                // stub has no setEnableLoadMore switch, unlike the library.
                if (dy > touchSlop && enableRefresh && !canScroll(content, -1, downX, downY)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && loadMoreListener != null && !noMoreData
                        && !canScroll(content, 1, downX, downY)) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0 || content == null) {
            return super.onTouchEvent(ev);
        }
        float offset = (ev.getY() - downY) / 2;
        offset = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
                boolean triggered = Math.abs(offset) >= triggerDistance;
                int direction = dragDirection;
                dragDirection = 0;
                if (triggered && direction > 0) {
                    startRefresh();
                } else if (triggered) {
                    startLoadMore();
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                content.animate().translationY(0).setDuration(200).start();
                break;
            default:
                break;
        }
        return true;
    }

    /** Whether the view, or a visible descendant under (x, y), can still scroll in the direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + view.getScrollX() - view.getLeft();
            float localY = y + view.getScrollY() - view.getTop();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }
}

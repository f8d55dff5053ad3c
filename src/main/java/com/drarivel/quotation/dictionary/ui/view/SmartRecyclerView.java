package com.drarivel.quotation.dictionary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The Q&A answer list. While the newest answer streams in, the list follows its end as long as
 * the reader is at the bottom; dragging the list stops that, reaching the bottom again resumes it.
 * With {@code top} set (after a question is sent) the list holds its position instead, so the new
 * question stays in view while its answer grows below; going to the bottom clears it.
 *
 * Written in Java so that both {@code isTop = true} and {@code setTop(false)} reach the flag from
 * Kotlin.
 */
public class SmartRecyclerView extends RecyclerView {

    /** Called after every layout pass of the list. */
    public interface OnLayoutListener {
        void layout();
    }

    @Nullable
    private OnLayoutListener onLayoutListener;

    private boolean top = false;

    /** True while the list keeps its last item's end in view as the content grows. */
    private boolean followBottom = true;

    public SmartRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    followBottom = false;
                } else if (newState == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
                    followBottom = true;
                }
            }
        });
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setOnLayoutListener(@Nullable OnLayoutListener listener) {
        this.onLayoutListener = listener;
    }

    /** Scrolls to the very end of the last item, even when that item is taller than the list. */
    public void forceScrollToBottom() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        stopScroll();
        followBottom = true;
        scrollToPosition(adapter.getItemCount() - 1);
        post(this::scrollToEnd);
    }

    /** True when the end of the content lies more than {@code offset} pixels below the view. */
    public boolean isBottomOffset(int offset) {
        int remaining = computeVerticalScrollRange() - computeVerticalScrollOffset()
                - computeVerticalScrollExtent();
        return remaining > offset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (followBottom && !top) {
            // Scrolled after the layout pass rather than inside it.
            removeCallbacks(follow);
            post(follow);
        }
        if (onLayoutListener != null) {
            onLayoutListener.layout();
        }
    }

    private final Runnable follow = () -> {
        if (followBottom && !top && getScrollState() == SCROLL_STATE_IDLE) {
            scrollToEnd();
        }
    };

    private void scrollToEnd() {
        if (canScrollVertically(1)) {
            // The layout manager stops at the end of the content, however far this asks.
            scrollBy(0, Integer.MAX_VALUE / 4);
        }
    }
}

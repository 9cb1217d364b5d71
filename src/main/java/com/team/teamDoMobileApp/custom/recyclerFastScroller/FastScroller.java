package com.team.teamDoMobileApp.custom.recyclerFastScroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.R;

/**
 * A scroll track beside a RecyclerView: a handle that follows the list and can be dragged, and a
 * bubble left of it that shows, while dragging, the text the adapter (a BubbleTextGetter) gives
 * for the position under the handle.
 */
public class FastScroller extends LinearLayout {
    private static final int HANDLE_WIDTH_DP = 8;
    private static final int HANDLE_HEIGHT_DP = 48;
    private static final int BUBBLE_SIZE_DP = 48;

    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // While the handle is dragged it follows the finger, not the list.
            if (!handle.isSelected()) {
                int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
                setHandlePosition(scrollable > 0 ? (float) recyclerView.computeVerticalScrollOffset() / scrollable : 0);
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(context, R.color.toolbar_background_color);

        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(color);
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams((int) (BUBBLE_SIZE_DP * density), (int) (BUBBLE_SIZE_DP * density)));

        handle = new View(context);
        handle.setBackgroundColor(color);
        addView(handle, new LayoutParams((int) (HANDLE_WIDTH_DP * density), (int) (HANDLE_HEIGHT_DP * density)));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(onScrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the handle's column starts a drag; touches on the bubble's side pass on.
                if (event.getX() < handle.getX() || recyclerView == null) {
                    return false;
                }
                handle.setSelected(true);
                bubble.setVisibility(VISIBLE);
                scrollToTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollToTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scrolls the list to the item at the same proportion of the list as y is of this view's
     * height, e.g. the middle of the track shows the middle item at the top.
     */
    private void scrollToTouch(float y) {
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        setHandlePosition(proportion);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int position = Math.min((int) (proportion * itemCount), itemCount - 1);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        bubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(position));
    }

    private void setHandlePosition(float proportion) {
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(Math.min(y, getHeight() - bubble.getHeight()));
    }
}

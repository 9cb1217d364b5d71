package com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the task list, the task details and the projects list.
 * Callers use SwipeRefreshLayout's own listener, colours and refreshing state.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

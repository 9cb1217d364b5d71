package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Vertical LinearLayoutManager for the task list. MainTasksFragment casts the list's layout
 * manager to this type to read the last completely visible position while paging.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}

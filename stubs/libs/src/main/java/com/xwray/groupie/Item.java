// Stand-in for the groupie list library: only the members this app calls, written from its callers.
package com.xwray.groupie;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One row: its layout, its view holder and how it is bound. An item is also a group of one row.
 */
public abstract class Item<VH extends ViewHolder> implements Group {

    /**
     * Default ids count down from -1, so they do not meet the positive ids items return from
     * their own data or layout.
     */
    private static final AtomicLong ID_COUNTER = new AtomicLong();

    private final long id = ID_COUNTER.decrementAndGet();

    /**
     * Called with the view inflated from {@link #getLayout()}.
     */
    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    public abstract void bind(VH viewHolder, int position);

    /**
     * The layout inflated for this row; it is also the row's view type.
     */
    public abstract int getLayout();

    /**
     * Unique per item instance unless overridden.
     */
    public long getId() {
        return id;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        return this;
    }

    /**
     * An item never changes its own rows, so it keeps no observer.
     */
    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
    }
}

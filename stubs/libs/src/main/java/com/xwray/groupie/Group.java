// Stand-in for the groupie list library: only the members this app calls, written from its callers.
package com.xwray.groupie;

/**
 * A run of rows in a {@link GroupAdapter}. An {@link Item} is a group of one row; {@link Section}
 * and the app's expandable group hold other groups and report their row changes to the observer
 * that registered with them (the adapter).
 */
public interface Group {

    int getItemCount();

    /**
     * The item shown at the given row, counted from this group's first row.
     */
    Item getItem(int position);

    void registerGroupDataObserver(GroupDataObserver groupDataObserver);

    void unregisterGroupDataObserver(GroupDataObserver groupDataObserver);
}

// Stand-in for the groupie list library: only the members this app calls, written from its callers.
package com.xwray.groupie;

/**
 * Told by a group when its rows change. Positions are counted from the group's first row.
 */
public interface GroupDataObserver {

    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);

    void onItemRangeChanged(Group group, int positionStart, int itemCount);
}

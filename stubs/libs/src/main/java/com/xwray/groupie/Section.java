// Stand-in for the groupie list library: only the members this app calls, written from its callers.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of groups shown one after another, whose content can be replaced as a whole.
 */
public class Section implements Group {

    private final List<Group> children = new ArrayList<>();
    private GroupDataObserver observer;

    public Section(Collection<? extends Group> children) {
        this.children.addAll(children);
    }

    /**
     * Replaces the content. Rows present before and after are reported as changed, the rest as
     * inserted or removed at the end.
     */
    public void update(Collection<? extends Group> newChildren) {
        int oldCount = getItemCount();
        children.clear();
        children.addAll(newChildren);
        int newCount = getItemCount();
        if (observer == null) {
            return;
        }
        int common = Math.min(oldCount, newCount);
        if (common > 0) {
            observer.onItemRangeChanged(this, 0, common);
        }
        if (newCount > oldCount) {
            observer.onItemRangeInserted(this, oldCount, newCount - oldCount);
        } else if (oldCount > newCount) {
            observer.onItemRangeRemoved(this, newCount, oldCount - newCount);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group child : children) {
            count += child.getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        for (Group child : children) {
            if (position < child.getItemCount()) {
                return child.getItem(position);
            }
            position -= child.getItemCount();
        }
        throw new IndexOutOfBoundsException("No row " + position + " in section");
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        observer = groupDataObserver;
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
        if (observer == groupDataObserver) {
            observer = null;
        }
    }
}

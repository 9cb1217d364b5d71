package com.team.teamDoMobileApp.items;

import com.xwray.groupie.Group;
import com.xwray.groupie.GroupDataObserver;
import com.xwray.groupie.Item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A header row followed by child groups that are shown only while the group is expanded. It
 * starts collapsed, showing the header alone. A header that is a CustomExpandableItem is given
 * this group, so it can read and toggle the expanded state.
 */
public class CustomExpandableGroup implements Group {

    private final Group header;
    private final List<Group> children = new ArrayList<>();
    private boolean isExpanded = false;
    private GroupDataObserver observer;

    public CustomExpandableGroup(Group header) {
        this.header = header;
        if (header instanceof CustomExpandableItem) {
            ((CustomExpandableItem) header).setExpandableGroup(this);
        }
    }

    /**
     * Appends after the current children; rows are reported only while expanded.
     */
    public void addAll(Collection<? extends Group> groups) {
        int positionStart = getItemCount();
        children.addAll(groups);
        if (isExpanded) {
            notifyItemRangeInserted(positionStart, getItemCount() - positionStart);
        }
    }

    /**
     * Children are matched with equals, so an equal new instance removes the one that was added.
     */
    public void removeAll(Collection<? extends Group> groups) {
        for (Group group : groups) {
            int index = children.indexOf(group);
            if (index < 0) {
                continue;
            }
            int positionStart = header.getItemCount() + getRowsBefore(index);
            int itemCount = children.get(index).getItemCount();
            children.remove(index);
            if (isExpanded) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Shows or hides the children below the header.
     */
    public void onToggleExpanded() {
        int childRows = getRowsBefore(children.size());
        isExpanded = !isExpanded;
        if (isExpanded) {
            notifyItemRangeInserted(header.getItemCount(), childRows);
        } else {
            notifyItemRangeRemoved(header.getItemCount(), childRows);
        }
    }

    /**
     * position counts this group's rows; 0 is the header.
     */
    public void notifyItemChanged(int position) {
        if (observer != null) {
            observer.onItemRangeChanged(this, position, 1);
        }
    }

    @Override
    public int getItemCount() {
        return header.getItemCount() + (isExpanded ? getRowsBefore(children.size()) : 0);
    }

    @Override
    public Item getItem(int position) {
        if (position < header.getItemCount()) {
            return header.getItem(position);
        }
        position -= header.getItemCount();
        for (Group child : children) {
            if (position < child.getItemCount()) {
                return child.getItem(position);
            }
            position -= child.getItemCount();
        }
        throw new IndexOutOfBoundsException("No row " + position + " in expandable group");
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

    private int getRowsBefore(int childIndex) {
        int count = 0;
        for (int i = 0; i < childIndex; i++) {
            count += children.get(i).getItemCount();
        }
        return count;
    }

    private void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (observer != null) {
            observer.onItemRangeInserted(this, positionStart, itemCount);
        }
    }

    private void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (observer != null) {
            observer.onItemRangeRemoved(this, positionStart, itemCount);
        }
    }
}

// Stand-in for the groupie list library: only the members this app calls, written from its callers.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of groups. Each row's view type is its item's layout; the
 * adapter inflates that layout, lets the item create its holder and binds it. Groups report their
 * own row changes, which the adapter passes on at the group's place in the list.
 */
public class GroupAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> implements GroupDataObserver {

    private final List<Group> groups = new ArrayList<>();

    public void add(Group group) {
        add(groups.size(), group);
    }

    /**
     * index counts groups, not rows.
     */
    public void add(int index, Group group) {
        int positionStart = getRowsBefore(index);
        groups.add(index, group);
        group.registerGroupDataObserver(this);
        notifyItemRangeInserted(positionStart, group.getItemCount());
    }

    /**
     * Does nothing for a group that is not in the adapter.
     */
    public void remove(Group group) {
        int index = groups.indexOf(group);
        if (index < 0) {
            return;
        }
        int positionStart = getRowsBefore(index);
        groups.remove(index);
        group.unregisterGroupDataObserver(this);
        notifyItemRangeRemoved(positionStart, group.getItemCount());
    }

    public Item getItem(int position) {
        for (Group group : groups) {
            if (position < group.getItemCount()) {
                return group.getItem(position);
            }
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException("No row " + position + " in adapter");
    }

    @Override
    public int getItemCount() {
        return getRowsBefore(groups.size());
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayout();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return getItemForViewType(viewType).createViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        getItem(position).bind(holder, position);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(getGroupStart(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(getGroupStart(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        notifyItemRangeChanged(getGroupStart(group) + positionStart, itemCount);
    }

    /**
     * The first item with this layout creates the holder; items sharing a layout share a holder
     * type.
     */
    @SuppressWarnings("unchecked")
    private Item<VH> getItemForViewType(int viewType) {
        for (int position = 0; position < getItemCount(); position++) {
            Item item = getItem(position);
            if (item.getLayout() == viewType) {
                return item;
            }
        }
        throw new IllegalStateException("No item has layout " + viewType);
    }

    private int getRowsBefore(int groupIndex) {
        int count = 0;
        for (int i = 0; i < groupIndex; i++) {
            count += groups.get(i).getItemCount();
        }
        return count;
    }

    /**
     * Looked up by identity, because the group reporting a change is the instance that was added.
     */
    private int getGroupStart(Group group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) == group) {
                return getRowsBefore(i);
            }
        }
        throw new IllegalStateException("Group is not in this adapter");
    }
}

/*
 * Uses each groupie item's own id as the RecyclerView item id for its position.
 */
package com.team.teamDoMobileApp.adapters;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.ViewHolder;

public class CustomGroupAdapter<VH extends ViewHolder> extends GroupAdapter<VH> {

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

}

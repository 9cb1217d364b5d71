/*
 * A static footer row for task details with nothing to bind; its id equals the layout id, so it
 * stays the same on every rebuild.
 */
package com.team.teamDoMobileApp.items;

import com.team.teamDoMobileApp.R;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

public class TaskDetailsFooterItem extends Item<ViewHolder> {

    @Override
    public void bind(ViewHolder viewHolder, int position) {
    }

    @Override
    public int getLayout() {
        return R.layout.footer;
    }

    @Override
    public long getId() {
        return getLayout();
    }
}

/*
 * An empty spacer row in the attachments section; bind does nothing, and all it shows comes from
 * its layout.
 */
package com.team.teamDoMobileApp.items;

import com.team.teamDoMobileApp.R;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

public class AttachmentsExpandableSpaceItem extends Item<ViewHolder> {

    @Override
    public void bind(final ViewHolder viewHolder, int position) {
    }

    @Override
    public int getLayout() {
        return R.layout.attachments_expandable_space_item;
    }
}

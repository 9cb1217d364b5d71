/*
 * Renders the header row of the attachments section: a title with the attachment count and an
 * arrow that expands or collapses the owning group. The group is handed in through
 * setExpandableGroup, which must happen before bind, because bind and the arrow click both read
 * it. Tapping the title or the clip area asks the listener to show a popup, but only when the
 * active user may act.
 */
package com.team.teamDoMobileApp.items;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentAdapterListener;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

public class AttachmentsExpandableHeaderItem extends Item<ViewHolder> implements CustomExpandableItem {
    String attachmentsTitle;
    private CustomExpandableGroup expandableGroup;
    private Context context;
    private TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener;
    private ImageView imageView;
    private UserStateController userStateController;

    public AttachmentsExpandableHeaderItem(Context context, int count, TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener) {
        this.context = context;
        this.taskDetailsFragmentAdapterListener = taskDetailsFragmentAdapterListener;
        userStateController = UserStateController.getInstance();
        setAttachmentsCount(count);
    }

    /**
     * Rebuilds the title, so a count of 3 gives the localized attachments word followed by " (3)".
     * It does not refresh a view that is already bound, so a rebind is needed to show the new
     * text.
     */
    public void setAttachmentsCount(int count) {
        this.attachmentsTitle = context.getApplicationContext().getResources().getString(R.string.attachments) + " (" + count + ")";
    }

    @Override
    public void bind(final ViewHolder viewHolder, int position) {

        TextView tvAttachmentsCount = viewHolder.itemView.findViewById(R.id.tvAttachments);
        FrameLayout fvAttachments = viewHolder.itemView.findViewById(R.id.fvClipAttachments);
        imageView = viewHolder.itemView.findViewById(R.id.ivExpandItems);
        tvAttachmentsCount.setText(attachmentsTitle);
        imageView.setImageResource(expandableGroup.isExpanded() ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);

        imageView.setOnClickListener(view -> {
            expandableGroup.onToggleExpanded();
            // The icon is redrawn after the toggle so the arrow matches the new expanded state;
            // imageView holds the view from the latest bind.
            bindIcon();
        });

        tvAttachmentsCount.setOnClickListener(v -> {
            showPopup();
        });

        fvAttachments.setOnClickListener(v -> {
            showPopup();
        });

    }

    private void showPopup() {
        if (userStateController.isActionsAvailableForActiveUser()) {
            taskDetailsFragmentAdapterListener.showPopup();
        }
    }

    private void bindIcon() {
        imageView.setImageResource(expandableGroup.isExpanded() ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);
    }

    @Override
    public long getId() {
        // Uses the layout id as the item id, so every instance of this header reports the same id.
        return getLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.attachments_expandable_header_item;

    }

    @Override
    public void setExpandableGroup(CustomExpandableGroup expandableGroup) {
        this.expandableGroup = expandableGroup;
    }
}

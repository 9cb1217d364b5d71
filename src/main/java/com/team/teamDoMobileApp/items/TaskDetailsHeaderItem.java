/*
 * Shows the task details header through a view holder that gets the adapter listener when it is
 * created. On each bind, custom field data is built from the task model inside the header model.
 * That data is passed with the header model to the view holder, which does the actual rendering.
 */
package com.team.teamDoMobileApp.items;

import android.view.View;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helper.CustomFieldHelper;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentAdapterListener;
import com.team.teamDoMobileApp.model.TaskDetailsHeaderModel;
import com.team.teamDoMobileApp.viewholder.TaskDetailsHeaderViewHolder;
import com.xwray.groupie.Item;

public class TaskDetailsHeaderItem extends Item<TaskDetailsHeaderViewHolder> {
    private TaskDetailsHeaderModel taskDetailsHeaderModel;
    private TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener;

    public TaskDetailsHeaderItem(TaskDetailsHeaderModel taskDetailsHeaderModel,
                                 TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener) {
        this.taskDetailsFragmentAdapterListener = taskDetailsFragmentAdapterListener;
        this.taskDetailsHeaderModel = taskDetailsHeaderModel;
    }

    @Override
    public TaskDetailsHeaderViewHolder createViewHolder(View itemView) {
        // The listener goes to the holder at creation, so bind only has to pass the data.
        return new TaskDetailsHeaderViewHolder(itemView, taskDetailsFragmentAdapterListener);
    }

    @Override
    public void bind(TaskDetailsHeaderViewHolder viewHolder, int position) {
        viewHolder.setHeaderViewHolder(CustomFieldHelper.customFieldHelperForShowTaskDetails(viewHolder.itemView.getContext(), taskDetailsHeaderModel.getTaskModel()), taskDetailsHeaderModel);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_task_details_header;
    }

    @Override
    public long getId() {
        // Uses the layout id as the item id, so every header item reports the same id.
        return getLayout();
    }
}

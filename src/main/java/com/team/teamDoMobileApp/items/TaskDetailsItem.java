/*
 * Shows one task details entry through a view holder that gets the current user, the adapter
 * listener and the video-enabled web chrome client when it is created. Each bind wraps the web
 * view height map and the task details into a new TaskDetailsModel for the holder to render. The
 * item id is derived from the task details id.
 */
package com.team.teamDoMobileApp.items;

import android.view.View;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.webview.VideoEnabledWebChromeClient;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentAdapterListener;
import com.team.teamDoMobileApp.model.TaskDetails;
import com.team.teamDoMobileApp.model.TaskDetailsModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.viewholder.TaskDetailsViewHolder;
import com.xwray.groupie.Item;

import java.util.HashMap;

public class TaskDetailsItem extends Item<TaskDetailsViewHolder> {
    private TaskDetails taskDetails;
    private UserModel currentUser;
    /**
     * The map reference is stored as given, so changes made through it are seen by the caller and
     * by later binds.
     */
    private HashMap<Integer, Integer> webViewsHeight;
    private TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener;
    private VideoEnabledWebChromeClient webChromeClient;

    public TaskDetailsItem(UserModel currentUser, TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener,
                           HashMap<Integer, Integer> webViewsHeight, TaskDetails taskDetails, VideoEnabledWebChromeClient webChromeClient) {
        this.currentUser = currentUser;
        this.webChromeClient = webChromeClient;
        this.taskDetailsFragmentAdapterListener = taskDetailsFragmentAdapterListener;
        this.webViewsHeight = webViewsHeight;
        this.taskDetails = taskDetails;
    }

    @Override
    public TaskDetailsViewHolder createViewHolder(View itemView) {
        return new TaskDetailsViewHolder(itemView, currentUser, taskDetailsFragmentAdapterListener, webChromeClient);
    }

    @Override
    public void bind(TaskDetailsViewHolder taskDetailsViewHolder, int position) {
        // A fresh model is built on every bind, pairing the current task details with the same
        // height map.
        taskDetailsViewHolder.setItemViewHolder(new TaskDetailsModel(webViewsHeight, taskDetails));
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_task_details_item;
    }

    @Override
    public long getId() {
        return taskDetails.getId().intValue();
    }

}

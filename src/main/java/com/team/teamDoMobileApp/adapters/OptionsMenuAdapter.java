/*
 * Lists options-menu entries given as string resource ids, and shows the first entry as a bold
 * title ending in a colon. Each tap looks up the id of the tapped row and calls the matching
 * listener method. Every entry except archive also closes the menu first. A tapped id that matches
 * none of the listed values only closes the menu.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.OptionsMenuListener;

import java.util.ArrayList;

public class OptionsMenuAdapter extends RecyclerView.Adapter<OptionsMenuAdapter.ViewHolder> {

    private Resources resources;
    /**
     * String resource ids; position 0 is the title and the rest are options.
     */
    private ArrayList<Integer> items;
    private OptionsMenuListener optionsMenuListener;

    /**
     * Keeps the caller's list object itself, so later changes to it show once the adapter is
     * notified.
     */
    public OptionsMenuAdapter(ArrayList<Integer> items, OptionsMenuListener optionsMenuListener) {
        this.items = items;
        this.optionsMenuListener = optionsMenuListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_menu_item, parent, false);
        // Stored here because onBindViewHolder needs it to read the texts, and a holder is always
        // created before it is bound.
        resources = parent.getContext().getResources();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isTitle = position == 0;
        int titleId = items.get(position);
        // The colon is added to the looked-up text, so the title resource itself has no colon.
        holder.optionsTextView.setText(isTitle ? resources.getText(titleId) + ":" : resources.getText(titleId));
        holder.optionsTextView.setTypeface(null, isTitle ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.optionsTextView) TextView optionsTextView;

        public ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {

                // Archive is the one entry that leaves the menu open; its listener call below runs
                // without close().
                if (R.string.menu_options_archive_title != items.get(getAdapterPosition())) {
                    optionsMenuListener.close();
                }

                // The tapped row's id is compared with each known option in turn, and only the
                // first match is called.
                if (R.string.menu_options_completion_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuCompletionPressed();
                } else if (R.string.menu_options_update_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuUpdateDetailsPressed();
                } else if (R.string.menu_options_take_photo_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuTakePhotoPressed();
                } else if (R.string.menu_options_choose_existing_photo_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuChooseExistingPhotoPressed();
                } else if (R.string.menu_options_choose_existing_video_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuChooseExistingVideoPressed();
                } else if (R.string.menu_options_refresh_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuRefreshPressed();
                } else if (R.string.menu_options_update_title_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuUpdateTitlePressed();
                } else if (R.string.menu_options_archive_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuArchivePressed();
                } else if (R.string.menu_options_update_due_date_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuUpdateDueDatePressed();
                } else if (R.string.menu_options_update_project_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuUpdateProjectPressed();
                } else if (R.string.menu_options_update_priority_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuUpdatePriorityPressed();
                } else if (R.string.menu_options_update_status_title == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuUpdateStatusPressed();
                } else if (R.string.menu_options_create_sub_task == items.get(getAdapterPosition())) {
                    optionsMenuListener.optionsMenuCreateSubTask();
                }
            });
        }

    }
}

/*
 * Shows a task's actions as a RecyclerView list of string resource ids, and sends each press back
 * to the host activity through OptionsMenuFragmentListener. Which entries appear depends on
 * whether the user is external, a manager or the task's creator: getItems picks the base list and
 * showHideItems trims it. Archiving is handled inside the fragment. After a confirmation dialog it
 * runs ArchiveTaskHelper on a subscription that is renewed in onResume and dropped in onPause, and
 * on success it closes the menu before telling the activity.
 */
package com.team.teamDoMobileApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.adapters.OptionsMenuAdapter;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.enumeration.StatusArchiveEnum;
import com.team.teamDoMobileApp.helpers.ArchiveTaskHelper;
import com.team.teamDoMobileApp.listeners.ArchiveTaskHelperListener;
import com.team.teamDoMobileApp.listeners.OptionsMenuFragmentListener;
import com.team.teamDoMobileApp.listeners.OptionsMenuListener;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RxUtils;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class OptionsMenuFragment extends BaseFragment implements OptionsMenuListener, ArchiveTaskHelperListener {

    @Inject
    Repository repository;

    @BindView(R.id.menuOptionsRecycleView)
    RecyclerView menuOptionsRecycleView;

    /**
     * The host activity, taken in onCreateView and used for the dialogs and the archive helper.
     */
    private Context context;
    private TaskModel taskModel;
    private UserModel userModel;
    private OptionsMenuFragmentListener optionsMenuFragmentListener;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * A count of entries taken from the end of the list, so changing the order or length of
     * getItems changes which entries showHideItems removes.
     */
    private int deleteCountItems = 4;

    private Integer[] items = null;

    /**
     * Either value may be null: a null task leaves the menu empty, and a null user is treated as
     * having no rights over the task.
     */
    public static OptionsMenuFragment newInstance(TaskModel taskModel, UserModel userModel) {
        OptionsMenuFragment fragment = new OptionsMenuFragment();
        fragment.taskModel = taskModel;
        fragment.userModel = userModel;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.options_menu_fragment, container, false);
        ButterKnife.bind(this, view);
        getApplicationComponent().inject(this);
        context = getActivity();
        optionsMenuFragmentListener = (OptionsMenuFragmentListener) getActivity();
        menuOptionsRecycleView.setLayoutManager(new LinearLayoutManager(context));
        // items keeps the untrimmed array. itemList is a copy because Arrays.asList gives a
        // fixed-size list, and showHideItems could not remove from that.
        items = getItems();
        ArrayList<Integer> itemList = new ArrayList<>(Arrays.asList(items));
        // Without a task no adapter is set, so the list shows no entries.
        if (taskModel != null) {

            showHideItems(itemList);

            OptionsMenuAdapter optionsMenuAdapter = new OptionsMenuAdapter(itemList, this);
            menuOptionsRecycleView.setAdapter(optionsMenuAdapter);
        }
        menuOptionsRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.separator_color)).sizeResId(R.dimen.divider).build());
        return view;
    }

    /**
     * External users get only the title, media and refresh entries, five in all; everyone else
     * gets all 14, which showHideItems may trim.
     */
    private Integer[] getItems() {
        boolean isActionsAvailableForExternalUser = UserStateController.getInstance().isActionsAvailableForExternalUser();

        Integer refreshData = R.string.menu_options_refresh_title;
        Integer takePhoto = R.string.menu_options_take_photo_title;
        Integer choosePhoto = R.string.menu_options_choose_existing_photo_title;
        Integer chooseExistingVideo = R.string.menu_options_choose_existing_video_title;
        Integer title = R.string.menu_options_title;

        if (isActionsAvailableForExternalUser) {
            return new Integer[]{
                    title,
                    takePhoto,
                    choosePhoto,
                    chooseExistingVideo,
                    refreshData,
            };
        }

        // showHideItems relies on the positions of the last four entries, so new entries placed at
        // the end would be removed in their place.
        return new Integer[]{
                title,
                takePhoto,
                choosePhoto,
                chooseExistingVideo,
                refreshData,
                R.string.menu_options_completion_title,
                R.string.menu_options_update_due_date_title,
                R.string.menu_options_update_project_title,
                R.string.menu_options_update_priority_title,
                R.string.menu_options_update_status_title,
                R.string.menu_options_update_title,
                R.string.menu_options_update_title_title,
                R.string.menu_options_create_sub_task,
                R.string.menu_options_archive_title,
        };
    }

    /**
     * Archiving starts only from the Yes button. The dialog cannot be cancelled, so No is the only
     * other way to close it.
     */
    private void archiveAlertDialog() {
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.archive_task))
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.yes), (dialog, which) -> {
                    dialog.cancel();
                    archiveTask();
                })
                .setNegativeButton(getString(android.R.string.no), (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    /**
     * Each press callback below forwards to the matching activity method, except archive, which
     * first asks for confirmation here.
     */
    @Override
    public void optionsMenuCompletionPressed() {
        optionsMenuFragmentListener.onCompletionMenuPressed();
    }

    @Override
    public void optionsMenuUpdateDetailsPressed() {
        optionsMenuFragmentListener.onUpdateDetailsMenuPressed();
    }

    @Override
    public void optionsMenuTakePhotoPressed() {
        optionsMenuFragmentListener.onTakePhotoMenuPressed();
    }

    @Override
    public void optionsMenuChooseExistingPhotoPressed() {
        optionsMenuFragmentListener.onChooseExistingPhotoMenuPressed();
    }

    @Override
    public void optionsMenuChooseExistingVideoPressed() {
        optionsMenuFragmentListener.onChooseExistingVideoMenuPressed();
    }

    @Override
    public void optionsMenuRefreshPressed() {
        optionsMenuFragmentListener.onRefreshMenuPressed();
    }

    @Override
    public void optionsMenuUpdateTitlePressed() {
        optionsMenuFragmentListener.onUpdateTitleMenuPressed();
    }

    @Override
    public void optionsMenuArchivePressed() {
        archiveAlertDialog();
    }

    @Override
    public void optionsMenuUpdateDueDatePressed() {
        optionsMenuFragmentListener.onUpdateDueDateMenuPressed();
    }

    @Override
    public void optionsMenuUpdateProjectPressed() {
        optionsMenuFragmentListener.onUpdateProjectMenuPressed();
    }

    @Override
    public void optionsMenuUpdateStatusPressed() {
        optionsMenuFragmentListener.onUpdateStatusMenuPressed();
    }

    @Override
    public void optionsMenuUpdatePriorityPressed() {
        optionsMenuFragmentListener.onUpdatePriorityMenuPressed();
    }

    @Override
    public void optionsMenuCreateSubTask() {
        optionsMenuFragmentListener.onCreateSubTask();
    }

    @Override
    public void close() {
        optionsMenuFragmentListener.closeOptionFragment();
    }

    public TaskModel getTaskModel() {
        return taskModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * Unsubscribes the composite shared with ArchiveTaskHelper while the fragment is paused;
     * onResume puts in a new one because an unsubscribed composite cannot take new work.
     */
    @Override
    public void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
    }

    private void archiveTask() {
        ProgressDialogUtils.showProgressDialog(context, R.string.loading);
        // Renewed again in case the composite was unsubscribed since the last onResume.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        // A new helper is made for each archive. It gets the task and the ARCHIVED status value,
        // and it reports to this fragment's two archive callbacks.
        new ArchiveTaskHelper(context, subscriptions, repository, this).archiveStatusTask(taskModel, StatusArchiveEnum.ARCHIVED.getValue());
    }

    @Override
    public void onSuccessArchiveTask() {
        ProgressDialogUtils.hideProgressDialog();
        // The activity is asked to close the menu before it hears that the task was archived.
        close();
        optionsMenuFragmentListener.onArchivedTaskMenuPressed();
    }

    @Override
    public void onErrorArchiveTask() {
        // Only hides the progress dialog; the menu stays open and this code shows the user no
        // message.
        ProgressDialogUtils.hideProgressDialog();
    }

    // Users who are neither managers nor the task's creator lose the last items of the menu
    // and get the sub-task entry appended instead. External users already have only the
    // entries that getItems gives them.
    private void showHideItems(ArrayList<Integer> items) {
        // A null user always counts as not allowed. Otherwise managers and the task's creator keep
        // the full list: for example, a user with id 7 on a task whose creator id is 7 keeps all
        // 14 entries.
        boolean show = userModel != null && (userModel.isManager()
                || taskModel.getCreatorId().intValue() == userModel.getId());
        if (!show && !UserStateController.getInstance().isActionsAvailableForExternalUser()) {
            int sizeItems = items.size();
            // Removes by index from the end. The full 14-entry list drops archive, create
            // sub-task, update title and update, then gets create sub-task back, leaving 11.
            for (int i = 1; i <= deleteCountItems; ++i) {
                // sizeItems was read before the loop, so the indices 13, 12, 11 and 10 hit the
                // last four entries while the list shrinks.
                items.remove(sizeItems - i);
            }
            items.add(R.string.menu_options_create_sub_task);
        }
    }
}

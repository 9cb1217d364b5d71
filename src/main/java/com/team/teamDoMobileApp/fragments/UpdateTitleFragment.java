/*
 * Edits a task's title on its own screen. On view creation it copies the current task into the
 * request model held by a shared UpdateTaskHelper and shows the existing title with the keyboard
 * open. updateTaskTitle hands this fragment, a subscription container and the typed title to the
 * helper and starts the update under a progress dialog. The helper reports back through
 * onUpdateTaskSuccess or onUpdateTaskError, which forward to the listener and close the dialog.
 * newInstance must be used, because the helper and listener are set only there.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helpers.UpdateTaskHelper;
import com.team.teamDoMobileApp.listeners.HelperUpdateTaskListener;
import com.team.teamDoMobileApp.listeners.UpdateTitleFragmentListener;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RxUtils;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class UpdateTitleFragment extends BaseFragment implements HelperUpdateTaskListener{

    @Inject
    Repository repository;

    @BindView(R.id.editTextUpdateTitleTaskTitle)
    EditText mEditTextUpdateTitleTaskTitle;

    @BindView(R.id.buttonUpdateTitleCancel)
    Button mButtonUpdateTitleCancel;

    /**
     * Set only by newInstance; onCreateView reads it, so it must be present before the view is
     * created.
     */
    private UpdateTaskHelper updateTaskHelper;

    private UpdateTitleFragmentListener updateTitleFragmentListener;

    /**
     * Replaced in updateTaskTitle when already unsubscribed, because onDestroyView unsubscribes it
     * and an unsubscribed CompositeSubscription would cancel anything added to it straight away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static UpdateTitleFragment newInstance(UpdateTaskHelper taskHelper,
                                                  UpdateTitleFragmentListener listener) {
        UpdateTitleFragment updateTitleFragment = new UpdateTitleFragment();
        updateTitleFragment.updateTaskHelper = taskHelper;
        updateTitleFragment.updateTitleFragmentListener = listener;
        return updateTitleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_title, container, false);
        ButterKnife.bind(this, view);
        getApplicationComponent().inject(this);
        BaseTaskUpdate baseTaskUpdate = updateTaskHelper.getBaseTaskUpdate();
        // Runs before the title is shown, so the request model is refreshed from the task model
        // every time this view is created.
        baseTaskUpdate.getRequestTaskModel().copyTaskData(baseTaskUpdate.getTaskModel());
        mEditTextUpdateTitleTaskTitle.setText(baseTaskUpdate.getTaskModel().getTitle());
        mEditTextUpdateTitleTaskTitle.requestFocus();
        AndroidUtils.showKeyboardWithPostDelay(mEditTextUpdateTitleTaskTitle);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidUtils.hideKeyboard(mEditTextUpdateTitleTaskTitle);
    }

    public String getTaskTitle() {
        return mEditTextUpdateTitleTaskTitle.getText().toString();
    }

    public void updateTaskTitle() {
        Log.d("ProgressDialog updateTa","showProgressDialog");
        ProgressDialogUtils.showProgressDialog(getContext(), R.string.loading);
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        // The listener is set before updateTask starts, so the helper's result reaches this
        // fragment's callbacks.
        updateTaskHelper.setHelperUpdateTaskListener(this);
        updateTaskHelper.setSubscriptions(subscriptions);
        updateTaskHelper.setTitle(getTaskTitle());
        updateTaskHelper.updateTask(getContext(), true);
    }

    @Override
    public void onUpdateTaskSuccess(TaskModel taskModel) {
        updateTitleFragmentListener.onSuccessUpdateTitle(taskModel);
        ProgressDialogUtils.hideProgressDialog();
    }

    @Override
    public void onUpdateTaskError(Throwable throwable) {
        if (throwable != null) {
            // A null throwable is not forwarded, but the dialog is still hidden below, so it
            // cannot stay open after a failed update.
            updateTitleFragmentListener.onErrorUpdateTitle(throwable);
        }
        ProgressDialogUtils.hideProgressDialog();
    }

    @OnClick(R.id.buttonUpdateTitleCancel)
    public void cancelUpdateTitle() {
        updateTitleFragmentListener.onCancelClick();
    }

}

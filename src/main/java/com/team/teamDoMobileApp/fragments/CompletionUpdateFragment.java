/*
 * Shows the task's completion choices as a list and, when one is picked, sends the change through
 * the UpdateTaskHelper passed to newInstance. onCreateView binds the views, injects, takes the
 * host activity as a CompletionUpdateFragmentListener and points the helper at this fragment and
 * its subscriptions. A pick shows a progress dialog, sets the completion on the helper and starts
 * the update. Success or error dismisses the dialog, and only success passes the updated TaskModel
 * to the activity. onDestroyView unsubscribes the set shared with the helper.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.adapters.TaskCompletionUpdateAdapter;
import com.team.teamDoMobileApp.helper.ProgressDialogHelper;
import com.team.teamDoMobileApp.helpers.UpdateTaskHelper;
import com.team.teamDoMobileApp.listeners.CompletionUpdateFragmentListener;
import com.team.teamDoMobileApp.listeners.HelperUpdateTaskListener;
import com.team.teamDoMobileApp.listeners.TaskCompletionUpdateListener;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.RxUtils;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class CompletionUpdateFragment extends BaseFragment implements HelperUpdateTaskListener, TaskCompletionUpdateListener {

    /**
     * Declares a repository field of its own beside BaseFragment's; its injector fills both from
     * the same provider.
     */
    @Inject
    Repository repository;

    @BindView(R.id.menuOptionsRecycleView)
    RecyclerView completionRecycleView;

    private ProgressDialogHelper progressDialogHelper;
    private CompletionUpdateFragmentListener completionUpdateFragmentListener;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private UpdateTaskHelper updateTaskHelper;

    /**
     * Stores the helper in a field that onCreateView dereferences, so the fragment must be created
     * through this method.
     */
    public static CompletionUpdateFragment newInstance(UpdateTaskHelper updateTaskHelper) {
        CompletionUpdateFragment fragment = new CompletionUpdateFragment();
        fragment.updateTaskHelper = updateTaskHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.options_menu_fragment, container, false);
        // Binding comes before the adapter and decoration setup because completionRecycleView
        // stays null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        getApplicationComponent().inject(this);
        // Throws ClassCastException if the host activity does not implement
        // CompletionUpdateFragmentListener.
        completionUpdateFragmentListener = (CompletionUpdateFragmentListener) getActivity();

        progressDialogHelper = new ProgressDialogHelper(getContext());
        // The returned set replaces the field before it goes to the helper, so the helper's work
        // and the unsubscribe in onDestroyView act on the same object.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        updateTaskHelper.setHelperUpdateTaskListener(this);
        updateTaskHelper.setSubscriptions(subscriptions);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        completionRecycleView.setLayoutManager(layoutManager);
        // The adapter starts from the completion of the task held by the helper and reports picks
        // back through changeCompletion.
        completionRecycleView.setAdapter(new TaskCompletionUpdateAdapter(updateTaskHelper.getBaseTaskUpdate().getTaskModel().getCompletion(), this));

        completionRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.separator_color))
                .sizeResId(R.dimen.divider)
                .build());

        return view;
    }

    @Override
    public void onUpdateTaskSuccess(TaskModel taskModel) {
        progressDialogHelper.dismiss();
        completionUpdateFragmentListener.onFinishUpdateCompletion(taskModel);
    }

    @Override
    public void onUpdateTaskError(Throwable throwable) {
        progressDialogHelper.dismiss();
    }

    @Override
    public void changeCompletion(Integer completion) {
        progressDialogHelper.show();
        updateTaskHelper.setCompletion(completion);
        updateTaskHelper.updateTask(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }
}

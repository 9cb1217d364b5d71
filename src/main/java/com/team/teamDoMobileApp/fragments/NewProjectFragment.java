/*
 * Creates a project. The user enters a name and a description, switches between public and private
 * access and, for a private project, asks the host activity to open a user list; the chosen users
 * are shown in a flow layout. Typed text and the access flag go straight into a ProjectModel kept
 * by the fragment. On save the name is checked, the stored member id string becomes a list on the
 * model, and CreateNewProjectHelper sends the model. Its two callbacks close the progress dialog,
 * and on success the activity is given the created project.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helper.CreateNewProjectHelper;
import com.team.teamDoMobileApp.helper.ProgressDialogHelper;
import com.team.teamDoMobileApp.listeners.CreateNewProjectHelperListener;
import com.team.teamDoMobileApp.listeners.NewProjectFragmentListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.misc.BaseTextWatcher;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class NewProjectFragment extends BaseFragment implements CreateNewProjectHelperListener {

    private static final int FLOW_LAYOUT_DEFAULT_HEIGHT_IN_DP = 60;
    /**
     * Converted once at class initialisation, and used as the flow layout's height whenever it
     * holds no users.
     */
    private static final int FLOW_LAYOUT_DEFAULT_HEIGHT_IN_PX = CommonUtils.dpToPx(FLOW_LAYOUT_DEFAULT_HEIGHT_IN_DP);

    @BindView(R.id.newProjectRootView)
    ScrollView newProjectRootView;

    @BindView(R.id.projectAccessValueTextView)
    TextView projectAccessValueTextView;

    @BindView(R.id.usersInProjectsTextView)
    TextView usersInProjectsTextView;

    @BindView(R.id.projectNameEditText)
    EditText projectNameEditText;

    @BindView(R.id.projectDescriptionEditText)
    EditText projectDescriptionEditText;

    @BindView(R.id.changeButtonView)
    Button changeButtonView;

    @BindView(R.id.usersInProjectsFlowLayout)
    FlowLayout usersInProjectsFlowLayout;

    @Inject
    Repository repository;

    @Inject
    UserDataManager userDataManager;

    @Inject
    BriteDatabase db;

    /**
     * Only changeProjectAccessMode flips this flag, and it copies the new value into projectModel
     * at the same time.
     */
    private boolean isPublicProject = true;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ProjectModel projectModel;
    private NewProjectFragmentListener newProjectFragmentListener;
    private CreateNewProjectHelper createNewProjectHelper;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Comma-separated user ids as returned by TaskUtils.setupUsersInFlowLayout; an empty string
     * means no members.
     */
    private String emailsIds = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_project_fragment, container, false);
        ButterKnife.bind(this, view);
        // Must run before CreateNewProjectHelper is built, because the helper takes the injected
        // repository.
        getApplicationComponent().inject(this);
        // Each new view starts with an empty model, which the text watchers and the access toggle
        // then fill in.
        projectModel = new ProjectModel();
        // Throws ClassCastException unless the host activity implements
        // NewProjectFragmentListener.
        newProjectFragmentListener = (NewProjectFragmentListener)getActivity();
        // onDestroyView unsubscribes this composite, and an unsubscribed RxJava composite cancels
        // anything added later, so a re-created view replaces it here before the helper receives
        // it.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        createNewProjectHelper = new CreateNewProjectHelper(subscriptions, repository, this);
        progressDialogHelper = new ProgressDialogHelper(getContext());

        changeButtonView.setOnClickListener(v -> changeProjectAccessMode());
        usersInProjectsFlowLayout.setOnClickListener(v -> {
            if (!isPublicProject) {

                AndroidUtils.hideKeyboard(newProjectRootView);
                newProjectFragmentListener.newProjectFragmentOpenUsersList();
            }
        });
        projectNameEditText.addTextChangedListener(createTextWatcher());
        projectDescriptionEditText.addTextChangedListener(createTextWatcher());

        setupProjectAccessMode();
        setupFlowLayoutHeight(FLOW_LAYOUT_DEFAULT_HEIGHT_IN_PX);

        return view;
    }

    /**
     * Always sets fresh LinearLayout params at full width; the height is either a pixel value or
     * WRAP_CONTENT.
     */
    private void setupFlowLayoutHeight(int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        usersInProjectsFlowLayout.setLayoutParams(params);
    }

    /**
     * One watcher instance is made for each edit text, but both pick the model field by which view
     * has focus, so a change made while neither view has focus is not stored.
     */
    private TextWatcher createTextWatcher() {
        return new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                if (projectNameEditText.hasFocus()) {
                    projectModel.setName(charSequence.toString());
                } else if (projectDescriptionEditText.hasFocus()) {
                    projectModel.setDescription(charSequence.toString());
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidUtils.hideKeyboard(newProjectRootView);
    }

    private void changeProjectAccessMode() {
        AndroidUtils.hideKeyboard(newProjectRootView);
        isPublicProject = !isPublicProject;
        projectModel.setIsPublic(isPublicProject);
        usersInProjectsFlowLayout.setVisibility(isPublicProject ? View.GONE : View.VISIBLE);
        // Going public drops the chosen members and restores the empty height, so the empty string
        // makes save send a null id list.
        if (isPublicProject) {
            emailsIds = "";
            usersInProjectsFlowLayout.removeAllViews();
            setupFlowLayoutHeight(FLOW_LAYOUT_DEFAULT_HEIGHT_IN_PX);
        } else {
            // Going private pre-fills members from userDataManager.
            getUserModelsFromDb();
        }
        setupProjectAccessMode();
    }

    private void setupProjectAccessMode() {
        projectAccessValueTextView.setText(getString(isPublicProject ? R.string.new_project_public_title : R.string.new_project_private_title_title));
        usersInProjectsTextView.setText(getString(isPublicProject ? R.string.new_project_everyone_can_see_title : R.string.new_project_user_in_projects_title));
    }

    /**
     * The progress dialog is shown before the request and is closed only by the two helper
     * callbacks below.
     */
    public void saveButtonPressed() {
        AndroidUtils.hideKeyboard(newProjectRootView);
        if (isValidProjectModel()) {
            progressDialogHelper.show();
            setupUsersIDsInProjectModel();
            createNewProjectHelper.createNewProject(projectModel, getContext());
        } else {
            showIsMandatoryAlertDialog();
        }
    }

    private void setupUsersIDsInProjectModel() {
        // Empty or null ids give a null list, not an empty one. Otherwise "4,17" splits into "4"
        // and "17" and becomes [4, 17], and any part that is not an integer makes parseInt throw
        // NumberFormatException.
        if (emailsIds==null || emailsIds.length() == 0) {
            projectModel.setUsersIDs(null);
        } else {
            List<Integer> ids = new ArrayList<>();
            String[] idParts = emailsIds.split(",");
            for (String idPart : idParts) {
                ids.add(Integer.parseInt(idPart));
            }
            projectModel.setUsersIDs(ids);
        }
    }

    private boolean isValidProjectModel() {
        // Only the name is required; a name made only of spaces still passes, and the description
        // may be empty.
        return projectModel != null && projectModel.getName() != null && !projectModel.getName().isEmpty();
    }

    @Override
    public void onSuccessCreateNewProject(ProjectModel projectModel) {
        progressDialogHelper.dismiss();
        newProjectFragmentListener.onSuccessCreateProject(projectModel);
    }

    @Override
    public void onErrorCreateNewProject() {
        // Only closes the dialog, so the form keeps its values and the user can press save again.
        progressDialogHelper.dismiss();
    }

    private void showIsMandatoryAlertDialog() {
        // getContext returns null once the fragment is detached, so the alert is skipped then.
        if (getContext() != null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.new_project_is_mandatory_title))
                    .setCancelable(false)
                    .setNegativeButton(getString(android.R.string.ok), (dialog, which) -> dialog.cancel())
                    .create()
                    .show();
        }
    }

    public String getEmailsIds() {
        return emailsIds;
    }

    public void setEmailsIds(List<UserModel> userModels) {
        // With at least one user the layout wraps its content so every added view shows; with none
        // it goes back to the fixed empty height.
        setupFlowLayoutHeight(userModels.size() > 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : FLOW_LAYOUT_DEFAULT_HEIGHT_IN_PX);
        // The returned id string replaces the previous one rather than being appended to it.
        this.emailsIds = TaskUtils.setupUsersInFlowLayout(getContext(), usersInProjectsFlowLayout, userModels);
    }

    public void getUserModelsFromDb() {
        List<UserModel> userModels = userDataManager.getUsersIsCurrentOrManager();
        // With no users, both the layout and emailsIds keep their current state.
        if (!userModels.isEmpty()) {
            setEmailsIds(userModels);
        }
    }
}

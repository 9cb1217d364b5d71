package com.team.teamDoMobileApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.data.providers.DbItemsProvider;
import com.team.teamDoMobileApp.enumeration.ActionType;
import com.team.teamDoMobileApp.helper.AttachHelper;
import com.team.teamDoMobileApp.helper.AttachmentDialogFragment;
import com.team.teamDoMobileApp.helper.CustomFieldHelper;
import com.team.teamDoMobileApp.helper.PermissionsHelper;
import com.team.teamDoMobileApp.helpers.CreateNewIssuesHelper;
import com.team.teamDoMobileApp.helpers.UpdateTaskHelper;
import com.team.teamDoMobileApp.helpers.UploaderFilesHelper;
import com.team.teamDoMobileApp.listeners.CompressFileHelperListener;
import com.team.teamDoMobileApp.listeners.CreateNewIssuesHelperListener;
import com.team.teamDoMobileApp.listeners.HelperUpdateTaskListener;
import com.team.teamDoMobileApp.listeners.HelperUploaderFilesListener;
import com.team.teamDoMobileApp.listeners.UpdateTaskFragmentListener;
import com.team.teamDoMobileApp.managers.CommonFilesProgressManager;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.TaskRequestModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.AmazonRestRepository;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ActivityResultUtils;
import com.team.teamDoMobileApp.utils.AlertDialogUtils;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.FileUtils;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;
import com.team.teamDoMobileApp.utils.TaskDetailsUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;
import com.team.teamDoMobileApp.utils.TimeUtils;
import com.team.teamDoMobileApp.utils.UploadingFilesDialogUtils;
import com.team.teamDoMobileApp.utils.UserUtils;
import com.wefika.flowlayout.FlowLayout;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements HelperUpdateTaskListener to get the result of an update started by the helper, and
 * CompressFileHelperListener to get attachments once they are compressed and ready to show and
 * upload.
 */
public class UpdateTaskFragment extends BaseFragment implements HelperUpdateTaskListener, CompressFileHelperListener {

    @BindView(R.id.imageButtonCancelUpdateTask)
    ImageButton mImageButtonCancelUpdateTask;
    @BindView(R.id.checkboxTaskUpdateFavorite)
    CheckBox mCheckboxTaskUpdateFavorite;
    @BindView(R.id.imageViewTaskUpdateStatusIcon)
    ImageView mImageViewTaskUpdateStatusIcon;
    @BindView(R.id.textViewTaskUpdateStatus)
    TextView mTextViewTaskUpdateStatus;
    @BindView(R.id.flowLayoutTaskUpdateHeader)
    FlowLayout mFlowLayoutTaskUpdateHeader;
    @BindView(R.id.editTextTaskUpdateTitle)
    EditText mEditTextTaskUpdateTitle;
    @BindView(R.id.fakeFocusLinearLayoutUpdateTask)
    LinearLayout mFakeFocusLinearLayoutUpdateTask;
    @BindView(R.id.textViewTaskUpdateAssignToUserName)
    TextView mTextViewTaskUpdateAssignToUserName;
    @BindView(R.id.flowLayoutTaskUpdateEmailsItem)
    FlowLayout mFlowLayoutTaskUpdateEmailsItem;
    @BindView(R.id.textViewTaskUpdateEmails)
    TextView mTextViewTaskUpdateEmails;
    @BindView(R.id.mTextViewTaskUpdateProject)
    TextView mTextViewTaskUpdateProject;
    @BindView(R.id.editTextTaskUpdateEmailsComment)
    EditText mEditTextTaskUpdateEmailsComment;
    @BindView(R.id.buttonUpdateTaskDone)
    Button mButtonUpdateTaskDone;
    @BindView(R.id.textViewTaskUpdateTitle)
    TextView mTextViewTaskUpdateTitle;
    @BindView(R.id.relativeLayoutTaskUpdateGetDataTask)
    RelativeLayout mRelativeLayoutTaskUpdateGetDataTask;
    @BindView(R.id.relativeLayoutUpdateType)
    RelativeLayout mRelativeLayoutUpdateType;
    @BindView(R.id.textViewUpdateTypeTitle)
    TextView mTextViewUpdateTypeTitle;
    @BindView(R.id.buttonSaveUpdateType)
    Button mButtonSaveUpdateType;
    @BindView(R.id.textViewTaskUpdateAssignTo)
    TextView mTextViewTaskUpdateAssignTo;
    @BindView(R.id.textViewTaskUpdateDetails)
    TextView mTextViewTaskUpdateDetails;
    @BindView(R.id.textViewTaskUpdateStatusName)
    TextView mTextViewTaskUpdateStatusName;
    @BindView(R.id.textViewTaskUpdateDueDate)
    TextView mTextViewTaskUpdateDueDate;
    @BindView(R.id.textViewTaskUpdateStartDate)
    TextView mTextViewTaskUpdateStartDate;


    @BindView(R.id.relativeLayoutTaskUpdateAttachFile)
    RelativeLayout mRelativeLayoutTaskUpdateAttachFile;
    @BindView(R.id.flowLayoutTaskUpdateAttachFile)
    FlowLayout mFlowLayoutTaskUpdateAttachFile;
    @BindView(R.id.imageButtonUpdateTaskAttachFile)
    ImageButton mImageButtonUpdateTaskAttachFile;
    @BindView(R.id.relativeLayoutFooter)
    RelativeLayout relativeLayoutFooter;


    @BindView(R.id.relativeLayoutTaskUpdateDetails)
    RelativeLayout mRelativeLayoutTaskUpdateDetails;
    @BindView(R.id.relativeLayoutTaskUpdateAssignTo)
    RelativeLayout mRelativeLayoutTaskUpdateAssignTo;
    @BindView(R.id.relativeLayoutTaskUpdateEmails)
    RelativeLayout mRelativeLayoutTaskUpdateEmails;
    @BindView(R.id.relativeLayoutTaskUpdateProject)
    RelativeLayout mRelativeLayoutTaskUpdateProject;
    @BindView(R.id.relativeLayoutTaskUpdateStatus)
    RelativeLayout mRelativeLayoutTaskUpdateStatus;
    @BindView(R.id.relativeLayoutTaskUpdateDueDate)
    RelativeLayout mRelativeLayoutTaskUpdateDueDate;
    @BindView(R.id.relativeLayoutTaskUpdateStartDate)
    RelativeLayout mRelativeLayoutTaskUpdateStartDate;

    @BindView(R.id.customFieldsNewTaskFlowLayout)
    FlowLayout customFieldsNewTaskFlowLayout;

    /**
     * Receives every navigation request and final result from this screen; newInstance sets it and
     * it is used without a null check, so it must be set before onCreateView.
     */
    private UpdateTaskFragmentListener updateTaskFragmentListener;
    /**
     * Built in onCreateView because it needs to know whether this is a new task; onDestroyView
     * tells it the screen is closing.
     */
    UploadingFilesDialogUtils uploadingFilesDialogUtils;

    /**
     * Taken from the helper in onCreateView and shared with it: the action type, the chosen user
     * and project and the request model that is finally sent are all read and written through this
     * object.
     */
    private BaseTaskUpdate baseTaskUpdate;
    /**
     * Set only when editing an existing task, and then it is the request model itself, so changes
     * made through it are part of what gets sent; in new task mode it stays null, which is why the
     * details handler tests it.
     */
    private TaskModel taskModel;

    /**
     * Kept in a field so that its own onNext can unsubscribe it after the first list arrives.
     */
    private Subscription subscriptionSortModel;
    /**
     * Kept in a field for the same reason as subscriptionSortModel, so getItems can end it after
     * its first emission.
     */
    private Subscription subscriptionListItems;

    /**
     * Zero means no project is known yet; getCustomFields then falls back to the stored current
     * project.
     */
    private int currentProjectId;
    /**
     * Set only by newInstance; onCreateView and checkEmailForUser compare against it, so it must
     * not be null.
     */
    private UserModel currentUser;

    /**
     * Holds every running Rx job of this screen and is unsubscribed in onDestroyView; because
     * RxJava 1 unsubscribes anything added to an already unsubscribed composite at once, each new
     * batch of work first swaps in a fresh one through getNewCompositeSubIfUnsubscribed.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private UpdateTaskHelper updateTaskHelper;
    private CustomFieldHelper customFieldHelper;


    /**
     * Compressed attachments waiting to be uploaded: onCompressSuccess adds to it, the delete
     * dialog removes entries by name, and removeUploadFiles is run on it after a successful upload
     * and in onDestroy.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Custom field definitions of the current project, replaced by each getCustomFields result and
     * read by validation and drawing.
     */
    private List<SortModel> customFields = new ArrayList<>();
    /**
     * Choice items used to draw list-style custom fields; an empty query result keeps the previous
     * list.
     */
    private List<ListItem> listItems = new ArrayList<>();


    @Inject
    UserDataManager userDataManager;
    @Inject
    Repository repository;
    @Inject
    AmazonRestRepository amazonRepository;
    @Inject
    BriteDatabase db;
    @Inject
    DbItemsProvider listItemsProvider;
    @Inject
    CommonFilesProgressManager commonFilesProgressManager;

    // task type titles
    private HashMap<Integer, Integer> typeTitlesResource = TaskUtils.getTypeTitlesResource();

    //assign to titles
    private HashMap<Integer, Integer> typeTitlesForAssignToResource = TaskUtils.getTypeTitlesForAssignToResource();

    //task type image resources
    private HashMap<Integer, Integer> typeDrawableResource = TaskUtils.getTypeDrawableResource();

    //task type image position
    private HashMap<Integer, Boolean> typeDrawablePosition = TaskUtils.getTypeDrawablePosition();

    /**
     * False until the details row is first clicked: that click reveals the priority, status and
     * date rows, and each later click opens the priority picker.
     */
    private boolean isPriority = false;
    /**
     * Created at the end of onCreateView with the current subscriptions and the listener below;
     * onDestroyView clears its listener so a late upload result does not reach a destroyed view.
     */
    UploaderFilesHelper uploaderFilesHelper;
    @Inject
    AttachHelper mAttachHelper;

    /**
     * Users that are active and may receive email; getUserModelsFromDb replaces it only with a
     * non-empty list, and checkEmailForUser adds a recipient only if the user is found here.
     */
    private List<UserModel> activeUserModelsWithEmails = new ArrayList<>();
    /**
     * Comma separated ids of the email recipients, mirrored into the request model whenever it
     * changes; null means no recipients.
     */
    private String emailsIds;

    /**
     * Continues a save once the attached files are uploaded; both saving paths with files wait for
     * this callback before the task itself is sent.
     */
    HelperUploaderFilesListener helperUploaderFilesListener = new HelperUploaderFilesListener() {
        @Override
        public void onSuccessUploadFile() {
            // Existing task: the fragment is set again as the helper's result listener and the
            // helper gets the current composite, so the update request is cancelled in
            // onDestroyView and its outcome arrives in onUpdateTaskSuccess or onUpdateTaskError.
            if (!updateTaskHelper.isNewTaskCreation()) {
                updateTaskHelper.setHelperUpdateTaskListener(UpdateTaskFragment.this);
                updateTaskHelper.setSubscriptions(subscriptions);
                updateTaskHelper.updateTask(getContext(), true);
            } else {
                // New task: the uploaded file info must be on the helper before createNewIssue
                // sends the request, so the new task is linked to the files.
                updateTaskHelper.setFileInfo(uploaderFilesHelper.getFileInfoRequestModel());
                createNewIssue();
            }
            // Runs after either path has been started, so the local copies go once the upload has
            // succeeded.
            FileUtils.removeUploadFiles(files);
        }

        @Override
        public void onErrorUploadFile() {
            // Both the general progress dialog and the upload dialogs are closed; nothing is sent
            // and the attached files are kept.
            ProgressDialogUtils.hideProgressDialog();
            uploadingFilesDialogUtils.hideAllDialogs();
        }
    };

    /**
     * Use this instead of the constructor: onCreateView reads the helper, the listener and the
     * current user straight away and none of them comes from arguments.
     */
    public static UpdateTaskFragment newInstance(UpdateTaskHelper updateTaskHelper,
                                                 UpdateTaskFragmentListener updateTaskFragmentListener,
                                                 UserModel currentUser) {
        UpdateTaskFragment updateTaskFragment = new UpdateTaskFragment();
        updateTaskFragment.setUpdateTaskHelper(updateTaskHelper);
        updateTaskFragment.currentUser = currentUser;
        updateTaskFragment.setUpdateTaskFragmentListener(updateTaskFragmentListener);
        return updateTaskFragment;
    }

    public void setUpdateTaskHelper(UpdateTaskHelper updateTaskHelper) {
        this.updateTaskHelper = updateTaskHelper;
    }

    public void setUpdateTaskFragmentListener(UpdateTaskFragmentListener updateTaskFragmentListener) {
        this.updateTaskFragmentListener = updateTaskFragmentListener;
    }

    /**
     * Builds a watcher that switches the field to START gravity while it has text and back to LEFT
     * when empty; in a right-to-left layout typed text therefore sits on the right while the empty
     * field stays left, and in left-to-right both look the same.
     */
    private TextWatcher getTextWatcher(EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {

                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                } else {
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are bound and baseTaskUpdate read first because nearly every step below uses
        // them.
        View view = inflater.inflate(R.layout.fragment_update_task, container, false);
        ButterKnife.bind(this, view);
        baseTaskUpdate = updateTaskHelper.getBaseTaskUpdate();

        // Walks the whole view tree so that touching anywhere but an EditText commits the typed
        // title and comment.
        setupClickOutsideView(view);
        ((MainTasksActivity) getActivity()).getComponent().inject(this);
        // Keeps the keyboard closed on entry; the new task and add comment paths open it again
        // later with a delay.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The upload dialog helper is told the mode, since it behaves differently for new and
        // existing tasks.
        uploadingFilesDialogUtils = new UploadingFilesDialogUtils(updateTaskHelper.isNewTaskCreation(), getContext(), commonFilesProgressManager);

        // The custom field helper also depends on the mode, so it is created after the mode is
        // known and before any field is loaded.
        customFieldHelper = updateTaskHelper.isNewTaskCreation()
                ? CustomFieldHelper.customFieldHelperForCreateTask(getContext(), baseTaskUpdate)
                : CustomFieldHelper.customFieldHelperForUpdateTask(getContext(), baseTaskUpdate);

        // A view recreated on the same fragment instance would otherwise reuse the composite that
        // the previous onDestroyView unsubscribed.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);

        // The request model is filled here, before the recipient ids and, for existing tasks, the
        // task data are read from it.
        updateTaskHelper.fillRequestTaskModel();
        // The recipients the task already has are the start of the list that checkEmailForUser adds to.
        emailsIds = baseTaskUpdate.getRequestTaskModel().getEmailUsersIds();

        // Both fields start with LEFT gravity, the same state the watcher uses for empty text.
        mEditTextTaskUpdateTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mEditTextTaskUpdateEmailsComment.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        mEditTextTaskUpdateTitle.addTextChangedListener(getTextWatcher(mEditTextTaskUpdateTitle));
        mEditTextTaskUpdateEmailsComment.addTextChangedListener(getTextWatcher(mEditTextTaskUpdateEmailsComment));

        // The label keeps a trailing space so a project name can be appended straight after it.
        mTextViewTaskUpdateProject.setText(getText(R.string.project) + " ");

        // Touching a text field shows the done button and tells the host that text is being
        // edited; returning false lets the EditText still handle the touch and take focus.
        View.OnTouchListener onTouchListener = (v, event) -> {
            mButtonUpdateTaskDone.setVisibility(View.VISIBLE);
            updateTaskFragmentListener.onCommentClick(true);
            return false;
        };

        // Existing task mode: the header, status, favorite, assignee, project and type rows are
        // filled from the request model.
        if (!updateTaskHelper.isNewTaskCreation()) {

            taskModel = baseTaskUpdate.getRequestTaskModel();
            // The project id is a nullable Integer, so it is copied only when present; otherwise
            // currentProjectId stays 0 and getCustomFields later uses the stored project.
            if (taskModel.getProjectId() != null) {
                currentProjectId = taskModel.getProjectId();
            }

            // With no title, setup ends here and the view is returned before the steps that follow
            // run.
            if (taskModel.getTitle() == null) {
                return view;
            }
            TaskUtils.setGravityView(taskModel.getTitle(), mTextViewTaskUpdateTitle);
            // creator title
            TaskUtils.setDataInRoundedBoxView(mFlowLayoutTaskUpdateHeader, baseTaskUpdate.getTaskModel(), getContext());

            // status text and icon
            TaskUtils.statusIconConfigure(getContext(), taskModel, mTextViewTaskUpdateStatus, mImageViewTaskUpdateStatusIcon);

            // favorite checkbox
            mCheckboxTaskUpdateFavorite.setChecked(taskModel.getIsFavorite());

            // assignTo title
            mTextViewTaskUpdateAssignToUserName.setVisibility(View.VISIBLE);
            // For a return action the row shows the user chosen to return to; for every other
            // action it shows the current owner of the task.
            String fullName =
                    baseTaskUpdate.getType() == ActionType.ACTION_TYPE_RETURN.getValue() ?
                            baseTaskUpdate.getUserModel().getDisplayName()
                            : taskModel.getOwnerName();
            mTextViewTaskUpdateAssignToUserName.setText(fullName);


            // project title
            if (baseTaskUpdate.getProjectModel() == null && taskModel != null) {
                // Only when no project has been picked yet is the task's own project name appended
                // to the label.
                mTextViewTaskUpdateProject.append(taskModel.getProjectName());
            }

            // comment string
            mEditTextTaskUpdateEmailsComment.setText(taskModel.getComment());

            // The type row names the action in progress, using the title, assignee label and icon
            // maps looked up by the type number below.
            mRelativeLayoutUpdateType.setVisibility(View.VISIBLE);
            // type title
            Integer type = baseTaskUpdate.getType();

            // A type absent from a map keeps the layout's default text.
            if (typeTitlesResource.containsKey(type)) {
                mTextViewUpdateTypeTitle.setText(typeTitlesResource.get(type));
            }
            if (typeTitlesForAssignToResource.containsKey(type)) {
                mTextViewTaskUpdateAssignTo.setText(typeTitlesForAssignToResource.get(type));
            }
            // type icon
            if (typeDrawableResource.containsKey(type) && typeDrawablePosition.containsKey(type)) {
                // The icon goes into the left or the right compound drawable slot (left, top,
                // right, bottom) and 0 leaves the other slot empty; for example a type mapped to
                // true shows its icon on the right.
                boolean isDrawableOnRight = typeDrawablePosition.get(type);
                mTextViewUpdateTypeTitle.setCompoundDrawablesWithIntrinsicBounds
                        (
                                isDrawableOnRight ? 0 :
                                        typeDrawableResource.get(type), 0,
                                isDrawableOnRight ?
                                        typeDrawableResource.get(type) : 0,
                                0
                        );
            }
            // forwarding opens the assignee selection
            if (baseTaskUpdate.getType() == ActionType.ACTION_TYPE_FORWARD.getValue()) {
                // Forwarding always needs a new assignee, so the picker opens at once.
                assignClick();
            }
            // hide assignTo and project where they don't apply
            if (baseTaskUpdate.getType() == ActionType.ACTION_TYPE_ADD_COMMENT.getValue()) {
                // A comment changes neither assignee nor project, so both rows go; completing only
                // hides the assignee row.
                mRelativeLayoutTaskUpdateAssignTo.setVisibility(View.GONE);
                mRelativeLayoutTaskUpdateProject.setVisibility(View.GONE);
            } else if (baseTaskUpdate.getType() == ActionType.ACTION_TYPE_MARK_COMPLETED.getValue()) {
                mRelativeLayoutTaskUpdateAssignTo.setVisibility(View.GONE);
            }
            // Project changes are shown only to managers and to the creator of the task.
            if (!currentUser.isManager() && baseTaskUpdate.getTaskModel().getCreatorId() != currentUser.getId()) {
                mRelativeLayoutTaskUpdateProject.setVisibility(View.GONE);
            }

            mImageButtonCancelUpdateTask.setOnClickListener(v -> updateTaskFragmentListener.onCancelUpdateClick());
            // The checkbox has already toggled itself; the model is flipped to match and the host
            // gets the task id with 1 for favorite or 0 for not.
            mCheckboxTaskUpdateFavorite.setOnClickListener(v -> {
                taskModel.setIsFavorite(!taskModel.getIsFavorite());
                updateTaskFragmentListener.onCheckBoxClick(taskModel.getId(), taskModel.getIsFavorite() ? 1 : 0);
            });
            mEditTextTaskUpdateTitle.setText(taskModel.getTitle());
            mEditTextTaskUpdateEmailsComment.setText(taskModel.getComment());
        } else {

            // The label already ends in a space from above, so the stored title follows after two
            // spaces. An empty stored title, or none while the settings are still loading, leaves
            // just the label.
            if (SharedPreferencesUtils.getCurrentProjectTitle() != null && !SharedPreferencesUtils.getCurrentProjectTitle().isEmpty()) {
                mTextViewTaskUpdateProject.append(" " + SharedPreferencesUtils.getCurrentProjectTitle());
            }

            // New task mode: there is no existing data or action type to show, so those rows go
            // and the title field takes focus.
            mRelativeLayoutTaskUpdateGetDataTask.setVisibility(View.GONE);
            mRelativeLayoutUpdateType.setVisibility(View.GONE);
            mEditTextTaskUpdateTitle.setVisibility(View.VISIBLE);
            mEditTextTaskUpdateTitle.requestFocus();

            // The assignee label is replaced by its new task wording.
            mTextViewTaskUpdateAssignTo.setText(getText(R.string.assign_t).toString());
            mButtonUpdateTaskDone.setVisibility(View.GONE);
            AndroidUtils.showKeyboardWithPostDelay(mEditTextTaskUpdateTitle);
            mButtonUpdateTaskDone.setVisibility(View.VISIBLE);
            // Touching the title field shows the done button through the shared touch listener, as
            // for the comment field below.
            mEditTextTaskUpdateTitle.setOnTouchListener(onTouchListener);
        }
        // The picker opens on the project already chosen on this screen; with none yet, a new task
        // starts from the stored current project and an existing one from the helper's choice.
        mRelativeLayoutTaskUpdateProject.setOnClickListener(v -> {
            if (baseTaskUpdate.getProjectModel() == null) {
                if (updateTaskHelper.isNewTaskCreation()) {
                    ProjectModel projectModel = new ProjectModel();
                    projectModel.setId(SharedPreferencesUtils.getCurrentProjectID());
                    projectModel.setName(SharedPreferencesUtils.getCurrentProjectTitle());
                    updateTaskFragmentListener.onProjectClick(projectModel);
                } else {
                    updateTaskFragmentListener.onProjectClick(updateTaskHelper.getProjectModelForProjectClick());
                }
            } else {
                updateTaskFragmentListener.onProjectClick(baseTaskUpdate.getProjectModel());
            }
        });

        // Draws the recipients the request already has, resolved from their ids in the database.
        if (baseTaskUpdate.getRequestTaskModel().getEmailUsersIds() != null) {
            setupSelectedUsersInFlowLayout(baseTaskUpdate.getRequestTaskModel().getEmailUsersIds());
        }


        // Either way the host gets the current ids to open the recipient picker; when there are
        // ids the chips are also redrawn from them.
        mRelativeLayoutTaskUpdateEmails.setOnClickListener(v -> {
            if (baseTaskUpdate.getRequestTaskModel().getEmailUsersIds() != null) {
                updateTaskFragmentListener.onEmailClick(baseTaskUpdate.getRequestTaskModel().getEmailUsersIds());
                setupSelectedUsersInFlowLayout(baseTaskUpdate.getRequestTaskModel().getEmailUsersIds());
            } else {
                updateTaskFragmentListener.onEmailClick(baseTaskUpdate.getRequestTaskModel().getEmailUsersIds());
            }
        });


        // show soft keyboard
        if (baseTaskUpdate.getType() == ActionType.ACTION_TYPE_ADD_COMMENT.getValue()) {
            // The add comment action goes straight to typing: keyboard, done button and focus are
            // set for the comment field and the host is told editing started.
            AndroidUtils.showKeyboardWithPostDelay(mEditTextTaskUpdateEmailsComment);
            mButtonUpdateTaskDone.setVisibility(View.VISIBLE);
            updateTaskFragmentListener.onCommentClick(true);
            mEditTextTaskUpdateEmailsComment.requestFocus();
        }

        mEditTextTaskUpdateEmailsComment.setOnTouchListener(onTouchListener);

        // Done commits both the comment and the title, not only the field being edited.
        mButtonUpdateTaskDone.setOnClickListener(v -> doneInputCommentOrTaskTitle());


        // open details set button with priority and open another
        mRelativeLayoutTaskUpdateDetails.setOnClickListener(v -> {
            // After the first click the row behaves as the priority picker, opened on the helper's
            // current priority name.
            if (isPriority) {
                String priorityName = updateTaskHelper.getPriorityName();
                updateTaskFragmentListener.onPriorityClick(priorityName);
            } else {
                isPriority = true;
                mRelativeLayoutTaskUpdateDetails.setVisibility(View.VISIBLE);
                // The priority text is colored from the model when it has a priority; a new task,
                // with no model, shows the plain label.
                if (taskModel != null) {
                    if (taskModel.getPriorityName() != null) {
                        mTextViewTaskUpdateDetails.setText(TaskUtils.getPriorityColor(getContext(), taskModel));
                    }
                } else {
                    mTextViewTaskUpdateDetails.setText(getText(R.string.prior).toString());
                }

                // The status row appears only for the plain update action.
                if (baseTaskUpdate.getType() == ActionType.ACTION_TYPE_UPDATE.getValue()) {
                    mRelativeLayoutTaskUpdateStatus.setVisibility(View.VISIBLE);
                    if (taskModel != null) {
                        if (taskModel.getStatusName() != null) {
                            mTextViewTaskUpdateStatusName.setText(TaskUtils.getStatusColor(getContext(), taskModel));
                        }
                    } else {
                        mTextViewTaskUpdateStatusName.setText(getText(R.string.stat).toString());
                    }
                }
                mRelativeLayoutTaskUpdateDueDate.setVisibility(View.VISIBLE);

                mTextViewTaskUpdateDueDate.setText(getContext().getText(R.string.due_date));

                if (taskModel != null) {
                    // The due date comes from the request model and falls back to the original
                    // task's date; with neither, only the label is shown.
                    String dueDate = taskModel.getDueDate();
                    if (dueDate != null) {
                        mTextViewTaskUpdateDueDate.setText(TaskUtils.getDueDateColor(getContext(), dueDate, R.string.due_date));
                    } else if (baseTaskUpdate.getTaskModel().getDueDate() != null) {
                        dueDate = baseTaskUpdate.getTaskModel().getDueDate();
                        mTextViewTaskUpdateDueDate.setText(TaskUtils.getDueDateColor(getContext(), dueDate, R.string.due_date));
                    }
                }
                if (taskModel != null) {
                    String startDate = taskModel.getStartDate();
                    // The start date row stays hidden unless the request model or the original
                    // task has a start date.
                    if (startDate != null) {
                        mRelativeLayoutTaskUpdateStartDate.setVisibility(View.VISIBLE);
                        mTextViewTaskUpdateStartDate.setText(TaskUtils.getStartDateColor(getContext(), startDate, R.string.start_date));
                    } else if (baseTaskUpdate.getTaskModel().getStartDate() != null) {
                        startDate = baseTaskUpdate.getTaskModel().getStartDate();
                        mRelativeLayoutTaskUpdateStartDate.setVisibility(View.VISIBLE);
                        mTextViewTaskUpdateStartDate.setText(TaskUtils.getStartDateColor(getContext(), startDate, R.string.start_date));
                    }
                }
            }
        });

        // Opens the status picker on the helper's current status name.
        mRelativeLayoutTaskUpdateStatus.setOnClickListener(v -> {
            String statusName = updateTaskHelper.getStatusName();
            updateTaskFragmentListener.onStatusClick(statusName);
        });
        // Both date rows share one handler, so the host always gets the due and start dates
        // together.
        mRelativeLayoutTaskUpdateDueDate.setOnClickListener(onDateClickListener);

        mRelativeLayoutTaskUpdateStartDate.setOnClickListener(onDateClickListener);


        // The same assignee flow as a forward action, which also refreshes the list used to add
        // the assignee as a recipient.
        mRelativeLayoutTaskUpdateAssignTo.setOnClickListener(v -> assignClick());

        mButtonSaveUpdateType.setOnClickListener(v -> {

            // For a custom field update the type is set to update while the fields are checked; on
            // a failed check it is set back, so the next save checks again, while a passing save
            // keeps the update type, which is then reported in onUpdateTaskSuccess.
            if (baseTaskUpdate.getType() == ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD.getValue()) {
                baseTaskUpdate.setType(ActionType.ACTION_TYPE_UPDATE.getValue());
                // Marks the empty mandatory fields and returns the view that should take focus in
                // the alert.
                View requestFocusView = customFieldHelper.markEmptyMandatoryField(customFieldsNewTaskFlowLayout, customFields);
                if (baseTaskUpdate.isEmptyMandatoryField(customFields)) {
                    showIsMandatoryAlertDialog(getContext().getString(R.string.fill_mandatory_fields), requestFocusView);
                    baseTaskUpdate.setType(ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD.getValue());
                    return;
                } else if (baseTaskUpdate.isEmptyMandatoryNumberNotValidField(customFields)) {
                    showIsMandatoryAlertDialog(getContext().getString(R.string.ValidNumberValue), mEditTextTaskUpdateTitle);
                    baseTaskUpdate.setType(ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD.getValue());
                    return;
                }
            }

            // The comment is read from the field at save time, so text typed without pressing done
            // is still sent.
            baseTaskUpdate.getRequestTaskModel().setComment(mEditTextTaskUpdateEmailsComment.getText().toString());
            updateTask();
        });

        // The attach helper needs the fragment to start the file pickers and permission requests
        // whose results come back in onActivityResult and onRequestPermissionsResult.
        mAttachHelper.setFragment(this);
        mImageButtonUpdateTaskAttachFile.setOnClickListener(v -> AttachmentDialogFragment.show(this, mAttachHelper));

        // Custom field update mode shows only the custom fields: assignee, recipients, comment,
        // project and footer are hidden and the fields are loaded.
        if (baseTaskUpdate.getType() == ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD.getValue()) {

            mRelativeLayoutTaskUpdateAssignTo.setVisibility(View.GONE);
            mRelativeLayoutTaskUpdateEmails.setVisibility(View.GONE);
            mEditTextTaskUpdateEmailsComment.setVisibility(View.GONE);
            mRelativeLayoutTaskUpdateProject.setVisibility(View.GONE);
            relativeLayoutFooter.setVisibility(View.GONE);
            customFieldsNewTaskFlowLayout.setVisibility(View.VISIBLE);

            getCustomFields();
        }

        // New tasks also show the custom fields of the current project.
        if (updateTaskHelper.isNewTaskCreation()) {
            customFieldsNewTaskFlowLayout.setVisibility(View.VISIBLE);
            getCustomFields();
        }

        // These run after every branch above, so their hiding wins over any visibility set
        // earlier.
        hideDetails();
        hideProject();
        hideFieldsOnNewTask();

        // Created last with the composite current at this point; uploadFileInTask renews
        // subscriptions but the helper keeps this instance.
        uploaderFilesHelper = new UploaderFilesHelper(subscriptions, repository, amazonRepository, helperUploaderFilesListener, getContext(), commonFilesProgressManager);

        return view;
    }

    private void hideDetails() {
        // The details row is hidden for custom field updates and for the four simple action types.
        if (isActionType(ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD) || isActionTypeForHideProjectOrDetails()) {
            mRelativeLayoutTaskUpdateDetails.setVisibility(View.GONE);
        }
    }

    private void hideProject() {
        if (isActionTypeForHideProjectOrDetails()) {
            mRelativeLayoutTaskUpdateProject.setVisibility(View.GONE);
        }
    }

    /**
     * Return, forward, mark completed and add comment change neither details nor project, so both
     * rows are hidden for them.
     */
    private boolean isActionTypeForHideProjectOrDetails() {
        return isActionType(ActionType.ACTION_TYPE_RETURN) || isActionType(ActionType.ACTION_TYPE_FORWARD) ||
                isActionType(ActionType.ACTION_TYPE_MARK_COMPLETED) || isActionType(ActionType.ACTION_TYPE_ADD_COMMENT);
    }


    private boolean isActionType(ActionType actionType) {
        return baseTaskUpdate.getType() == actionType.getValue();
    }

    /**
     * External or inactive users cannot assign, add recipients or pick a project, so those rows
     * are hidden in every mode.
     */
    public void hideFieldsOnNewTask() {
        if (UserStateController.getInstance().isExternalOrNotActiveUser()) {
            mRelativeLayoutTaskUpdateAssignTo.setVisibility(View.GONE);
            mRelativeLayoutTaskUpdateEmails.setVisibility(View.GONE);
            mRelativeLayoutTaskUpdateProject.setVisibility(View.GONE);
        }

    }

    /**
     * An existing task is saved through the uploader even with no files attached; the update
     * request itself starts only in helperUploaderFilesListener.onSuccessUploadFile.
     */
    public void updateTask() {
        uploadFileInTask(false);

    }

    /**
     * Stores the comment and the title in the request, hides the keyboard, and tells the host that
     * editing ended.
     */
    public void doneInputCommentOrTaskTitle() {
        setCommentForRequest();
        setTitleTaskForRequest();
        updateTaskFragmentListener.onCommentClick(false);
    }

    private View.OnClickListener onDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The host gets the dates stored on baseTaskUpdate, not the text shown in the rows.
            updateTaskFragmentListener.onDueDateClick(baseTaskUpdate.getDueDate(), baseTaskUpdate.getStartDate());
        }
    };

    /**
     * The active user list is refreshed first, because loadUserFromDb passes the owner to
     * checkEmailForUser; with no owner yet the picker opens with an empty UserModel.
     */
    private void assignClick() {
        getUserModelsFromDb();
        if (baseTaskUpdate.getRequestTaskModel().getOwnerId() == null) {
            UserModel userModel = new UserModel();
            updateTaskFragmentListener.onAssignToClick(userModel);
        } else {
            loadUserFromDb();
        }
    }
    /**
     * Opens the picker on the current owner and also adds the owner as an email recipient if
     * allowed.
     */
    public void loadUserFromDb() {
        UserModel userModel = userDataManager.getUserById(baseTaskUpdate.getRequestTaskModel().getOwnerId());
        updateTaskFragmentListener.onAssignToClick(userModel);
        checkEmailForUser(userModel);
    }

    public void getUserModelsFromDb() {
        List<UserModel> userModels = userDataManager.getUsersIsActiveAndCanGetEmail();
        // An empty query keeps the previous list.
        if (!userModels.isEmpty()) {
            activeUserModelsWithEmails = userModels;
        }
    }

    /**
     * Adds a user as a recipient only if it is not the current user and is in
     * activeUserModelsWithEmails; for example with emailsIds "12" and active user 40 the set
     * {"12"} lacks "40", so 40 is appended, a chip drawn and the request updated, while 12 is left
     * as it is.
     */
    public void checkEmailForUser(UserModel userModel) {
        // check for current user
        if (currentUser.getId() != userModel.getId()) {

            Set<String> stringSet = getEmailIdsSet();

            for (int i = 0; i < activeUserModelsWithEmails.size(); i++) {

                if (userModel.getId() == activeUserModelsWithEmails.get(i).getId()) {

                    String emailId = String.valueOf(userModel.getId());

                    // A null id string gives an empty set, so the first allowed user is always
                    // added.
                    if (emailsIds == null || !stringSet.contains(emailId)) {
                        stringSet.add(emailId);
                        emailsIds = TaskUtils.addEmailIdToEmailIds(emailId, emailsIds);

                        TaskUtils.setupEmailOfUserInFlowLayout(getContext(), mFlowLayoutTaskUpdateEmailsItem, userModel);
                        baseTaskUpdate.getRequestTaskModel().setEmailUsersIds(emailsIds);

                    }
                    // The search ends at the first matching user, whether or not that user was
                    // newly added.
                    return;
                }
            }
        }
    }

    /**
     * The id string is comma separated: "12,40" gives {"12", "40"}, and null gives an empty set.
     * It reads only emailsIds, which onCreateView starts from the task's recipients and
     * setEmailsIds and checkEmailForUser change.
     */
    public Set<String> getEmailIdsSet() {
        Set<String> stringSet = new HashSet<>();
        if (emailsIds != null) {
            stringSet.addAll(Arrays.asList(emailsIds.split(",")));
        }
        return stringSet;
    }

    /**
     * Copies the comment text into the request and ends editing of that field.
     */
    public void setCommentForRequest() {
        baseTaskUpdate.getRequestTaskModel().setComment(mEditTextTaskUpdateEmailsComment.getText().toString());
        hideKeyboardAndRequestFocus(mEditTextTaskUpdateEmailsComment);
    }

    /**
     * Focus goes to an invisible layout so that neither text field keeps focus, and the done
     * button is hidden until the next touch on a field.
     */
    private void hideKeyboardAndRequestFocus(TextView view) {
        AndroidUtils.hideKeyboard(view);
        mFakeFocusLinearLayoutUpdateTask.requestFocus();
        mButtonUpdateTaskDone.setVisibility(View.GONE);
    }

    /**
     * The title goes through the helper rather than straight into the request model.
     */
    public void setTitleTaskForRequest() {
        updateTaskHelper.setTitle(mEditTextTaskUpdateTitle.getText().toString());
        hideKeyboardAndRequestFocus(mEditTextTaskUpdateTitle);
    }

    /**
     * The helper stores the picked value and the row is redrawn from the request model, so it
     * shows what will be sent.
     */
    public void setPriorityValue(String priorityValue) {
        updateTaskHelper.setPriorityValue(getContext(), priorityValue);
        mTextViewTaskUpdateDetails.setText(TaskUtils.getPriorityColor(getContext(), baseTaskUpdate.getRequestTaskModel()));
    }

    public void setStatusValue(String statusValue) {
        updateTaskHelper.setStatusValue(getContext(), statusValue);
        mTextViewTaskUpdateStatusName.setText(TaskUtils.getStatusColor(getContext(), baseTaskUpdate.getRequestTaskModel()));
    }

    /**
     * Called after the host stored a newly picked assignee; the new assignee is also offered as a
     * recipient.
     */
    public void showAssignToName() {
        if (baseTaskUpdate.getUserModel() != null) {
            mTextViewTaskUpdateAssignToUserName.setVisibility(View.VISIBLE);
            mTextViewTaskUpdateAssignToUserName.setText(baseTaskUpdate.getUserModel().getDisplayName());
            checkEmailForUser(baseTaskUpdate.getUserModel());
        }
    }


    /**
     * The chips are redrawn from the picked users and the id string they return becomes the
     * recipient list; an empty pick sets it to null so the request has no recipients.
     */
    public void setEmailsIds(List<UserModel> selectedUserModelList) {
        emailsIds = TaskUtils.setupUsersInFlowLayout(getContext(), mFlowLayoutTaskUpdateEmailsItem, selectedUserModelList);
        if (selectedUserModelList.size() == 0) {
            emailsIds = null;
        }
        baseTaskUpdate.getRequestTaskModel().setEmailUsersIds(emailsIds);

    }

    /**
     * The helper stores the project first because the label reads the name back from
     * baseTaskUpdate.
     */
    public void setSelectedProject(ProjectModel selectedProjectModel) {


        updateTaskHelper.setSelectedProject(selectedProjectModel);
        // setText replaces the whole label, so the old project name does not remain.
        mTextViewTaskUpdateProject.setText(getContext().getText(R.string.project));
        mTextViewTaskUpdateProject.append(" " + baseTaskUpdate.getProjectModel().getName());

        // The new id drives the custom field reload below.
        currentProjectId = selectedProjectModel.getId();
        // The values of the previous project's fields are not sent with the new project.
        baseTaskUpdate.getCustomFieldsForRequest().clear();
        getCustomFields();
    }

    /**
     * Hides the progress and passes the action type and the updated task to the host.
     */
    @Override
    public void onUpdateTaskSuccess(TaskModel taskModel) {
        ProgressDialogUtils.hideProgressDialog();
        updateTaskFragmentListener.onUpdateSuccess(baseTaskUpdate.getType(), taskModel);

    }

    /**
     * The error goes to the host before the progress dialog is hidden.
     */
    @Override
    public void onUpdateTaskError(Throwable e) {
        updateTaskFragmentListener.onUpdateError(e);
        ProgressDialogUtils.hideProgressDialog();

    }

    @Override
    public void onStop() {
        // Both calls end with focus on the invisible layout and the keyboard closed.
        super.onStop();
        // hide keyboard and request focus when the fragment stops
        hideKeyboardAndRequestFocus(mEditTextTaskUpdateTitle);
        hideKeyboardAndRequestFocus(mEditTextTaskUpdateEmailsComment);

    }

    /**
     * Each label is reset and the formatted date appended after two spaces, for example the due
     * date label, then two spaces, then the date formatted by TimeUtils; a null start date hides
     * its row, and the helper stores both values as given.
     */
    public void setDueDate(String dueDate, String startDate) throws ParseException {
        if (dueDate != null) {
            mTextViewTaskUpdateDueDate.setText(getContext().getText(R.string.due_date));
            String dateFormat = TimeUtils.getDateFormat(getContext(), dueDate);
            setSpaceToDate(mTextViewTaskUpdateDueDate, dateFormat);
        } else {
            mTextViewTaskUpdateDueDate.setText(getContext().getText(R.string.due_date));
        }
        if (startDate != null) {
            mRelativeLayoutTaskUpdateStartDate.setVisibility(View.VISIBLE);
            mTextViewTaskUpdateStartDate.setText(getContext().getText(R.string.start_date));
            String startDateFormat = TimeUtils.getDateFormat(getContext(), startDate);
            setSpaceToDate(mTextViewTaskUpdateStartDate, startDateFormat);
        } else {
            mRelativeLayoutTaskUpdateStartDate.setVisibility(View.GONE);
        }
        updateTaskHelper.setDueDate(dueDate, startDate);
    }

    /**
     * Two spaces keep the date apart from the label text.
     */
    private void setSpaceToDate(TextView textView, String str) {
        textView.append("  ");
        textView.append(str);
    }

    /**
     * Resolves the comma separated ids to users from the database and draws them as chips.
     */
    public void setupSelectedUsersInFlowLayout(String emailIds) {
        List<UserModel> selectedEmails = UserUtils.getEmailsIdsUserModelsFromDb(emailIds, userDataManager);
        TaskUtils.setupUsersInFlowLayout(getContext(), mFlowLayoutTaskUpdateEmailsItem, selectedEmails);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result may arrive after the view was recreated, so a live composite is made before
        // ActivityResultUtils starts work on the picked data.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        ActivityResultUtils.handleResult(resultCode, requestCode, getActivity(), data, this, subscriptions);
    }

    /**
     * Adds one attachment chip with 4 dp top and left margins, a name label, a delete button and a
     * Glide thumbnail whose placeholder depends on the file type.
     */
    private void addedImageViewInFlowLayout(FlowLayout flowLayout, File file, String fileName) {
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.setMargins(CommonUtils.dpToPx(4), CommonUtils.dpToPx(4), 0, 0);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = layoutInflater.inflate(R.layout.fragment_update_task_attach_file, flowLayout, false);

        containerView.setLayoutParams(layoutParams);

        ImageView imageView = containerView.findViewById(R.id.imageViewImageUpdateTaskFile);
        ImageButton imageButton = containerView.findViewById(R.id.imageButtonDeleteUpdateTaskFile);
        TextView textView = containerView.findViewById(R.id.textViewSubcrubTextUpdateTaskFile);
        textView.setText(fileName);

        // The name is read from the label at click time and is used to match the file in the list.
        imageButton.setOnClickListener(v -> deleteFileAlertDialog(flowLayout, containerView, textView.getText().toString()));

        Glide.with(getContext())
                .load(file)
                .placeholder(TaskDetailsUtils.getDrawableByType(getContext(), file.getName()))
                .into(imageView);

        flowLayout.addView(containerView);
    }

    private void setupCustomFields(FlowLayout flowLayout) {
        customFieldHelper.setupCustomFields(flowLayout, customFields, listItems);
    }

    private void createNewIssue() {

        // The request model is sent as it is, so everything set on it before this point is part of
        // the new task.
        TaskRequestModel taskRequestModel = baseTaskUpdate.getRequestTaskModel();

        // A request without a project gets the stored current project unless the stored id is -1.
        if (taskRequestModel.getProjectId() == null && SharedPreferencesUtils.getCurrentProjectID() != -1) {
            taskRequestModel.setProjectId(SharedPreferencesUtils.getCurrentProjectID());
            currentProjectId = SharedPreferencesUtils.getCurrentProjectID();
        }
        // Success hides the progress and reports the new task to the host; an error only hides the
        // progress and leaves the form as it is.
        CreateNewIssuesHelper createNewIssuesHelper = new CreateNewIssuesHelper(
                subscriptions, repository, new CreateNewIssuesHelperListener() {
            @Override
            public void onSuccessCreateNewIssues(TaskModel taskModel) {
                L.d("UpdateTaskhideProgressDialog");
                ProgressDialogUtils.hideProgressDialog();
                updateTaskFragmentListener.onUpdateSuccess(baseTaskUpdate.getType(), taskModel);
            }
            @Override
            public void onErrorCreateNewIssues() {
                ProgressDialogUtils.hideProgressDialog();
            }
        });
        createNewIssuesHelper.createNewIssues(taskRequestModel, getContext());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Attachments not yet uploaded are removed when the fragment itself goes away, not just
        // its view.
        FileUtils.removeUploadFiles(files);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The uploader listener is cleared first so an upload that finishes later does not touch
        // the destroyed views.
        if (uploaderFilesHelper != null)
            uploaderFilesHelper.setHelperUploaderFilesListener(null);
        ProgressDialogUtils.hideProgressDialog();
        // Stops every query and request that is still running for this view.
        RxUtils.unsubscribeIfNotNull(subscriptions);
        uploadingFilesDialogUtils.onCloseScreen();
    }

    /**
     * Asks before removing an attachment; on yes the chip leaves the layout and files whose name
     * matches are removed from the list.
     */
    private void deleteFileAlertDialog(FlowLayout flowLayout, View containerView, String deleteFileName) {

        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.deleteAttachedFile))
                .setCancelable(false)
                .setPositiveButton(getContext().getString(android.R.string.yes),
                        (dialog, which) -> {
                            dialog.cancel();

                            flowLayout.removeView(containerView);
                            for (int i = 0; i < files.size(); i++) {
                                if (deleteFileName.equals(files.get(i).getName())) {
                                    files.remove(i);
                                }
                            }
                        })
                .setNegativeButton(getContext().getString(android.R.string.no),
                        (dialog, which) -> dialog.cancel())
                .create().show();
    }


    /**
     * A project id of 0 means none is known yet, so the stored current project is used. The query
     * is treated as one-shot and unsubscribed after its first emission, so later database changes
     * do not redraw the fields. An empty result clears the fields of a project picked before.
     */
    public void getCustomFields() {

        if (currentProjectId == 0) {
            currentProjectId = SharedPreferencesUtils.getCurrentProjectID();
        }

        subscriptionSortModel = listItemsProvider.getCustomFieldsByProjectId(currentProjectId)
                .subscribe(new Subscriber<List<SortModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<SortModel> sortModels) {
                        // The fields are stored, the list items needed to draw them requested, and
                        // request entries prepared for these fields before the subscription is
                        // ended.
                        customFields = sortModels;
                        getItems();
                        baseTaskUpdate.setupCustomFieldsForTaskRequest(customFields);
                        subscriptionSortModel.unsubscribe();
                    }
                });

        // Also added to the composite so onDestroyView ends it if no list has arrived by then.
        subscriptions.add(subscriptionSortModel);
    }

    /**
     * Loads the choice items once and then draws the custom fields into their layout.
     */
    private void getItems() {
        subscriptionListItems = listItemsProvider.getListItems().subscribe(new Subscriber<List<ListItem>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<ListItem> listItemsSqlBrite) {
                // An empty result keeps the items from an earlier load, but the fields are drawn
                // either way.
                if (!listItemsSqlBrite.isEmpty())
                    listItems = listItemsSqlBrite;
                setupCustomFields(customFieldsNewTaskFlowLayout);
                subscriptionListItems.unsubscribe();
            }

        });
        subscriptions.add(subscriptionListItems);
    }

    /**
     * Only new tasks are checked here; custom field updates are checked in the save handler.
     * Returns true when an alert was shown and creation must stop.
     */
    private boolean showAlertIsMandatoryCustomFieldIfNeeded() {
        if (updateTaskHelper.isNewTaskCreation()) {
            View requestFocusView = customFieldHelper.markEmptyMandatoryField(customFieldsNewTaskFlowLayout, customFields);
            if (baseTaskUpdate.isEmptyMandatoryField(customFields)) {
                showIsMandatoryAlertDialog(getContext().getString(R.string.fill_mandatory_fields), requestFocusView);
                return true;
            } else if (baseTaskUpdate.isEmptyMandatoryNumberNotValidField(customFields)) {
                showIsMandatoryAlertDialog(getContext().getString(R.string.ValidNumberValue), mEditTextTaskUpdateTitle);
                return true;
            }
        }
        return false;
    }

    /**
     * A title that is empty text blocks creation; the alert then points at the title field.
     */
    private boolean showAlertIsMandatoryTitle() {
        if (mEditTextTaskUpdateTitle.getText().toString().isEmpty()) {
            showIsMandatoryAlertDialog(getContext().getString(R.string.title_is_mandatory), mEditTextTaskUpdateTitle);
            return true;
        }
        return false;
    }

    public void createNewTask() {
        // Custom fields are checked before the title, so at most one alert is shown at a time.
        if (showAlertIsMandatoryCustomFieldIfNeeded() || showAlertIsMandatoryTitle()) return;
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        updateTaskHelper.setTitle(mEditTextTaskUpdateTitle.getText().toString());
        baseTaskUpdate.getRequestTaskModel().setComment(mEditTextTaskUpdateEmailsComment.getText().toString());

        // Each attempt gets a new GUID; uploadFileInTask passes the same value so the uploaded
        // files and the new task share it.
        baseTaskUpdate.getRequestTaskModel().setGuid(UUID.randomUUID().toString());

        // The creator id is set only when a user model is present on baseTaskUpdate.
        if (baseTaskUpdate.getUserModel() != null) {
            baseTaskUpdate.getRequestTaskModel().setCreatorId(baseTaskUpdate.getUserModel().getId());
        }


        // Without attachments the task is created at once under a loading dialog; with attachments
        // creation waits for helperUploaderFilesListener after the upload.
        if (files.size() == 0) {
            ProgressDialogUtils.showProgressDialog(getContext(), R.string.loading, true);
            createNewIssue();
        } else {
            uploadFileInTask(true);

        }
    }

    /**
     * The subscriptions are renewed before the upload starts; for an existing task taskModel must
     * be set, since its id and per-company id tell the uploader where the files belong.
     */
    public void uploadFileInTask(Boolean isNewTask) {
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        uploadingFilesDialogUtils.showProgressDialog();
        if (isNewTask) {
            uploaderFilesHelper.uploadFilesForNewTask(files, baseTaskUpdate.getRequestTaskModel().getGuid());
        } else {
            uploaderFilesHelper.uploadFilesForExistingTask(files, baseTaskUpdate.getRequestTaskModel().getGuid(), taskModel.getId(), taskModel.getIdPerCompany());
        }
    }

    /**
     * Shows a non-cancelable alert whose one button moves the user to the problem field; the
     * button text is yes when the fragment is attached and ok otherwise.
     */
    private void showIsMandatoryAlertDialog(String message, View requestFocusView) {
        new AlertDialog.Builder(getContext())
                .setTitle(message)
                .setCancelable(false)
                .setPositiveButton(getString(isAdded() ? android.R.string.yes : android.R.string.ok),
                        (dialog, which) -> {
                            // With no view to point at, the button only closes the dialog.
                            if (requestFocusView == null) {
                                return;
                            }

                            if (requestFocusView.getTag(R.id.customfield) != null) {
                                SortModel customField = (SortModel) requestFocusView.getTag(R.id.customfield);
                                // custom fields of these column types are opened by a click
                                if (customField.getColType().intValue() == CustomFieldHelper.MULTI_CHOICE_ITEM_COL_TYPE_90 || customField.getColType().intValue() == CustomFieldHelper.CIRCULAR_CHOOSER_ITEM_COL_TYPE_80) {
                                    // These field types are opened by a click, so the click is
                                    // made for the user and the keyboard is closed.
                                    requestFocusView.performClick();
                                    AndroidUtils.hideKeyboard(getActivity());
                                    return;
                                }

                            }

                            // Other views tagged as custom fields get focus only if they are text
                            // fields.
                            if (requestFocusView instanceof EditText) {
                                requestFocusView.requestFocus();
                            }

                        })
                .create().show();
    }


    /**
     * Sets only the checkbox; the model is left as it is.
     */
    public void setFavoriteTask(boolean isFavorite) {
        mCheckboxTaskUpdateFavorite.setChecked(isFavorite);
    }

    @Override
    public void onCompressSuccess(List<File> compressedFiles) {
        L.d("onCompressSuccess Update");
        // The attachment area becomes visible as soon as there is something to show.
        mRelativeLayoutTaskUpdateAttachFile.setVisibility(View.VISIBLE);

        // Each compressed file gets a chip and joins the upload list, in the order given.
        for (File file : compressedFiles) {
            addedImageViewInFlowLayout(mFlowLayoutTaskUpdateAttachFile, file, file.getName());
            files.add(file);
        }

        ProgressDialogUtils.hideProgressDialog();
    }

    @Override
    public void onCompressError(Throwable e) {
        // The progress dialog is closed before the error is shown, and nothing is added to the
        // upload list.
        ProgressDialogUtils.hideProgressDialog();
        AlertDialogUtils.showExceptionDialog(getContext(), e);
    }


    /**
     * Every view that is not an EditText gets a touch listener that commits the typed title and
     * comment; it replaces any touch listener those views had, and returning false lets the touch
     * reach the view as usual.
     */
    protected void setupClickOutsideView(View view) {
        if (!(view instanceof EditText)) {

            view.setOnTouchListener((v, event) -> {
                doneInputCommentOrTaskTitle();
                return false;
            });
        }

        //If a layout container, iterate over children
        if (view instanceof ViewGroup) {
            // Recursion reaches every nested child, so views inside containers get the same
            // behaviour.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);

                setupClickOutsideView(innerView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.

        if (grantResults.length > 0) {
            // Only the first result is checked: granted lets the attach helper carry on, while
            // denied may send the user to the app settings when the system will not ask again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mAttachHelper.handlePermissionResult(requestCode, permissions, grantResults);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (getActivity() != null) {
                    PermissionsHelper.showAppSettingsIfPermissionNeverAskAgainSelected(getContext(), getActivity());
                }
            }
        }
    }

}

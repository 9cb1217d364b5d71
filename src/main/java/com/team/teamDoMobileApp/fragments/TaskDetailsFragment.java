/*
 * Shows one task's details as a scrolling list with a header, an optional collapsible attachments
 * group and the task's detail entries, loaded page by page. onCreateView binds views, injects
 * dependencies, resolves the current user and builds the adapter sections. It also starts database
 * queries that refresh the header and asks LoaderTaskDetailsHelper for the first page. Results
 * come back through onSuccess and onError, which rebuild the sections. One CompositeSubscription
 * is shared by the queries and every helper, and it is renewed before new work once it has been
 * unsubscribed. Clicks on actions, comments, subtasks and files are handed to
 * TaskDetailsFragmentListener, while uploads and deletions end in a reload of the task.
 */
package com.team.teamDoMobileApp.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.adapters.CustomGroupAdapter;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.webview.VideoEnabledWebChromeClient;
import com.team.teamDoMobileApp.data.providers.DbItemsProvider;
import com.team.teamDoMobileApp.db.table.ListTableMeta;
import com.team.teamDoMobileApp.enumeration.ActionType;
import com.team.teamDoMobileApp.helper.AttachHelper;
import com.team.teamDoMobileApp.helper.AttachmentDialogFragment;
import com.team.teamDoMobileApp.helper.PermissionsHelper;
import com.team.teamDoMobileApp.helpers.DeleteAttachedFileHelper;
import com.team.teamDoMobileApp.helpers.DownloadingFilesHelper;
import com.team.teamDoMobileApp.helpers.FavoriteClickHelper;
import com.team.teamDoMobileApp.helpers.LoaderTaskDetailsHelper;
import com.team.teamDoMobileApp.helpers.UpdateTaskHelper;
import com.team.teamDoMobileApp.helpers.UploaderFilesHelper;
import com.team.teamDoMobileApp.items.AttachmentsExpandableHeaderItem;
import com.team.teamDoMobileApp.items.AttachmentsExpandableItem;
import com.team.teamDoMobileApp.items.AttachmentsExpandableSpaceItem;
import com.team.teamDoMobileApp.items.CustomExpandableGroup;
import com.team.teamDoMobileApp.items.TaskDetailsFooterItem;
import com.team.teamDoMobileApp.items.TaskDetailsHeaderItem;
import com.team.teamDoMobileApp.items.TaskDetailsItem;
import com.team.teamDoMobileApp.listeners.CompressFileHelperListener;
import com.team.teamDoMobileApp.listeners.HelperDeleteAttachedFileListener;
import com.team.teamDoMobileApp.listeners.HelperFavoriteClickListener;
import com.team.teamDoMobileApp.listeners.HelperLoaderFilesListener;
import com.team.teamDoMobileApp.listeners.HelperLoaderTaskDetailsListener;
import com.team.teamDoMobileApp.listeners.HelperUpdateTaskListener;
import com.team.teamDoMobileApp.listeners.HelperUploaderFilesListener;
import com.team.teamDoMobileApp.listeners.MainTasksUpdateFavoriteListener;
import com.team.teamDoMobileApp.listeners.OnBackPressedListener;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentAdapterListener;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentListener;
import com.team.teamDoMobileApp.listeners.UpdateTaskFragmentListener;
import com.team.teamDoMobileApp.managers.CommonFilesProgressManager;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.model.FileModel;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.TaskDetails;
import com.team.teamDoMobileApp.model.TaskDetailsHeaderModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.AmazonRestRepository;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ActivityResultUtils;
import com.team.teamDoMobileApp.utils.AlertDialogUtils;
import com.team.teamDoMobileApp.utils.FileUtils;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RecyclerViewUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;
import com.team.teamDoMobileApp.utils.UploadingFilesDialogUtils;
import com.xwray.groupie.Group;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Section;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The loader, favorite, upload and delete helpers built below take this fragment as their
 * listener, and ActivityResultUtils is handed it too, so their results arrive through the
 * overridden callbacks.
 */
public class TaskDetailsFragment extends BaseFragment implements HelperLoaderTaskDetailsListener,
        TaskDetailsFragmentAdapterListener,
        HelperFavoriteClickListener,
        HelperUploaderFilesListener,
        HelperDeleteAttachedFileListener,
        CompressFileHelperListener,
        OnBackPressedListener,
        HelperUpdateTaskListener {

    /**
     * Bound by ButterKnife.bind in onCreateView, which runs before the early return there, so
     * these are set whenever a layout was inflated.
     */
    @BindView(R.id.recyclerViewTaskDetails)
    RecyclerView mRecyclerViewTaskDetails;
    @BindView(R.id.textViewSeparatorTaskDetails)
    TextView mTextViewSeparatorTaskDetails;
    @BindView(R.id.swipelayoutTaskDetails)
    CustomSwipeRefreshLayout mSwipeLayoutTaskDetails;
    @BindView(R.id.textViewTaskDetailsComment)
    TextView mTextViewTaskDetailsComment;
    @BindView(R.id.imageViewTaskDetailsUser)
    ImageView mImageViewTaskDetailsUser;
    @BindView(R.id.imageButtonTaskDetailsComment)
    ImageButton mImageButtonTaskDetailsComment;
    @BindView(R.id.relativeLayoutNavigation)
    RelativeLayout mRelativeLayoutNavigation;
    @BindView(R.id.imageButtonMarkCompleted)
    ImageButton mImageButtonMarkCompleted;
    @BindView(R.id.imageButtonForward)
    ImageButton forwardBtn;
    /**
     * Label shown and hidden together with the mark-completed button in visibilityBottomBar.
     */
    @BindView(R.id.textView10)
    TextView markCompletedText;
    /**
     * Label hidden together with the forward button when the current user cannot forward tasks.
     */
    @BindView(R.id.textView11)
    TextView forwardText;

    /**
     * Filled by the activity component's inject call in onCreateView; none of these can be used
     * before that call.
     */
    @Inject
    Repository repository;
    @Inject
    UserDataManager userDataManager;
    @Inject
    AmazonRestRepository amazonRepository;
    @Inject
    AttachHelper mAttachHelper;
    @Inject
    DbItemsProvider provider;
    @Inject
    BriteDatabase db;
    @Inject
    CommonFilesProgressManager commonFilesProgressManager;

    /**
     * Task from the last successful load; null until onSuccess first runs, while the comment,
     * completion and forward actions still pass it on.
     */
    private TaskModel taskModel;
    private LoaderTaskDetailsHelper loaderTaskDetailsHelper;
    /**
     * Set by newInstance; keys the loader, downloads, uploads, attachment items and the local
     * per-task file folder.
     */
    private Integer idTask;
    /**
     * Project whose custom fields are queried; replaced by setSelectedProject, which starts a new
     * query.
     */
    private Integer projectID;
    /**
     * Starts as the value from newInstance and is overwritten with the loaded task's guid in
     * onSuccess; uploads send it.
     */
    private String itemGuid;
    /**
     * Backing list of the details section; setTaskDetails refills it in place, and
     * getTaskDetailsGroups and onBackPressed read it.
     */
    private List<TaskDetails> taskDetails = new ArrayList<>();
    @SuppressWarnings("FieldCanBeLocal")
    private GroupAdapter groupAdapter;
    /**
     * Shared by the database queries and all helpers; onDestroyView unsubscribes it, and code that
     * starts new work first obtains a usable set through RxUtils.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Paging gate: set true by onSuccess, set false when a next-page request starts and on error,
     * so reaching the list end starts at most one request at a time.
     */
    private boolean loadNext = true;
    private DownloadingFilesHelper downloadingFilesHelper;
    private UserModel currentUser;
    private MainTasksUpdateFavoriteListener mainTasksUpdateFavoriteListener;
    private UploaderFilesHelper uploaderFilesHelper;
    /**
     * Compressed files queued for upload; handed to FileUtils.removeUploadFiles on pause and after
     * every upload result.
     */
    private List<File> files = new ArrayList<>();
    private FavoriteClickHelper favoriteClickHelper;
    /**
     * Header state filled by loads and by the three database queries; each change is followed by
     * updateHeaderSection, which builds a new header item from it.
     */
    private TaskDetailsHeaderModel taskDetailsHeaderModel = new TaskDetailsHeaderModel();
    /**
     * Non-null only while the attachments group and its two space items are in the adapter.
     */
    private CustomExpandableGroup expandableGroup;
    private AttachmentsExpandableHeaderItem expandableHeaderItem;
    Section headerSection;
    Section taskDetailsSection;
    /**
     * One map handed to every TaskDetailsItem, so items built by later rebuilds all share the same
     * instance.
     */
    private HashMap<Integer, Integer> webViewsHeight = new HashMap<>();
    private TaskDetailsFragmentListener taskDetailsFragmentListener;
    /**
     * Attachment items currently in expandableGroup, kept to diff against a newly built list; null
     * after removeAttachmentsGroups until the group is built again.
     */
    private List<Group> oldItems = new ArrayList<>();
    /**
     * Remembered on click so onFavoriteClickSuccess can report which task changed and to what
     * value.
     */
    private Integer favoriteTaskId;
    private Integer favoriteValue;
    private Integer actionId;
    private UpdateTaskFragmentListener updateTaskFragmentListener;
    private UpdateTaskHelper updateTaskHelper;
    /**
     * Created lazily and reused, so the same instances can later be removed from the adapter by
     * identity.
     */
    AttachmentsExpandableSpaceItem attachmentsExpandableSpaceItemTop;
    AttachmentsExpandableSpaceItem attachmentsExpandableSpaceItemBottom;
    TaskDetailsFooterItem taskDetailsFooterItem;
    /**
     * One client shared by every detail item; its fullscreen toggle changes the activity window
     * flags.
     */
    private VideoEnabledWebChromeClient webChromeClient;
    private static Handler handler = new Handler();
    UploadingFilesDialogUtils uploadingFilesDialogUtils;
    /**
     * Resolved after each load from the task's last owner id and sent with the return action;
     * stays null until a match is found.
     */
    private UserModel lastOwnerUser;

    /**
     * Stores every value through setters; with setRetainInstance in onCreate, these fields stay on
     * the same instance across configuration changes.
     */
    public static TaskDetailsFragment newInstance(Integer idTask, String itemGuid, Integer projectID,
                                                  MainTasksUpdateFavoriteListener mainTasksUpdateFavoriteListener,
                                                  UserModel currentUser, TaskDetailsFragmentListener taskDetailsFragmentListener,
                                                  UpdateTaskFragmentListener updateTaskFragmentListener, UpdateTaskHelper updateTaskHelper) {
        TaskDetailsFragment taskDetailsFragment = new TaskDetailsFragment();
        taskDetailsFragment.setIdTask(idTask);
        taskDetailsFragment.setItemGuid(itemGuid);
        taskDetailsFragment.setItemProjectID(projectID);
        taskDetailsFragment.setMainTasksUpdateFavoriteListener(mainTasksUpdateFavoriteListener);
        taskDetailsFragment.setCurrentUser(currentUser);
        taskDetailsFragment.setTaskDetailsFragmentListener(taskDetailsFragmentListener);
        taskDetailsFragment.setUpdateTaskFragmentListener(updateTaskFragmentListener);
        taskDetailsFragment.setUpdateTaskHelper(updateTaskHelper);
        return taskDetailsFragment;
    }

    public Integer getIdTask() {
        return idTask;
    }

    public void setIdTask(Integer idTask) {
        this.idTask = idTask;
    }

    public void setMainTasksUpdateFavoriteListener(MainTasksUpdateFavoriteListener mainTasksUpdateFavoriteListener) {
        this.mainTasksUpdateFavoriteListener = mainTasksUpdateFavoriteListener;
    }

    public UserModel getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserModel currentUser) {
        this.currentUser = currentUser;
    }

    public void setTaskDetailsFragmentListener(TaskDetailsFragmentListener taskDetailsFragmentListener) {
        this.taskDetailsFragmentListener = taskDetailsFragmentListener;
    }

    public String getItemGuid() {
        return itemGuid;
    }

    public void setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
    }

    public void setItemProjectID(Integer projectID) {
        this.projectID = projectID;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate; the retained instance keeps its fields, so onCreateView
        // may run again on the same object with old state, which is why it resets expandableGroup
        // and renews the subscription set.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first and injection follows; the queries below need provider and db from
        // injection.
        View view = inflater.inflate(R.layout.fragment_task_details, container, false);
        ButterKnife.bind(this, view);
        ((MainTasksActivity) getActivity()).getComponent().inject(this);

        // Created before populateSections, because each detail item is given this client when it
        // is built.
        webChromeClient = createChromeWebviewClient();

        // On a retained instance onDestroyView has already unsubscribed the set, so it is renewed
        // before the queries below add to it.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);

        // Each of the three queries feeds the header model, and every non-empty result rebuilds
        // the header section.
        getCustomFields();
        getLists();
        getItems();

        if(currentUser==null) {
            // Runs only when newInstance got no current user. Takes the entry marked current from
            // the stored users, so the main thread waits for no request.
            List<UserModel> usersModels = userDataManager.getUserModelList();

            for (UserModel userModel : usersModels) {
                checkUserModel(userModel);
            }
        }

        // No current user means no view. Every helper created below stays null, and onBackPressed
        // and onDestroyView must tolerate that. The queries above are ended, as they would rebuild
        // a header section that is never made.
        if(currentUser==null){
            RxUtils.unsubscribeIfNotNull(subscriptions);
            return null;
        }

        // INVISIBLE rather than GONE keeps the space, so the other buttons in the bar stay where
        // they are.
        if (!currentUser.getCanForwardTask()) {
            forwardBtn.setVisibility(View.INVISIBLE);
            forwardText.setVisibility(View.INVISIBLE);
        }

        setCommentActions();

        groupAdapter = new CustomGroupAdapter<>();
        // With stable ids, the full notifyDataSetChanged in onSuccess lets RecyclerView match
        // existing rows by id instead of rebinding blindly.
        groupAdapter.setHasStableIds(true);
        // A retained instance gets a new adapter here, so its attachments group is built again.
        expandableGroup = null;
        // Needs groupAdapter assigned first; adds the header at group 0 and the details section
        // after it, both built from whatever state exists now.
        populateSections();
        mRecyclerViewTaskDetails.setAdapter(groupAdapter);
        mRecyclerViewTaskDetails.setLayoutManager(new LinearLayoutManager(getContext()));
        // No item animator, so section updates and footer insertions apply without animation.
        mRecyclerViewTaskDetails.setItemAnimator(null);

        // The loader keeps the subscription set and task id it gets here and reports to onSuccess
        // or onError.
        loaderTaskDetailsHelper = new LoaderTaskDetailsHelper(repository, subscriptions, idTask, this);
        favoriteClickHelper = new FavoriteClickHelper(this, subscriptions, repository);
        uploadingFilesDialogUtils = new UploadingFilesDialogUtils(false, getContext(), commonFilesProgressManager);

        // Requests the first page; the spinner is posted so it starts after the swipe layout has
        // been laid out.
        loaderTaskDetailsHelper.loadNextTaskDetails(getContext());
        mSwipeLayoutTaskDetails.post(() -> mSwipeLayoutTaskDetails.setRefreshing(true));
        // Pull to refresh shows the spinner and reloads; onSuccess or onError stops it again.
        mSwipeLayoutTaskDetails.setOnRefreshListener(() -> {
            mSwipeLayoutTaskDetails.setRefreshing(true);
            loaderTaskDetailsHelper.refreshTaskDetails(getContext());
        });

        mRecyclerViewTaskDetails.addItemDecoration(RecyclerViewUtils.getSimplifyDecoration(getContext()));
        mSwipeLayoutTaskDetails.setColorSchemeColors(getResources().getColor(R.color.toolbar_background_color));
        // Points the attach helper at this fragment, which later forwards menu choices and
        // permission results to it.
        mAttachHelper.setFragment(this);

        mRecyclerViewTaskDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Pages only when the last adapter position is fully visible; with 5 rows that
                // means position 4 is fully on screen.
                if (groupAdapter != null && layoutManager.findLastCompletelyVisibleItemPosition() == groupAdapter.getItemCount() - 1) {
                    checkDy(dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        return view;
    }

    /**
     * Only a downward scroll (dy above 0) can page. The footer is added at the end as a loading
     * row before the request, and loadNext is cleared, so the many onScrolled calls that follow
     * start no second request until onSuccess sets it back.
     */
    private void checkDy(int dy) {
        if (dy > 0) {
            if (groupAdapter != null && loadNext) {
                groupAdapter.add(getFooterItem());
                loaderTaskDetailsHelper.loadNextTaskDetails(getContext());
                loadNext = false;
            }
        }
    }

    /**
     * Entries not marked current are ignored; if several are marked current, the last one in the
     * list wins.
     */
    private void checkUserModel(UserModel userModel){
        if(userModel != null && userModel.isCurrent()){
            currentUser = userModel;
        }
    }

    /**
     * The two controls use different checks: the button opens the attachment popup only when
     * actions are available, and the text opens the comment editor unless the user is external or
     * not active.
     */
    private void setCommentActions(){
        mImageButtonTaskDetailsComment.setOnClickListener(view -> {
            if(UserStateController.getInstance().isActionsAvailableForActiveUser()){
                showPopup();
            }
        });
        mTextViewTaskDetailsComment.setOnClickListener(view -> {
            if(!UserStateController.getInstance().isExternalOrNotActiveUser()) {
                onAddComment();
            }
        });
    }

    /**
     * The header section goes in first at group 0 and the details section after it;
     * addOrUpdateExpandableItem relies on that order.
     */
    public void populateSections(){
        headerSection = new Section(getHeaderItem());
        taskDetailsSection = new Section(getTaskDetailsGroups());
        groupAdapter.add(headerSection);
        groupAdapter.add(taskDetailsSection);
    }

    /**
     * Three cases: attachments present with no group yet builds the group and inserts it with its
     * space items at positions 1 to 3, between the header and the details; attachments present
     * with a group diffs the items; no task or no attachments removes the group.
     */
    private void addOrUpdateExpandableItem() {
        if(taskModel!=null&&taskModel.getAttachments()!=null && !taskModel.getAttachments().isEmpty()) {
            if (expandableGroup == null) {
                // The header item shows the attachment count and gets this fragment for its
                // callbacks.
                expandableHeaderItem = new AttachmentsExpandableHeaderItem(getContext(), taskModel.getAttachments().size(), this);
                expandableGroup = new CustomExpandableGroup(expandableHeaderItem);
                oldItems = getAttachmentsGroups();
                expandableGroup.addAll(oldItems);
                groupAdapter.add(1, getSpaceItemTop());
                groupAdapter.add(2, expandableGroup);
                groupAdapter.add(3, getSpaceItemBottom());

                // Restores the expanded state that onDestroy saved, only when the group is first
                // built.
                if (SharedPreferencesUtils.getAttachmentsExpandItemKey()) {
                    expandableGroup.onToggleExpanded();
                }
            } else {
                updateAttachmentsGroups(getAttachmentsGroups());
            }
        } else {
            removeAttachmentsGroups();
        }
    }

    /**
     * Diffs by list contents: with old [A, B] and new [B, C], newItems becomes [C], oldItems
     * becomes [A], A is removed, C is added and oldItems ends as [B, C]. Matching uses the items'
     * equals, and getAttachmentsGroups builds new objects on each call.
     */
    private void updateAttachmentsGroups(List<Group> newItems) {
        if(newItems!=null && !newItems.isEmpty()){
            // Copied before removeAll shrinks newItems, since oldItems must end up holding the
            // full new list.
            List<Group> newItemsCopy = new ArrayList<>(newItems);
            newItems.removeAll(oldItems);
            oldItems.removeAll(newItemsCopy);
            expandableGroup.removeAll(oldItems);

            expandableGroup.addAll(newItems);

            oldItems.clear();
            oldItems.addAll(newItemsCopy);
            expandableHeaderItem.setAttachmentsCount(newItemsCopy.size());
            // Position 0 of the group is its header item, so this rebinds it to show the new
            // count.
            expandableGroup.notifyItemChanged(0);
        } else {
            // An empty or null list clears the items and takes the whole group out of the adapter.
            expandableGroup.removeAll(oldItems);
            oldItems.clear();
            removeAttachmentsGroups();
        }
    }

    /**
     * One item per attachment, in attachment order; needs taskModel and its attachment list to be
     * non-null.
     */
    private List<Group> getAttachmentsGroups() {
        List<Group> result = new ArrayList<>();
        for(FileModel fileModel: taskModel.getAttachments()){
            result.add(new AttachmentsExpandableItem(getContext(), fileModel, this, getIdTask()));
        }
        return result;
    }
    public void updateDetailsSection(){
        taskDetailsSection.update(getTaskDetailsGroups());
    }

    public void updateHeaderSection(){
        headerSection.update(getHeaderItem());
    }

    /**
     * Always a single item, built from the shared header model, so every header refresh reflects
     * the model's current state.
     */
    private List<TaskDetailsHeaderItem> getHeaderItem() {
        List<TaskDetailsHeaderItem> headerItems = new ArrayList<>();
        TaskDetailsHeaderItem headerItem = new TaskDetailsHeaderItem(taskDetailsHeaderModel, this);
        headerItems.add(headerItem);
        return headerItems;
    }

    /**
     * Kept in a field so removeFooter can remove the same instance; removeFooter then clears the
     * field, so the next page gets a fresh footer.
     */
    private TaskDetailsFooterItem getFooterItem() {
        if (taskDetailsFooterItem == null) {
            taskDetailsFooterItem = new TaskDetailsFooterItem();
        }
        return taskDetailsFooterItem;
    }
    private AttachmentsExpandableSpaceItem getSpaceItemBottom() {
        if (attachmentsExpandableSpaceItemBottom == null) {
            attachmentsExpandableSpaceItemBottom = new AttachmentsExpandableSpaceItem();
        }
        return attachmentsExpandableSpaceItemBottom;
    }

    private AttachmentsExpandableSpaceItem getSpaceItemTop() {
        if (attachmentsExpandableSpaceItemTop == null) {
            attachmentsExpandableSpaceItemTop = new AttachmentsExpandableSpaceItem();
        }
        return attachmentsExpandableSpaceItemTop;
    }

    /**
     * Does nothing when no group is shown; otherwise removes the group and both space items by
     * identity and clears the diff state.
     */
    private void removeAttachmentsGroups() {
        if (expandableGroup != null) {
            groupAdapter.remove(getSpaceItemTop());
            groupAdapter.remove(expandableGroup);
            groupAdapter.remove(getSpaceItemBottom());
            oldItems = null;
            expandableGroup = null;
        }
    }

    /**
     * Builds a new item for each entry; all items share webViewsHeight and webChromeClient.
     */
    public List<Group> getTaskDetailsGroups() {
        List<Group> taskDetailsGroups = new ArrayList<>();
        for (TaskDetails taskDetail : taskDetails) {
            taskDetailsGroups.add(new TaskDetailsItem(currentUser, this, webViewsHeight, taskDetail, webChromeClient));
        }
        return taskDetailsGroups;
    }

    /**
     * Clears and refills the existing list instead of assigning a new one, so the field keeps
     * pointing at the same object.
     */
    private void setTaskDetails(List<TaskDetails> taskDetails) {
        this.taskDetails.clear();
        this.taskDetails.addAll(taskDetails);
    }

    /**
     * Each time the fragment resumes, tells the task list about this task with a null favorite
     * value.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mainTasksUpdateFavoriteListener!=null) {
            mainTasksUpdateFavoriteListener.onUpdate(idTask, null);
        }
    }

    /**
     * Deletes the compressed upload copies whenever the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        FileUtils.removeUploadFiles(files);
    }

    @Override
    public void onDestroy() {
        // For a retained fragment this runs only on final destruction, not on rotation, so the
        // expanded state is saved then.
        super.onDestroy();
        if (expandableGroup != null) {
            SharedPreferencesUtils.saveAttachmentsExpandItemKey(expandableGroup.isExpanded());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the shared subscriptions and detaches the file helpers' listeners, so pending
        // downloads or uploads no longer call into a fragment without a view.
        RxUtils.unsubscribeIfNotNull(subscriptions);
        if(downloadingFilesHelper!=null) {
            downloadingFilesHelper.setHelperLoaderFilesListener(null);
        }
        if(uploaderFilesHelper!=null) {
            uploaderFilesHelper.setHelperUploaderFilesListener(null);
        }
        // not created when onCreateView returned early without a current user
        if(uploadingFilesDialogUtils!=null) {
            uploadingFilesDialogUtils.onCloseScreen();
        }
    }

    /**
     * setTaskDetails replaces the whole list, so the details section shows exactly what this
     * callback delivered. The header is updated before addOrUpdateExpandableItem, whose inserts at
     * positions 1 to 3 assume the header is group 0. The loading footer is removed first so it
     * does not stay in the list.
     */
    @Override
    public void onSuccess(List<TaskDetails> taskDetails, TaskModel taskModel) {
        this.taskModel = taskModel;
        this.itemGuid = taskModel.getGuid();
        setTaskDetails(taskDetails);
        taskDetailsHeaderModel.setTaskModel(taskModel);
        removeFooter();
        updateHeaderSection();
        addOrUpdateExpandableItem();
        updateDetailsSection();
        // A full refresh after the section updates, so every row is rebound with the new task.
        groupAdapter.notifyDataSetChanged();

        if(mRecyclerViewTaskDetails.getVisibility()!=View.VISIBLE) {
            mRecyclerViewTaskDetails.setVisibility(View.VISIBLE);
        }
        visibilityBottomBar();
        mTextViewSeparatorTaskDetails.setVisibility(View.VISIBLE);
        // Re-opens paging and stops the spinner only after the adapter holds the new data.
        loadNext = true;
        mSwipeLayoutTaskDetails.setRefreshing(false);
        // Resolved last; it needs the task's last owner id from this response.
        getUserCreatedTask(taskModel);
    }

    /**
     * External or inactive users lose the whole bar; for others only the mark-completed button and
     * label depend on whether the task status equals TaskUtils.COMPLETED.
     */
    private void visibilityBottomBar(){
        if(UserStateController.getInstance().isExternalOrNotActiveUser()) {
            mRelativeLayoutNavigation.setVisibility(View.GONE);
        } else {
            mRelativeLayoutNavigation.setVisibility(View.VISIBLE);

            if(taskModel.getStatusId() == TaskUtils.COMPLETED){
                markCompletedText.setVisibility(View.INVISIBLE);
                mImageButtonMarkCompleted.setVisibility(View.INVISIBLE);
            }else{
                markCompletedText.setVisibility(View.VISIBLE);
                mImageButtonMarkCompleted.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clearing loadNext stops scroll paging until a later onSuccess; pull to refresh still calls
     * the loader directly.
     */
    @Override
    public void onError() {
        loadNext = false;
        mSwipeLayoutTaskDetails.setRefreshing(false);
        removeFooter();
    }

    /**
     * Does nothing when no footer is shown, so both result callbacks can call it freely.
     */
    private void removeFooter(){
        if (taskDetailsFooterItem != null) {
            groupAdapter.remove(getFooterItem());
            taskDetailsFooterItem = null;
        }
    }

    /**
     * Sends the change, then stores the id and value for onFavoriteClickSuccess to report.
     */
    @Override
    public void onFavoriteClick(Integer id, Integer value) {
        favoriteClickHelper.favoriteClickPost(id, value);
        this.favoriteTaskId = id;
        this.favoriteValue = value;
    }

    /**
     * Builds a new helper for each click and keeps only the latest in the field. Cancelling the
     * progress dialog detaches its listener, so a late result is dropped. On success the helper is
     * handed to the parent listener.
     */
    @Override
    public void onAdapterFileClick(String guid, String fileName) {
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        downloadingFilesHelper = new DownloadingFilesHelper(getContext(), subscriptions, idTask, guid, fileName,
                new HelperLoaderFilesListener() {
                    @Override
                    public void onSuccessLoadFile() {
                        taskDetailsFragmentListener.onFragmentFileClick(downloadingFilesHelper);

                        ProgressDialogUtils.hideProgressDialog();
                    }

                    @Override
                    public void onErrorLoadFile() {
                        ProgressDialogUtils.hideProgressDialog();

                        Toast.makeText(getActivity(), getContext().getText(R.string.error_load_file).toString(),
                                Toast.LENGTH_LONG).show();
                    }
                });
        downloadingFilesHelper.getFile();
        ProgressDialogUtils.showProgressDialog(getContext(), R.string.loading, () -> {
            if (downloadingFilesHelper != null) {
                downloadingFilesHelper.setHelperLoaderFilesListener(null);
            }
        });

    }

    /**
     * Opens the attachment choice dialog wired to the injected attach helper.
     */
    @Override
    public void showPopup() {
        AttachmentDialogFragment.show(this, mAttachHelper);
    }

    /**
     * Asks for confirmation before anything is deleted.
     */
    @Override
    public void onDeleteFile(FileModel fileModel, Integer actionId) {
        deleteFileAlertDialog(fileModel, actionId);
    }

    /**
     * Hands the comment action to the parent with the loaded task and current user; the next two
     * handlers do the same with their own action type or ids.
     */
    @Override
    public void onAddComment() {
        taskDetailsFragmentListener.onUpdateTaskClick(
                ActionType.ACTION_TYPE_ADD_COMMENT.getValue(), taskModel, currentUser);
    }

    @Override
    public void didPressedCustomField() {
        taskDetailsFragmentListener.onUpdateTaskClick(
                ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD.getValue(), taskModel, currentUser);
    }

    @Override
    public void onSubtaskClick(int subtaskId, String guid, int projectId) {
        taskDetailsFragmentListener.onSubTaskClick(subtaskId, guid, projectId);
    }

    /**
     * Uses the id and value stored by onFavoriteClick to update the task list, then informs the
     * parent.
     */
    @Override
    public void onFavoriteClickSuccess() {
        taskDetailsHeaderModel.setFavoriteValueInAdapter(true);
        mainTasksUpdateFavoriteListener.onUpdate(favoriteTaskId, favoriteValue);
        taskDetailsFragmentListener.onFavoriteClickSuccessUpdate();
    }

    /**
     * Sets the favorite flag in the header model back on failure.
     */
    @Override
    public void onFavoriteClickError() {
        taskDetailsHeaderModel.setFavoriteValueInAdapter(false);
        // Rebinds the header, so the box shows the state set back, as the list does on an error.
        updateHeaderSection();
        taskDetailsFragmentListener.onFavoriteClickErrorUpdate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Renews the subscription set before the result handler, which gets this fragment as its
        // listener, starts new work.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        ActivityResultUtils.handleResult(resultCode, requestCode, getActivity(), data, this, subscriptions);
    }

    /**
     * Reloads the task so the attachments group shows the new file, removes the local upload
     * copies and closes the upload dialogs.
     */
    @Override
    public void onSuccessUploadFile() {
        loaderTaskDetailsHelper.refreshTaskDetails(getContext());
        handlingUploadFiles();
        uploadingFilesDialogUtils.hideAllDialogs();
    }

    @Override
    public void onErrorUploadFile() {
        handlingUploadFiles();
        uploadingFilesDialogUtils.hideAllDialogs();
    }

    /**
     * Shared by both upload outcomes, so the copies go away whether or not the upload worked.
     */
    private void handlingUploadFiles(){
        FileUtils.removeUploadFiles(files);
    }

    /**
     * Not cancelable, so the user must pick yes or no; yes stores the action id, shows a progress
     * dialog and starts the deletion.
     */
    private void deleteFileAlertDialog(FileModel fileModel, Integer actionId) {
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.deleteAttachedFile))
                .setCancelable(false)
                .setPositiveButton(getContext().getString(android.R.string.yes), (dialog, which) -> {
                    this.actionId = actionId;
                    dialog.cancel();
                    ProgressDialogUtils.showProgressDialog(getContext(), R.string.loading);
                    deleteAttachedFile(fileModel);
                })
                .setNegativeButton(getContext().getString(android.R.string.no), (dialog, which) -> dialog.cancel()).
                create().show();
    }

    /**
     * Each deletion gets its own helper on a usable subscription set and reports to the two
     * callbacks below.
     */
    private void deleteAttachedFile(FileModel fileModel) {
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
        new DeleteAttachedFileHelper(subscriptions, repository, this)
                .deleteAttachedFile(fileModel, getContext());
    }

    /**
     * The local copy lives in the per-task folder under the attachment's name; without a context,
     * or if the folder or file is absent, nothing is deleted.
     */
    private void deleteFileFromDisk(FileModel fileModel) {
        File file = null;
        if (getContext() != null) {
            file = FileUtils.createFileDirectory(getContext(), idTask);
        }
        if (file != null && file.exists()) {
            File fileForDelete = new File(file, fileModel.getName());
            if (fileForDelete.exists()) FileUtils.deleteFile(fileForDelete);
        }
    }

    /**
     * Closes the progress dialog, reloads so the attachment disappears from the group, and deletes
     * the local copy.
     */
    @Override
    public void onSuccessDeleteAttachedFile(FileModel fileModel) {
        ProgressDialogUtils.hideProgressDialog();
        loaderTaskDetailsHelper.refreshTaskDetails(getContext());
        deleteFileFromDisk(fileModel);
    }

    @Override
    public void onErrorDeleteAttachedFile() {
        ProgressDialogUtils.hideProgressDialog();
    }

    /**
     * Sends lastOwnerUser instead of the current user; it is null if no user with the last owner
     * id was found.
     */
    @OnClick(R.id.imageButtonReturn)
    public void returnTask() {
        taskDetailsFragmentListener.onUpdateTaskClick(
                ActionType.ACTION_TYPE_RETURN.getValue(), taskModel, lastOwnerUser);
    }

    /**
     * Both bottom-bar actions hand the loaded task and current user to the parent with their own
     * action type.
     */
    @OnClick(R.id.imageButtonMarkCompleted)
    public void markCompleted() {

        taskDetailsFragmentListener.onUpdateTaskClick(
                ActionType.ACTION_TYPE_MARK_COMPLETED.getValue(), taskModel, currentUser);

    }

    @OnClick(R.id.imageButtonForward)
    public void forward() {

        taskDetailsFragmentListener.onUpdateTaskClick(
                ActionType.ACTION_TYPE_FORWARD.getValue(), taskModel, currentUser);

    }

    public TaskModel getTaskModel() {
        return taskModel;
    }

    /**
     * A pending change stored by UpdateTaskHelper is shown in the header at once and its static
     * flag and task are cleared, so it is applied a single time; a full reload follows.
     */
    public void refreshTaskDetails() {
        L.d("setup task details title onFragmentWasDisplayed ");
        if(UpdateTaskHelper.IS_UPDATED_TASK && UpdateTaskHelper.taskModel!=null) {
            L.d("setup task details title onFragmentWasDisplayed "+UpdateTaskHelper.taskModel.getTitle());
            taskDetailsHeaderModel.setTaskModel(UpdateTaskHelper.taskModel);
            updateHeaderSection();
            UpdateTaskHelper.IS_UPDATED_TASK = false;
            UpdateTaskHelper.taskModel = null;
        }
        mSwipeLayoutTaskDetails.setRefreshing(true);
        loaderTaskDetailsHelper.refreshTaskDetails(getContext());
    }

    /**
     * Switches the project id and starts a custom fields query for it.
     */
    public void setSelectedProject(ProjectModel projectModel){
        projectID = projectModel.getId();
        getCustomFields();
    }

    public void onClickOptionsMenu(int position) {
        mAttachHelper.select(position);
    }

    /**
     * An empty result is ignored, so the header keeps the custom fields it already has.
     */
    public void getCustomFields() {
        subscriptions.add(provider.getCustomFieldsByProjectId(projectID)
                .subscribe(list -> {
                    if(!list.isEmpty()) {
                        taskDetailsHeaderModel.setCustomFields(list);
                        updateHeaderSection();
                    }
                }));
    }

    /**
     * SqlBrite's query emits on subscribe and again when the table changes; the mapped list is not
     * stored, and a non-empty one only triggers a header rebuild.
     */
    public void getLists() {
        subscriptions.add(db.createQuery(ListTableMeta.TABLE, ListTableMeta.GET_LISTS)
                .map(ListTableMeta.MAP)
                .compose(RxUtils.applyAndroidSchedulers())
                .subscribe(list -> {
                    if(!list.isEmpty()) {
                        updateHeaderSection();
                    }
                }));
    }

    /**
     * Stores non-empty list items in the header model and rebuilds the header.
     */
    public void getItems() {
        subscriptions.add(provider.getListItems()
                .subscribe(list -> {
                    if(!list.isEmpty()) {
                        taskDetailsHeaderModel.setListItems(list);
                        updateHeaderSection();
                    }
                }));
    }

    /**
     * Takes the first matching user; with no match the previous lastOwnerUser is kept.
     */
    private void getUserCreatedTask(TaskModel taskModel){
        List<UserModel> usersModels = userDataManager.getUsersById(taskModel.getLastOwnerId());
        if(!usersModels.isEmpty()){
            lastOwnerUser = usersModels.get(0);
        }
    }

    /**
     * Adds the compressed files to the upload list and builds a new uploader on the shared set;
     * the request needs taskModel loaded, since it sends its per-company id.
     */
    @Override
    public void onCompressSuccess(List<File> list) {
        ProgressDialogUtils.hideProgressDialog();
        files.addAll(list);
        uploaderFilesHelper = new UploaderFilesHelper(subscriptions, repository, amazonRepository,
                this, getContext(), commonFilesProgressManager);
        uploadingFilesDialogUtils.showProgressDialog();
        uploaderFilesHelper.uploadFilesForExistingTask(files, itemGuid, idTask, taskModel.getIdPerCompany());
    }

    /**
     * Closes the progress dialog and shows the compression error to the user.
     */
    @Override
    public void onCompressError(Throwable e) {
        ProgressDialogUtils.hideProgressDialog();
        AlertDialogUtils.showExceptionDialog(getContext(), e);
    }

    /**
     * Nothing happens before the adapter exists. If the web client is present and reports the
     * press unhandled, the screen closes. Otherwise it closes at the first entry with non-empty
     * comment or data HTML, and stays open when the list is empty or every entry has both empty.
     */
    @Override
    public void onBackPressed() {
        if (groupAdapter != null) {
            if (webChromeClient != null && !webChromeClient.onBackPressed()) {
                backNavigation();
            } else if (!taskDetails.isEmpty()){
                for(int i=0; i<=taskDetails.size()-1;i++) {
                    if(taskDetails.get(i).getCommentHtml().equals("")
                            && taskDetails.get(i).getDataHtml().equals("")) {
                        continue;
                    } else {
                        backNavigation();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Assumes the context is MainTasksActivity; restores its navigation options and hides the
     * tablet pane.
     */
    private void backNavigation() {
        MainTasksActivity activity = (MainTasksActivity) getContext();
        activity.setupCurrentNavigationOptions();
        activity.hideTabletFragment();
    }

    /**
     * The update type comes from the helper passed to newInstance, and the new task goes to the
     * parent listener.
     */
    @Override
    public void onUpdateTaskSuccess(TaskModel taskModel) {
        ProgressDialogUtils.hideProgressDialog();
        updateTaskFragmentListener.onUpdateSuccess(updateTaskHelper.getBaseTaskUpdate().getType(), taskModel);
    }

    /**
     * Passes the error to the parent and closes the progress dialog.
     */
    @Override
    public void onUpdateTaskError(Throwable e) {
        updateTaskFragmentListener.onUpdateError(e);
        ProgressDialogUtils.hideProgressDialog();
    }

    public void setUpdateTaskFragmentListener(UpdateTaskFragmentListener updateTaskFragmentListener) {
        this.updateTaskFragmentListener = updateTaskFragmentListener;
    }

    public void setUpdateTaskHelper(UpdateTaskHelper updateTaskHelper) {
        this.updateTaskHelper = updateTaskHelper;
    }

    /**
     * The empty onProgressChanged replaces the parent's handling. The loading view is inflated
     * without a parent. Entering fullscreen sets the fullscreen and keep-screen-on bits with |=
     * and exiting clears only those bits with &= ~, leaving the other window flags as they were.
     */
    private VideoEnabledWebChromeClient createChromeWebviewClient() {
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(getContext(),
                LayoutInflater.from(getContext()).inflate(R.layout.view_loading_video, null)) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {}
        };

        webChromeClient.setOnToggledFullscreen(fullscreen -> {
            if (fullscreen) {
                WindowManager.LayoutParams attrs = ((MainTasksActivity) getContext()).getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                ((MainTasksActivity) getContext()).getWindow().setAttributes(attrs);
                ((MainTasksActivity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                WindowManager.LayoutParams attrs = ((MainTasksActivity) getContext()).getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                ((MainTasksActivity) getContext()).getWindow().setAttributes(attrs);
                ((MainTasksActivity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });

        return webChromeClient;
    }

    /**
     * The attach helper sees every result first; then only the first entry is checked, and a
     * denial there may send the user to app settings when the activity is still attached.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mAttachHelper.handlePermissionResult(requestCode, permissions, grantResults);

        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
            if(getActivity()!=null) {
                PermissionsHelper.showAppSettingsIfPermissionNeverAskAgainSelected(getContext(), getActivity());
            }
        }
    }
}

/*
 * Runs a bar that holds a search field, a filter label and a sort label. init inflates the bar,
 * binds its views and installs click, focus, editor and touch handlers that turn user actions into
 * SortListener callbacks. The active filter and sort live in filterObject, sortModel and
 * ascending, which are saved to and read back from SharedPreferencesUtils. filterObjectSaved keeps
 * the last saved filter so that restoreFilterObject can drop unsaved edits. Search mode is marked
 * by giving the search field layout weight 2 and ends when the weight goes back to 1. Call init
 * before any method that touches the views, and call onDestroy only after init.
 */
package com.team.teamDoMobileApp.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helpers.MapperHelper;
import com.team.teamDoMobileApp.injector.ActivityScope;
import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.FilterObjectItem;
import com.team.teamDoMobileApp.model.FilterObjectValue;
import com.team.teamDoMobileApp.model.Priority;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.Status;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;

import javax.inject.Inject;

@ActivityScope
public class FiltersComponent {

  /**
   * These four fields are bound in init and are null before init and after onDestroy.
   */
  @BindView(R.id.editTextSearch)
  EditText mEditTextSearch;
  @BindView(R.id.textViewFilter)
  TextView mTextViewFilter;
  @BindView(R.id.textViewSort)
  TextView mTextViewSort;
  @BindView(R.id.sortTitle)
  LinearLayout mSortTitleLinearLayout;

  /**
   * Holds the filter as last read back from preferences; init, the filter-label click and
   * updateFilterByUser refresh it, and restoreFilterObject copies it back.
   */
  private FilterObject filterObjectSaved;
  private Context mContext;
  private SortModel sortModel = new SortModel();
  private FilterObject filterObject = new FilterObject();
  private View mViewSortBar;
  private Unbinder mButterknifeUnbinder;
  private SortListener mListener;
  /**
   * The sort direction starts as true; it chooses the arrow image and is sent with every sort
   * callback.
   */
  private boolean ascending = true;
  /**
   * updateFilterByUser sets this user and resetFilter uses it to refill the assign-to-me item; it
   * stays null until the first updateFilterByUser call.
   */
  private UserModel currentUser;

  @Inject
  protected FiltersComponent(Context context) {
    mContext = context;
  }

  /**
   * init can be called more than once, because the previous binding is released before the new bar
   * is bound. The bar is inflated with attachToRoot false, so it is not added to parent here, and
   * getView returns it.
   */
  public void init(ViewGroup parent, SortListener listener) {
    this.mListener = listener;
    mViewSortBar = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.sort_bar, parent, false);

    if (mButterknifeUnbinder != null) {
      mButterknifeUnbinder.unbind();
    }
    mButterknifeUnbinder = ButterKnife.bind(this, mViewSortBar);

    // This call comes after binding because it writes the filter label.
    retreiveFilterParameters();

    // The field becomes focusable only on click, and finishSearch turns focusability off again, so
    // each click can start search mode through the focus listener.
    mEditTextSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mEditTextSearch.setFocusableInTouchMode(true);
        mEditTextSearch.setFocusable(true);
        mEditTextSearch.requestFocus();
      }
    });

    mEditTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        setCompoundDrawables(mEditTextSearch);
        mEditTextSearch.setCursorVisible(true);
        // isSearchActive checks for weight 2 to tell that search mode is on.
        setWidthEditTextSearch(2);
        mListener.onStartSearch();
        AndroidUtils.showKeyboardWithPostDelay(mEditTextSearch);
      }
    });

    filterObjectSaved = SharedPreferencesUtils.getFilterParameters();

    mTextViewFilter.setOnClickListener(v -> {
      setCompoundDrawables(mTextViewFilter);
      // Saving on click and reading it back makes filterObjectSaved hold the filter as it stood
      // when onFilterClick fired, which is the state restoreFilterObject returns to.
      SharedPreferencesUtils.saveFilterParameters(filterObject);
      filterObjectSaved = SharedPreferencesUtils.getFilterParameters();
      mListener.onFilterClick();
    });
    mTextViewSort.setOnClickListener(v -> {
      setCompoundDrawables(mTextViewSort);
      mListener.onSortClick(sortModel, ascending);
    });

    // Only the IME search action is consumed; returning false leaves every other action to default
    // handling.
    mEditTextSearch.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        mListener.search(mEditTextSearch.getText().toString());
        AndroidUtils.hideKeyboard(mEditTextSearch);
        return true;
      }
      return false;
    });

    setupCloseButton(mEditTextSearch);
    setupCloseButton(mTextViewFilter);
    setupCloseButton(mTextViewSort);
  }

  public void onDestroy() {
    mButterknifeUnbinder.unbind();
  }

  /**
   * The result reads the weight that setWidthEditTextSearch last set, so it is true only between
   * starting and finishing a search.
   */
  public boolean isSearchActive() {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEditTextSearch.getLayoutParams();
    return params.weight == 2;
  }

  public void hideKeyboard() {
    AndroidUtils.hideKeyboard(mEditTextSearch);
  }

  /**
   * Nothing happens unless search mode is on, so onFinishSearch fires once per search.
   */
  public void finishSearch() {
    if (isSearchActive()) {
      AndroidUtils.hideKeyboard(mEditTextSearch);
      setWidthEditTextSearch(1);
      mEditTextSearch.setCursorVisible(false);
      mEditTextSearch.setFocusable(false);
      mEditTextSearch.setFocusableInTouchMode(false);
      mEditTextSearch.clearFocus();
      resetTextAndIconCancel(mEditTextSearch);
      mListener.onFinishSearch();
    }
  }

  /**
   * With a stored filter, its first checked item becomes the label and updateFilterTitle sets the
   * cancel icon. With no stored filter, a new one is used and the label keeps its text. Both
   * branches set the current project id and the assign-to-me state.
   */
  public void retreiveFilterParameters() {
    if (SharedPreferencesUtils.getFilterParameters() != null) {
      filterObject = SharedPreferencesUtils.getFilterParameters();
      filterObject.setProjectId(SharedPreferencesUtils.getCurrentProjectID());
      filterObject.updateCheckedStateAssignToMeFilter();
      mTextViewFilter.setText(filterObject.firstCheckedItem());
      updateFilterTitle();
    } else {
      filterObject = new FilterObject();
      filterObject.setProjectId(SharedPreferencesUtils.getCurrentProjectID());
      filterObject.updateCheckedStateAssignToMeFilter();
    }
  }

  /**
   * An empty label drops the cancel icon and any other text shows it.
   */
  public void updateFilterTitle() {
    if (filterObject != null) {
      mTextViewFilter.setText(filterObject.firstCheckedItem());
    }
    if (!mTextViewFilter.getText().toString().isEmpty()) {
      setCompoundDrawables(mTextViewFilter);
    } else {
      resetTextAndIconCancel(mTextViewFilter);
    }
  }

  public void updateSortTitle() {
    if (!mTextViewSort.getText().toString().isEmpty()) {
      setCompoundDrawables(mTextViewSort);
    } else {
      resetTextAndIconCancel(mTextViewSort);
    }
  }

  /**
   * Drops edits made since filterObjectSaved was last refreshed. If nothing was saved, a bare
   * FilterObject is used without a project id or an assign-to-me update.
   */
  public void restoreFilterObject() {
    filterObject = filterObjectSaved;
    if (filterObject != null) {
      filterObject.setProjectId(SharedPreferencesUtils.getCurrentProjectID());
      filterObject.updateCheckedStateAssignToMeFilter();
    } else {
      filterObject = new FilterObject();
    }
  }

  /**
   * A value of -1 from getSort1 means no sort is stored, and sortModel and ascending then stay as
   * they are.
   */
  public void retrieveSortParameters() {
    if (SharedPreferencesUtils.getSort1() != -1) {
      sortModel.setName(SharedPreferencesUtils.getNameSort());
      sortModel.setId(SharedPreferencesUtils.getSort1());
      ascending = SharedPreferencesUtils.getAscending();
      setIconAscending();
      setCompoundDrawables(mTextViewSort);
    }
  }

  /**
   * Only Priority and Status selections change the filter, and the casts expect them to also be
   * FilterObjectValue. Any selection refreshes the title; the filter is saved by Save only.
   */
  public void onSelectedItemObject(SelectedItemAdapterDisplayValue selectedItem) {
    if (selectedItem instanceof Priority) {
      FilterObjectItem filterObjectItem = filterObject
          .getPriorityFilterObjectItem();
      filterObjectItem.setFilterValue((FilterObjectValue) selectedItem);
      filterObjectItem.setIsChecked(true);
    } else if (selectedItem instanceof Status) {
      FilterObjectItem filterObjectItem = filterObject
          .getStatusFilterObjectItem();
      filterObjectItem.setFilterValue((FilterObjectValue) selectedItem);
      filterObjectItem.setIsChecked(true);
    }
    mTextViewFilter.setText(filterObject.firstCheckedItem());
  }

  public void setVisibility(int visibility) {
    mSortTitleLinearLayout.setVisibility(visibility);
  }

  public FilterObject getFilterObject() {
    return filterObject;
  }

  public SortModel getSortModel() {
    return sortModel;
  }

  /**
   * A release counts as a close tap when its raw X is at least the view's right edge minus the
   * width of the end drawable (index 2). For example, with getRight 500 and a 40 px icon, a
   * release at X 460 or more closes. Other touches return false and keep their normal handling.
   */
  private void setupCloseButton(final TextView textView) {
    textView.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (textView.getCompoundDrawables()[2] != null) {
          if (event.getRawX() >= (textView.getRight() -
              textView.getCompoundDrawables()[2].getBounds().width())) {
            onCloseButtonClick(textView);
            return true;
          }
        }
      }
      return false;
    });
  }

  public View getView() {
    return mViewSortBar;
  }

  /**
   * onCloseButtonClick on the listener fires after the reset for whichever of the three views was
   * tapped.
   */
  private void onCloseButtonClick(TextView textView) {
    if (textView.equals(mEditTextSearch)) {
      finishSearch();
    } else if (textView.equals(mTextViewFilter)) {
      resetFilter();
    } else if (textView.equals(mTextViewSort)) {
      updateSortTitle();
      resetSort();
    }

    mListener.onCloseButtonClick();
  }

  private void resetSort() {
    // The listener gets a new SortModel rather than sortModel itself, together with the unchanged
    // ascending value.
    sortModel = new SortModel();
    mListener.sort(new SortModel(), ascending);
    resetTextAndIconCancel(mTextViewSort);
    SharedPreferencesUtils.clearSortParameters();
  }

  private void resetFilter() {
    // The new filter gets the current user back in its assign-to-me item before its checkboxes are
    // reset. Clearing the stored filter afterwards makes a later retreiveFilterParameters build a
    // default filter.
    filterObject = new FilterObject();
    filterObject.getAssignToMeFilterObjectItem().setFilterValue(currentUser);
    filterObject.resetFilterObjectCheckbox();
    mListener.filter(filterObject);
    resetTextAndIconCancel(mTextViewFilter);
    SharedPreferencesUtils.clearFilterParameters();
  }

  /**
   * This fills the assign-to-me item and manager flag, saves the filter, and then reloads it
   * through retreiveFilterParameters so that filterObject is the stored copy and the label is
   * refreshed. currentUser must be non-null whenever filterObject is non-null, because isManager
   * is called on it.
   */
  public void updateFilterByUser(UserModel currentUser) {
    this.currentUser = currentUser;
    if (filterObject != null) {
      filterObject.getAssignToMeFilterObjectItem().setFilterValue(currentUser);
      filterObject.setIsManager(currentUser.isManager());
      filterObject.updateCheckedStateAssignToMeFilter();
      SharedPreferencesUtils.saveFilterParameters(filterObject);
      // The filter the bar now shows is the one a back step restores.
      filterObjectSaved = SharedPreferencesUtils.getFilterParameters();
    }
    retreiveFilterParameters();
  }

  /**
   * This checks the assignee item when isAssigneeFilter is true and the creator item otherwise,
   * then gives that item the user; nothing is saved or reported.
   */
  public void updateFilterByAssignedUser(UserModel userModel, boolean isAssigneeFilter) {
    FilterObjectItem filterObjectItem = isAssigneeFilter ?
        filterObject.getAssignToFilterObjectItem() :
        filterObject.getCreatorFilterObjectItem();
    filterObjectItem.setIsChecked(true);
    filterObjectItem.setFilterValue(userModel);
  }

  public void setSortModel(SortModel sortModel, boolean ascending) {
    this.sortModel = sortModel;
    this.ascending = ascending;
    setIconAscending();
    // The stored sort value is the id mapped through TaskUtils.sortTasks with the direction, not
    // the raw id, and retrieveSortParameters reads that value back as the id.
    SharedPreferencesUtils.saveSortParameters(TaskUtils.sortTasks(sortModel.getId(), ascending), ascending, sortModel.getName());
    mListener.sort(sortModel, ascending);
  }

  /**
   * The filter is taken as given, saved and reported, but filterObjectSaved is not refreshed here.
   */
  public void setFilter(FilterObject filterObject) {
    this.filterObject = filterObject;
    SharedPreferencesUtils.saveFilterParameters(this.filterObject);
    mListener.filter(this.filterObject);
  }

  private void setCompoundDrawables(TextView textView) {
    // The cancel icon goes in the end slot, index 2, which is the slot setupCloseButton tests.
    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cancel2x, 0);
    textView.setCompoundDrawablePadding(8);
  }

  private void setWidthEditTextSearch(float weight) {
    // A width of 0 with a weight makes the LinearLayout share space by weight: 2 in search mode
    // and 1 otherwise.
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT);
    params.weight = weight;
    mEditTextSearch.setLayoutParams(params);
  }

  private void resetTextAndIconCancel(TextView textView) {
    textView.setText("");
    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
  }

  /**
   * Two spaces are added after the mapped sort name and the arrow image covers the last one, so
   * the label reads as the name, a space, then the arrow.
   */
  private void setIconAscending() {
    String sortValueMapped = MapperHelper.getMappedSortValue(sortModel.getName());
    String fullString = sortValueMapped + "  ";
    SpannableStringBuilder ssb = new SpannableStringBuilder(fullString);
    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ascending ? R.drawable.accending : R.drawable.descending);
    ImageSpan imageSpan = new ImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE);
    ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    mTextViewSort.setText(ssb, TextView.BufferType.SPANNABLE);
  }

  /**
   * These are the callbacks the bar raises; every handler calls the stored listener without a null
   * check, so init must receive a non-null one.
   */
  public interface SortListener {

    void search(String searchText);

    void sort(SortModel sortModel, boolean ascending);

    void filter(FilterObject filterObject);

    void onFilterClick();

    void onSortClick(SortModel sortModel, Boolean ascending);

    void onCloseButtonClick();

    void onStartSearch();

    void onFinishSearch();
  }
}

/*
 * Shows the items of a FilterObject in a RecyclerView as checkable filter rows. Some rows carry an
 * arrow that opens a further chooser through FilterFragmentAdapterListener. onBindViewHolder
 * paints each row from its FilterObjectItem. The ViewHolder's row and checkbox click handlers
 * write the checked state back into that item, report the click to the listener and rebind the
 * whole list. The adapter also supplies the paint and margins for the flexible divider decoration,
 * with special dividers at positions 1 and 6. When isManager is false the last FilterObject item
 * is never shown.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.FilterFragmentAdapterListener;
import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.FilterObjectItem;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class FilterFragmentAdapter extends RecyclerView.Adapter<FilterFragmentAdapter.ViewHolder> implements FlexibleDividerDecoration.PaintProvider,
        FlexibleDividerDecoration.VisibilityProvider,  HorizontalDividerItemDecoration.MarginProvider {

    private FilterObject filterObject;
    private Context context;
    private FilterFragmentAdapterListener filterFragmentAdapterListener;
    private BitmapPool mPool;
    /**
     * When false, getItemCount reports one row fewer than the FilterObject holds. dividerPaint
     * also compares against that count.
     */
    private boolean isManager;

    public FilterFragmentAdapter(FilterObject filterObject, Context context, FilterFragmentAdapterListener filterFragmentAdapterListener, boolean isManager) {
        this.filterObject = filterObject;
        this.context = context;
        this.filterFragmentAdapterListener = filterFragmentAdapterListener;
        this.isManager = isManager;
        mPool = Glide.get(this.context).getBitmapPool();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.filter_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are recycled, so the optional views are hidden first. Without this, a row would
        // keep the arrow, name or image of the item it showed before.
        holder.mImageViewTaskArrow.setVisibility(View.INVISIBLE);
        holder.mTextViewUserName.setVisibility(View.INVISIBLE);
        holder.mImageViewUserImage.setVisibility(View.INVISIBLE);
        if (position == RecyclerView.NO_POSITION){
            return;
        }

        FilterObjectItem filterObjectItem = filterObject.getFilterObjectItem(position);
        holder.mTextView.setText(filterObjectItem.getFilterTitle());
        holder.mCheckBox.setChecked(filterObjectItem.isChecked());
        // The type of the value picks the secondary content. A SelectedItemAdapterDisplayValue
        // shows only its text. A UserModel shows its display name plus the user image view. Any
        // other type, or null, leaves both hidden. The SelectedItemAdapterDisplayValue test runs
        // first.
        if (filterObjectItem.getFilterValue() != null) {
            if (filterObjectItem.getFilterValue() instanceof SelectedItemAdapterDisplayValue) {
                holder.mTextViewUserName.setText(((SelectedItemAdapterDisplayValue) filterObjectItem.getFilterValue()).getDisplayValue());
                holder.mTextViewUserName.setVisibility(View.VISIBLE);
            }
            else if (filterObjectItem.getFilterValue() instanceof UserModel) {
                holder.mTextViewUserName.setText(((UserModel) filterObjectItem.getFilterValue()).getDisplayName());
                holder.mTextViewUserName.setVisibility(View.VISIBLE);
                holder.mImageViewUserImage.setVisibility(View.VISIBLE);
            }
        }

        if (filterObjectItem.isHasArrow()) {
            holder.mImageViewTaskArrow.setVisibility(View.VISIBLE);
        }
        // Both branches set both colours, so a recycled row never keeps the previous item's tint.
        // Checked rows use dark_blue and unchecked rows text_box_color.
        if (filterObjectItem.isChecked()) {
            holder.mTextViewUserName.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
            holder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
        }
        else {
            holder.mTextViewUserName.setTextColor(ContextCompat.getColor(context, R.color.text_box_color));
            holder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.text_box_color));
        }
    }

    /**
     * Asks the FilterObject what kind of row the position is, testing assign-to, creator, priority
     * and status in that order. It fires only the first matching callback. A position that matches
     * none does nothing. The click handlers call this for arrow rows.
     */
    public void onSelectedHandlingListener(int position) {
        if (this.filterObject.isAssignTo(position)){
            this.filterFragmentAdapterListener.adapterFilterFragmentOnAssignToSelected();
        }
        else if (filterObject.isCreator(position)) {
            filterFragmentAdapterListener.adapterFilterFragmentOnCreatorSelected();
        }
        else if (filterObject.isPriority(position)) {
            filterFragmentAdapterListener.adapterFilterFragmentOnPrioritySelected();
        }
        else if (filterObject.isStatus(position)) {
            filterFragmentAdapterListener.adapterFilterFragmentOnStatusSelected();
        }
    }

    @Override
    public int getItemCount() {
        if (filterObject != null) {
            // Example: with getCount() of 8, managers see 8 rows and others see 7, so the last
            // item is never bound for a non-manager. A null FilterObject gives an empty list.
            return isManager ? filterObject.getCount() : filterObject.getCount() - 1;
        }
        else {
            return 0;
        }
    }

    /**
     * An inner class, so its click lambdas can reach filterObject, the listener and
     * notifyDataSetChanged of the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewTask)
        TextView mTextView;
        @BindView(R.id.checkboxTask)
        CheckBox mCheckBox;
        @BindView(R.id.imageViewTaskArrow)
        ImageView mImageViewTaskArrow;
        @BindView(R.id.textViewTaskUserName)
        TextView mTextViewUserName;
        @BindView(R.id.imageViewTaskUserImage)
        ImageView mImageViewUserImage;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // A row click on an arrow row opens the chooser instead of toggling. Any other row
            // flips its item, taking the checkbox's shown state as the old value. The full rebind
            // then brings the checkbox and colours in line with the item.
            v.setOnClickListener(v1 -> {
                // The position is NO_POSITION while the row is being removed or not yet laid out.
                // Passing it on would ask for item -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION){
                    return;
                }
                FilterObjectItem filterObjectItem = filterObject.getFilterObjectItem(getAdapterPosition());
                if (filterObjectItem.isHasArrow()) {
                    onSelectedHandlingListener(getAdapterPosition());
                }
                else {
                    filterObjectItem.setIsChecked(!mCheckBox.isChecked());
                }
                filterFragmentAdapterListener.adapterFilterFragmentOnClickRow();
                notifyDataSetChanged();
            });

            // The CheckBox has already toggled itself when this runs, so isChecked() is the new
            // state. An arrow row with no value yet cannot be checked: the tick is undone and the
            // chooser opens instead. Unchecking, or checking a row that has a value, stores the
            // new state. The checkbox callback fires in every case that passes the position check.
            mCheckBox.setOnClickListener(cb -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION){
                    return;
                }
                FilterObjectItem filterObjectItem = filterObject.getFilterObjectItem(getAdapterPosition());
                if (filterObjectItem.isHasArrow()) {
                    if (filterObjectItem.getFilterValue() == null && mCheckBox.isChecked()) {
                        mCheckBox.setChecked(false);
                        onSelectedHandlingListener(getAdapterPosition());
                    }
                    else {
                        filterObjectItem.setIsChecked(mCheckBox.isChecked());
                        notifyDataSetChanged();
                    }
                }
                else {
                    filterObjectItem.setIsChecked(mCheckBox.isChecked());
                    notifyDataSetChanged();
                }
                filterFragmentAdapterListener.adapterFilterFragmentOnClickCheckbox();
            });
        }
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Paint paint = new Paint();
        // && binds tighter than ||, so position 1 always gets the thick divider. Position 6 gets
        // it only when getItemCount() equals getCount(), that is for managers. The thick line is 6
        // dp, e.g. 18 px at density 3.0. Every other divider is 1 px, and all use separator_color.
        if (position == 1 || position == 6 && getItemCount() == filterObject.getCount()) {
            paint.setColor(ContextCompat.getColor(context, R.color.separator_color));
            paint.setStrokeWidth(6 * metrics.density);
        }
        else {
            paint.setColor(ContextCompat.getColor(context, R.color.separator_color));
            paint.setStrokeWidth(1);
        }
        return paint;
    }

    @Override
    public float dividerLeftMargin(int position, RecyclerView parent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Positions 1 and 6 run full width. Unlike dividerPaint, this does not depend on
        // isManager. Other dividers start 12 dp in, e.g. 24 px at density 2.0.
        if (position == 1 || position == 6) {
            return 0;
        }
        else {
            return 12 * metrics.density;
        }
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // No divider is ever hidden, and there is never a right margin.
        return false;
    }
}

/*
 * Lists ListItems, each with a checkbox, and keeps their checked states in a boolean array indexed
 * like items. The array is stored as passed, not copied, so the caller's array receives each
 * change. Toggling an item first reports the position and new state to MultiChoiceClickListener,
 * then records the state in the array. Binding is handed to the holder, which styles the row from
 * the item and wires the row and checkbox listeners.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.MultiChoiceClickListener;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;

import java.util.List;

public class MultiChoiceAdapter extends RecyclerView.Adapter<MultiChoiceAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;
    private MultiChoiceClickListener multiChoiceClickListener;

    List<ListItem> items;
    /**
     * Indexed by adapter position, so it must be at least as long as items.
     */
    private boolean[] checkedValues;

    public MultiChoiceAdapter(Context context, List<ListItem> items, boolean[] checkedValues, MultiChoiceClickListener multiChoiceClickListener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.checkedValues = checkedValues;
        this.multiChoiceClickListener = multiChoiceClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_multi_choice, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imcTitleTextView)
        TextView titleTextView;
        @BindView(R.id.imcCheckBox)
        CheckBox checkBox;
        @BindView(R.id.imcLinearLayout)
        LinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void onBindViewHolder(int position) {
            ListItem item = items.get(position);
            TaskUtils.setGravityView(item.getName(), titleTextView);
            // A recycled holder still carries the listener from its last position. Without
            // detaching it, setChecked would fire it, report a false click and overwrite that old
            // position's entry.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkedValues[position]);
            CustomFieldUtils.setTextColorCustomField(titleTextView, item.getTextColor(), context.getResources().getColor(R.color.text_box_color));
            CustomFieldUtils.setBackgroundColorCustomField(linearLayout, item.getColor());
            // A tap anywhere on the row toggles the box, which fires the listener below. Row taps
            // and box taps therefore take the same path.
            linearLayout.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
            });
            // The lambda captures this bind's position, so rebinding for another row installs a
            // new one. The listener runs before the array is updated, so during the callback
            // checkedValues still holds the old state.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                multiChoiceClickListener.onMultiChoiceItemClick(position, isChecked);
                checkedValues[position] = isChecked;
            });
        }
    }

}

/*
 * Shows a list of display values as single-line RecyclerView rows and highlights the row whose
 * display value equals the preselected string. Each tap reports that row's item to the listener.
 * The isUpdate flag, fixed at construction, decides which of two listener callbacks every row
 * uses. The adapter keeps the list reference it was given, so changes to that list appear only
 * after the caller sends a RecyclerView notify call.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.SelectListAdapterListener;
import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;

import java.util.ArrayList;

public class SelectListAdapter extends RecyclerView.Adapter < SelectListAdapter.ViewHolder > {

    private LayoutInflater mLayoutInflater;
    private Context context;
    private ArrayList<SelectedItemAdapterDisplayValue> items;
    /**
     * Display value of the chosen item. When it is null, onBindViewHolder never sets a text color,
     * so every row keeps the layout's color.
     */
    private String selected;
    /**
     * Read by each ViewHolder constructor to choose its click callback, so changing it later would
     * not affect holders that already exist.
     */
    private boolean isUpdate;
    SelectListAdapterListener adapterListener;

    public SelectListAdapter(Context context, String selectedItem, ArrayList<SelectedItemAdapterDisplayValue> items, SelectListAdapterListener listener, boolean isUpdate) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.selected = selectedItem;
        this.items = items;
        this.isUpdate = isUpdate;
        this.adapterListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.status_priority_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewStatusPriority.setText(items.get(position).getDisplayValue());
        if (selected != null) {
            // Matching is exact string equality on the display value, so two items with the same
            // display value are both highlighted.
            if(items.get(position).getDisplayValue().equals(selected)) {
                // Both branches set a color because holders are recycled; a row that was
                // highlighted earlier must be reset when it is bound to another item.
                holder.mTextViewStatusPriority.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
            } else {
                holder.mTextViewStatusPriority.setTextColor(ContextCompat.getColor(context, R.color.background_material_dark));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewStatusPriority)
        TextView mTextViewStatusPriority;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this ,itemView);

            if(isUpdate) {
                // getAdapterPosition is read when the click happens, not when the row is bound, so
                // the reported item matches the row's current position.
                itemView.setOnClickListener(view -> adapterListener.onSelectedUpdateItemObject(items.get(getAdapterPosition())));
            } else {
                itemView.setOnClickListener(view -> adapterListener.adapterOnSelectedItemObject(items.get(getAdapterPosition())));
            }
        }
    }
}

/*
 * Gives a RecyclerView one row per list item, with the whole list repeated many times so that
 * scrolling seems to wrap around it. When the list holds exactly one entry, it shows a blank
 * header row followed by that item instead. getItemCount and getItemViewType both depend on
 * isHeaderVisible, and onBindViewHolder maps an adapter position back to a list index with a
 * modulo. A click on a row's text goes to the listener with the item and its adapter position.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.CircularListAdapterListener;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;

import java.util.List;

public class CircularListAdapter extends RecyclerView.Adapter<CircularListAdapter.ViewHolder> {

    /**
     * Number of times the list is repeated; with 3 items the adapter reports 3000 positions.
     */
    public final static int ADAPTER_SIZE = 1000;
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private CircularListAdapterListener adapterListener;
    private List<ListItem> items;

    public CircularListAdapter(Context context, List<ListItem> items, CircularListAdapterListener adapterListener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.adapterListener = adapterListener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_circular_list, parent, false);
        return new ViewHolder(itemView, viewType == HEADER);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            holder.onBindViewHolder(null, 0);
            return;
        }
        // Wraps the adapter position onto the list: with 3 items, position 1234 gives 1234 % 3 =
        // 1, so items.get(1) is shown. In the single-item case the header is at position 0 and the
        // item at 1, so the index is fixed at 0. An empty list reports no rows, so this modulo
        // never runs with a zero size.
        int itemOffset = isHeaderVisible() ? 0 : position % items.size();
        holder.onBindViewHolder(items.get(itemOffset), position);
    }

    private boolean isHeaderPosition(int position) {
        return isHeaderVisible() && position == 0;
    }

    @Override
    public int getItemCount() {
        // Exactly one item gives two rows, header then item; any other size gives size times
        // ADAPTER_SIZE, which is 0 for an empty list.
        return isHeaderVisible() ? 2 : items.size() * ADAPTER_SIZE;
    }

    private boolean isHeaderVisible() {
        return items.size() == 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? HEADER : ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iclLinearLayout)
        LinearLayout linearLayout;
        @BindView(R.id.iclTextView)
        TextView textView;
        /**
         * Set once from the view type; a header holder skips binding entirely.
         */
        boolean isHeader;

        public ViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            this.isHeader = isHeader;
            ButterKnife.bind(this, itemView);
            // setForeground exists on views only from API 23, hence the version check; the
            // header's layout loses its foreground drawable.
            if (isHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                linearLayout.setForeground(null);
            }
        }

        public void onBindViewHolder(ListItem item, int position) {
            if (isHeader) {
                return;
            }
            textView.setText(item.getName());
            CustomFieldUtils.setBackgroundColorCustomField(linearLayout, item.getColor());
            CustomFieldUtils.setTextColorCustomField(textView, item.getTextColor(), context.getResources().getColor(R.color.black_color));

            // The position passed on is the adapter position, not the list index: with 3 items,
            // the row at 1234 reports 1234 while it shows items.get(1).
            textView.setOnClickListener(v -> {
                if (!isHeader) {
                    adapterListener.adapterOnSelectedItemObject(item, position);
                }
            });
        }
    }
}

/*
 * Lists the sortable fields so the user can pick a sort order. Construction keeps only the models
 * whose isSortable is true. Each row shows a mapped label, and the active sort field is
 * highlighted with an arrow for its direction. A tap reports the row's model and a direction to
 * the listener. Tapping the active row flips the shared ascending flag first. The adapter never
 * calls notify itself, so the arrow and highlight change only when the caller rebinds or rebuilds
 * it.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helpers.MapperHelper;
import com.team.teamDoMobileApp.listeners.SelectSortFragmentAdapterListener;
import com.team.teamDoMobileApp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class SelectSortFragmentAdapter extends RecyclerView.Adapter<SelectSortFragmentAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<SortModel> sortModels;
    private SelectSortFragmentAdapterListener sortFragmentAdapterListener;

    /**
     * The active sort, matched to rows by raw name only. When it is null, no row is colored and
     * the icon view is not touched.
     */
    private SortModel sortModel;
    /**
     * Direction of the active sort. Clicks on the active row flip it, and every click passes its
     * current value to the listener.
     */
    private boolean ascending;

    public SelectSortFragmentAdapter(Context context, List<SortModel> sortModelsArray, SortModel sortModel, boolean ascending, SelectSortFragmentAdapterListener sortFragmentAdapterListener)  {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        setSortModels(sortModelsArray);
        this.sortFragmentAdapterListener = sortFragmentAdapterListener;
        this.sortModel = sortModel;
        this.ascending = ascending;
    }

    /**
     * Returns the filtered list built by setSortModels, not the list passed to the constructor.
     */
    public List<SortModel> getSortModels() {
        return sortModels;
    }

    /**
     * Builds a new list, so the caller's list is neither changed nor shared, and the original
     * order is kept. A null argument throws in the loop. Calling this after construction needs a
     * notify call from the caller.
     */
    public void setSortModels(List<SortModel> sortModels) {
        final List<SortModel> sortModelFilter = new ArrayList<>();
        for (SortModel sortModelTmp : sortModels) {
            if(sortModelTmp.isSortable()) {
                sortModelFilter.add(sortModelTmp);
            }
        }

        this.sortModels = sortModelFilter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.fragment_select_sort_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The label goes through MapperHelper for display, but the comparisons below and in the
        // click handler still use the raw name.
        final String name = MapperHelper.getMappedSortValue(sortModels.get(position).getName());
        holder.mSortName.setText(name);

        if(sortModel != null) {
            if(sortModels.get(position).getName().equals(sortModel.getName())) {
                holder.mSortName.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
                if(ascending) {
                    holder.mImageViewSortImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_sort_ascend));
                } else {
                    holder.mImageViewSortImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_sort_descending));
                }
            } else {
                holder.mSortName.setTextColor(ContextCompat.getColor(context, R.color.background_material_dark));
                // Clearing the drawable matters because holders are recycled; otherwise an arrow
                // from an earlier active row would remain on an unrelated row.
                holder.mImageViewSortImage.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return sortModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewSortItem)
        TextView mSortName;

        @BindView(R.id.imageViewSortImage)
        ImageView mImageViewSortImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(view -> {
                // selecting the current sort again toggles its direction
                if(sortModel != null) {
                    if(sortModels.get(getAdapterPosition()).getName().equals(sortModel.getName())) {
                        // Example: sortModel is "name" and ascending is true. Tapping the "name"
                        // row sets ascending to false and reports false. Tapping "date" afterwards
                        // reports false unchanged, since only the active row flips it. sortModel
                        // itself is never reassigned here.
                        ascending = !ascending;
                    }
                }
                sortFragmentAdapterListener.selectSortFragmentAdapterOnSelectSortModel(sortModels.get(getAdapterPosition()), ascending);
            });
        }
    }
}

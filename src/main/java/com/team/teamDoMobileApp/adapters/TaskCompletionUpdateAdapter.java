/*
 * Lists the fixed completion percentages 10 to 100 as rows, one per value. The row equal to the
 * current completion is coloured dark blue and every other row black, and a tap on any row hands
 * its value to the listener. onCreateViewHolder must run before onBindViewHolder, because it
 * stores the context that the colour lookups use.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.TaskCompletionUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;

public class TaskCompletionUpdateAdapter extends RecyclerView.Adapter<TaskCompletionUpdateAdapter.ViewHolder> {

  private TaskCompletionUpdateListener taskCompletionUpdateListener;
  private Integer completion;
  /**
   * The ten values are copied into items, and positions in the list index into items.
   */
  private Integer[] completionItems = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

  private ArrayList<Integer> items = new ArrayList<>(Arrays.asList(completionItems));
  private Context context;

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.optionsTextView)
    TextView optionsTextView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The click reads items at the holder's current adapter position, so a tap on the third row
      // passes 30 to changeCompletion.
      itemView.setOnClickListener(view -> {
         taskCompletionUpdateListener
            .changeCompletion(items.get(getAdapterPosition()));
      });
    }
  }

  public TaskCompletionUpdateAdapter(Integer completion,
                                     TaskCompletionUpdateListener taskCompletionUpdateListener) {
    // A null completion becomes -1, which equals no item, so no row is highlighted and
    // completion.equals in onBindViewHolder never runs on null.
    this.completion = completion != null ? completion : -1;
    this.taskCompletionUpdateListener = taskCompletionUpdateListener;
  }

  @Override
  public TaskCompletionUpdateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View optionsView = inflater.inflate(R.layout.options_menu_item, parent, false);
    this.context = parent.getContext();
    return new ViewHolder(optionsView);
  }

  @Override
  public void onBindViewHolder(TaskCompletionUpdateAdapter.ViewHolder viewHolder, int position) {
    Integer listItem = items.get(position);
    boolean isCompletionSet = completion.equals(listItem);
    // A value of 40 is shown as "40%".
    viewHolder.optionsTextView.setText(items.get(position) + "%");
    viewHolder.optionsTextView.setTextColor(ContextCompat
        .getColor(context, isCompletionSet ? R.color.dark_blue : R.color.black_color));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}

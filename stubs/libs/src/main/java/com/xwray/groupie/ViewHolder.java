// Stand-in for the groupie list library: only the members this app calls, written from its callers.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder an {@link Item} binds; items that need more fields return a subclass from
 * {@link Item#createViewHolder(View)}.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}

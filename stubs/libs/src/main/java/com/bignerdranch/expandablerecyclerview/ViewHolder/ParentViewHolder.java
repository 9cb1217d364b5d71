// Stand-in for the expandable RecyclerView library (1.x API): only the members this app calls, written from its callers.
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a parent row. The adapter makes the row (or its arrow view) toggle the parent's
 * children when clicked.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}

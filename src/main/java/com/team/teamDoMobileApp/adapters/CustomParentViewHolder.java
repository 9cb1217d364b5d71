/*
 * Holds the group name text, the expand arrow and the header container of an expandable list's
 * group row. They are looked up by id once, when the holder is created, so binding code can reach
 * them without further searches.
 */
package com.team.teamDoMobileApp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.team.teamDoMobileApp.R;

public class CustomParentViewHolder extends ParentViewHolder {

    TextView mTextViewGroupName;
    ImageView mImageViewArrowExpand;
    LinearLayout mHolder;

    public CustomParentViewHolder(View itemView) {
        super(itemView);
        mTextViewGroupName = itemView.findViewById(R.id.textViewGroupName);
        mImageViewArrowExpand = itemView.findViewById(R.id.recyclerItemArrowParent);
        mHolder = itemView.findViewById(R.id.gti_ll_headerHolder);
    }

}

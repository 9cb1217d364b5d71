// Stand-in for the expandable RecyclerView library (1.x API): only the members this app calls, written from its callers.
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows parents and, below each expanded parent, its children. mItemList is the flat list of
 * rows: every parent, each followed by its children while it is expanded. A parent counts as
 * expanded exactly when a child row follows it there, so a subclass that rebuilds mItemList also
 * sets the expanded states. Parents start expanded.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The arrow is drawn as it should look while expanded and turned by this angle while
     * collapsed.
     */
    private static final float COLLAPSED_ROTATION = 180f;

    protected List<Object> mItemList;

    private boolean mParentAndIconExpandOnClick = false;
    private int mCustomParentAnimationViewId = 0;
    private long mParentClickableViewAnimationDuration = 0;

    /**
     * The holder whose click is being handled, so that a subclass that shifts positions (for a
     * header row of its own) still gets its rows inserted and removed at the right adapter
     * positions.
     */
    private RecyclerView.ViewHolder mClickedParentViewHolder;

    /**
     * The context is not needed here; subclasses keep their own.
     */
    public ExpandableRecyclerAdapter(Context context, List<ParentObject> parentItemList) {
        mItemList = new ArrayList<>();
        for (ParentObject parentObject : parentItemList) {
            mItemList.add(parentObject);
            if (parentObject.getChildObjectList() != null) {
                mItemList.addAll(parentObject.getChildObjectList());
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    /**
     * position is the index in mItemList.
     */
    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, Object parentObject);

    /**
     * position is the index in mItemList.
     */
    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childObject);

    /**
     * true: a click anywhere on the parent row toggles it; false: only a click on the view set
     * with setCustomParentAnimationViewId does (the whole row when there is none).
     */
    public void setParentAndIconExpandOnClick(boolean parentAndIconExpandOnClick) {
        mParentAndIconExpandOnClick = parentAndIconExpandOnClick;
    }

    /**
     * The view in the parent row that turns to show whether the parent is expanded.
     */
    public void setCustomParentAnimationViewId(int customParentAnimationViewId) {
        mCustomParentAnimationViewId = customParentAnimationViewId;
    }

    /**
     * How long, in ms, the arrow takes to turn after a click.
     */
    public void setParentClickableViewAnimationDuration(long parentClickableViewAnimationDuration) {
        mParentClickableViewAnimationDuration = parentClickableViewAnimationDuration;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH parentViewHolder = onCreateParentViewHolder(viewGroup);
            View clickableView = getAnimationView(parentViewHolder);
            if (mParentAndIconExpandOnClick || clickableView == null) {
                clickableView = parentViewHolder.itemView;
            }
            clickableView.setOnClickListener(view -> {
                int adapterPosition = parentViewHolder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mClickedParentViewHolder = parentViewHolder;
                    onParentItemClickListener(adapterPosition);
                    mClickedParentViewHolder = null;
                }
            });
            return parentViewHolder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    /**
     * position is the index in mItemList.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItemList.get(position);
        if (item instanceof ParentObject) {
            View animationView = getAnimationView(holder);
            if (animationView != null) {
                animationView.setRotation(isExpanded(position) ? 0f : COLLAPSED_ROTATION);
            }
            onBindParentViewHolder((PVH) holder, position, item);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    /**
     * position is the index in mItemList.
     */
    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position) instanceof ParentObject ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Expands or collapses the parent at this index of mItemList: its children are put into or
     * taken out of mItemList right below it, and the rows are reported inserted or removed.
     */
    public void onParentItemClickListener(int position) {
        ParentObject parentObject = (ParentObject) mItemList.get(position);
        int offset = mClickedParentViewHolder == null ? 0 : mClickedParentViewHolder.getBindingAdapterPosition() - position;
        int firstChildPosition = offset + position + 1;
        boolean expand = !isExpanded(position);
        if (expand) {
            List<Object> children = parentObject.getChildObjectList();
            mItemList.addAll(position + 1, children);
            notifyItemRangeInserted(firstChildPosition, children.size());
        } else {
            int childCount = getShownChildCount(position);
            mItemList.subList(position + 1, position + 1 + childCount).clear();
            notifyItemRangeRemoved(firstChildPosition, childCount);
        }
        // The rows below have moved; they are bound again, because a subclass may derive ids or
        // content from positions.
        notifyItemRangeChanged(firstChildPosition, getItemCount() - firstChildPosition);
        View animationView = getAnimationView(mClickedParentViewHolder);
        if (animationView != null) {
            animationView.animate()
                    .rotation(expand ? 0f : COLLAPSED_ROTATION)
                    .setDuration(mParentClickableViewAnimationDuration);
        }
    }

    private boolean isExpanded(int parentPosition) {
        return getShownChildCount(parentPosition) > 0;
    }

    /**
     * The child rows that follow the parent in mItemList, up to the next parent.
     */
    private int getShownChildCount(int parentPosition) {
        int count = 0;
        for (int i = parentPosition + 1; i < mItemList.size() && !(mItemList.get(i) instanceof ParentObject); i++) {
            count++;
        }
        return count;
    }

    private View getAnimationView(RecyclerView.ViewHolder holder) {
        if (holder == null || mCustomParentAnimationViewId == 0) {
            return null;
        }
        return holder.itemView.findViewById(mCustomParentAnimationViewId);
    }
}

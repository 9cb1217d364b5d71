package com.team.teamDoMobileApp.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after every item but the last. Each item's divider takes its paint, its
 * thickness and whether it is drawn at all from the providers, so they can differ per position.
 * Subclasses place the divider next to the item.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    private final PaintProvider paintProvider;
    private final VisibilityProvider visibilityProvider;
    private final SizeProvider sizeProvider;

    /**
     * @param sizeProvider null to take the thickness from the paint's stroke width, at least 1px
     */
    protected FlexibleDividerDecoration(PaintProvider paintProvider, VisibilityProvider visibilityProvider,
                                        SizeProvider sizeProvider) {
        this.paintProvider = paintProvider;
        this.visibilityProvider = visibilityProvider;
        this.sizeProvider = sizeProvider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent, state)) {
                continue;
            }
            Paint paint = paintProvider.dividerPaint(position, parent);
            canvas.drawRect(getDividerBound(position, parent, child, getSize(position, parent, paint)), paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent, state)) {
            setItemOffsets(outRect, getSize(position, parent, paintProvider.dividerPaint(position, parent)));
        } else {
            outRect.setEmpty();
        }
    }

    private boolean hasDivider(int position, RecyclerView parent, RecyclerView.State state) {
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1
                && !visibilityProvider.shouldHideDivider(position, parent);
    }

    private int getSize(int position, RecyclerView parent, Paint paint) {
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent)
                : Math.max(1, (int) paint.getStrokeWidth());
    }

    /**
     * The rectangle the divider of the item shown by child fills.
     */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child, int size);

    /**
     * Makes room for a divider of the given thickness next to the item.
     */
    protected abstract void setItemOffsets(Rect outRect, int size);
}

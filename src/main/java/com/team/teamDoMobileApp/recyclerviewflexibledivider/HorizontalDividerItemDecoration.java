/*
 * Places a horizontal divider under each list item and reserves room for it below the item.
 * getDividerBound gives the line's rectangle for a child, and setItemOffsets reserves the
 * divider's size under each item; both serve the superclass, which gets the paint, visibility and
 * size providers. Builder gathers these providers plus margins, turning a fixed colour, dimension
 * resource or margin pair into a provider that returns the same value for every position.
 */
package com.team.teamDoMobileApp.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line under each item of a vertical list, inset from the list's left and right padding
 * by the margins.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    public interface MarginProvider {
        float dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    /**
     * Asked for the left and right margins on every bound computation, so margins can differ by
     * position.
     */
    private final MarginProvider marginProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.paintProvider, builder.visibilityProvider, builder.sizeProvider);
        this.marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child, int size) {
        // Worked example: parent width 1080, padding 16 on both sides, margins 32 and 24, no
        // translation, child bottom 200, bottomMargin 8, size 2 gives left 48, right 1040, top
        // 208, bottom 210.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The same horizontal shift is added to both ends, so the line moves sideways with a
        // translated item.
        int translationX = (int) child.getTranslationX();
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        // The float left margin is truncated toward zero by the int cast, so 3.7 becomes 3.
        int left = parent.getPaddingLeft() + (int) marginProvider.dividerLeftMargin(position, parent) + translationX;
        int right = parent.getWidth() - parent.getPaddingRight() - marginProvider.dividerRightMargin(position, parent)
                + translationX;
        return new Rect(left, top, right, top + size);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        // Only the bottom gets space, so the line fits between an item and the next one.
        outRect.set(0, 0, 0, size);
    }

    /**
     * Without a margin setter the line runs the full width; without a visibility provider every
     * divider is drawn. A colour or a paint provider must be given.
     */
    public static class Builder {
        private final Resources resources;
        private PaintProvider paintProvider;
        private VisibilityProvider visibilityProvider = (position, parent) -> false;
        private SizeProvider sizeProvider;
        private MarginProvider marginProvider = margins(0, 0);

        public Builder(Context context) {
            resources = context.getResources();
        }

        public Builder color(int color) {
            // This one Paint is returned for every position.
            Paint paint = new Paint();
            paint.setColor(color);
            return paintProvider((position, parent) -> paint);
        }

        public Builder paintProvider(PaintProvider provider) {
            paintProvider = provider;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            // The pixel size is read once, here, and the same number is returned for every
            // position.
            int size = resources.getDimensionPixelSize(sizeId);
            return sizeProvider((position, parent) -> size);
        }

        public Builder sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return this;
        }

        public Builder marginResId(int leftMarginId, int rightMarginId) {
            return marginProvider(margins(resources.getDimensionPixelSize(leftMarginId),
                    resources.getDimensionPixelSize(rightMarginId)));
        }

        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }

        /**
         * Fixed margins, the same for every position and parent.
         */
        private static MarginProvider margins(int left, int right) {
            return new MarginProvider() {
                @Override
                public float dividerLeftMargin(int position, RecyclerView parent) {
                    return left;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return right;
                }
            };
        }
    }
}

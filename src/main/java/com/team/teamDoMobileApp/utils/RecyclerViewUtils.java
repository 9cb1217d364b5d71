/*
 * Builds horizontal divider decorations for RecyclerView lists, all drawn in the separator_color
 * resource. Each factory starts a new HorizontalDividerItemDecoration.Builder from the given
 * Context and returns the built decoration, so each call yields a separate instance for the caller
 * to attach.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.team.teamDoMobileApp.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Utils for RecyclerView
 */

public class RecyclerViewUtils {

    /**
     * For RecyclerView by: HorizontalDividerItemDecoration.
     *
     * @param context - Context
     * @return decoration - ItemDecoration
     */
    public static RecyclerView.ItemDecoration getDecoration(Context context){
        // The divider is inset by spacing_medium and spacing_no, passed to marginResId in that
        // order, and its thickness comes from the divider dimension resource.
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.separator_color))
                .marginResId(R.dimen.spacing_medium, R.dimen.spacing_no)
                .sizeResId(R.dimen.divider).build();
    }

    /**
     * For RecyclerView by: HorizontalDividerItemDecoration.
     *
     * @param context - Context
     * @return decoration - ItemDecoration
     */
    public static RecyclerView.ItemDecoration getSimplifyDecoration(Context context) {
        // Same colour and thickness as getDecoration, but no margin resources are set on the
        // builder.
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.separator_color))
                .sizeResId(R.dimen.divider).build();
    }

    /**
     * For RecyclerView by: HorizontalDividerItemDecoration.
     *
     * @param context - Context
     * @param sizeProvider - Size Provider
     * @param visibilityProvider - Visibility provider
     * @return decoration
     */
    public static RecyclerView.ItemDecoration getSimplifyDecorationNew(Context context,
                                                                       FlexibleDividerDecoration.SizeProvider sizeProvider,
                                                                       FlexibleDividerDecoration.VisibilityProvider visibilityProvider) {
        // Thickness and per-item visibility come from the caller's providers rather than a fixed
        // dimension resource, so dividers can vary or be skipped row by row.
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.separator_color))
                .sizeProvider(sizeProvider)
                .visibilityProvider(visibilityProvider).build();
    }
}

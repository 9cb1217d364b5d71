/*
 * Builds and applies view backgrounds: a rounded rectangle with a fill and a thin outline, a
 * white-filled variant of it, and in-place tinting of a drawable from a color string.
 */
package com.team.teamDoMobileApp.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

public class UIUtils {
    /**
     * Set background for a view, passing a background and stroke color
     **/
    public static void setCustomFieldBackground(View fieldLayout, int backgroundColor, int strokeColor) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        int radius = CommonUtils.dpToPx(5);
        // GradientDrawable takes an x and a y radius for each of the four corners, so one value
        // repeated eight times rounds every corner equally.
        backgroundDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setStroke(CommonUtils.dpToPx(1), strokeColor);
        fieldLayout.setBackground(backgroundDrawable);
    }

    /**
     * Set a default background for a view
     **/
    public static void setCustomFieldDefaultBackground(View fieldLayout, int strokeColor) {
        setCustomFieldBackground(fieldLayout, Color.WHITE, strokeColor);
    }

    /**
     * Set a new color for a drawable passing a String color
     **/
    public static Drawable changeBackgroundDrawable(Drawable drawable, String newcolor) {
        // A null or empty color leaves the drawable as it is. A string that Color.parseColor
        // rejects is logged, and the untinted drawable is still returned. The object passed in is
        // the one returned, tinted in place.
        if (newcolor != null && !newcolor.isEmpty()) {
            try {
                DrawableCompat.setTint(drawable, Color.parseColor(newcolor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }
}

/*
 * Draws a square ring progress indicator: a faint full circle with an arc over it whose sweep
 * follows the progress value. Thickness, progress, color, min and max can come from XML
 * attributes. onMeasure sizes the view and the rectangle that onDraw uses, and setProgress redraws
 * with a new value.
 */
package com.team.teamDoMobileApp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.team.teamDoMobileApp.R;

public class CircleProgressBar extends View {
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private RectF rectF;

    private float strokeWidth = 4f;
    private float progress = 0f;
    private int min = 0;
    private int max = 100;
    /**
     * -90 degrees starts the arc at the top, since canvas angles count clockwise from the
     * right-hand side.
     */
    private int startAngle = -90;
    private int color = Color.WHITE;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Calls invalidate so onDraw runs again with the new value. The value is not clamped.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        rectF = new RectF();

        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            strokeWidth = attributeArray.getDimension(R.styleable.CircleProgressBar_progressBarThickness, strokeWidth);
            progress = attributeArray.getFloat(R.styleable.CircleProgressBar_progress, progress);
            color = attributeArray.getInt(R.styleable.CircleProgressBar_progressbarColor, color);
            min = attributeArray.getInt(R.styleable.CircleProgressBar_min, min);
            max = attributeArray.getInt(R.styleable.CircleProgressBar_max, max);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            attributeArray.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track uses the same color at 30 percent of its alpha: opaque white at alpha 255
        // becomes alpha 77 after rounding 76.5.
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(color);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
    }

    private int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minHeight = getSuggestedMinimumHeight();
        final float height = getDefaultSize(minHeight, heightMeasureSpec);
        final int minWidth = getSuggestedMinimumWidth();
        final float width = getDefaultSize(minWidth, widthMeasureSpec);
        // The smaller side is used for both dimensions, which keeps the view square.
        int size = (int) Math.min(height, width);
        setMeasuredDimension(size, size);
        // The rectangle is inset by half the stroke because strokes are centered on the path. With
        // size 100 and stroke 4 it spans 2 to 98, so the ring is not clipped.
        rectF.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rectF, backgroundPaint);
        // The sweep is the share of a full turn: progress 50 with max 100 gives 180 degrees.
        float angle = 360 * progress / max;
        canvas.drawArc(rectF, startAngle, angle, false, foregroundPaint);
    }
}

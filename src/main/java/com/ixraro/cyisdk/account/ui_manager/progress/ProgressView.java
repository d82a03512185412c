/*
 * Draws a 270-degree arc in one colour and spins it with a view animation. The animation starts
 * when the view is attached and is cleared when it is detached, so nothing keeps turning while the
 * view is off screen.
 */
package com.ixraro.cyisdk.account.ui_manager.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The loading spinner of cy_dialog_loading: an open ring in one colour, turning while it is shown.
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps soften the two open ends of the arc.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /**
     * Sets the ring's colour from a colour resource.
     */
    public void setup(int colorRes) {
        paint.setColor(getResources().getColor(colorRes));
        // invalidate makes the new colour show on the next draw.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot is at half the view's own width and height, so the ring turns in place around
        // its centre.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second; the linear interpolator keeps the speed even.
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        startAnimation(spin);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a tenth of the smaller side: a 100 by 80 view gets 8, and the oval spans 8..92
        // by 8..72. The oval is inset by the full stroke, so the line stays inside the bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Sweeping 270 degrees from the right-hand side leaves a 90-degree gap, which makes the
        // rotation visible.
        canvas.drawArc(oval, 0, 270, false, paint);
    }
}

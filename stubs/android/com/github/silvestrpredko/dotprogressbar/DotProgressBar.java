/*
 * Stand-in for the DotProgressBar library view, which is not served here: a row of dots in the
 * start colour, one of them highlighted, the highlight stepping in the animation direction while
 * the view is shown.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DotProgressBar extends View {

    private static final long STEP_MILLIS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotAmount = 3;
    private int direction = 1;
    private int step;

    public DotProgressBar(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    public void changeStartColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void changeDotAmount(int amount) {
        dotAmount = Math.max(1, amount);
        step = 0;
        invalidate();
    }

    /**
     * 1 steps the highlight to the right, -1 to the left.
     */
    public void changeAnimationDirection(int direction) {
        this.direction = direction < 0 ? -1 : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) dotAmount;
        float radius = Math.min(slot, getHeight()) / 4f;
        int color = paint.getColor();
        for (int i = 0; i < dotAmount; i++) {
            paint.setAlpha(i == step ? 255 : 90);
            canvas.drawCircle(slot * (i + 0.5f), getHeight() / 2f, i == step ? radius * 1.5f : radius, paint);
        }
        paint.setColor(color);
        step = (step + direction + dotAmount) % dotAmount;
        postInvalidateDelayed(STEP_MILLIS);
    }
}

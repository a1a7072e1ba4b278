/*
 * All geometry is recomputed in onDraw from the current size, so the ring fits the largest centred
 * square; currentValue is the sweep in degrees, where 360 draws the full ring. Nothing here
 * redraws when currentValue or label change; new values show on the next draw pass.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import de.telnedor.coachyyplayer.R;

/**
 * Draws a ring arc that starts at 12 o'clock and sweeps clockwise, with label as its text.
 */
public class RingView extends View {
    Paint arcpaint = new Paint();
    Paint textPaint1 = new Paint();

    RectF rect = new RectF();
    int ringColor = getResources().getColor(
            R.color.mycoachyyplayertheme_color);

    public float currentValue = 360;

    public String label = "";

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;


        arcpaint.setAntiAlias(true);
        textPaint1.setAntiAlias(true);

        arcpaint.setColor(ringColor);
        arcpaint.setStyle(Paint.Style.STROKE);
        arcpaint.setStrokeWidth(1 * density);

        int smallerSize = Math.min(getWidth(), getHeight());

        // The square is inset by half the 1dp stroke so the line stays inside the view. For 200 x
        // 100 at density 1: left 50.5, right 149.5, top 0.5, bottom 99.5.
        rect.left = (getWidth() - smallerSize) / 2 + (0.5f * density);
        rect.top = (getHeight() - smallerSize) / 2 + (0.5f * density);
        rect.right = (getWidth() - smallerSize) / 2 + smallerSize - (0.5f * density);
        rect.bottom = (getHeight() - smallerSize) / 2 + smallerSize - (0.5f * density);
        canvas.drawArc(rect, 270, currentValue, false, arcpaint);


        textPaint1.setTextSize(15 * density);
        textPaint1.setColor(Color.WHITE);
        textPaint1.setTextAlign(Paint.Align.CENTER);

        float x = (rect.left + rect.right) / 2;
        // The baseline is (top + bottom) / 1.6, which is 62.5 for that example, a little below the
        // ring's centre.
        canvas.drawText(label, x, (rect.top + rect.bottom) / 1.6f, textPaint1);
    }

}

/*
 * Draws a numbered vertical marker for each Teleprompt section, placed across the width in
 * proportion to its position within the song length. setSections stores the data and requests a
 * redraw; until it has been given a non-zero length and a non-empty list, onDraw draws nothing,
 * which also keeps density from being read before it is set.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import de.telnedor.coachyyplayer.R;

import java.util.ArrayList;

import persistence.Teleprompt;

public class SectionView extends View {
    ArrayList<Teleprompt> sections;
    Paint paint = new Paint();
    Paint paint2 = new Paint();
    long songLenght;
    float density;

    boolean disableCustomFont;
    boolean isPdf;

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setSections(long songLength, ArrayList<Teleprompt> sections) {
        this.songLenght = songLength;
        this.sections = sections;
        invalidate();

        density = getResources().getDisplayMetrics().density;
    }

    public void disableCustomFont() {
        disableCustomFont = true;
    }

    /**
     * Switches drawing to fixed pixel sizes instead of density-scaled ones; like
     * disableCustomFont, it cannot be turned off again.
     */
    public void isPdf() {
        isPdf = true;
    }

    Typeface font;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In the layout editor the asset font is skipped and the default typeface is used.
        if (isInEditMode()) {
            disableCustomFont = true;
        }

        if (songLenght == 0 || sections == null || sections.size() == 0)
            return;

        if (isPdf) {
            paint.setStrokeWidth(0.25f);
            paint.setColor(Color.WHITE);
        } else {
            paint.setStrokeWidth(1 * density);
            paint.setColor(0xFFB0B0B0);
        }



        paint2.setColor(getResources().getColor(R.color.mycoachyyplayertheme_color));
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAntiAlias(true);

        if (isPdf) {
            paint2.setTextSize(10);
        } else {
            paint2.setTextSize(10 * density);
        }

        if (!disableCustomFont) {
            // The font is loaded from assets once and then reused.
            if (font == null)
                font = Typeface.createFromAsset(getResources().getAssets(), "L_10646.TTF");
            paint2.setTypeface(font);
        }


        for (int i = 0; i < sections.size(); i++) {

            // position and songLenght must share a unit. Width 1000, length 200000 and position
            // 50000 give x = 250 - 1 = 249.
            float x = (float) (1.0 * getWidth() * sections.get(i).position / songLenght) - 1;

            System.out.println("Tap Draw: " + x);

            if (isPdf) {
                canvas.drawLine(x, 0, x, 165, paint);
                // Labels are 1-based and drawn beneath each line.
                canvas.drawText("" + (i + 1), x, 175, paint2);
            } else {
                canvas.drawLine(x, 0, x, getHeight() - 10 * density, paint);
                canvas.drawText("" + (i + 1), x, getHeight() - 2 * density, paint2);
            }
        }
    }
}

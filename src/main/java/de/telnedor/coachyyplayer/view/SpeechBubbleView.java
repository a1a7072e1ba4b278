/*
 * Paints a white speech bubble with a 1dp black outline behind the TextView's text, with a
 * triangular tip on the bottom edge, or on the top edge when topDirection is true. onDraw fills
 * and strokes the bubble piece by piece: top-left corner, top edge, right side, bottom edge, then
 * left side. Only after that does it let TextView draw the text, so the text lands on top.
 * tipPosition places the tip as a fraction of the width, and tipPosition2, when not NaN, adds a
 * second tip on the top edge only.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class SpeechBubbleView extends TextView {
    Paint paint = new Paint();
    Paint paint2 = new Paint();
    /**
     * Fractions from 0 to 1 across the width; values outside that range extrapolate through
     * interp.
     */
    public float tipPosition = 0.5f;
    public float tipPosition2 = Float.NaN;

    public boolean topDirection;

    public SpeechBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // pxSidesBottom (30dp) pads left, right and bottom; pxTop (10dp) pads the top.
        int pxSidesBottom = (int) (30 * context.getResources().getDisplayMetrics().density);
        int pxTop = (int) (10 * context.getResources().getDisplayMetrics().density);

        setPadding(pxSidesBottom, pxTop, pxSidesBottom, pxSidesBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint2.setAntiAlias(true);
        paint2.setColor(Color.WHITE);
        paint2.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

        float pixel = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(pixel);

        // The corner arcs are drawn in radius-sized squares, so the visible corner radius is
        // radius / 2 and the straight edges start radius / 2 in from each side.
        float radius = (int) (15 * pixel);

        // A 20dp band is reserved for the tip above or below the body; exactly one of oben and
        // unten is non-zero.
        float oben = (int) (this.topDirection ? 20 * pixel : 0);
        float unten = (int) (this.topDirection ? 0 : 20 * pixel);

        float zuspitzungBreite = (int) (50 * pixel);
        // The apex follows tipPosition over the full width, while the 50dp base slides between the
        // corners. Width 300, density 1, tipPosition 0.5: apex 150, left 7.5 + 0.5 * 235 = 125,
        // right 57.5 + 0.5 * 235 = 175.
        float zuspitzungPosX = (float) interp(0, getWidth(), 0, 1, tipPosition);
        float zuspitzingLinks = (float) interp(radius / 2, getWidth() - radius / 2  - zuspitzungBreite, 0, 1, tipPosition);
        float zuspitzingRechts = (float) interp(radius / 2 + zuspitzungBreite, getWidth() - radius / 2, 0, 1, tipPosition);

        // 1 Arc. Ecke Links oben
        canvas.drawArc(new RectF(0, oben, radius, oben + radius), 180, 90, true, paint2);
        // Each corner is drawn twice: a filled wedge with useCenter true on paint2, then the bare
        // outline arc on paint.
        canvas.drawArc(new RectF(0, oben, radius, oben + radius), 180, 90, false, paint);

        // One path fills the body from its lower straight edge up to the top edge and out to each
        // apex, so the fill also covers the tip triangles.
        if (topDirection) {
            Path path = new Path();
            path.moveTo(radius / 2, getHeight() - radius / 2 - unten);
            path.lineTo(getWidth() - radius / 2, getHeight() - radius / 2 - unten);
            path.lineTo(getWidth() - radius / 2, oben);
            path.lineTo(zuspitzingRechts, oben);
            path.lineTo(zuspitzungPosX, 0);
            path.lineTo(zuspitzingLinks, oben);

            float zuspitzungPosX2 = 0;
            float zuspitzingLinks2 = 0;
            float zuspitzingRechts2 = 0;

            if (!Float.isNaN(tipPosition2)) {
                zuspitzungPosX2 = (float) interp(0, getWidth(), 0, 1, tipPosition2);
                zuspitzingLinks2 = (float) interp(radius / 2, getWidth() - radius / 2  - zuspitzungBreite, 0, 1, tipPosition2);
                zuspitzingRechts2 = (float) interp(radius / 2 + zuspitzungBreite, getWidth() - radius / 2, 0, 1, tipPosition2);

                path.lineTo(zuspitzingRechts2, oben);
                path.lineTo(zuspitzungPosX2, 0);
                path.lineTo(zuspitzingLinks2, oben);
            }

            path.lineTo(radius / 2, oben);
            path.close();
            canvas.drawPath(path, paint2);

            // The top outline is drawn in separate segments, so the tip's sides are stroked while
            // the base under the tip stays open.
            canvas.drawLine(radius / 2, oben, zuspitzingLinks, oben, paint);
            canvas.drawLine(zuspitzingLinks, oben, zuspitzungPosX, 0, paint);
            canvas.drawLine(zuspitzungPosX, 0, zuspitzingRechts, oben, paint);

            if (!Float.isNaN(tipPosition2)) {
                canvas.drawLine(zuspitzingRechts, oben, zuspitzingLinks2, oben, paint);
                canvas.drawLine(zuspitzingLinks2, oben, zuspitzungPosX2, 0, paint);
                canvas.drawLine(zuspitzungPosX2, 0, zuspitzingRechts2, oben, paint);
                canvas.drawLine(zuspitzingRechts2, oben, getWidth() - radius / 2, oben, paint);
            } else {
                canvas.drawLine(zuspitzingRechts, oben, getWidth() - radius / 2, oben, paint);
            }


        } else {
            // Without a top tip the body is a plain rectangle between the corner insets, and the
            // top edge is a straight line.
            canvas.drawRect(radius / 2, oben, getWidth() - radius / 2, getHeight() - radius / 2 - unten, paint2);
            canvas.drawLine(radius / 2, oben, getWidth() - radius / 2, oben, paint);
        }

        // 2 Arc Ecke Rechts Oben
        canvas.drawArc(new RectF(getWidth() - radius, oben, getWidth(), oben + radius), 270, 90, true, paint2);
        canvas.drawArc(new RectF(getWidth() - radius, oben, getWidth(), oben + radius), 270, 90, false, paint);
        // Fills the strip right of the body between the two right corners, then strokes the right
        // edge.
        canvas.drawRect(getWidth() - radius / 2, oben + radius / 2, getWidth(), getHeight() - radius / 2 - unten, paint2);
        canvas.drawLine(getWidth(), oben + radius / 2, getWidth(), getHeight() - radius / 2 - unten, paint);

        // 3 Arc. Ecke Rechts Unten
        canvas.drawArc(new RectF(getWidth() - radius, getHeight() - radius - unten, getWidth(), getHeight() - unten), 0, 90, true, paint2);
        canvas.drawArc(new RectF(getWidth() - radius, getHeight() - radius - unten, getWidth(), getHeight() - unten), 0, 90, false, paint);

        if (topDirection) {
            // The fill starts one pixel above the body's lower edge so the two fills overlap.
            canvas.drawRect(radius / 2, getHeight() - radius / 2 - unten - 1, getWidth() - radius / 2, getHeight() - unten, paint2);
            canvas.drawLine(radius / 2, getHeight() - unten, getWidth() - radius / 2, getHeight() - unten, paint);
        } else {

            // Bottom tip: the top path's shape mirrored, with the apex touching the view's bottom
            // edge.
            Path path = new Path();
            path.moveTo(radius / 2, getHeight() - radius / 2 - unten - 1);
            path.lineTo(getWidth() - radius / 2, getHeight() - radius / 2  - unten - 1);
            path.lineTo(getWidth() - radius / 2, getHeight() - unten);
            path.lineTo(zuspitzingRechts, getHeight() - unten);
            path.lineTo(zuspitzungPosX, getHeight());
            path.lineTo(zuspitzingLinks,getHeight() - unten);
            path.lineTo(radius / 2, getHeight() - unten);
            path.close();
            canvas.drawPath(path, paint2);

            canvas.drawLine(radius / 2, getHeight() - unten, zuspitzingLinks, getHeight() - unten, paint);
            canvas.drawLine(zuspitzingLinks, getHeight() - unten, zuspitzungPosX, getHeight(), paint);
            canvas.drawLine(zuspitzungPosX, getHeight(), zuspitzingRechts, getHeight() - unten, paint);
            canvas.drawLine(zuspitzingRechts, getHeight() - unten, getWidth() - radius / 2, getHeight() - unten, paint);
        }


        // 4 Arc. Ecke Links Unten
        canvas.drawArc(new RectF(0, getHeight() - unten - radius, radius, getHeight() - unten), 90, 90, true, paint2);
        canvas.drawArc(new RectF(0, getHeight() - unten - radius, radius, getHeight() - unten), 90, 90, false, paint);
        // Left strip fill and edge, matching the right side.
        canvas.drawRect(0, oben + radius / 2, radius / 2, getHeight() - unten - radius / 2, paint2);
        canvas.drawLine(0, oben + radius / 2, 0, getHeight() - unten - radius / 2, paint);

        // Text Inhalt
        super.onDraw(canvas);
    }

    /**
     * Linear map of value from [srcStart, srcEnd] to [start, end]; every call here passes 0 and 1,
     * so it reduces to start + value * (end - start).
     */
    private double interp(double start, double end, double srcStart, double srcEnd, double value) {
        return ((value - srcStart) * ((end - start) / (srcEnd - srcStart))) + start;
    }
}

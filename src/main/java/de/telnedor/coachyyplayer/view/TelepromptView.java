/*
 * Draws a scrollable list of numbered teleprompter rows with a highlighted current row, and turns
 * touch gestures into scrolling, text editing, pulse-zone selection and row deletion. setSections
 * supplies the rows and setCurrentSection the playing row. onDraw paints and also advances the
 * scroll animation: it calls invalidate until scrolledPosition reaches destScrollPosition or the
 * fling scroller finishes. onTouchEvent feeds a GestureDetector, and its callbacks share the
 * swipe, scroll and color-picker fields. Outside music analysis, edits and deletions are written
 * through DatabaseHelper DAOs and flag the TelepromptFiles record as modified.
 */
package de.telnedor.coachyyplayer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.MyScroller;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.activity.StartActivity;

import java.sql.SQLException;
import java.util.ArrayList;

import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Teleprompt;
import persistence.TelepromptFiles;

public class TelepromptView extends View implements GestureDetector.OnGestureListener, KeyboardEditText.KeyboardListener {

    /**
     * Zero means nothing is loaded; onDraw, onDown, onScroll, onFling and onLongPress then skip
     * their work.
     */
    long songLenght;
    /**
     * Row i of the list is drawn as row number i + 1. Taps and swipes index into this list
     * directly, so removing an entry shifts every later row up by one.
     */
    ArrayList<Teleprompt> sections;
    /**
     * Screen density read in setSections. Every row, text and hit-test position is a dp value
     * multiplied by this, so it is zero until setSections has run.
     */
    float density;

    //paint2 = Zeilennummer
    Paint paint = new Paint();
    /**
     * Carries the active or dimmed number color per row and the user's font size times 20 dp.
     */
    Paint paint2 = new Paint();
    /**
     * Red paint used for the swipe-delete background and a tiny corner marker.
     */
    Paint paint3 = new Paint();
    /**
     * Shared by the pulse-zone column, the picker background, the highlight cells and the colored
     * circles; its color is reset before each use.
     */
    Paint paintColor = new Paint();
    Paint paintDelete = new Paint();
    /**
     * Tints the trash bitmap white when it is drawn in the picker.
     */
    PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    RectF rect = new RectF();

    /**
     * Hit rectangles of the picker cells. They are recomputed in onDraw while the picker is
     * visible, and onDown, onTouchEvent and onSingleTapUp test touches against them.
     */
    RectF zoneRemove = new RectF();
    RectF zone1 = new RectF();
    RectF zone2 = new RectF();
    RectF zone3 = new RectF();
    RectF zone4 = new RectF();
    RectF zone5 = new RectF();

    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delete);

    /**
     * True while the pulse-zone picker is shown for editingRow.
     */
    boolean isSelectColorVisible;
    /**
     * Picker cell under the finger: -1 none, 0 trash, 1 to 5 zones. Set in onDown and cleared in
     * onTouchEvent once the finger leaves that cell.
     */
    int highLightFarbzone = -1;

    /**
     * Row being edited. The text editor (saved in onStateChanged) and the pulse-zone picker both
     * use it, so opening one retargets the other.
     */
    int editingRow;
    boolean keyboardOpen;
    /**
     * Set in onDown when a swiped row was locked open. That gesture then neither scrolls nor opens
     * an editor, so the tap that deletes or dismisses does nothing else.
     */
    boolean didJustDelete;

    float lastDanebenX;
    float lastDanebenY;

    /**
     * Set once a drag is clearly horizontal on a row. From then on onScroll only moves the swipe
     * and onFling is ignored, so the list does not scroll.
     */
    boolean isYlocked;
    boolean isXlocked;
    /**
     * Horizontal drag of deleteSwipeRow in pixels. It is zero or negative, because dragging left
     * makes it negative. The row contents shift by a third of it, and the red delete strip spans
     * its full width.
     */
    float deleteSwipeOffset;
    int deleteSwipeRow = -1;
    /**
     * Once the swipe passes its limit, the row stays open after lifting, and the next touch down
     * in the strip deletes the row.
     */
    boolean deleteSwipeLocked;

    MyScroller scroller;
    /**
     * isFlinging means onDraw follows the scroller. isUserScrolling means a finger drag is moving
     * the list, which stops setCurrentSection from pulling the view back.
     */
    boolean isFlinging = false;
    boolean isUserScrolling = false;
    /**
     * Row height in dp, 35 times the font factor. Row i spans rowSize*i*density + scrolledPosition
     * downward, so the row under y is (y - scrolledPosition) / (rowSize*density). With density 2,
     * rowSize 35 and scrolledPosition -100, y = 250 gives 350/70 = row 5.
     */
    float rowSize = 35;
    /**
     * Current vertical offset in pixels; it is zero or negative, since scrolling down moves rows
     * up. destScrollPosition is the target that onDraw steps toward.
     */
    float scrolledPosition;
    float destScrollPosition;
    /**
     * Zero-based index of the highlighted row; setCurrentSection converts its one-based argument.
     */
    int currentSection;
    int color1 = getResources().getColor(R.color.mycoachyyplayertheme_color);

    /**
     * Halves each RGB channel and forces alpha to opaque. The shift and mask keep 7 bits per
     * channel, and subtracting 0x1000000 sets the top byte to 0xFF. For example, 0xFF408020
     * becomes 0xFF204010. Non-current row numbers are drawn in this dimmer color.
     */
    int color2 = ((color1>>1)&0x7F7F7F)-0x1000000;
    TelepromptFiles tpf;
    boolean editMode;
    int doubleTapRow = -1;
    long doubleTapTimestamp;
    float schriftgroessefactor = 1f;
    /**
     * Set by setSections when the scroll position is kept, so the next setCurrentSection passes
     * its edit-mode gate once and clears the flag.
     */
    boolean sectionsReloaded;
    Typeface font;

    /**
     * Whether the right-hand pulse-zone column is drawn and tappable; it starts from Settings and
     * changes through showPulszonenChanged.
     */
    boolean pulszonen;

    public void showPulszonenChanged(boolean pulszonen) {
        this.pulszonen = pulszonen;
        invalidate();
    }

    public TelepromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        font = Typeface.createFromAsset(getResources().getAssets(), "L_10646.TTF");
        pulszonen = Settings.getPulszonen(context);
        schriftgroessechanged();
    }

    /**
     * Initialized after super() has run, so getContext() is already available. Every event from
     * onTouchEvent is forwarded here, and it calls back into this view's OnGestureListener
     * methods.
     */
    private GestureDetector mDetector = new GestureDetector(getContext(), this);


    /**
     * Recomputes the font factor and row height from Settings. Extra-large screens get 1.5 times
     * the setting, so a setting of 1.2 gives 1.8 and rowSize 63 dp. Callers must invoke it again
     * after the setting changes.
     */
    public void schriftgroessechanged() {
        schriftgroessefactor = Settings.getSchriftGroesse(getContext());
        int screenSize = (getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK);

        boolean xlargeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (xlargeScreen) {
            schriftgroessefactor *= 1.5f;
        }

        rowSize = (35 * schriftgroessefactor);
        invalidate();
    }

    /**
     * Replaces the rows and resets transient state. It cancels any fling, hides the keyboard and
     * the edit field, and reads density, which all drawing and hit tests depend on. With
     * moveToZero false the scroll position is kept and sectionsReloaded lets the next
     * setCurrentSection through its edit-mode check once.
     */
    public void setSections(long songLenght, ArrayList<Teleprompt> sections, boolean moveToZero, TelepromptFiles tpf) {
        this.songLenght = songLenght;
        this.sections = sections;
        this.tpf = tpf;

        // Read here and not in the constructor, so density stays zero until the first call; onDraw
        // only draws when songLenght is non-zero, which in turn needs this call.
        density = getResources().getDisplayMetrics().density;

        paint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        if (moveToZero) {
            scrolledPosition = 0;
            destScrollPosition = 0;
        } else {
            sectionsReloaded = true;
        }


        ((KeyboardEditText) ((Activity) getContext()).findViewById(R.id.telepromptedittext)).setOnKeyboardListener(this);
        // Drops any running fling, so onDraw does not keep scrolling rows that were just replaced.
        isFlinging = false;
        scroller = null;
        EditText et = ((Activity) getContext()).findViewById(R.id.telepromptedittext);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        // Hides the editor without saving; text typed for the old rows is not written back.
        et.setVisibility(View.GONE);

        invalidate();
    }

    /**
     * Takes a one-based row number. In edit mode the list only auto-scrolls right after a reload.
     * A finger drag in progress also blocks auto-scrolling, but the highlight still updates.
     */
    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection - 1;
        if (!editMode || sectionsReloaded) {
            sectionsReloaded = false;
            if (!isUserScrolling) {
                if (!editMode) {
                    scrollToCurrentSection();
                }
            }
        }


        invalidate();
    }

    /**
     * Targets a position that keeps the current row third from the top. With currentSection 5,
     * rowSize 35 and density 2, the target is -(3*70) = -210. Rows 0 to 2 keep the target at 0.
     * Only destScrollPosition changes, and onDraw animates toward it.
     */
    void scrollToCurrentSection() {
        if (!editMode) {
            if (currentSection <= 2) {
                destScrollPosition = 0;
            } else {
                destScrollPosition = -(int) ((currentSection - 2) * rowSize * density);
            }
        }
    }

    /**
     * Leaving edit mode re-applies the current row, so the view jumps back to the playing
     * position. It also clears any half-open or locked delete swipe.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Passes the index + 1 because setCurrentSection subtracts one.
        if (!editMode) {
            setCurrentSection(currentSection + 1);
            isYlocked = false;
            isUserScrolling = false;

            deleteSwipeRow = -1;
            deleteSwipeOffset = 0;
            deleteSwipeLocked = false;
        }
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Read on every frame, so a settings change shows up at the next redraw.
        boolean timestampForMarkers = Settings.getTimestampForMarkers(getContext());
        // Nothing is drawn, and the scroll animation below does not advance, until a song length
        // and at least one row are set.
        if (songLenght == 0)
            return;
        if (sections == null || sections.size() == 0)
            return;

        paint.setAntiAlias(true);
        paint.setTypeface(font);

        paint2.setAntiAlias(true);
        paint2.setTypeface(font);
        paintColor.setAntiAlias(true);
        paintDelete.setAntiAlias(true);
        paintDelete.setColorFilter(filter);
        paint2.setTextSize(density * 20 * schriftgroessefactor);

        paint.setColor(Color.WHITE);
        paint.setTextSize(density * 15 * schriftgroessefactor);
        paint3.setColor(Color.RED);

        canvas.drawRect(0, 0, 2, 2, paint3);
        for (int i = 0; i < sections.size(); i++) {

            paint.setStrokeWidth(density * 0.5f);
            if (i == currentSection) {
                paint2.setColor(color1);
            } else
                paint2.setColor(color2);


            float offset = 0;
            // Only the swiped row is shifted, by a third of the drag, while its red strip below
            // follows the full drag.
            if (deleteSwipeRow == i)
                offset = deleteSwipeOffset / 3;

            if (sections.get(i).drawRed) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.WHITE);
            }

            // Text baselines sit 22 dp (number) and 21 dp (text) below each row's top, scaled by
            // the font factor.
            canvas.drawText(i + 1 + "", offset + density * 10,
                    density * 22 * schriftgroessefactor + rowSize * i * density + scrolledPosition,
                    paint2);

            String s;
            // While music analysis runs, the raw text is shown; otherwise getDisplayText formats
            // the row, with or without timestamps depending on the setting.
            if (((StartActivity) getContext()).isMusikanalyseRunning) {
                s = sections.get(i).text;
            } else {
                s = sections.get(i).getDisplayText(timestampForMarkers);
            }

            canvas.drawText(s, offset + 60 * density,
                    21 * density * schriftgroessefactor + rowSize * i * density + scrolledPosition,
                    paint);

            // The separator of row i sits at 86% of its height. lineHeight2 is the previous row's
            // separator, so the pulse box and circle span the band between the two.
            float lineHeight = rowSize * 0.86f * density + rowSize * i * density + scrolledPosition;
            float lineHeight2 = rowSize * 0.86f * density + (rowSize * (i - 1) * density + scrolledPosition);

            // On low-density screens the separator is drawn as a hard 1-pixel line. Antialiasing
            // is switched back on after the line below.
            if (density < 2) {
                paint.setAntiAlias(false);
                paint.setStrokeWidth(1f);
            }

            if (pulszonen) {
                paintColor.setColor(0x80808080);
                // Grey column box of width rowSize dp at the right edge, shifted along with a
                // swiped row.
                canvas.drawRect(getWidth() - rowSize * density + offset, lineHeight2 + density, getWidth() + offset, lineHeight, paintColor);

                canvas.drawLine(getWidth() - rowSize * density + offset, lineHeight2, getWidth() - rowSize * density + offset, lineHeight, paint);//Linie links

                // Zone values 1 to 6 map to fixed fill colors. Any other value, including 0 from
                // the trash cell, leaves color 0 and draws only an outline.
                int color = 0;
                if (sections.get(i).pulszone == 1) {
                    color = -131587;
                } else if (sections.get(i).pulszone == 2) {
                    color = -16019973;
                } else if (sections.get(i).pulszone == 3) {
                    color = -6685682;
                } else if (sections.get(i).pulszone == 4) {
                    color = -274944;
                } else if (sections.get(i).pulszone == 5) {
                    color = -196605;
                } else if (sections.get(i).pulszone == 6) {
                    color = -196395;
                }
                if (color != 0) {
                    paintColor.setColor(color);
                    canvas.drawCircle(getWidth() - rowSize * density / 2 + offset, (lineHeight2 + lineHeight) / 2, rowSize * 0.75f, paintColor);

                } else {
                    //keine Pulszone: nur Kreisumriss
                    paintColor.setColor(Color.WHITE);
                    // The style and stroke width are saved and restored because paintColor is
                    // shared with the fills drawn later.
                    Paint.Style previousStyle = paintColor.getStyle();
                    paintColor.setStyle(Paint.Style.STROKE);
                    float previousStrokeWidth = paintColor.getStrokeWidth();
                    paintColor.setStrokeWidth(density);

                    canvas.drawCircle(getWidth() - rowSize * density / 2 + offset, (lineHeight2 + lineHeight) / 2, rowSize * 0.5f, paintColor);
                    paintColor.setStyle(previousStyle);
                    paintColor.setStrokeWidth(previousStrokeWidth);

                }

            }

            // The current row's separator is drawn thicker: 4 px on low density, otherwise 2 dp.
            if (i == currentSection) {
                if (density < 2) {
                    paint.setStrokeWidth(4);
                } else
                    paint.setStrokeWidth(density * 2);
            }

            canvas.drawLine(0, lineHeight,
                    getWidth(), lineHeight, paint);

            if (density < 2) {
                paint.setAntiAlias(true);
            }
            // Resets the color that drawRed may have set, so the delete label and the picker lines
            // are white.
            paint.setColor(Color.WHITE);

            if (deleteSwipeRow == i) {

                // The strip covers the same band as the pulse box. It runs from the right edge
                // leftward by the swipe distance, and its label moves with it.
                rect.top = rowSize * (i - 1) * density + rowSize * 0.86f * density + scrolledPosition;
                rect.bottom = rowSize * i * density + rowSize * 0.86f * density + scrolledPosition;
                rect.right = getWidth();
                rect.left = getWidth() + deleteSwipeOffset;
                canvas.drawRect(rect, paint3);

                canvas.drawText(this.getContext().getString(R.string.loeschen), getWidth() + deleteSwipeOffset + 10 * density,
                        density * 22 * schriftgroessefactor + rowSize * i * density + scrolledPosition,
                        paint);

            }
        }
        // During a fling the scroller's y is the positive scroll distance. Copying it into
        // destScrollPosition keeps the stepping branch idle, and invalidate requests the next
        // frame.
        if (isFlinging && scroller != null) {

            scroller.computeScrollOffset();

            scrolledPosition = -scroller.getCurrY();
            destScrollPosition = scrolledPosition;
            invalidate();

            // When the fling ends, the target is set back to the current row outside edit mode.
            // The stepping branch then scrolls there over the following frames.
            if (scroller.isFinished()) {
                isFlinging = false;
                scroller = null;
                scrollToCurrentSection();
            }

        } else {

            //schrittweise zur Zielposition scrollen
            if (scrolledPosition < destScrollPosition) {
                // Moves 12 dp per frame toward the target and clamps on overshoot. For example,
                // with density 2 a distance of 210 px takes 9 frames of 24 px, the last one
                // clamped. invalidate is called only while there is distance left, so the
                // animation stops on its own.
                scrolledPosition += density * 12;


                if (scrolledPosition > destScrollPosition) {
                    scrolledPosition = destScrollPosition;
                }

                invalidate();
            } else if (scrolledPosition > destScrollPosition) {
                scrolledPosition -= density * 12;

                if (scrolledPosition < destScrollPosition) {
                    scrolledPosition = destScrollPosition;
                }

                invalidate();
            }


        }

        // The picker is a 150 × 100 dp box on the right edge, centered vertically, and split into
        // 50 dp cells. Zones 1 to 3 fill the top row, and the trash cell followed by zones 4 and 5
        // fill the bottom row. The zone rectangles are set only here, so hit tests use the last
        // drawn geometry.
        if (isSelectColorVisible) {
            rect.bottom = getHeight() / 2 + density * 50;
            rect.top = getHeight() / 2 - density * 50;
            rect.right = getWidth();
            rect.left = getWidth() - density * 150;
            paintColor.setColor(Color.BLACK);
            canvas.drawRect(rect, paintColor);

            canvas.drawLine(getWidth() - density * 150, getHeight() / 2 - density * 50, getWidth(), getHeight() / 2 - density * 50, paint);//top
            canvas.drawLine(getWidth() - density * 150, getHeight() / 2, getWidth(), getHeight() / 2, paint);//mitte
            canvas.drawLine(getWidth() - density * 150, getHeight() / 2 + density * 50, getWidth(), getHeight() / 2 + density * 50, paint);//bottom


            canvas.drawLine(getWidth(), getHeight() / 2 - density * 50, getWidth(), getHeight() / 2 + density * 50, paint);//rechts


            canvas.drawLine(getWidth() - density * 50, getHeight() / 2 - density * 50, getWidth() - density * 50, getHeight() / 2 + density * 50, paint);//links5
            canvas.drawLine(getWidth() - density * 100, getHeight() / 2 - density * 50, getWidth() - density * 100, getHeight() / 2 + density * 50, paint);//links4
            canvas.drawLine(getWidth() - density * 150, getHeight() / 2 - density * 50, getWidth() - density * 150, getHeight() / 2 + density * 50, paint);//links3

            //farbzone 1
            zone1.bottom = getHeight() / 2;
            zone1.top = getHeight() / 2 - density * 50;
            zone1.left = getWidth() - density * 150;
            zone1.right = getWidth() - density * 100;
            if (highLightFarbzone == 1) {
                paintColor.setColor(0xff303030);
                canvas.drawRect(zone1, paintColor);
            }
            // The circle colors match those drawn for zones 1 to 5 in the row column.
            paintColor.setColor(-131587);
            canvas.drawCircle(getWidth() - density * 125 , getHeight() / 2 - density * 25 , density * 15, paintColor);

            //farbzone 2
            zone2.bottom = getHeight() / 2;
            zone2.top = getHeight() / 2 - density * 50;
            zone2.left = getWidth() - density * 100;
            zone2.right = getWidth() - density * 50;
            if (highLightFarbzone == 2) {
                paintColor.setColor(0xff303030);
                canvas.drawRect(zone2, paintColor);
            }
            paintColor.setColor(-16019973);
            canvas.drawCircle(getWidth() - density * 75 , getHeight() / 2 - density * 25 , density * 15, paintColor);


            //farbzone 3
            zone3.bottom = getHeight() / 2;
            zone3.top = getHeight() / 2 - density * 50;
            zone3.left = getWidth() - density * 50;
            zone3.right = getWidth();
            if (highLightFarbzone == 3) {
                paintColor.setColor(0xff303030);
                canvas.drawRect(zone3, paintColor);
            }
            paintColor.setColor(-6685682);
            canvas.drawCircle(getWidth() - density * 25 , getHeight() / 2 - density * 25 , density * 15, paintColor);


            //farbzone 4
            zone4.bottom = getHeight() / 2 + density * 50;
            zone4.top = getHeight() / 2;
            zone4.left = getWidth() - density * 100;
            zone4.right = getWidth() - density * 50;
            if (highLightFarbzone == 4) {
                paintColor.setColor(0xff303030);
                canvas.drawRect(zone4, paintColor);
            }
            paintColor.setColor(-274944);
            canvas.drawCircle(getWidth() - density * 75 , getHeight() / 2 + density * 25 , density * 15, paintColor);

            //farbzone 5
            zone5.bottom = getHeight() / 2 + density * 50;
            zone5.top = getHeight() / 2;
            zone5.left = getWidth() - density * 50;
            zone5.right = getWidth();
            if (highLightFarbzone == 5) {
                paintColor.setColor(0xff303030);
                canvas.drawRect(zone5, paintColor);
            }
            paintColor.setColor(-196605);
            canvas.drawCircle(getWidth() - density * 25 , getHeight() / 2 + 25 * density , density * 15, paintColor);


            //farbzone 0: Mülleimer-Icon
            zoneRemove.bottom = getHeight() / 2 + density * 50;
            zoneRemove.top = getHeight() / 2;
            zoneRemove.left = getWidth() - density * 150;
            zoneRemove.right = getWidth() - density * 100;
            if (highLightFarbzone == 0) {
                paintColor.setColor(0xff303030);
                canvas.drawRect(zoneRemove, paintColor);
            }
            // The trash bitmap is stretched to fill its 50 dp cell.
            canvas.drawBitmap(bitmap, null, zoneRemove, paintDelete);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Drops the press highlight as soon as the finger leaves the highlighted cell, so lifting
        // elsewhere shows no stale highlight.
        if (isSelectColorVisible && highLightFarbzone == 1) {
            if (!zone1.contains(event.getX(), event.getY())) {
                highLightFarbzone = -1;
                invalidate();
            }
        }
        if (isSelectColorVisible && highLightFarbzone == 2) {
            if (!zone2.contains(event.getX(), event.getY())) {
                highLightFarbzone = -1;
                invalidate();
            }
        }
        if (isSelectColorVisible && highLightFarbzone == 3) {
            if (!zone3.contains(event.getX(), event.getY())) {
                highLightFarbzone = -1;
                invalidate();
            }
        }

        if (isSelectColorVisible && highLightFarbzone == 4) {
            if (!zone4.contains(event.getX(), event.getY())) {
                highLightFarbzone = -1;
                invalidate();
            }
        }

        if (isSelectColorVisible && highLightFarbzone == 5) {
            if (!zone5.contains(event.getX(), event.getY())) {
                highLightFarbzone = -1;
                invalidate();
            }
        }
        if (isSelectColorVisible && highLightFarbzone == 0) {
            if (!zoneRemove.contains(event.getX(), event.getY())) {
                highLightFarbzone = -1;
                invalidate();
            }
        }

        // The detector runs after the highlight checks and before the ACTION_UP handling, so
        // gesture callbacks have already updated the swipe and scroll state by then.
        this.mDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {

            // A swipe that did not reach the lock limit springs back when the finger lifts.
            if (!deleteSwipeLocked) {
                deleteSwipeRow = -1;
                deleteSwipeOffset = 0;
                invalidate();
            }

            //if !fling and user scroll
            System.out.println("scrolling: event up");
            // After a finger drag that did not turn into a fling, the view returns to the playing
            // row outside edit mode. After a fling, isUserScrolling is already false and onDraw
            // snaps back when the fling ends.
            if (!isFlinging && isUserScrolling && !editMode) {
                isUserScrolling = false;
                scrollToCurrentSection();
                invalidate();
            }
        }
        // Always consumes the event, so the view receives the rest of the gesture.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {

        System.out.println("onDown");
        // While the picker is open, a touch only updates the pressed-cell highlight; no row swipe
        // state is touched.
        if (isSelectColorVisible) {
            int wasHighLightedBefore = highLightFarbzone;
            if (zone1.contains(event.getX(), event.getY())) {
                highLightFarbzone = 1;
            } else if (zone2.contains(event.getX(), event.getY())) {
                highLightFarbzone = 2;
            } else if (zone3.contains(event.getX(), event.getY())) {
                highLightFarbzone = 3;
            } else if (zone4.contains(event.getX(), event.getY())) {
                highLightFarbzone = 4;
            } else if (zone5.contains(event.getX(), event.getY())) {
                highLightFarbzone = 5;
            } else if (zoneRemove.contains(event.getX(), event.getY())) {
                highLightFarbzone = 0;
            } else {
                highLightFarbzone = -1;
            }

            if (wasHighLightedBefore != highLightFarbzone) {
                invalidate();
            }
            return true;
        }


        if (songLenght == 0)
            return true;
        if (sections == null || sections.size() == 0)
            return true;

        //Tippen auf den "Löschen"-Bereich einer weggewischten Zeile
        if (deleteSwipeLocked) {
            if (event.getX() > getWidth() - density * 75) {

                if (event.getY() >= rowSize * deleteSwipeRow * density - 14 * density + scrolledPosition) {
                    if (event.getY() <= rowSize * density + rowSize * deleteSwipeRow * density + scrolledPosition) {

                        // During music analysis the row is only removed from the in-memory list.
                        // Otherwise it is deleted through the DAO first and then removed, so a
                        // failed delete keeps the row.
                        if (((StartActivity) getContext()).isMusikanalyseRunning) {
                            sections.remove(deleteSwipeRow);

                            ((Activity) this.getContext()).findViewById(R.id.sectionview).invalidate();
                            ((StartActivity) getContext()).changeHelpText(true);
                        } else {
                            DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(getContext());
                            try {
                                dh.getDao(Teleprompt.class).delete(sections.get(deleteSwipeRow));
                                if (tpf.isModified == 0) {
                                    tpf.isModified = 1;
                                    dh.getDao(TelepromptFiles.class).update(tpf);
                                }
                                sections.remove(deleteSwipeRow);
                                ((Activity) this.getContext()).findViewById(R.id.sectionview).invalidate();
                                ((StartActivity) getContext()).changeHelpText(true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // After removal the scroll offset is clamped so the last row can still
                        // only be brought up to the third slot. This is skipped when fewer than
                        // three rows remain.
                        if (scrolledPosition < -((sections.size() - 3) * density * rowSize)) {
                            if (sections.size() > 2) {
                                destScrollPosition = scrolledPosition = -((sections.size() - 3) * density * rowSize);
                            }
                        }
                    } else {
                        lastDanebenX = event.getX();
                        lastDanebenY = event.getY();
                    }
                } else {
                    lastDanebenX = event.getX();
                    lastDanebenY = event.getY();
                }

            } else {
                lastDanebenX = event.getX();
                lastDanebenY = event.getY();
            }
            didJustDelete = true;
            invalidate();
        } else {
            didJustDelete = false;
        }


        // Each touch down starts a new candidate swipe on the row under the finger. Rows below the
        // last row give -1. This also clears the lock after a deletion.
        isYlocked = false;
        motionXstart = event.getX();
        motionYstart = event.getY();
        // Touches above the first row give a negative index unless scrolledPosition is 0.
        // scrolledPosition is never positive, and y is not below 0 for touches inside the view.
        int posy = (int) ((event.getY() - scrolledPosition) / (rowSize * density));

        if (posy >= sections.size()) {
            deleteSwipeRow = -1;
        } else
            deleteSwipeRow = posy;
        deleteSwipeOffset = 0;
        deleteSwipeLocked = false;

        return true;
    }

    float motionXstart;
    float motionYstart;

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        System.out.println("onSingleTapUp");
        // No taps are handled while music analysis runs.
        if (((StartActivity) getContext()).isMusikanalyseRunning) {
            return true;
        }

        // The zones do not overlap, so at most one cell matches. Any tap closes the picker; a tap
        // on a cell first writes that zone, or 0 for trash, to editingRow. The file is flagged as
        // modified only on its first change.
        if (isSelectColorVisible && !((StartActivity) getContext()).isMusikanalyseRunning) {
            int farbzone = -1;
            if (zone1.contains(event.getX(), event.getY())) {
                farbzone = 1;
            }
            if (zone2.contains(event.getX(), event.getY())) {
                farbzone = 2;
            }
            if (zone3.contains(event.getX(), event.getY())) {
                farbzone = 3;
            }
            if (zone4.contains(event.getX(), event.getY())) {
                farbzone = 4;
            }
            if (zone5.contains(event.getX(), event.getY())) {
                farbzone = 5;
            }
            if (zoneRemove.contains(event.getX(), event.getY())) {
                farbzone = 0;
            }



            if (farbzone != -1) {
                highLightFarbzone = -1;
                Teleprompt tps = sections.get(editingRow);
                tps.pulszone = farbzone;
                DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(getContext());
                try {
                    dh.getDao(Teleprompt.class).update(tps);
                    if (tpf.isModified == 0) {
                        tpf.isModified = 1;
                        dh.getDao(TelepromptFiles.class).update(tpf);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            invalidate();
            isSelectColorVisible = false;
            return false;
        }


        // Outside edit mode, and on the tap that dismissed a locked swipe, taps do nothing.
        if (!editMode || didJustDelete) {
            return false;
        }


        // A tap in the rightmost rowSize dp opens the picker for that row, but only while the
        // pulse column is shown.
        if (event.getX() > getWidth() - rowSize * density && pulszonen) {
            //wenn pulszonen angezeigt werden..
            int swipedRow = (int) ((event.getY() - scrolledPosition) / (rowSize * density));

            if (swipedRow >= sections.size()) {
                return false;
            } else {
                editingRow = swipedRow;
                isSelectColorVisible = true;
                highLightFarbzone = -1;
                invalidate();
            }
        } else {
            isSelectColorVisible = false;
            int swipedRow = (int) ((event.getY() - scrolledPosition) / (rowSize * density));

            if (swipedRow >= sections.size()) {
                return false;
            }

            //Doppeltipp auf die Zeilennummer öffnet das Poweruser-Menü
            if (event.getX() < density * 60) {
                // Two taps on the same row's number within 0.5 s (the timestamp is in nanoseconds)
                // open the power-user menu. The check against 0 stops a reset timestamp from
                // matching, and any tap in this column ends the tap handling.
                if (doubleTapRow == swipedRow && (doubleTapTimestamp + 500000000L) > System.nanoTime() && doubleTapTimestamp != 0) {
                    doubleTapTimestamp = 0;
                    doubleTapRow = -1;
                    ((StartActivity) getContext()).showPoweruserMenu(swipedRow);
                    return false;
                } else {
                    doubleTapRow = swipedRow;
                    doubleTapTimestamp = System.nanoTime();
                }
                return false;
            }

            editingRow = swipedRow;
            EditText et = ((Activity) getContext()).findViewById(R.id.telepromptedittext);
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) et.getLayoutParams();
            et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * schriftgroessefactor);
            // Places the activity's edit field at the row's current top. The field does not follow
            // later scrolling, and its text is saved to editingRow when the keyboard closes.
            pa.topMargin = (int) (rowSize * swipedRow * density + scrolledPosition);

            et.setLayoutParams(pa);
            et.setVisibility(View.VISIBLE);
            et.setText(sections.get(swipedRow).text);
            et.setSelection(et.getText().length());  // Move cursor to end of text.
            et.setFocusable(true);
            et.requestFocus();

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, 0);

            ((StartActivity) getContext()).makePlaylistInvisible();

        }
        return true;
    }

    /**
     * Writes text into the given row, saves it, and flags the file as modified on its first
     * change. Unlike the inline editor, it does not depend on editingRow.
     */
    public void changeTpText(String text, int editingRow2) {

        Teleprompt tps = sections.get(editingRow2);
        tps.text = text;
        DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(getContext());
        try {
            dh.getDao(Teleprompt.class).update(tps);
            if (tpf.isModified == 0) {
                tpf.isModified = 1;
                dh.getDao(TelepromptFiles.class).update(tpf);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        invalidate();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // After a down that dismissed or deleted a locked swipe, the rest of the drag is ignored.
        if (didJustDelete)
            return false;
        if (songLenght == 0)
            return true;
        if (sections == null || sections.size() == 0)
            return true;

        if (deleteSwipeRow != -1) {


            // A drag becomes a horizontal swipe once it is more than 25 dp sideways and less than
            // 25 dp vertical. A drag that first goes more than 25 dp vertical cancels the swipe
            // and scrolls instead.
            if (!isYlocked && Math.abs(e1.getX() - e2.getX()) > density * 25 && Math.abs(e1.getY() - e2.getY()) < density * 25) {
                isYlocked = true;
            }

            if ((!isYlocked) && (Math.abs(e1.getY() - e2.getY()) > density * 25)) {
                deleteSwipeRow = -1;
                deleteSwipeOffset = 0;
            } else {
                // distanceX is the step since the last event, positive when moving left, so
                // dragging left makes the offset more negative. Past 80 dp times the font factor
                // it locks at that width. For example, with factor 1 and density 2 it locks at
                // -160 px and stays there for the rest of the drag.
                deleteSwipeOffset -= distanceX;

                if (deleteSwipeOffset < -(int) (80 * schriftgroessefactor) * density || deleteSwipeLocked) {
                    deleteSwipeLocked = true;
                    deleteSwipeOffset = -(int) (80 * schriftgroessefactor) * density;
                }
            }
        }


        if (isYlocked) {
            invalidate();
            return true;
        }
        // Clamps the offset between 0 and the point where the last row sits in the third slot.
        // With 10 rows, rowSize 35 and density 2, the limit is -7*70 = -490. With fewer than three
        // rows there is nothing to scroll.
        scrolledPosition -= distanceY;
        if (scrolledPosition > 0) {
            scrolledPosition = 0;
        }
        if (sections.size() < 3)
            scrolledPosition = 0;
        else if (scrolledPosition < -((sections.size() - 3) * density * rowSize)) {
            scrolledPosition = -((sections.size() - 3) * density * rowSize);
        }
        destScrollPosition = scrolledPosition;


        // A drag cancels any running fling and marks user scrolling, which blocks auto-scroll
        // until ACTION_UP.
        isFlinging = false;
        scroller = null;
        isUserScrolling = true;
        invalidate();
        return true;
    }


    @Override
    public void onShowPress(MotionEvent e) {
    }


    /**
     * Asks for confirmation before deleting a row. The row is taken from the press y and the
     * scroll position at the moment of the press.
     */
    @Override
    public void onLongPress(final MotionEvent e) {

        if (songLenght == 0)
            return;
        if (sections == null || sections.size() == 0)
            return;
        SpannableStringBuilder text = new SpannableStringBuilder(getContext().getString(R.string.soll_dieser_teleprompter_wirklich_geloescht_werden));
        text.setSpan(new CustomTypefaceSpan("", font), 0, text.length(), 0);

        SpannableStringBuilder ja = new SpannableStringBuilder(getContext().getString(R.string.ja));
        ja.setSpan(new CustomTypefaceSpan("", font), 0, ja.length(), 0);

        SpannableStringBuilder nein = new SpannableStringBuilder(getContext().getString(R.string.nein));
        nein.setSpan(new CustomTypefaceSpan("", font), 0, nein.length(), 0);
        // Computed now, so the confirmation deletes the row that was under the finger even if the
        // list scrolls meanwhile.
        final int swipedRow = (int) ((e.getY() - scrolledPosition) / (rowSize * density));

        new AlertDialog.Builder(getContext()).setCancelable(false)
                .setMessage(text)
                .setPositiveButton(ja, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // The list may have shrunk while the dialog was open, so the index is
                        // checked again before the delete.
                        if (swipedRow >= sections.size()) {
                            return;
                        }
                        DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(getContext());
                        try {
                            dh.getDao(Teleprompt.class).delete(sections.get(swipedRow));
                            if (tpf.isModified == 0) {
                                tpf.isModified = 1;
                                dh.getDao(TelepromptFiles.class).update(tpf);
                            }
                            sections.remove(swipedRow);

                            ((Activity) getContext()).findViewById(R.id.sectionview).invalidate();
                            ((StartActivity) getContext()).changeHelpText(true);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                        invalidate();
                    }
                }).setNegativeButton(nein, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        System.out.println("scrolling: fling " + velocityY);
        // A fling that follows a horizontal swipe is ignored, so the swipe does not also scroll
        // the list.
        if (isYlocked)
            return false;
        if (songLenght == 0)
            return true;
        if (sections == null || sections.size() == 0)
            return true;
        scroller = new MyScroller(getContext());


        // The scroller works in positive distances, so the current offset and the y velocity are
        // negated. The vertical range matches the onScroll clamp of 0 to (rows - 3) rows in
        // pixels.
        scroller.fling(0, (int) -scrolledPosition, (int) velocityX, -(int) velocityY, 0, 0, 0,
                (int) ((sections.size() - 3) * density * rowSize));

        isFlinging = true;
        // Clearing the flag stops ACTION_UP from snapping back mid-fling; onDraw snaps back when
        // the fling ends.
        isUserScrolling = false;


        invalidate();

        return true;
    }


    //text eingetragen
    @Override
    public void onStateChanged(KeyboardEditText et, boolean opened) {


        // Closing the keyboard commits the edit field's text to editingRow, saves it and hides the
        // field. Opening it does nothing here.
        if (!opened) {
            Teleprompt tps = sections.get(editingRow);
            tps.text = et.getText().toString();
            DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(getContext());
            try {
                dh.getDao(Teleprompt.class).update(tps);
                if (tpf.isModified == 0) {
                    tpf.isModified = 1;
                    dh.getDao(TelepromptFiles.class).update(tpf);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            et.setVisibility(View.GONE);
            invalidate();

        }


    }

    /**
     * Returns true when the back press closed the picker, so the caller should not handle it
     * further.
     */
    public boolean handleBackPressed() {
        if (isSelectColorVisible) {
            isSelectColorVisible = false;
            invalidate();
            return true;
        }
        return false;
    }
}

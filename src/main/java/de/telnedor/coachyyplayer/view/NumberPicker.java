/*
 * A wrapping wheel picker built on a LinearLayout. The constructor takes text size, typeface and
 * colour from the inflated input field, and onLayout derives the wheel geometry and divider
 * positions from the view height. Touch events become direct wheel moves while dragging, or
 * Scroller animations for flings, taps and snapping; computeScroll replays each animation frame
 * through scrollWheelBy. scrollWheelBy is the one place that changes the value while turning,
 * refreshing the wheel indices and the input text. The view must be laid out before the wheel can
 * move, because the element height stays 0 until then.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;

import de.telnedor.coachyyplayer.databinding.NumberPickerBinding;

/**
 * A wheel that picks one of the values 0..maxValue, shown by their displayed values. The wheel
 * wraps around: above 0 comes maxValue. It is turned by dragging and flinging and stops with a
 * value in the middle; a tap above or below the selection dividers steps by one. The input field
 * of the layout shows the selected value; the layout's buttons are replaced by those tap areas.
 */
public class NumberPicker extends LinearLayout {

    /** Number of entries the plain wheel shows: the selected one and one on each side. */
    private static final int SELECTOR_WHEEL_ITEM_COUNT = 3;
    /**
     * With three entries this is 1, the index of the selected value in mSelectorIndices.
     */
    private static final int SELECTOR_MIDDLE_ITEM_INDEX = SELECTOR_WHEEL_ITEM_COUNT / 2;
    /**
     * FLING also marks stepBy animations, and TOUCH_SCROLL also marks snap animations, so that
     * computeScroll snaps only after the first kind.
     */
    protected static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    private static final int SCROLL_STATE_FLING = 2;
    /**
     * Shared by tap steps and snap animations.
     */
    private static final int SELECTOR_ADJUSTMENT_DURATION_MILLIS = 300;
    /**
     * Both dip sizes are turned into pixels in the constructor.
     */
    private static final int SELECTION_DIVIDERS_DISTANCE_DIP = 48;
    private static final int SELECTION_DIVIDER_HEIGHT_DIP = 2;

    protected final EditText mInputText;
    /** Values on the wheel, top to bottom; the middle one is the selected value. */
    protected final int[] mSelectorIndices = new int[SELECTOR_WHEEL_ITEM_COUNT];
    protected final Paint mSelectorWheelPaint;
    /**
     * Text size plus gap, in pixels; 0 until the first layout, and scrollWheelBy does nothing
     * while it is 0.
     */
    protected int mSelectorElementHeight;
    /** Baseline of the topmost wheel entry; it moves while the wheel turns. */
    protected int mCurrentScrollOffset;
    /**
     * The area above mTopSelectionDividerTop is the decrement tap area and the area below
     * mBottomSelectionDividerBottom the increment one; both are set in onLayout.
     */
    protected int mSelectionDividerHeight;
    protected int mTopSelectionDividerTop;
    protected int mBottomSelectionDividerBottom;
    protected Drawable mVirtualButtonPressedDrawable;
    /**
     * Set on ACTION_DOWN in a tap area, cleared on any drag, up or cancel; onDraw shades the area
     * while the flag is set and the wheel is idle.
     */
    protected boolean mIncrementVirtualButtonPressed;
    protected boolean mDecrementVirtualButtonPressed;
    protected int mScrollState = SCROLL_STATE_IDLE;

    private final Drawable mSelectionDivider;
    private final int mSelectionDividersDistance;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;
    private final Scroller mScroller;
    /**
     * Obtained on the first touch event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;

    private String[] mDisplayedValues;
    private int mMaxValue;
    private int mValue;
    private int mTextSize;
    /**
     * Also the limit scrollWheelBy keeps the offset within: the current offset never stays more
     * than this far from mInitialScrollOffset.
     */
    private int mSelectorTextGapHeight;
    /**
     * MIN_VALUE means no layout yet; onLayout and ensureScrollWheelAdjusted check for it.
     */
    private int mInitialScrollOffset = Integer.MIN_VALUE;
    /**
     * Every animation starts its Scroller at 0, so the last Y is kept to turn absolute positions
     * into per-frame deltas.
     */
    private int mPreviousScrollerY;
    private float mLastDownEventY;
    private float mLastDownOrMoveEventY;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A LinearLayout draws nothing of its own unless told so; the wheel is drawn in onDraw.
        setWillNotDraw(false);

        // Inflating with this as parent attaches the layout's views directly to the picker.
        NumberPickerBinding binding = NumberPickerBinding.inflate(LayoutInflater.from(context), this);
        binding.increment.setVisibility(View.GONE);
        binding.decrement.setVisibility(View.GONE);
        mInputText = binding.numberpickerInput;
        mInputText.setGravity(Gravity.CENTER);

        mTextSize = (int) mInputText.getTextSize();
        mSelectorWheelPaint = new Paint();
        mSelectorWheelPaint.setAntiAlias(true);
        mSelectorWheelPaint.setTextAlign(Paint.Align.CENTER);
        mSelectorWheelPaint.setTextSize(mTextSize);
        mSelectorWheelPaint.setTypeface(mInputText.getTypeface());
        mSelectorWheelPaint.setColor(mInputText.getTextColors().getDefaultColor());

        mSelectionDividerHeight = dip(SELECTION_DIVIDER_HEIGHT_DIP);
        mSelectionDividersDistance = dip(SELECTION_DIVIDERS_DISTANCE_DIP);
        mSelectionDivider = new ColorDrawable(mInputText.getTextColors().getDefaultColor());
        // Translucent grey overlay for a pressed tap area.
        mVirtualButtonPressedDrawable = new ColorDrawable(Color.argb(0x40, 0x80, 0x80, 0x80));

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // An eighth of the platform maximum caps fling speed, so flings stay short.
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
        mScroller = new Scroller(context, null, true);

        // Before any setter, value and maxValue are 0, so every index wraps to 0 and the field
        // shows "0".
        initializeSelectorWheelIndices();
        updateInputTextView();
    }

    public String[] getDisplayedValues() {
        if (mDisplayedValues != null) {
            return mDisplayedValues;
        }
        // Without displayed values each value shows as its number.
        String[] numbers = new String[mMaxValue + 1];
        for (int i = 0; i <= mMaxValue; i++) {
            numbers[i] = String.valueOf(i);
        }
        return numbers;
    }

    /**
     * Entry i is shown for value i; there must be at least maxValue + 1 of them.
     */
    public void setDisplayedValues(String[] displayedValues) {
        // No length check here; onDraw reads entries up to maxValue, while updateInputTextView
        // falls back to the number when the array is short.
        mDisplayedValues = displayedValues;
        updateInputTextView();
        invalidate();
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        // A negative maximum would give wrap a count of 0 or less; -1 would divide by zero.
        if (maxValue < 0) {
            throw new IllegalArgumentException("maxValue must be >= 0");
        }
        mMaxValue = maxValue;
        // The value is clamped, e.g. value 7 with a new maximum 5 becomes 5.
        if (mValue > mMaxValue) {
            mValue = mMaxValue;
        }
        initializeSelectorWheelIndices();
        updateInputTextView();
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed only when the size changed or on the first layout.
        if (changed || mInitialScrollOffset == Integer.MIN_VALUE) {
            initializeSelectorWheel();
        }
        // Example at density 1 with height 150: top = (150 - 48) / 2 - 2 = 49 and bottom = 49 + 4
        // + 48 = 101, leaving 48 px between the two 2 px dividers.
        mTopSelectionDividerTop = (getHeight() - mSelectionDividersDistance) / 2 - mSelectionDividerHeight;
        mBottomSelectionDividerBottom = mTopSelectionDividerTop + 2 * mSelectionDividerHeight
                + mSelectionDividersDistance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Shading is skipped while the wheel moves, since the flags are cleared once a drag
        // starts.
        if (mVirtualButtonPressedDrawable != null && mScrollState == SCROLL_STATE_IDLE) {
            if (mDecrementVirtualButtonPressed) {
                mVirtualButtonPressedDrawable.setState(PRESSED_STATE_SET);
                mVirtualButtonPressedDrawable.setBounds(0, 0, getWidth(), mTopSelectionDividerTop);
                mVirtualButtonPressedDrawable.draw(canvas);
            }
            if (mIncrementVirtualButtonPressed) {
                mVirtualButtonPressedDrawable.setState(PRESSED_STATE_SET);
                mVirtualButtonPressedDrawable.setBounds(0, mBottomSelectionDividerBottom, getWidth(), getHeight());
                mVirtualButtonPressedDrawable.draw(canvas);
            }
        }
        String[] values = getDisplayedValues();
        // Starts at the top entry's baseline; each later entry is one element height lower.
        float y = mCurrentScrollOffset;
        for (int i = 0; i < mSelectorIndices.length; i++) {
            // The input field shows the selected value while the wheel stands still.
            if (i != SELECTOR_MIDDLE_ITEM_INDEX || mInputText.getVisibility() != VISIBLE
                    || mScrollState != SCROLL_STATE_IDLE) {
                canvas.drawText(values[mSelectorIndices[i]], x, y, mSelectorWheelPaint);
            }
            y += mSelectorElementHeight;
        }
        mSelectionDivider.setBounds(0, mTopSelectionDividerTop, getWidth(),
                mTopSelectionDividerTop + mSelectionDividerHeight);
        mSelectionDivider.draw(canvas);
        mSelectionDivider.setBounds(0, mBottomSelectionDividerBottom - mSelectionDividerHeight,
                getWidth(), mBottomSelectionDividerBottom);
        mSelectionDivider.draw(canvas);
    }

    /** The wheel takes every touch; the input field only shows the value. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN sends the rest of the gesture to onTouchEvent instead of to the
        // input field.
        return isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over vertical drags.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastDownEventY = mLastDownOrMoveEventY = event.getY();
                // Any running animation (fling, step or snap) is stopped; the TOUCH_SCROLL state
                // makes the coming ACTION_UP snap or fling instead of treating the touch as a tap.
                if (!mScroller.isFinished()) {
                    // A touch stops a running fling; the wheel turns on with the finger.
                    mScroller.forceFinished(true);
                    mScrollState = SCROLL_STATE_TOUCH_SCROLL;
                } else if (mLastDownEventY < mTopSelectionDividerTop) {
                    mDecrementVirtualButtonPressed = true;
                } else if (mLastDownEventY > mBottomSelectionDividerBottom) {
                    mIncrementVirtualButtonPressed = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                if (mScrollState != SCROLL_STATE_TOUCH_SCROLL) {
                    // Moves within the touch slop keep it a tap. mLastDownOrMoveEventY is not
                    // updated meanwhile, so the first real drag moves the wheel by the whole
                    // distance from the down point, e.g. 20 px when slop is 16.
                    if (Math.abs(currentY - mLastDownEventY) <= mTouchSlop) {
                        return true;
                    }
                    mScrollState = SCROLL_STATE_TOUCH_SCROLL;
                    mIncrementVirtualButtonPressed = false;
                    mDecrementVirtualButtonPressed = false;
                }
                scrollWheelBy((int) (currentY - mLastDownOrMoveEventY));
                mLastDownOrMoveEventY = currentY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the reduced maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                // Only a drag can fling; a positive velocity (finger moving down) turns the wheel
                // toward lower values.
                if (mScrollState == SCROLL_STATE_TOUCH_SCROLL && Math.abs(velocity) > mMinimumFlingVelocity) {
                    mScrollState = SCROLL_STATE_FLING;
                    mPreviousScrollerY = 0;
                    mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else if (mScrollState != SCROLL_STATE_TOUCH_SCROLL && mDecrementVirtualButtonPressed) {
                    stepBy(-1);
                } else if (mScrollState != SCROLL_STATE_TOUCH_SCROLL && mIncrementVirtualButtonPressed) {
                    stepBy(1);
                } else if (!ensureScrollWheelAdjusted()) {
                    mScrollState = SCROLL_STATE_IDLE;
                }
                mIncrementVirtualButtonPressed = false;
                mDecrementVirtualButtonPressed = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                invalidate();
                return true;
            // A cancelled gesture never steps; it only snaps the wheel back onto a value.
            case MotionEvent.ACTION_CANCEL:
                mIncrementVirtualButtonPressed = false;
                mDecrementVirtualButtonPressed = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (!ensureScrollWheelAdjusted()) {
                    mScrollState = SCROLL_STATE_IDLE;
                }
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, are consumed and ignored.
        return true;
    }

    @Override
    public void computeScroll() {
        // Called by the framework during drawing; the invalidate at the end keeps frames coming
        // until the Scroller finishes.
        if (mScroller.isFinished()) {
            return;
        }
        mScroller.computeScrollOffset();
        int currentY = mScroller.getCurrY();
        scrollWheelBy(currentY - mPreviousScrollerY);
        mPreviousScrollerY = currentY;
        if (mScroller.isFinished()) {
            // A fling ends between two values: it is moved onto the nearest one.
            if (mScrollState != SCROLL_STATE_FLING || !ensureScrollWheelAdjusted()) {
                mScrollState = SCROLL_STATE_IDLE;
            }
        }
        invalidate();
    }

    /** Turns the wheel by one value, up (-1) or down (+1), with a short animation. */
    private void stepBy(int step) {
        mScrollState = SCROLL_STATE_FLING;
        mPreviousScrollerY = 0;
        // Step -1 moves the wheel down one element height, which scrollWheelBy turns into value -
        // 1, e.g. 5 to 4; the offset returns exactly to its start.
        mScroller.startScroll(0, 0, 0, -step * mSelectorElementHeight, SELECTOR_ADJUSTMENT_DURATION_MILLIS);
    }

    /**
     * Starts moving the wheel onto the nearest value. False if it stands on one already.
     */
    private boolean ensureScrollWheelAdjusted() {
        // Distance back to the resting offset; scrollWheelBy keeps it within the gap height.
        int delta = mInitialScrollOffset - mCurrentScrollOffset;
        if (delta == 0 || mInitialScrollOffset == Integer.MIN_VALUE) {
            return false;
        }
        // Past half an element the snap goes to the neighbour instead. With text 20, element 50
        // and gap 30: current 130, initial 100 gives -30, changed to +20; the offset reaches 150,
        // beyond the gap, so scrollWheelBy takes it back to 100 and selects the previous value.
        if (Math.abs(delta) > mSelectorElementHeight / 2) {
            delta += (delta > 0) ? -mSelectorElementHeight : mSelectorElementHeight;
        }
        // The adjustment must not count as a fling, else its end would adjust again.
        mScrollState = SCROLL_STATE_TOUCH_SCROLL;
        mPreviousScrollerY = 0;
        mScroller.startScroll(0, 0, 0, delta, SELECTOR_ADJUSTMENT_DURATION_MILLIS);
        invalidate();
        return true;
    }

    /**
     * Moves the wheel by dy pixels, downwards for positive dy. Each element height passed selects
     * the previous (down) or next (up) value.
     */
    private void scrollWheelBy(int dy) {
        // With a zero element height the loops below could never end, since subtracting 0 never
        // shrinks the difference.
        if (mSelectorElementHeight <= 0) {
            return;
        }
        mCurrentScrollOffset += dy;
        // Loops so a large move passes several values: with gap 30 and element 50, dy +120 goes
        // 120, 70, 20, selecting the previous value twice.
        while (mCurrentScrollOffset - mInitialScrollOffset > mSelectorTextGapHeight) {
            mCurrentScrollOffset -= mSelectorElementHeight;
            setValueInternal(wrap(mValue - 1));
        }
        while (mCurrentScrollOffset - mInitialScrollOffset < -mSelectorTextGapHeight) {
            mCurrentScrollOffset += mSelectorElementHeight;
            setValueInternal(wrap(mValue + 1));
        }
    }

    private void setValueInternal(int value) {
        // Unchanged values skip rebuilding the indices and the text.
        if (mValue == value) {
            return;
        }
        mValue = value;
        initializeSelectorWheelIndices();
        updateInputTextView();
    }

    /** Spreads the entries evenly over the height, the middle one on the input field's baseline. */
    private void initializeSelectorWheel() {
        int totalTextHeight = mSelectorIndices.length * mTextSize;
        int totalTextGapHeight = getHeight() - totalTextHeight;
        // Rounded to the nearest pixel and never negative. Example: height 150 and text 20 give
        // (150 - 60) / 3 = 30, so the element height is 50.
        mSelectorTextGapHeight = Math.max(0, (int) (totalTextGapHeight / (float) mSelectorIndices.length + 0.5f));
        mSelectorElementHeight = mTextSize + mSelectorTextGapHeight;
        int baseline = mInputText.getBaseline();
        // Uses the input field's baseline when it has one, otherwise an estimate centred on the
        // view.
        int middleBaseline = baseline >= 0 ? mInputText.getTop() + baseline : (getHeight() + mTextSize) / 2;
        // With middle baseline 85 and element 50 the resting offset is 35, so entries are drawn at
        // 35, 85 and 135.
        mInitialScrollOffset = middleBaseline - mSelectorElementHeight * SELECTOR_MIDDLE_ITEM_INDEX;
        mCurrentScrollOffset = mInitialScrollOffset;
    }

    private void initializeSelectorWheelIndices() {
        for (int i = 0; i < mSelectorIndices.length; i++) {
            // Example: maximum 9 and value 0 give [9, 0, 1].
            mSelectorIndices[i] = wrap(mValue + i - SELECTOR_MIDDLE_ITEM_INDEX);
        }
    }

    private int wrap(int value) {
        int count = mMaxValue + 1;
        // Java's % keeps the sign of the dividend, so the count is added before the second %: -1
        // with count 10 gives -1, then 9, then 9.
        return ((value % count) + count) % count;
    }

    private void updateInputTextView() {
        String[] values = getDisplayedValues();
        // Falls back to the number when the displayed values are too few.
        mInputText.setText(mValue < values.length ? values[mValue] : String.valueOf(mValue));
    }

    private int dip(int value) {
        // Truncated to whole pixels, e.g. 48 dip at density 2 gives 96.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
